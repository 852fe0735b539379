/*
 * Holds one shared selection made of an int value, a label and two indexes that start at -1, which
 * isUnset treats as not set.
 */
package com.ixnetor.community.helper;

public class SelectionState {

	public static SelectionState instance;

	public static SelectionState getInstance() {
		if (instance == null) {
			instance = new SelectionState();
		}
		return instance;
	}

	private int value;
	private String label;
	private int primaryIndex = -1, secondaryIndex = -1;

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPrimaryIndex() {
		return primaryIndex;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}

	/**
	 * 判断选择状态的值是否为默认未设置状态的值-1
	 * @param value
	 * @return
	 */
	public static boolean isUnset(int value){
		// value itself starts at 0, so isUnset(getValue()) is false until -1 is stored.
		return value == -1;
	}
}
