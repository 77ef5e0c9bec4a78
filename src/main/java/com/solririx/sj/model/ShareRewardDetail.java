/*
 * Response of the share reward call: a code, a content string and a list of ShareRewardInfo
 * entries.
 */
package com.solririx.sj.model;

import java.util.List;

//分享奖励返回的数据
public class ShareRewardDetail {

	private String code;
	private String content;
	/**
	 * Null until set; the class never creates the list.
	 */
	private List<ShareRewardInfo> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ShareRewardInfo> getData() {
		return data;
	}

	public void setData(List<ShareRewardInfo> data) {
		this.data = data;
	}
}
