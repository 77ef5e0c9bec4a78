/*
 * Holds one coupon's details as mutable String fields with plain getters and setters and no
 * validation, so unset values read as null. Quantities, costs, dates and ids are all kept as text.
 * Any parsing or date comparison is left to whoever reads them.
 */
package com.solririx.sj.model;

public class TicketInfo {

    /**
     *优惠可以使用兑换的 ticket_id
     */
    private String over_price_use;

    /**
     * Returns the stored id text as given; nothing here checks it against ticket_id.
     */
    public String getOver_price_use() {
        return over_price_use;
    }

    public void setOver_price_use(String over_price_use) {
        this.over_price_use = over_price_use;
    }

    /**
     *优惠券 id
     */
    private String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }
    /**
     *优惠券使用范围
     */
    private String ticket_description;

    public String getTicket_description() {
        return ticket_description;
    }

    public void setTicket_description(String ticket_description) {
        this.ticket_description = ticket_description;
    }

    /**
     *有效期
     */

    private String ticket_deadline;
    /**
     * The deadline is plain text, so this class cannot tell whether a ticket has expired.
     */
    public String getTicket_deadline() {
        return ticket_deadline;
    }

    public void setTicket_deadline(String ticket_deadline) {
        this.ticket_deadline = ticket_deadline;
    }
    /**
     *优惠券名字
     */


    private String ticket_name;

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }
    /**
     *所需蜂点
     */
    private String ticket_price;

    /**
     * Returns the cost as text; a caller comparing it with a balance must parse it and handle
     * null.
     */
    public String getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }
    /**
     *优惠券数量
     */

    private String num;
    /**
     * The count is a String, so an empty or non-numeric value passes through unchecked.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
    /**
     *获得时间
     */
    private String get_time;

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    /**
     *优惠券图
     */
    private String ticket_img_url;

    public String getTicket_img_url() {
        return ticket_img_url;
    }

    public void setTicket_img_url(String ticket_img_url) {
        this.ticket_img_url = ticket_img_url;
    }

}
