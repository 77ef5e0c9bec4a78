/*
 * Binds a list of AddressList entries to rows that show name, phone and address, plus a checkbox
 * for the default address, and turns row actions into server calls. Tapping the edit icon opens
 * ModifyAddressActivity with the entry. The delete icon asks for confirmation, posts a delete
 * request, and removes the row only when the server answers code "200". Checking the box notifies
 * the registered NotifyAddressListener and posts a set-default request. Both requests use the
 * Volley queue that getView creates on its first call, and both sign their parameters the same
 * way.
 */
package com.solririx.sj.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.ModifyAddressActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.AddressList;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddressAdapter extends BaseAdapter {
    /**
     * Starts empty, so the one-argument constructor yields an adapter with zero rows. The
     * two-argument constructor replaces it with the caller's list, which delete responses then
     * change in place.
     */
    private List<AddressList> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Created lazily at the end of getView. The click handlers that post requests can only fire on
     * views getView has already returned, so the queue exists by then.
     */
    private RequestQueue mRequestQueue;
    private NotifyAddressListener mNotifyAddressListener;
    /**
     * Holds the entry of the row bound most recently. getView overwrites it for every row, so the
     * click handlers read mList.get(position) instead.
     */
    private AddressList addressList;
    private static final String TAG = AddressAdapter.class.getSimpleName();

    public AddressAdapter(Context context) {
        this.mContext = context;
    }

    public AddressAdapter(Context context, List<AddressList> mAddList) {
        this.mContext = context;
        this.mList = mAddList;
    }
    /**
     * Called with the address id when the user checks a row's default box, before the set-default
     * request is queued.
     */
    public  interface  NotifyAddressListener{
        void getRequest(String addr_id);
    }

    public void setAddressListNotify(NotifyAddressListener st) {
        this.mNotifyAddressListener=st;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        addressList = mList.get(position);
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups run only
        // for newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
            holder.TvRealName = (TextView) convertView.findViewById(R.id.text_real_name);
            holder.TvPhone = (TextView) convertView.findViewById(R.id.text_phone);
            holder.TvAddress = (TextView) convertView.findViewById(R.id.text_address);
            holder.CBDefault = (CheckBox) convertView.findViewById(R.id.checkbox_default);
            holder.ImageBianji = (ImageView) convertView.findViewById(R.id.iamge_bianji);
            holder.ImageDelete = (ImageView) convertView.findViewById(R.id.image_delete_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind so that a recycled row acts on its new position,
        // not the one it was first built for.
        holder.ImageBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressList addressList=mList.get(position);
                Intent addIntent=new Intent();
                Bundle bundle =new Bundle();
                bundle.putSerializable("addresslist_modify", addressList);
                // Passes the box's current checked state with the entry, so the edit screen
                // receives the default flag exactly as shown on screen.
                bundle.putSerializable("addresslist_modify_tog",holder.CBDefault.isChecked());
                addIntent.putExtras(bundle);
                addIntent.setClass(mContext,ModifyAddressActivity.class);
                // Needed when an activity is started from a Context that may not be an Activity.
                addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(addIntent);
            }
        });

        holder.ImageDelete.setOnClickListener(new View.OnClickListener() {
            //删除地址
            @Override
            public void onClick(View v) {
                DeleteAddressDialog(mList.get(position).getAddress_id(),position);
            }
        });
        holder.TvRealName.setText(addressList.getReal_name());
        holder.TvPhone.setText(addressList.getPhone());
        holder.TvAddress.setText(addressList.getAddress());
        // Detaches the listener before the checked state is set from data. Otherwise setChecked on
        // a recycled row would fire the old listener and send a set-default request the user never
        // made.
        holder.CBDefault.setOnCheckedChangeListener(null);
        //设置默认选择地址的DefaultTag为true
        if (addressList.getDefault_id().equals("1")) {
            holder.CBDefault.setChecked(true);
        } else {
            holder.CBDefault.setChecked(false);
        }

        // Only a change to checked acts; unchecking does nothing, locally or on the server.
        // mNotifyAddressListener must be set through setAddressListNotify first, since it is
        // called without a null check.
        holder.CBDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //checkbox的点击事件
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AddressList mAddressList=mList.get(position);
                    mNotifyAddressListener.getRequest(mAddressList.getAddress_id());

                    Log.e(TAG, position+"id-->" +mAddressList.getAddress_id()+"address_>"+mAddressList.getReal_name());
                    // The user id comes from the locally stored user info that ParseTool parses.
                    UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(mContext));
                    RequestVolleyDefault(userInfo.getUser_id(), mAddressList.getAddress_id());
                }
            }
        });
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(mContext);
        return convertView;
    }

    /**
     * Shows a confirm/cancel dialog. Only the positive button sends the delete, using the address
     * id and list position captured when the icon was tapped.
     */
    private void DeleteAddressDialog(final String addr, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("您确认要删除此地址吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            //删除地址的确定点击事件
            public void onClick(DialogInterface dialog, int which) {
                UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(mContext));
                RequestVolleyDeleteAddress(userinfo.getUser_id(), addr,position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the set-default call. A reply with code "200" shows a success toast, any other code
     * shows the server's message, and a network failure shows a retry toast.
     */
    private void RequestVolleyDefault(final String userId, final String address_id) {
        final String URI = Constant.SERVER_ADDRESS + Constant.SET_DEFAULT_ADDR;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URI, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, s);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                if (resCode.equals("200")) {
                   Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(mContext, "连接错误!请重试", Toast.LENGTH_SHORT).show();


            }
        }) {
            // 用在方式为POST的情况下
            @Override
            public Map<String, String> getParams() {

                // The TreeMap sorts keys, so the signed string is built in alphabetical order. For
                // u=7 and address_id=12 it is "address_id=12&u=7&" followed by
                // Constant.COMMON_CONVENTION. Its Utils.getMD5 result is then added as the sign
                // parameter. Changing the order or the separators changes the signature.
                String s = "";
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", userId);
                parms.put("address_id", address_id);
                Iterator iter = parms.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    s += key + "=" + parms.get(key) + "&";
                }
                s += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(s);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts the delete call for one address. The row leaves the list only after a "200" reply, and
     * the adapter then refreshes.
     */
    private void RequestVolleyDeleteAddress(final String userId, final String address_id, final int position) {
        final String URI = Constant.SERVER_ADDRESS + Constant.DELETE_ADDR;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URI, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                if (resCode.equals("200")) {
                    // Removes the entry at the position captured when the dialog opened, then
                    // calls notifyDataSetChanged so the ListView redraws from the shorter list.
                    mList.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures end here with no toast and no change to the list.
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        }) {
            // 用在方式为POST的情况下
            @Override
            public Map<String, String> getParams() {

                // Same signing scheme as the set-default request: sorted key=value& pairs plus the
                // shared constant, hashed and sent as sign.
                String s = "";
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", userId);
                parms.put("address_id", address_id);
                Iterator iter = parms.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    s += key + "=" + parms.get(key) + "&";
                }
                s += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(s);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Caches a row's child views in the row's tag so that rebinding skips findViewById.
     */
    public static class ViewHolder {
        private TextView TvRealName;
        private TextView TvPhone;
        private TextView TvAddress;
        private CheckBox CBDefault;
        private ImageView ImageBianji;
        private ImageView ImageDelete;
    }
}
