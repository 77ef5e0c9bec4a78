/*
 * Holds one page of wish wall data: paging counters as text plus two lists, one of WishFirstThree
 * and one of WishNew.
 */
package com.solririx.sj.model;

import java.util.List;

//心愿墙分页的类
public class PageWishWallThree {
	
	/**
	 * curr_page, total and total_page are Strings and none is derived from another here, so
	 * total_page agrees with total only as far as the values set agree.
	 */
	private String curr_page;

	private String total;
	
	private String total_page;

	public String getCurr_page() {
		return curr_page;
	}

	public void setCurr_page(String curr_page) {
		this.curr_page = curr_page;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}
	
	/**
	 * The setters store the list reference itself, so later changes to the caller's list show
	 * through the getter; both lists are null until set.
	 */
	private List<WishFirstThree> first_three;

	public List<WishFirstThree> getFirst_three() {
		return first_three;
	}

	public void setFirst_three(List<WishFirstThree> first_three) {
		this.first_three = first_three;
	}
	
	private List<WishNew> list;

	public List<WishNew> getList() {
		return list;
	}

	public void setList(List<WishNew> list) {
		this.list = list;
	}
	
	
	
	
}
