/*
 * Holds a payment-request reply as three fields: a code string, a content string and a ReqPaywx
 * payload, each with its own getter and setter.
 */
package com.solririx.sj.model;

//微信预支付接口返回的数据
public class WxResponVolleyData {

	private String code;
	private String content;
	private ReqPaywx data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ReqPaywx getData() {
		return data;
	}

	public void setData(ReqPaywx data) {
		this.data = data;
	}
}
