/*
 * Wrapper around one int, set once and read through getValue.
 */
package com.ixnetor.community.base;

public class ValueHolder {

	private int value;

	public ValueHolder(int value) {
		super();
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
