/*
 * Backs a list of SingleMineInfo entries, each shown with a name, comment, prices, the savings,
 * the bidder count, a head image and a row of attached images. getView binds each row, builds the
 * image thumbnails on the fly, and wires three actions. Tapping a thumbnail opens
 * ShowDetailImageActivity at that image, and the share button shows ShareView to logged-in users.
 * The delete button shows a shared progress dialog and posts a signed delete request; a 200 reply
 * removes the entry from the shared list and refreshes. The response branches and the error
 * handler all cancel the dialog.
 */
package com.solririx.sj.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.activity.ShowDetailImageActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.NewResponVolleyData;
import com.solririx.sj.model.SingleMineInfo;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MineSingleAdapter extends BaseAdapter {
    private static final String TAG = MineSingleAdapter.class.getSimpleName();
    private Context mContext;
    private List<SingleMineInfo> mList;
    private RequestQueue mRequestQueue;

    /**
     * Created on the first delete tap and reused after that; the response and error handlers
     * cancel it.
     */
    private ProgressDialog mProgressDialog;

    public MineSingleAdapter(Context context, List<SingleMineInfo> list) {
        mContext = context;
        mList = list;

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
        ViewHolder holder;
        final SingleMineInfo singleMineInfo = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_minebasksingle, null);
            holder.Tvname = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.Tvcommend = (TextView) convertView.findViewById(R.id.text_comment);
            holder.TvOriginal = (TextView) convertView.findViewById(R.id.text_original);
            holder.TvBuyPrice = (TextView) convertView.findViewById(R.id.text_prices1);
            holder.TvSheng = (TextView) convertView.findViewById(R.id.text_prices2);
            holder.Personsim = (TextView) convertView.findViewById(R.id.text_person_number);
            holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.image_user_head);
            holder.LinNumImage = (LinearLayout) convertView.findViewById(R.id.lin_commend_image);

            holder.BtnDelete = (LinearLayout) convertView.findViewById(R.id.btn_delete);
            holder.BtnShare = (LinearLayout) convertView.findViewById(R.id.btn_share);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Tvname.setText(singleMineInfo.getName());

        holder.TvOriginal.setText("原价：¥" + singleMineInfo.getOriginal_price() + "元");
        holder.TvBuyPrice.setText("交易价:¥" + singleMineInfo.getBuy_price());
        holder.Tvcommend.setText(singleMineInfo.getComment());

        // Both prices go through Float.parseFloat, which throws on null or non-numeric text. For
        // example, 100 and 80.5 give 19.5, shown as 省:¥19.5.
        float originalprice = Float.parseFloat(singleMineInfo.getOriginal_price());
        float buyprice = Float.parseFloat(singleMineInfo.getBuy_price());
        float Fsheng = originalprice - buyprice;
        holder.TvSheng.setText("省:¥" + Fsheng);
        holder.Personsim.setText("竞价人数:" + singleMineInfo.getUp_users());

        holder.simpleDraweeView.setImageURI(Uri.parse(singleMineInfo.getComm_img_url()));
        // Thumbnails are added to this container on every bind, so clearing it first stops a
        // recycled row from piling up images from earlier rows. Making it visible undoes a GONE
        // left by a row that had no images.
        if (holder.LinNumImage != null)
            holder.LinNumImage.removeAllViews();
        holder.LinNumImage.setVisibility(View.VISIBLE);

        final int num;
        // An empty img_url_list means there are no images, and the container is hidden. Otherwise
        // the count is the length of the array that Utils.convertStrToArray returns for it.
        if (singleMineInfo.getImg_url_list().equals("")) {
            num = 0;
        } else {
            num = Utils.convertStrToArray(singleMineInfo.getImg_url_list()).length;
        }
        if (num <= 0) {
            holder.LinNumImage.setVisibility(View.GONE);
        } else {
            for (int p = 0; p < num; p++) {
                // index is copied to a final local so each click listener keeps its own image
                // position.
                final int index = p;
                final SimpleDraweeView imageView = new SimpleDraweeView(mContext);
                // Each thumbnail is a third of the screen width wide and 8/33 of it tall. On a
                // 1080-pixel-wide screen that is 360 by 261, with the height rounded down by
                // integer division.
                int x = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(x / 3, x * 8 / 33);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(15, 0, 15, 15);
                // The list string is converted again for each image, and entry p is the URI for
                // thumbnail p.
                imageView.setImageURI(Uri.parse(Utils.convertStrToArray(singleMineInfo.getImg_url_list())[p]));

                holder.LinNumImage.addView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer receives the raw list string, the count and the tapped index.
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        Intent intent = new Intent(mContext, ShowDetailImageActivity.class);
                        intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_URL, singleMineInfo.getImg_url_list());
                        intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_COUNT, num);
                        intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_INDEX, index);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });


            }
        }
        // 删除晒单
        holder.BtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog serves all rows. It is shown before the request is queued and
                // cancelled in both response branches and in the error handler.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setMessage("加载中...");
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.show();
                RequestVolleyDeleteShaidan(singleMineInfo.getShaidan_id(), singleMineInfo);

            }
        });

        holder.BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs Utils.getUserIsLogin to return 1; otherwise only the not-logged-in
                // dialog is shown.
                if (Utils.getUserIsLogin(mContext)==1)
                {
                    new ShareView(mContext).showShare();
                }else {
                    DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                }

            }
        });

        return convertView;
    }

    /**
     * Posts shaidan_id to the DELETE_SHAIDAN endpoint. singleMineInfo is the object removed from
     * mList on success.
     */
    private void RequestVolleyDeleteShaidan(final String shaidan_id, final SingleMineInfo singleMineInfo) {
        String url = Constant.SERVER_ADDRESS1 + Constant.DELETE_SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, s);
                Gson gson = new Gson();
                NewResponVolleyData newResponVolleyData = gson.fromJson(s, NewResponVolleyData.class);

                String resContent = newResponVolleyData.getContent();
                if (newResponVolleyData.getCode().equals("200")) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                    // Removes by object rather than by index, so List.remove drops the first entry
                    // equal to it even if positions have shifted since the tap.
                    // notifyDataSetChanged then rebuilds the rows.
                    mList.remove(singleMineInfo);

                    notifyDataSetChanged();

                } else {
                    Toast.makeText(mContext, resContent, Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("shaidan_id", shaidan_id);
                for (Object key : parms.keySet()) {
                    sign += key + "=" + parms.get(key) + "&";
                }
                sign = sign + Constant.COMMON_CONVENTION;
                sign = Utils.getMD5(sign);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Caches the row's views on the convertView tag, so getView looks them up only when it
     * inflates a new row.
     */
    public static class ViewHolder {
        private TextView Tvname, Tvcommend, TvSheng, TvBuyPrice, Personsim, TvOriginal;
        private SimpleDraweeView simpleDraweeView;
        private LinearLayout LinNumImage;
        private LinearLayout BtnDelete, BtnShare;
    }
}
