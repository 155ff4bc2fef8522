package com.obveria.network.entity;

/**
 * The reply envelope of every request: {"code":..., "message":..., "obj":...}. obj is the raw text
 * of a string value and the JSON text of an object or array, "" when the reply has none.
 */
public class BaseJsonEntity {
	private int code;
	private String message;
	private String obj;

	public BaseJsonEntity(int code, String message, String obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getObj() {
		return obj;
	}
}
