/*
 * Generic response that carries one payload of type T in data, on top of the inherited status
 * fields.
 */
package com.telrenex.common.rsbean;

public class RSBaseData<T> extends RSBase {
	
	public T data;

	public RSBaseData(T data) {
		super();
		this.data = data;
	}
	
	public RSBaseData(String message, boolean success) {
		super();
		this.message = message;
		this.success = success;
	}
	
}
