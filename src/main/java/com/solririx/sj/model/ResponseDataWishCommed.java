/*
 * Response of the wish list call: code and message strings plus a list of WishCommedityList
 * entries.
 */
package com.solririx.sj.model;

import java.util.List;

//心愿商品列表返回的数据
public class ResponseDataWishCommed {

	private String code;
	private String message;
	/**
	 * Null until set; the class never creates the list itself.
	 */
	private List<WishCommedityList> data;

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

	public List<WishCommedityList> getData() {
		return data;
	}

	public void setData(List<WishCommedityList> data) {
		this.data = data;
	}
}
