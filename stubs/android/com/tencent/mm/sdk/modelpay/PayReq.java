// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here: only what the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    /** The type WeChat gives a payment (ConstantsAPI.COMMAND_PAY_BY_WX). */
    public static final int TYPE = 5;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }
}
