/*
 * Builds a demo panel holding two multi-line selection widgets and attaches it to the page element
 * with id "wrapper" when the module loads. onModuleLoad calls asWidget, which builds the panel and
 * a vertical layout, then calls createComponents to create and fill the tas1 and tas2 fields
 * before adding them. Each call to asWidget replaces both fields with new widgets.
 */
package com.example.client;

import com.example.client.widgets.WidgetMultiline;
import com.example.shared.SimpleData;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.util.Format;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;

import java.util.ArrayList;
import java.util.List;

public class Gxt_widget implements IsWidget, EntryPoint {
	WidgetMultiline tas1;
	WidgetMultiline tas2;

	/**
	 * Создание компонентов
	 */
	private void createComponents() {
		
		// Заполняем списочные данные
		List<SimpleData> list1 = new ArrayList<SimpleData>();
		list1.add(new SimpleData(1, "Футбол"));
		list1.add(new SimpleData(2, "Хоккей"));
		list1.add(new SimpleData(3, "Лыжи"));
		list1.add(new SimpleData(4, "Легкая атлетика"));
		list1.add(new SimpleData(5, "Тяжелая атлетика"));
		
		List<SimpleData> list2 = new ArrayList<SimpleData>();
		list2.add(new SimpleData(1, "Музыкальная школа"));
		list2.add(new SimpleData(2, "Шахматный кружок"));
		list2.add(new SimpleData(3, "Школа игры на гитаре"));
		list2.add(new SimpleData(4, "Хореографический кружок"));
		
		// Список выбора с увеличенной высотой
		tas1 = new WidgetMultiline(48);
		// Read-only so the user cannot type values; the text is filled only from the chooser
		// window's selection.
		tas1.setReadOnly(true);
		tas1.setEmptyText("Выберите секции ...");
		// Marks the field invalid when nothing has been selected.
		tas1.setAllowBlank(false);
		
		// Список выбора с заданной шириной
		tas2 = new WidgetMultiline();
		tas2.setWidgetWidth(300);
		
		// Each widget copies its list and passes it on to its own chooser grid, so the lists are
		// set after the widgets exist.
		tas1.setList(list1);
		tas2.setList(list2);
	}

	/**
	 * GXT Разметка.
	 */
	@Override
	public Widget asWidget() {
		ContentPanel con = new ContentPanel();
		con.setHeadingText("GWT-GXT Toolbar");
		con.setPixelSize(400, 240);
		con.addStyleName("margin-5");
		// Replaces the plain heading with the TEMPLATE markup; "{0}" is substituted with the
		// heading text, giving a 16px styled title.
		con.getHeader().setHTML(
				Format.substitute(TEMPLATE, "GWT-GXT Toolbar"));

		// Контейнер создания верстки
		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setBorders(true);
		vlc.getElement().getStyle().setBackgroundColor("white");

		// Компоненты
		createComponents();

		// Верстка
		vlc.add(tas1, new VerticalLayoutData(1, -1, new Margins(24, 6, 0, 6)));
		// Width -1 keeps the widget's own 300px width set above, while tas1 uses 1 to fill the
		// whole container width.
		vlc.add(tas2, new VerticalLayoutData(-1, -1, new Margins(6, 0, 0, 6)));

		// Добавляем в контананта
		con.add(vlc);
		return con;
	}

	@Override
	public void onModuleLoad() {
		// Добавление компонента в ROOT
		RootPanel.get("wrapper").add(asWidget());
	}

	/**
	 * Instance field, so it is already set when asWidget runs even though it is declared last.
	 */
	private final String TEMPLATE = "<span style=\"font-size:16px;font-family:'Times New Roman',Tahoma,Georgia;\">{0}</span>";
}
