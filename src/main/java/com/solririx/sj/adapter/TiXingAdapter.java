/*
 * Binds MainPageInfo records to rows showing name, original price, a start clock time, a daypart
 * label from timeOfDay, an avatar and a follow icon. Tapping the icon checks login and, by the
 * record's is_follow value, calls RequestVolleyadd or RequestVolleycancel. Each sends a signed
 * POST on the queue built in the constructor; on a "200" reply it updates the record (cancel also
 * drops it from the list), calls notifyDataSetChanged and broadcasts a number trimmed from the
 * reply's data. Other codes toast the reply's content.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.MainPageInfo;
import com.solririx.sj.model.NewResponVolleyData;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TiXingAdapter  extends BaseAdapter{
    private static final String TAG = TiXingAdapter.class.getSimpleName();
    private Context mContext;
    private List<MainPageInfo> mList;
    private RequestQueue mRequestQueue;
    public TiXingAdapter(Context context, List<MainPageInfo> list) {
        mContext = context;
        mList = list;
        // Created eagerly, so both request methods always have a queue to add to.
        mRequestQueue = Volley.newRequestQueue(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final   ViewHolder holder;
        final MainPageInfo mainPageInfo =  mList.get(position);
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent; the ViewHolder goes into the view's tag so recycled views
            // skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_kai_chang,null);
            holder.text_integral = (TextView)convertView.findViewById(R.id.tv_original_price);
            holder.text_name = (TextView)convertView.findViewById(R.id.text_order_name);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time_ti);
            holder.text_time_state = (TextView) convertView.findViewById(R.id.text_time_sxw);
            holder.image_state = (ImageView) convertView.findViewById(R.id.img_status);
            holder.image_order = (SimpleDraweeView)convertView.findViewById(R.id.image_order_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Characters 11–12 of start_time are read as the hour, so for a "yyyy-MM-dd HH:mm:ss"
        // value with hour 14 timeOfDay gets "14" and returns 2; a value shorter than 13 characters
        // throws.
        int time = timeOfDay(mainPageInfo.getStart_time().substring(11,13));
        // No else branch is needed: timeOfDay only returns 0 to 3, and each code gets its own
        // label and colour.
        if (time == 0){
            holder.text_time_state.setText("上午");
            holder.text_time_state.setTextColor(Color.rgb(19,164,219));
        }else if (time == 1) {
            holder.text_time_state.setText("中午");
            holder.text_time_state.setTextColor(Color.rgb(244, 170, 28));
        }else if (time == 2) {
            holder.text_time_state.setText("下午");
            holder.text_time_state.setTextColor(Color.rgb(74, 201, 145));
        }else if (time == 3) {
            holder.text_time_state.setText("晚间");
            holder.text_time_state.setTextColor(Color.rgb(227, 28, 30));
        }
        holder.text_name.setText(mainPageInfo.getName());
        holder.text_integral.setText("原价:" + mainPageInfo.getOriginal_price() );
        // Keeps the five characters before the last three, e.g. a value ending "14:30:00" shows
        // "14:30"; fewer than eight characters throws.
        holder.text_time.setText(mainPageInfo.getStart_time().substring((mainPageInfo.getStart_time().length()-8),mainPageInfo.getStart_time().length()-3));
        // is_follow "1" shows the followed icon and any other value the unfollowed one, while the
        // click handler treats only "0" as not followed.
        if(mainPageInfo.getIs_follow().equals("1")){
            holder.image_state.setBackgroundResource(R.drawable.ic_tixing);
        }else{
            holder.image_state.setBackgroundResource(R.drawable.ic_wei_tixing);
        }
        // Loading is left to the SimpleDraweeView; Uri.parse needs a non-null URL.
        holder.image_order.setImageURI(Uri.parse(mainPageInfo.getHead_img_url()));
        // Rebuilt on every bind so a recycled icon acts on this row's record and position.
        holder.image_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_follow is read at click time, so once a reply updates it the same icon
                // switches between adding and cancelling. Without a login (getUserIsLogin not 1)
                // both paths show the dialog and send nothing.
                if (mainPageInfo.getIs_follow().equals("0")) {//添加提醒
                    if (Utils.getUserIsLogin(mContext) == 1){
                        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(mContext));
                        RequestVolleyadd(userinfo.getUser_id(),mainPageInfo.getPeriod_id(),position);
                    }else{
                        DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                    }
                } else {//取消提醒
                    if (Utils.getUserIsLogin(mContext) == 1){
                        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(mContext));
                        RequestVolleycancel(userinfo.getUser_id(),mainPageInfo.getPeriod_id(),position);
                    }else{
                        DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                    }
                }

            }
        });
        return convertView;
    }


    public static class ViewHolder{
        private TextView text_name;
        private TextView text_time_state;
        private TextView text_time;
        private SimpleDraweeView image_order;
        private TextView text_integral;
        private ImageView image_state;
    }
    /**
     * Maps an hour string to a daypart code: 9–11 gives 0, 12 gives 1, 13–17 gives 2, and 8 or
     * below or 18 and above gives 3, so every integer gets a code. Integer.valueOf throws
     * NumberFormatException on text that is not an integer.
     */
    private int timeOfDay(String _data){
        int time = Integer.valueOf(_data);
        int STATE_SHANGW = 0;
        int STATE_ZHONGW = 1;
        int STATE_XIAOW = 2;
        int STATE_WANJAN = 3;
        int rtime=0;
        if (time >= 9 && time <= 11) {
            rtime = STATE_SHANGW;
        }else if (time > 11 && time < 13) {
            rtime = STATE_ZHONGW;
        }else if (time >= 13 && time < 18) {
            rtime = STATE_XIAOW;
        }else if (time <= 8 || time >= 18) {
            rtime =  STATE_WANJAN;
        }
        return rtime;
    }
    /**
     * Follow request to SERVER_ADDRESS1 + ADD_NOTIFY. On "200" it sets the record at the
     * click-time position to followed, redraws so the icon changes, and broadcasts the trimmed
     * data number; any other code toasts the content text.
     */
    private void  RequestVolleyadd(final String u, final String period_id,final int position){
        String url =  Constant.SERVER_ADDRESS1 + Constant.ADD_NOTIFY;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,response);
                Gson gson = new Gson();
                NewResponVolleyData resDataMsg = gson.fromJson(response,NewResponVolleyData.class);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getContent();
                String num = resDataMsg.getData().toString();
                switch (resCode) {
                    case "200":
                        // Drops the last two characters of the data text before broadcasting it,
                        // e.g. "3.0" becomes "3"; text shorter than two characters throws.
                        num = num.substring(0,num.length()-2);
                        Toast.makeText(mContext, "关注成功！", Toast.LENGTH_SHORT).show();
                        mList.get(position).setIs_follow("1");
                        notifyDataSetChanged();
                        // Receivers registered for this action get the trimmed number as the "msg"
                        // extra.
                        Intent intent = new Intent();
                        intent.setAction("com.example.xiaogongdian");
                        intent.putExtra("msg",num);
                        mContext.sendBroadcast(intent);

                        break;
                    default:
                        Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String signSource = ""; //参数签名字段
                //对参数进行asccii排序存入treeMap
                TreeMap<String,String> parms = new TreeMap<String,String>();
                parms.put("u",u);
                parms.put("period_id",period_id);
                // TreeMap order makes the signed text "period_id=<id>&u=<user>&", then
                // COMMON_CONVENTION is appended before hashing; sign is added after the loop so it
                // is not signed itself.
                Iterator itr = parms.keySet().iterator();
                while(itr.hasNext()){
                    Object key = itr.next();
                    signSource +=key+"="+parms.get(key)+'&';
                }
                String sign = Utils.getMD5(signSource + Constant.COMMON_CONVENTION);
                parms.put("sign",sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Cancel request to SERVER_ADDRESS1 + ADD_DELETE with the same signing and reply parsing as
     * RequestVolleyadd. On "200" the record is marked "0" and then removed from mList before the
     * redraw and broadcast.
     */
    private void  RequestVolleycancel(final String u, final String period_id,final int position){
        String url =  Constant.SERVER_ADDRESS1 + Constant.ADD_DELETE;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,response);
                Gson gson = new Gson();
                NewResponVolleyData resDataMsg = gson.fromJson(response,NewResponVolleyData.class);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getContent();
                String num = resDataMsg.getData().toString();
                switch (resCode) {
                    case "200":
                        num = num.substring(0,num.length()-2);
                        Toast.makeText(mContext, "取消关注成功！", Toast.LENGTH_SHORT).show();
                        mList.get(position).setIs_follow("0");
                        // The entry is removed from the caller's list, so the row disappears and
                        // every later position shifts down by one.
                        mList.remove(position);
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("com.example.xiaogongdian");
                        intent.putExtra("msg",num);
                        mContext.sendBroadcast(intent);
                        break;
                    default:
                        Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String signSource = ""; //参数签名字段
                //对参数进行asccii排序存入treeMap
                TreeMap<String,String> parms = new TreeMap<String,String>();
                parms.put("u",u);
                parms.put("period_id",period_id);
                Iterator itr = parms.keySet().iterator();
                while(itr.hasNext()){
                    Object key = itr.next();
                    signSource +=key+"="+parms.get(key)+'&';
                }
                String sign = Utils.getMD5(signSource + Constant.COMMON_CONVENTION);
                parms.put("sign",sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
