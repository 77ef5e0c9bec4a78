/*
 * One comment on a post or wish: nickname, creation time, comment text and avatar URL, all as
 * strings.
 */
package com.solririx.sj.model;

//晒单或心愿的评论
public class SingleCommend {

	private String nickname;
	/**
	 * Kept exactly as received, with no date format assumed.
	 */
	private String create_time;
	private String comment;
	/**
	 * An image address kept as text; it is not checked or parsed here.
	 */
	private String head_img_url;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}
}
