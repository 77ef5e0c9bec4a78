/*
 * Response of the call for wishes the user joined: a code, a message and a list of WishNew
 * entries.
 */
package com.solririx.sj.model;

import java.util.List;

//我参与的心愿返回的数据
public class WishListUser {

	private String code;
	private String message;
	/**
	 * Null until set; the class never creates the list itself.
	 */
	private List<WishNew> data;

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

	public List<WishNew> getData() {
		return data;
	}

	public void setData(List<WishNew> data) {
		this.data = data;
	}
}
