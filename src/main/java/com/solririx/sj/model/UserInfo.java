/*
 * The user record returned at login, kept as strings and Serializable so it can travel in an
 * Intent or Bundle. PersonCentreFragment reads nickname and head_img_url from it, and
 * MineDuiHuanFragment reads user_id.
 */
package com.solririx.sj.model;

import java.io.Serializable;

//登录返回的用户信息
public class UserInfo implements Serializable {

	/**
	 * The id sent as the "u" parameter when a code is redeemed.
	 */
	private String user_id;
	private String nickname;
	private String phone;
	/**
	 * Passed to Uri.parse for the avatar, so it holds an image address.
	 */
	private String head_img_url;
	private String gender;
	private String birthday;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
