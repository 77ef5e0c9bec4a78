/*
 * Describes a single wish commodity through four mutable String fields with plain accessors and no
 * validation; unset fields are null.
 */
package com.solririx.sj.model;

public class WishCommedityList {

    private String wish_commodity_id;

    public String getWish_commodity_id() {
        return wish_commodity_id;
    }

    public void setWish_commodity_id(String wish_commodity_id) {
        this.wish_commodity_id = wish_commodity_id;
    }

    private String wish_commodity_name;

    public String getWish_commodity_name() {
        return wish_commodity_name;
    }

    public void setWish_commodity_name(String wish_commodity_name) {
        this.wish_commodity_name = wish_commodity_name;
    }

    /**
     * wish_commodity_id : 37
     * wish_commodity_name : 操作系统
     * original_price : 2.00
     */


    private String original_price;

    /**
     * The price is kept as text, like the sample's "2.00", so callers must parse it before any
     * arithmetic.
     */
    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    /**
     * Not covered by the sample above; like the other fields it stays null until setIndex_char
     * runs.
     */
    private String index_char;

    public String getIndex_char() {
        return index_char;
    }

    public void setIndex_char(String index_char) {
        this.index_char = index_char;
    }
}
