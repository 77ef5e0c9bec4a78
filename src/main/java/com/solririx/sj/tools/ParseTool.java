/*
 * Turns server reply strings into model objects in two stages. parseResponse or parseResponse1
 * first splits the outer JSON envelope into code, message or content, and data strings on a
 * ResponseDataMessage. The data string is then handed to one of the Gson helpers, each of which
 * maps it onto a single model class. No state is shared: every helper builds its own JSONObject or
 * Gson and returns a new object.
 */
package com.solririx.sj.tools;

import android.util.Log;

import com.google.gson.Gson;
import com.solririx.sj.model.ExchangeRecordDetail;
import com.solririx.sj.model.OrderSolriRix;
import com.solririx.sj.model.PageWishWallThree;
import com.solririx.sj.model.ResponseDataIntegral;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ShareRewardDetail;
import com.solririx.sj.model.SingleCommendSolriRix;
import com.solririx.sj.model.SingleSolriRix;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.model.WishListUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseTool {
    // 解析返回的整体response
    public static ResponseDataMessage parseResponse(String response) {
        // Returned even when parsing fails, so callers always get a non-null bean, though its
        // fields may be unset.
        ResponseDataMessage responseMessage = new ResponseDataMessage();
        // 将response String类型的字符串转成JSONObject
        if (!StringUtils.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // 将code,message,data解析出来放到bean中
                responseMessage.setCode(jsonObject.getString("code"));
                responseMessage.setMessage(jsonObject.getString("message"));
                responseMessage.setData(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(ParseTool.class.getSimpleName(), "response is null");
        }
        return responseMessage;
    }

    /**
     * Same envelope parsing as parseResponse, but the middle field is read from "content" and
     * stored with setContent instead of setMessage.
     */
    public static ResponseDataMessage parseResponse1(String response) {
        ResponseDataMessage responseMessage = new ResponseDataMessage();
        // 将response String类型的字符串转成JSONObject
        if (!StringUtils.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // 将code,content,data解析出来放到bean中
                responseMessage.setCode(jsonObject.getString("code"));
                responseMessage.setContent(jsonObject.getString("content"));
                responseMessage.setData(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(ParseTool.class.getSimpleName(), "response is null");
        }
        return responseMessage;
    }

    //得到用户信息
    public static UserInfo parseUserInfoInfo(String _data) {
        // Gson returns null for null or empty input, and fields missing from the JSON keep their
        // defaults.
        return new Gson().fromJson(_data, UserInfo.class);
    }

    //得到集团追鞋订单信息
    public static OrderSolriRix parseOrderResponse(String _data) {
        return new Gson().fromJson(_data, OrderSolriRix.class);
    }

    //得到单个追鞋集团信息
    public static SingleSolriRix parseSingleResponse(String _data) {
        return new Gson().fromJson(_data, SingleSolriRix.class);
    }

    //得到首页首一条星鞋宣言
    public static SingleCommendSolriRix parseSingleCommendResponse(String _data) {
        return new Gson().fromJson(_data, SingleCommendSolriRix.class);
    }

    //得到许愿墙信息
    public static PageWishWallThree parseWishWallResponse(String _data) {
        return new Gson().fromJson(_data, PageWishWallThree.class);
    }

    //得到许愿墙中用户的信息
    public static WishListUser parseWishWalluserResponse(String _data) {
        return new Gson().fromJson(_data, WishListUser.class);
    }

    //得到用户免费星鞋劵信息
    public static ResponseDataIntegral parseIntegralInfoResponse(String _data) {
        return new Gson().fromJson(_data, ResponseDataIntegral.class);
    }

    //得到用户星币兑换明细
    public static ExchangeRecordDetail parseExchangeRecord(String _data) {
        return new Gson().fromJson(_data, ExchangeRecordDetail.class);
    }

    //得到用户分享奖励明细
    public static ShareRewardDetail parseShareReward(String _data) {
        return new Gson().fromJson(_data, ShareRewardDetail.class);
    }
}
