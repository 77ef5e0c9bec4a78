/*
 * Pairs two text counts and a status with a list of BuyList entries, each stored as given.
 */
package com.solririx.sj.model;

import java.util.List;

/**
 * 
 * 单张购买单里面，更精确的数据
 * 
 *
 */

public class RequestBuylist {
	
	private String like_num;//我的单数

	private String up_user;//拼团人数等数据
	private String u_status;
	public String getU_status()
	{
		return u_status;
	}
	public void setU_status(String u_status)
	{
		this.u_status = u_status;
	}
	public String getLike_num() {
		return like_num;
	}
	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public String getUp_user() {
		return up_user;
	}
	public void setUp_user(String up_user) {
		this.up_user = up_user;
	}
	
	/**
	 * setList keeps the passed reference, so the caller and this object share one list; it is null
	 * until set.
	 */
	private List<BuyList> list;
	public List<BuyList> getList() {
		return list;
	}
	public void setList(List<BuyList> list) {
		this.list = list;
	}
	
	

}
