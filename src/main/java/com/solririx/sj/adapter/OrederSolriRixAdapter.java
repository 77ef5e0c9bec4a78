/*
 * Fills a ListView with OrderInfo rows showing deal id, name, price, original price, join time,
 * head image and a status label, and it wires three per-row buttons. One button sends a signed
 * delete request through a Volley queue created in the constructor; on code "200" it removes the
 * order from the shared list and refreshes the rows. A second button opens AddShaiActivity with
 * the order unless its status is "6", and a third shows a ShareView for logged-in users. Signed
 * requests join the sorted parameters into key=value& pairs, append Constant.COMMON_CONVENTION and
 * send the MD5 of that string as "sign".
 */
package com.solririx.sj.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.activity.AddShaiActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.OrderInfo;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrederSolriRixAdapter extends BaseAdapter {
    private static final String TAG = OrederSolriRixAdapter.class.getSimpleName();
    private Context context;
    private List<OrderInfo> mList = new ArrayList<OrderInfo>();
    /**
     * Only the exact string "0" makes getView show the status icon row. Any other value leaves
     * lin_status as the layout defines it.
     */
    private String mVisibilityIcon;//为"0"时显示订单状态图标
    /**
     * One queue per adapter, built from the constructor's context, carries both the delete request
     * and the refund request.
     */
    private RequestQueue mRequestQueue;
    /**
     * Re-parsed from the stored Utils.getInfo string on each delete click, so it reflects the
     * login data at click time.
     */
    private UserInfo sUserInfo;


    public OrederSolriRixAdapter(Context context, List<OrderInfo> mList, String visibilityIcon) {
        this.context = context;
        this.mList = mList;
        mVisibilityIcon = visibilityIcon;
        mRequestQueue = Volley.newRequestQueue(context);
    }


    public static class ViewHolder {
        private TextView text_integral;
        private TextView text_name;
        private TextView text_price;
        private TextView text_state;
        private ImageView btn_delete_one;
        private TextView btn_delete_two;
        private TextView btn_delete_three;
        private SimpleDraweeView image_order;
        private TextView tv_time;
        private ImageView img_status;
        private LinearLayout lin_status;
        private TextView tv_original_price;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row id.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The share listener is set only when a row is first created because it does not depend on
        // the order. The delete and post listeners are set again on every call because they
        // capture the order currently shown.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_solririx, null);
            holder.text_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_order_name);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_order_price);
            holder.text_state = (TextView) convertView.findViewById(R.id.text_order_state);
            holder.btn_delete_one = (ImageView) convertView.findViewById(R.id.btn_delete_1);
            holder.btn_delete_two = (TextView) convertView.findViewById(R.id.btn_delete_2);
            holder.btn_delete_three = (TextView) convertView.findViewById(R.id.btn_delete_3);
            holder.image_order = (SimpleDraweeView) convertView.findViewById(R.id.image_order_head);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
            holder.lin_status = (LinearLayout) convertView.findViewById(R.id.lin_status);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price); //原价
            holder.btn_delete_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share view opens only when getUserIsLogin returns 1. Any other value
                    // shows the not-logged-in dialog instead.
                    if (Utils.getUserIsLogin(context) == 1) {
                        new ShareView(context).showShare();
                    } else {
                        DialogTool.dialog(context, context.getString(R.string.text_no_login));

                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderInfo orderInfo = mList.get(position);
        // Reassigned on every getView so that a recycled row deletes the order it now displays,
        // not the one it was created for.
        holder.btn_delete_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userinfo = Utils.getInfo(context);
                sUserInfo = ParseTool.parseUserInfoInfo(userinfo);
                RequestVolleyDeleteOrder(sUserInfo.getUser_id(), orderInfo.getDeal_id(), orderInfo);


            }
        });

        holder.btn_delete_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "6" is the one getView labels 已晒单 (already posted). Such an order gets a
                // notice dialog instead of opening AddShaiActivity again.
                if (orderInfo.getStatus().equals("6")) {
                    dialog(context, "亲 订单已经晒过了哟");
                } else {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The whole OrderInfo is passed as a Serializable extra under the key
                    // "order_delete".
                    mBundle.putSerializable("order_delete", orderInfo);
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(context, AddShaiActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is
                    // not an Activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }

            }
        });


        if (orderInfo != null) {
            holder.text_integral.setText(orderInfo.getDeal_id());
            holder.text_name.setText(orderInfo.getName());
            holder.text_price.setText("￥" + orderInfo.getBefore_price());
            holder.image_order.setImageURI(Uri.parse(orderInfo.getHead_img_url()));
            holder.tv_time.setText(orderInfo.getJoin_time());
            holder.tv_original_price.setText("原价：" + orderInfo.getOriginal_price()+"元");
            // Both branches make lin_status visible. Orders without an ensure_time (null or empty)
            // get the waiting-for-delivery icon; orders with one get the finished icon.
            if (mVisibilityIcon.equals("0")) {
                if (orderInfo.getEnsure_time() == null || orderInfo.getEnsure_time().equals("")) {
                    holder.lin_status.setVisibility(View.VISIBLE);
                    holder.img_status.setBackgroundResource(R.drawable.ic_wait_deliver_goods);
                } else {
                    holder.lin_status.setVisibility(View.VISIBLE);
                    holder.img_status.setBackgroundResource(R.drawable.ic_finish);
                }
            }
            // The share button is hidden first, and only the branches that need it show it again.
            // This keeps a recycled row from inheriting the previous order's visibility. Statuses
            // "3" (paid) and "4" (shipped) keep it hidden.
            holder.btn_delete_two.setVisibility(View.GONE);
            if (orderInfo.getStatus().equals("1")) {
                holder.text_state.setText("等待支付");
                holder.btn_delete_two.setVisibility(View.VISIBLE);

            } else if (orderInfo.getStatus().equals("3")) {
                holder.text_state.setText("支付成功");
            } else if (orderInfo.getStatus().equals("4")) {
                holder.text_state.setText("已发货");
            } else if (orderInfo.getStatus().equals("5")) {
                holder.text_state.setText("已收货");
                holder.btn_delete_two.setVisibility(View.VISIBLE);
            } else if (orderInfo.getStatus().equals("6")) {
                holder.btn_delete_two.setVisibility(View.VISIBLE);
                holder.text_state.setText("已晒单");
            } else if (orderInfo.getStatus().equals("12")) {
                holder.btn_delete_two.setVisibility(View.VISIBLE);
                holder.text_state.setText("已退款");
            } else {
                holder.text_state.setText("支付失败");
                holder.btn_delete_two.setVisibility(View.VISIBLE);
            }


        }
        return convertView;
    }

    /**
     * Static helper that shows a modal alert with a single confirm button that only dismisses it;
     * the already-posted check uses it.
     */
    public static void dialog(Context context, String msg) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(msg);
        localBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        localBuilder.create().show();
    }

    /*
    * 使用VolleyRequest删除订单
    * */
    private void RequestVolleyDeleteOrder(final String u, final String deal_id, final OrderInfo orderInfo) {
//        u	string	true	用户id
//        sign	string	true	签名
//        deal_id	string	true	订单ID

        String url = Constant.SERVER_ADDRESS + Constant.DELETE_DEAL;
        // POSTs to SERVER_ADDRESS + DELETE_DEAL. The form fields come from getParams below, and
        // Volley delivers the response listener on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("test", response);

                // The reply is parsed into a code and a message. "200" counts as success; any
                // other code shows the server's message as a toast.
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();

                if (resCode.equals("200")) {
                    DialogTool.dialog(context, "删除成功");
                    // Removes the order by equals from the list shared with the caller.
                    // notifyDataSetChanged then makes the ListView re-read the count and redraw
                    // the rows.
                    mList.remove(orderInfo);
                    notifyDataSetChanged();

                } else {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // TreeMap keeps the keys sorted, so the signed string is stable. For u=7 and
                // deal_id=42 it becomes "deal_id=42&u=7&", followed by COMMON_CONVENTION, before
                // the MD5 is taken.
                String param = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("deal_id", deal_id);
                for (Object key : parms.keySet()) {
                    param = param + key + "=" + parms.get(key) + "&";
                }
                param += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(param);
                // "sign" is added after hashing, so it is sent but is not part of the signed
                // string.
                parms.put("sign", sign);
                return parms;
            }
        };
        // The request runs asynchronously, and getView returns long before the response arrives.
        mRequestQueue.add(stringRequest);
    }

    /*
    * 使用VolleyRequest退款申请
    * */
    private void RequestVolleyRefundOrder(final String u, final String deal_id) {
//        u	string	true	用户id
//        sign	string	true	签名
//        deal_id	string	true	订单ID

        String url = Constant.SERVER_ADDRESS + Constant.REFUND;
        // Follows the same signed POST pattern for SERVER_ADDRESS + REFUND. On "200" it shows a
        // refund-requested toast, and otherwise the server message; the order list is not
        // modified.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("test", response);

                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();

                if (resCode.equals("200")) {
                    Toast.makeText(context, "申请退款成功,请注意查收", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String param = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("deal_id", deal_id);
                for (Object key : parms.keySet()) {
                    param = param + key + "=" + parms.get(key) + "&";
                }
                // Same signing rule as the delete request: sorted key=value& pairs plus
                // COMMON_CONVENTION, hashed with MD5.
                param += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(param);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

}
