/*
 * One share reward entry: a nickname, a content line and the points earned, all as strings.
 */
package com.solririx.sj.model;

//分享奖励的一项
public class ShareRewardInfo {

	private String nickname;
	private String content;
	/**
	 * The score is text, so it needs parsing before any totals are added up.
	 */
	private String integral_score;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntegral_score() {
		return integral_score;
	}

	public void setIntegral_score(String integral_score) {
		this.integral_score = integral_score;
	}
}
