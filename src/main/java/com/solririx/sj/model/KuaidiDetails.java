/*
 * A shipment tracking result: message, nu, com and state strings, plus the list of KuaiDiData
 * steps.
 */
package com.solririx.sj.model;

import java.util.List;

//快递100返回的物流信息
public class KuaidiDetails {

	private String message;
	private String nu;
	private String com;
	private String state;
	/**
	 * Steps keep the order of the list they came from; nothing here sorts them.
	 */
	private List<KuaiDiData> data;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNu() {
		return nu;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<KuaiDiData> getData() {
		return data;
	}

	public void setData(List<KuaiDiData> data) {
		this.data = data;
	}
}
