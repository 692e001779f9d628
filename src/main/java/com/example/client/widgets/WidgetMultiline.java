package com.example.client.widgets;

import com.example.shared.SimpleData;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer.HorizontalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.form.TextArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Самописный горизонтальный селектбокс
 *
 */
public class WidgetMultiline implements IsWidget {
	
	private TextArea text = null;					// Поле с выбранными значениями
	private TextButton button = null;				// Кнопка открытия окна выбора
	/**
	 * Default for the no-argument constructor. The height constructor changes the row and button
	 * but leaves this field at 32.
	 */
	private int height = 32;						// Высота
	
	private GridMultiLineChooser chooser = null;	// Окно выбора значений
	private List<SimpleData> list = null;			// Список данных
	
	private HorizontalLayoutContainer hlc = null;

	/**
	 * Создание себя 
	 */
	public WidgetMultiline() {		
		// hlc must exist before createGUI adds the field and button to it.
		hlc = new HorizontalLayoutContainer();
		hlc.setHeight(height);
		
		createGUI();
		list = new ArrayList<SimpleData>();
	}

	/**
	 * Создание с заданной высотой
	 * @param height
	 */
	public WidgetMultiline(int height) {
		this();
		hlc.setHeight(height);
		// Keeps the button as tall as the row, while its width stays 20px.
		button.setPixelSize(20, height);
	}

	/**
	 *  Container возвращаем 
	 */
	@Override
	public Widget asWidget() {
		return hlc;
	}
	
	/**
	 * Создание интерфейса
	 */
	private void createGUI() {
		text = new TextArea();
		button = new TextButton("...");
		button.setPixelSize(20, height);
		Margins margins = new Margins(0, 1, 0, 0);
		// Width 1 gives the text area all the width left after the 20px button.
		hlc.add(text, new HorizontalLayoutData(1, 1, margins));
		
		// Сдвиг кнопки влево к полю
		margins = new Margins(0, 0, 0, -3);
		// With the field's 1px right margin, the -3px left margin makes the button overlap the
		// field by 2px.
		hlc.add(button, new HorizontalLayoutData(-1, -1, margins));
		
		// One chooser per widget, built once and reused on every button click.
		chooser = new GridMultiLineChooser(this);
		
		button.addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent se) {
				chooser.show();
			}
		});
	}	// Конец createGUI

	/**
	 * Текст подсказка
	 * @param emptyText
	 */
	public void setEmptyText(String emptyText) {
		text.setEmptyText(emptyText);
	}

	/**
	 * Активация readOnly 
	 * @param mode
	 */
	public void setReadOnly(boolean mode) {
		text.setReadOnly(mode);
	}
	
	/**
	 * Возможность хранения пустых значений
	 * @param mode
	 */
	public void setAllowBlank(boolean mode) {
		text.setAllowBlank(mode);
	}
	
	/**
	 * Ширина самого компонента
	 */
	public void setWidgetWidth(int width) {
		hlc.setWidth(width);
		hlc.forceLayout();
	}
	
	/**
	 * Получение показываемых данных
	 * @return
	 */
	public String getText() {
		return text.getText();
	}
	
	/**
	 * Списочные данные
	 * @param data
	 */
	public void setList(List<SimpleData> data) {
		// Copies into the widget's own list, and null or empty input leaves it empty. The chooser
		// receives this list, so Ok flags the records held here.
		list.clear();
		if(data != null && !data.isEmpty()) {
			list.addAll(data);
		}
		
		chooser.setList(list);
	}
	
	/**
	 * Выбранные записи
	 * @return
	 */
	public List<SimpleData> getSelected() {
		// Returns a new list in list order, empty when nothing was applied.
		List<SimpleData> selected = new ArrayList<SimpleData>();
		for(SimpleData rec : list) {
			if(rec.getSelected()) {
				selected.add(rec);
			}
		}
		return selected;
	}
	
	/**
	 * Вывод выбранных в окне записей в текстовое поле
	 */
	public void selectionHandler() {
		
		String temp = "";
		
		if(list.size() > 0) {
			for(SimpleData rec : list) {
				if(rec.getSelected()) {
					// Example: with Хоккей and Лыжи flagged, the text is "Хоккей, Лыжи".
					if(temp.length() > 0) {
						temp += ", ";
					}
					
					temp += rec.getLabel();
				}
			}
		}
		
		// With nothing flagged the text becomes empty, and the hint from setEmptyText shows again.
		text.setText(temp);
	}	// Конец selectionHandler

}
