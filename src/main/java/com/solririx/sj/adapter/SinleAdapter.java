/*
 * Binds a list of SingleInfo records to rows showing user, product, prices, time, comment and two
 * counters, each drawn in a clicked or unclicked style, and lets a signed-in user post a request
 * for the counter under lin_lihai. getView fills a cached ViewHolder and wires the row's click to
 * onClickItem, which checks login and calls VolleyRequestShaiDan. On a "200" reply that method
 * raises the record's count, marks it clicked and calls notifyDataSetChanged so getView redraws
 * the row. The Volley queue is created lazily in getView and shared by every request.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.CircleImageView;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.SingleInfo;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ImageLoaderTools;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SinleAdapter extends BaseAdapter {
    private static final String TAG = SinleAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy: the constructor and setmList assign the
     * reference, and successful replies edit its SingleInfo entries in place.
     */
    private List<SingleInfo> mList = new ArrayList<SingleInfo>();
    /**
     * Null until getView inflates its first row; VolleyRequestShaiDan depends on that, which holds
     * because its only caller is a click on an already inflated row.
     */
    private RequestQueue mRequestQueue;
    /**
     * Scratch values for the row being bound; getView resets all four before parsing, so nothing
     * carries over from the previous row.
     */
    private int lihai;
    private int lihaiOK;
    private int pinglun;
    private int pinglunOK;

    public SinleAdapter(Context context, List<SingleInfo> _data) {
        mContext = context;
        mList = _data;

    }

    /**
     * Swaps in the new list reference and forces a full rebind.
     */
    public void setmList(List<SingleInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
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
        lihai = 0;
        pinglun = 0;
        lihaiOK = 0;
        pinglunOK = 0;
        ViewHolder holder;
        final SingleInfo singleInfo = mList.get(position);
        if (convertView == null) {
            // Built on first inflation rather than in the constructor, so an adapter that never
            // shows a row creates no queue.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(mContext);
            holder = new ViewHolder();
            // Inflated without a parent, so no parent layout params apply; the ViewHolder is
            // stored as the view's tag so recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shaidan, null);
            holder.TvUsername = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.TvGoodname = (TextView) convertView.findViewById(R.id.text_good_name);
            holder.TvGoodPrice = (TextView) convertView.findViewById(R.id.text_good_price);
            holder.TvComment = (TextView) convertView.findViewById(R.id.text_comment);
            holder.TvTime = (TextView) convertView.findViewById(R.id.text_time);
            holder.Simageuser = (CircleImageView) convertView.findViewById(R.id.image_user_head);
            holder.Siamgegood = (ImageView) convertView.findViewById(R.id.image_good);
            holder.ImageLihai = (ImageView) convertView.findViewById(R.id.image_lihai);
            holder.ImagePinglun = (ImageView) convertView.findViewById(R.id.image_pinglun);
            holder.TvLihai = (TextView) convertView.findViewById(R.id.text_lihai);
            holder.TvPinglun = (TextView) convertView.findViewById(R.id.text_pinglun);
            holder.LinLinhai = (LinearLayout) convertView.findViewById(R.id.lin_lihai);
            holder.TvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bound on every call so recycled rows act on their current position
        holder.LinLinhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(v,position);
            }
        });

        holder.TvOriginalPrice.setText("原价："+singleInfo.getOriginal_price()+"元");
        holder.TvUsername.setText(singleInfo.getNickname());
        holder.TvGoodname.setText("商品：" + singleInfo.getName());
        holder.TvGoodPrice.setText("购入价:" + singleInfo.getBuy_price());
        // Only non-empty times are written, with the first five characters dropped, e.g.
        // "yyyy-MM-dd HH:mm" keeps "MM-dd HH:mm"; a non-empty value shorter than five characters
        // throws.
        if (singleInfo.getCreate_time() != null && singleInfo.getCreate_time().length() > 0){
            holder.TvTime.setText(singleInfo.getCreate_time().substring(5, singleInfo.getCreate_time().length()));
        }
        String comment = singleInfo.getComment();
        // The user's comment is HTML-escaped before it is joined to the grey label markup, so
        // characters such as < or & show literally instead of being parsed as tags.
        holder.TvComment.setText(Html.fromHtml("<font color=\"#949494\">评论:</font>"
                + (comment != null ? TextUtils.htmlEncode(comment) : comment)));
        ImageLoaderTools.getImageByloader(singleInfo.getHead_img_url(), holder.Simageuser);
        ImageLoaderTools.getImageByloader(singleInfo.getComm_img_url(), holder.Siamgegood);
        // xianmu_num and isProClicked must be decimal integer strings, since Integer.parseInt
        // throws NumberFormatException otherwise; any nonzero flag counts as clicked.
        lihai = Integer.parseInt(singleInfo.getXianmu_num());
        lihaiOK = Integer.parseInt(singleInfo.getIsProClicked());
        holder.TvLihai.setVisibility(View.VISIBLE);
        holder.TvLihai.setText("厉害(" + lihai + ")");
        // Both branches set the drawable and the text colour, so a recycled row never keeps the
        // previous record's style; the same scheme follows for comNum and isComClicked.
        if (lihaiOK != 0 ) {
            holder.ImageLihai.setBackgroundResource(R.drawable.ic_lihaidown);
            holder.TvLihai.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else {
            holder.ImageLihai.setBackgroundResource(R.drawable.ic_lihai);
            holder.TvLihai.setTextColor(mContext.getResources().getColor(R.color.color_text));
        }
        pinglun = Integer.parseInt(singleInfo.getComNum());
        pinglunOK = Integer.parseInt(singleInfo.getIsComClicked());
        holder.TvPinglun.setVisibility(View.VISIBLE);
        holder.TvPinglun.setText("评论(" + pinglun + ")");
        if (pinglunOK != 0) {
            holder.ImagePinglun.setBackgroundResource(R.drawable.ic_commentsdown);
            holder.TvPinglun.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else {
            holder.ImagePinglun.setBackgroundResource(R.drawable.ic_comments);
            holder.TvPinglun.setTextColor(mContext.getResources().getColor(R.color.color_text));
        }

        return convertView;
    }

    public void onClickItem(View v, int position) {
        SingleInfo singleInfo = mList.get(position);
        switch (v.getId()) {
            case R.id.lin_lihai:

                // getUserIsLogin returning 0 shows the login dialog and sends nothing. Otherwise
                // the stored user info supplies the user id, and the request carries pro_type "1"
                // plus the record's count at click time, which the reply handler increments.
                if (Utils.getUserIsLogin(mContext) == 0){
                    DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                }else{
                    UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(mContext));
                    VolleyRequestShaiDan(singleInfo,userinfo.getUser_id(),singleInfo.getShaidan_id(),"1",Integer.parseInt(singleInfo.getXianmu_num()));
                }

                break;

        }
    }
    /**
     * Posts shaidan_id, u and pro_type with a sign to SERVER_ADDRESS + SHAIDAN on the shared
     * queue. A "200" code toasts success; for pro_type "1", the only value onClickItem passes, the
     * record gets nums + 1 and a clicked flag, e.g. nums 4 stores "5", and the redraw then shows
     * the new count in red. Any other code toasts the server's message.
     */
    private void  VolleyRequestShaiDan(final SingleInfo singleInfo, final String u, final String shaidan_id,final String pro_type,final int nums){
        String url =  Constant.SERVER_ADDRESS + Constant.SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,response);
                Log.i("jz",response);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                switch (resCode) {
                    case "200":
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                        if (pro_type.equals("1")){
                            lihai = nums;
                            lihai++;
                            singleInfo.setXianmu_num(lihai+"");
                            singleInfo.setIsProClicked("1");
                            notifyDataSetChanged();
                        }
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
                parms.put("shaidan_id",shaidan_id);
                parms.put("u",u);
                parms.put("pro_type",pro_type);

                // TreeMap iterates keys in ascending String order, so the signed text is
                // "pro_type=1&shaidan_id=<id>&u=<user>&", trailing ampersand included, with
                // COMMON_CONVENTION appended before Utils.getMD5. The sign entry is added after
                // the loop, so it is not part of its own source.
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
     * Caches a row's child views; one instance is created per inflated row and reused through the
     * view tag.
     */
    public static class ViewHolder {
        private TextView TvMakeVow;//赌约
        private TextView TvNumSrc;//赌约点赞数
        private ImageView ImageLihai;//厉害图标
        private ImageView ImagePinglun;//评论图标
        private TextView TvPinglun;//评论
        private TextView TvLihai;//厉害
        private LinearLayout LinLinhai;//厉害布局
        private LinearLayout LinNumSrc;//赌约点赞布局
        private ImageView Siamgegood;//商品图片
        private CircleImageView Simageuser;//用户头像
        private TextView TvTime;//晒单时间
        private TextView TvUsername;//用户姓名
        private TextView TvGoodname;//商品名称
        private TextView TvOriginalPrice;//原价
        private TextView TvGoodPrice;//购入价
        private TextView TvComment;//评论内容

    }


}
