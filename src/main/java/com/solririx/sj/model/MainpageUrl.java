/*
 * Response of the home banner call: a code, a message and a list of MainUrlInfo entries.
 */
package com.solririx.sj.model;

import java.util.List;

//首页头部轮播返回的数据
public class MainpageUrl {

	private String code;
	private String message;
	/**
	 * Null until set; this class never creates the list.
	 */
	private List<MainUrlInfo> data;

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

	public List<MainUrlInfo> getData() {
		return data;
	}

	public void setData(List<MainUrlInfo> data) {
		this.data = data;
	}
}
