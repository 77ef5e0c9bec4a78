/*
 * A response wrapper whose data field is an untyped Object, so callers must cast or convert it to
 * the shape they expect.
 */
package com.solririx.sj.model;

//新接口返回的数据(code,content,data)
public class NewResponVolleyData {

	private String code;
	private String content;
	/**
	 * Any type fits here, and a wrong cast fails only at run time.
	 */
	private Object data;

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

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
