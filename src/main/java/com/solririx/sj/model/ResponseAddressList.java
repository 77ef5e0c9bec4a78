/*
 * Response of the address list call: code and message strings plus a list of AddressList entries.
 */
package com.solririx.sj.model;

import java.util.List;

//收货地址列表返回的数据
public class ResponseAddressList {

	private String code;
	private String message;
	/**
	 * Null until set; an empty list and a missing one stay different states.
	 */
	private List<AddressList> data;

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

	public List<AddressList> getData() {
		return data;
	}

	public void setData(List<AddressList> data) {
		this.data = data;
	}
}
