/*
 * Wraps a single list of IntegralInfo items for the points shop.
 */
package com.solririx.sj.model;

import java.util.List;

//积分商城列表
public class ResponseDataIntegral {

	private List<IntegralInfo> list;

	public List<IntegralInfo> getList() {
		return list;
	}

	public void setList(List<IntegralInfo> list) {
		this.list = list;
	}
}
