package com.example.shared;

/**
 * Запись списка выбора: ключ, наименование и отметка выбора
 *
 */
public class SimpleData {
	
	private int key;					// Ключ записи
	private String label;				// Наименование
	private boolean selected = false;	// Отмечена ли запись последним "Применить"
	
	/**
	 * Создание записи
	 * @param key
	 * @param label
	 */
	public SimpleData(int key, String label) {
		this.key = key;
		this.label = label;
	}
	
	/**
	 * Ключ записи
	 * @return
	 */
	public int getKey() {
		return key;
	}
	
	/**
	 * Наименование
	 * @return
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Выбрана ли запись
	 * @return
	 */
	public boolean getSelected() {
		return selected;
	}
	
	/**
	 * Отметка выбора
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
