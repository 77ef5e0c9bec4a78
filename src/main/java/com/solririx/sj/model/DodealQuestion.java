/*
 * Carries three text values for a deal: a ticket count, an already-dealt marker and the wallet
 * balance, each stored exactly as passed in.
 */
package com.solririx.sj.model;

/**
 * 
 * 购买商品的类Model
 * 
 *
 */

public class DodealQuestion {
	
	
	
	private String deal_ticket_num;
	private String user_already_make_a_deal;
	private String wallet;//账户余额
	/**
	 * The wallet field is read and written only through getVallet and setVallet; there is no
	 * getWallet, so callers must use these names.
	 */
	public String getVallet() {
		return wallet;
	}
	public void setVallet(String vallet) {
		this.wallet = vallet;
	}
	public String getDeal_ticket_num() {
		return deal_ticket_num;
	}
	public void setDeal_ticket_num(String deal_ticket_num) {
		this.deal_ticket_num = deal_ticket_num;
	}
	public String getUser_already_make_a_deal() {
		return user_already_make_a_deal;
	}
	public void setUser_already_make_a_deal(String user_already_make_a_deal) {
		this.user_already_make_a_deal = user_already_make_a_deal;
	}
	
	
	
	

}
