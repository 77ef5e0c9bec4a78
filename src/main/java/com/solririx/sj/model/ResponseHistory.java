/*
 * One page of price-drop history, with totals and page numbers as strings and the SolririxHistory
 * items on that page.
 */
package com.solririx.sj.model;

import java.util.List;

//速降历史分页
public class ResponseHistory {

	private String total;
	private String curr_page;
	/**
	 * Text, like the other counters; parse it before comparing it with curr_page.
	 */
	private String total_page;
	/**
	 * Null until setList is called or a parser fills it.
	 */
	private List<SolririxHistory> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCurr_page() {
		return curr_page;
	}

	public void setCurr_page(String curr_page) {
		this.curr_page = curr_page;
	}

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	public List<SolririxHistory> getList() {
		return list;
	}

	public void setList(List<SolririxHistory> list) {
		this.list = list;
	}
}
