/*
 * Holds one delivery address as plain string fields with getters and setters. It is Serializable,
 * so an instance can be placed in an Intent extra or a Bundle.
 */
package com.solririx.sj.model;

import java.io.Serializable;

//收货地址
public class AddressList implements Serializable {

	private String address_id;
	private String real_name;
	private String phone;
	private String address;
	private String area;
	private String zipcode;
	/**
	 * Every value here stays a string, including the id and default fields. The class does no
	 * parsing or checking.
	 */
	private String default_id;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getDefault_id() {
		return default_id;
	}

	public void setDefault_id(String default_id) {
		this.default_id = default_id;
	}
}
