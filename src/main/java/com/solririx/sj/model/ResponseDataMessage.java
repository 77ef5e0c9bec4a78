/*
 * A generic response envelope that keeps code, message, content and data all as strings.
 */
package com.solririx.sj.model;

//返回数据的整体结构
public class ResponseDataMessage {

	private String code;
	private String message;
	private String content;
	/**
	 * data is a plain String, so nested payloads stay as text; MineDuiHuanFragment passes it on
	 * unparsed in an Intent extra.
	 */
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
