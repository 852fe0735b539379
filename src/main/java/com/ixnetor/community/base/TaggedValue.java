/*
 * Plain pair of an int code and an arbitrary payload object.
 */
package com.ixnetor.community.base;

public class TaggedValue {

	public int		code;
	public Object	data;

	public TaggedValue(int code, Object data) {
		super();
		this.code = code;
		this.data = data;
	}

}
