/*
 * Feeds a ListView with SolririxHistory records, one row per past purchase. Each row shows the
 * goods name and image, the buyer's nickname and avatar, the buy and original prices, the amount
 * saved, the viewer count and how long the purchase took. getView derives the saving and the
 * elapsed time from the record's string fields. buyDuration parses the start and buy times to get
 * the elapsed milliseconds.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.customview.CircleImageView;
import com.solririx.sj.model.SolririxHistory;
import com.solririx.sj.tools.ImageLoaderTools;
import com.solririx.sj.tools.TimeTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录列表Adapter
 */
public class HistoryAdapter extends BaseAdapter {
    private List<SolririxHistory> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public HistoryAdapter(Context context, List<SolririxHistory> solririxHistories) {
        this.mContext = context;
        this.mList = solririxHistories;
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
    public View getView( int position, View convertView, ViewGroup parent) {
        SolririxHistory solririxHistory = mList.get(position);
        final ViewHolder holder;
        // Views are looked up only for a fresh inflation; recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_good_name);
            holder.nickname = (TextView) convertView.findViewById(R.id.text_name);
            holder.num = (TextView) convertView.findViewById(R.id.text_period);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            holder.bprice = (TextView) convertView.findViewById(R.id.text_bprice);
            holder.ctime = (TextView) convertView.findViewById(R.id.text_ctime);
            holder.sheng = (TextView) convertView.findViewById(R.id.text_sheng);
            holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sim_image);
            holder.oprice = (TextView) convertView.findViewById(R.id.text_original);
            holder.ren = (TextView) convertView.findViewById(R.id.text_ren);
            holder.imgUser= (CircleImageView) convertView.findViewById(R.id.img_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderTools.getImageByloader(solririxHistory.getUser_img_url(),holder.imgUser);
        holder.name.setText(solririxHistory.getName());
        holder.nickname.setText("人生赢家："+solririxHistory.getNickname());
        holder.bprice.setText("入手价：￥" + solririxHistory.getBuy_price());
        // An empty buy_time leaves the time text as it is, instead of passing "" to
        // TimeTools.getHanziTime.
        if (!solririxHistory.getBuy_time().equals("")) {
            holder.time.setText(TimeTools.getHanziTime(solririxHistory.getBuy_time()));
        }
        holder.simpleDraweeView.setImageURI(Uri.parse(solririxHistory.getHead_img_url()));
        holder.oprice.setText("原价：￥" + solririxHistory.getOriginal_price());
        holder.ren.setText("围观：" + solririxHistory.getUp_users() + "人");
//省
        float Original_price = Float.parseFloat(solririxHistory.getOriginal_price());
        float Buy_price = Float.parseFloat(solririxHistory.getBuy_price());
        float Fsheng = Original_price - Buy_price;
        holder.sheng.setText("省：￥" + Math.rint(Fsheng));
//用时
        long ctime = buyDuration(solririxHistory);
        long time = ctime / 1000 % 60;
        if (time > 0) {
            holder.ctime.setText("用时：" + (ctime / 60000 + 1) + "分钟");
        } else {
            holder.ctime.setText("用时：" + ctime / 60000 + "分钟");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView nickname;
        TextView num;
        TextView time;
        TextView bprice;
        TextView ctime;
        TextView sheng;
        TextView oprice;
        TextView ren;
        CircleImageView imgUser;
        SimpleDraweeView simpleDraweeView;
    }

    /**
     * Returns buy time minus start time in milliseconds, with both read using the pattern
     * "yyyy-MM-dd HH:mm:ss". If either fails to parse, the exception is printed and 0 is returned,
     * which getView shows as 0 minutes.
     */
    private long buyDuration(SolririxHistory solririxHistory) {
        long d = 0;
        try {
            long starttime = TimeTools.stringToLong(solririxHistory.getStart_time(), "yyyy-MM-dd HH:mm:ss");
            long buytime = TimeTools.stringToLong(solririxHistory.getBuy_time(), "yyyy-MM-dd HH:mm:ss");
            d = buytime - starttime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
}
