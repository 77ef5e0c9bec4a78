/*
 * Adds a status string to the fields inherited from HotestWish, read and written through a plain
 * getter and setter.
 */
package com.solririx.sj.model;

//心愿:最热心愿的字段加上状态
public class WishNew extends HotestWish {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
