/*
 * Carries a follow count as text and the list of MainPageInfo entries for upcoming periods.
 */
package com.solririx.sj.model;

import java.util.List;

/**
 * 
 * 这是开始主页面的数据，显示的是什么数据
 * 
 *
 */

public class ResponseMainpageList {
	
	private String follow_num;
	private List<MainPageInfo> next_period_list;
	
	public String getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}
	public List<MainPageInfo> getNext_period_list() {
		return next_period_list;
	}
	/**
	 * The list reference is stored as given, so it is shared with the caller.
	 */
	public void setNext_period_list(List<MainPageInfo> next_period_list) {
		this.next_period_list = next_period_list;
	}
	
	

}
