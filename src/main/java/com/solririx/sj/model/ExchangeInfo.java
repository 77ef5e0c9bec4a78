/*
 * Holds one record of points gained: when it was created, how many points and from what source,
 * all kept as unparsed Strings that start as null.
 */
package com.solririx.sj.model;

public class ExchangeInfo {
	
	private String create_time;//创建时间
	private String integral_score;//获得的积分
	private String source_name;//来源
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getIntegral_score() {
		return integral_score;
	}
	public void setIntegral_score(String integral_score) {
		this.integral_score = integral_score;
	}
	public String getSource_name() {
		return source_name;
	}
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	
	
}
