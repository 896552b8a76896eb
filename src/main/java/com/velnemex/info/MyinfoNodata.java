/*
 * Holds a shared no-data or error response: an int status code and a message, both read-only.
 */
package com.velnemex.info;

/**
 * My--共用的无数据等情况 数据
 *
 */

@SuppressWarnings("unused")
public class MyinfoNodata {

	private int code; //data值为空：-2 into值为空：-3 其他错误码-1
	private String msg; 
	
	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
