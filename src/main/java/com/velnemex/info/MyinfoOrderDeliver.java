/*
 * Holds one delivery record entry, with its time and content each passed through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 交付记录
 */

@SuppressWarnings("unused")
public class MyinfoOrderDeliver {

	private String time;
	private String content;

	public String getTime() {
		return Tools.getText(time);
	}

	public String getContent() {
		return Tools.getText(content);
	}

}
