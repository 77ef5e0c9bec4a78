/*
 * Holds one purchase-share record as plain mutable state. Every field is a String with a public
 * getter and setter, and nothing is validated, parsed or defaulted, so unset fields read as null.
 * Values that look numeric, such as prices, counts and ids, stay as text. Callers that read them
 * do any conversion and handle its failures.
 */
package com.solririx.sj.model;

public class SingleMineInfo {
    /**
     * Kept as text beside buy_price; the class never compares or converts the two.
     */
    private String original_price;

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }
    /**
     * Held as one String; any splitting into separate users is left to the caller.
     */
    private String up_users;

    public String getUp_users() {
        return up_users;
    }

    public void setUp_users(String up_users) {
        this.up_users = up_users;
    }


    /**
     *幸运数字
     */
    private String hen_num;

    public String getHen_num() {
        return hen_num;
    }

    public void setHen_num(String hen_num) {
        this.hen_num = hen_num;
    }

    /**
     *创建时间
     */
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     *限幕总数
     */

    private String xianmu_num;
    public String getXianmu_num() {
        return xianmu_num;
    }

    public void setXianmu_num(String xianmu_num) {
        this.xianmu_num = xianmu_num;
    }

    /**
     *购买用户的昵称
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     *购买的商品名称
     */
    private String name;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     *分享内容
     */

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     *揭晓期数
     */
    private String jidu_num;

    public String getJidu_num() {
        return jidu_num;
    }

    public void setJidu_num(String jidu_num) {
        this.jidu_num = jidu_num;
    }

    /**
     *购买金额
     */


    private String buy_price;

    /**
     * Returns the stored text unchanged, so a caller doing arithmetic must parse it and handle
     * null or non-numeric text itself.
     */
    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    /**
     *分享内容图片
     */

    private String comm_img_url;
    public String getComm_img_url() {
        return comm_img_url;
    }

    public void setComm_img_url(String comm_img_url) {
        this.comm_img_url = comm_img_url;
    }

    /**
     *晒单id
     */
    private String shaidan_id;
    public String getShaidan_id() {
        return shaidan_id;
    }

    public void setShaidan_id(String shaidan_id) {
        this.shaidan_id = shaidan_id;
    }

    /**
     *点赞次数
     */
    private String up_num;

    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    /**
     *分享图片列表
     */
    private String img_url_list;

    /**
     * Although it holds a list of images, this is a single String that the class never splits;
     * callers decide how to read several URLs out of it.
     */
    public String getImg_url_list() {
        return img_url_list;
    }

    public void setImg_url_list(String img_url_list) {
        this.img_url_list = img_url_list;
    }
    /**
     * Null until setHead_img_url runs; getHead_img_url returns it with no fallback value.
     */
    private String head_img_url;



    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

}
