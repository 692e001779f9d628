/*
 * Modal window that lists SimpleData records in a grid with a checkbox column so several can be
 * picked. The constructor builds the button bar and the grid; createGrid calls createStore, so the
 * store exists before setList fills it. On Apply, selectRecords copies the grid selection into
 * each record's selected flag, the owning WidgetMultiline's selectionHandler then rebuilds its
 * text from those flags, and the window hides. Close only hides, leaving the flags and text as
 * they were.
 */
package com.example.client.widgets;

import com.example.shared.SimpleData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor;
import com.google.gwt.user.client.ui.Label;
import com.sencha.gxt.core.client.IdentityValueProvider;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;
import com.sencha.gxt.widget.core.client.Window;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer.HorizontalLayoutData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.grid.CheckBoxSelectionModel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;

import java.util.ArrayList;
import java.util.List;

/**
 * Диалоговое окно для выбора величин 
 * 
 *
 */
public class GridMultiLineChooser extends Window {
	
	private final int width   = 320;
	private final int height  = 240;
	/**
	 * Height in pixels of the bottom button bar.
	 */
	private final int CONTROL_height = 32;
	
	private WidgetMultiline parent = null;
	
	private Grid<SimpleData> grid = null;
	private ListStore<SimpleData> store = null;
	
	/**
	 * Размер по умолчанию в пикселях
	 */
	public final String BUTTON_width = "80";
	public final String BUTTON_height = "24";
	public final String TITLE = "<span style=\"font-size:10pt;font-family:'Times New Roman',Tahoma,Georgia;\">Выбор записей</span>";
	
	/**
	 * Создание окна выбора
	 * @param parent
	 */
	public GridMultiLineChooser(WidgetMultiline parent) {
		// Kept so onOkClick can tell the owning widget to refresh its text.
		this.parent = parent;
		
		getHeader().setHTML(TITLE);
		// Modal, so the rest of the page is blocked until the window is closed.
		setModal(true);
		
		// Создаем Layout
		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		setWidget(vlc);
		
		// Создаем кнопки внизу
		HorizontalLayoutContainer controls = createControls();
		
		// Форма размеров
		setPixelSize(width, height);
		
		// Таблица
		vlc.add(createGrid(), new VerticalLayoutData(1, 1, new Margins(1, 1, 5, 1)));
		// Width 1 fills the window; height -1 keeps the bar's own 32px height, leaving the
		// remaining height to the grid.
		vlc.add(controls, new VerticalLayoutData(1, -1, new Margins(0, 5, 0, 0)));
	}
	
	/**
	 * Создание окна выбора с заданными размерами
	 * @param parent
	 * @param width
	 * @param height
	 */
	public GridMultiLineChooser(WidgetMultiline parent, int width, int height) {
		this(parent);
		// Overrides the default 320x240 size set by the other constructor; forceLayout recomputes
		// the layout for the new size.
		setPixelSize(width, height);
		forceLayout();
	}
	
	/**
	 * Заполнение линии таблицы
	 * @param list
	 */
	public void setList(List<SimpleData> list) {
		// Clearing first makes each call replace the rows; a null or empty list leaves the grid
		// empty.
		store.clear();
		if(list != null && !list.isEmpty()) {
			store.addAll(list);
		}
	}
	
	/**
	 * Контейнер с кнопками в нижней части окна
	 * @return
	 */
	private HorizontalLayoutContainer createControls() {
		HorizontalLayoutContainer hlc = new HorizontalLayoutContainer();
		hlc.setHeight(CONTROL_height);
		TextButton btnOk = new TextButton("Применить");
		TextButton btnClose = new TextButton("Закрыть");
		btnOk.setSize(BUTTON_width, BUTTON_height);
		btnClose.setSize(BUTTON_width, BUTTON_height);
		
		// The empty label takes all spare width, pushing both buttons to the right edge.
		hlc.add(new Label(""), new HorizontalLayoutData(1, 1));
		hlc.add(btnOk, new HorizontalLayoutData(-1, -1));
		hlc.add(btnClose, new HorizontalLayoutData(-1, -1));
		
		btnOk.addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent se) {
				onOkClick();
			}
		});
		
		btnClose.addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent se) {
				hide();
			}
		});
		return hlc;
	}
	
	/**
	 * Помечается выбранные записи
	 */
	private void selectRecords() {
		// Сначала помечаем все не выбранными 
		for(SimpleData rec : store.getAll()) {
			// Resetting every record first ensures rows unchecked since the last Apply lose their
			// flag.
			rec.setSelected(false);
		}
		
		// А потом помечаем выбранные
		for(SimpleData select : grid.getSelectionModel().getSelection()) {
			for(SimpleData rec : store.getAll()) {
				// Records are matched by key, so a selected row marks every store record sharing
				// that key.
				if(rec.getKey() == select.getKey()) {
					rec.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Нажатие кнопки Ok
	 */
	private void onOkClick() {
		// The flags must be updated before the parent reads them to build its text.
		selectRecords();
		parent.selectionHandler();
		hide();
	}
	
	/**
	 * Properties для списка
	 *
	 */
	interface IProperties extends PropertyAccess<SimpleData> {
		@Editor.Path("key")
		ModelKeyProvider<SimpleData> key();
		
		@Editor.Path("key")
		ValueProvider<SimpleData, Integer> id();
		
		@Editor.Path("label")
		ValueProvider<SimpleData, String> name();
	}
	
	/**
	 * Создание Store для работы с данными
	 */
	private void createStore() {
		// Guard so only one store is ever created, even if this method is called again.
		if(store != null) return;
		
		store = new ListStore<SimpleData>(
				new ModelKeyProvider<SimpleData>() {
					@Override
					public String getKey(SimpleData item) { return "" + item.getKey(); }
				});
	}
	
	/**
	 * Создание таблицы
	 */
	private Grid<SimpleData> createGrid() {
		IdentityValueProvider<SimpleData> identity = new IdentityValueProvider<SimpleData>();
		// GWT generates the implementation of the property interface at compile time.
		IProperties props = GWT.create(IProperties.class);
		
		// The 80px width is only a starting ratio, since force-fit stretches columns to the grid
		// width.
		ColumnConfig<SimpleData, String> nameCol = new ColumnConfig<SimpleData, String>(props.name(), 80, "Наименование"); 
		
		// The identity provider gives the checkbox column the whole record as its value.
		CheckBoxSelectionModel<SimpleData> sm = new CheckBoxSelectionModel<SimpleData>(identity);
		List<ColumnConfig<SimpleData, ?>> listColumns = new ArrayList<ColumnConfig<SimpleData, ?>>();
		listColumns.add(sm.getColumn());
		listColumns.add(nameCol);
		
		ColumnModel<SimpleData> cm = new ColumnModel<SimpleData>(listColumns);
		
		createStore();
		
		grid = new Grid<SimpleData>(store, cm);
		grid.getView().setForceFit(true);
		grid.setBorders(true);
		// The selection model must be the one whose checkbox column was added, so ticking a box
		// selects that row.
		grid.setSelectionModel(sm);
		return grid;
	}
}
