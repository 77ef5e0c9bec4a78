/*
 * Renders SingleCommend comments in a ListView with nickname, date, comment text and an avatar
 * loaded by ImageLoaderTools. The two-argument constructor also loads the jianti.ttf font from
 * assets, and getView applies it to all three text views on every call. Rows are reused through
 * the ViewHolder stored as the view's tag.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.customview.CircleImageView;
import com.solririx.sj.model.SingleCommend;
import com.solririx.sj.tools.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

public class SingleDetailAdapter extends BaseAdapter{

    /**
     * Starts empty, so the one-argument constructor yields an adapter with zero rows.
     */
    private List<SingleCommend> mList = new ArrayList<SingleCommend>();

    private Context mContext;
    private SingleCommend singleCommend;
    /**
     * Assigned only by the two-argument constructor. After the one-argument constructor it stays
     * null, and that null is what getView passes to setTypeface.
     */
    private Typeface typeFace;


    public SingleDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Reading the font asset here means it is loaded once per adapter rather than once per row.
     */
    public SingleDetailAdapter(Context context, List<SingleCommend> mList) {
        this.mContext = context;
        this.mList = mList;
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "jianti.ttf");
    }

    public static class ViewHolder {
        private TextView Tvname;
        private TextView TvTime;
        private TextView Tvcommend;
        private CircleImageView simpleDraweeView;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored in a field and overwritten on each call; everything below reads this item.
        singleCommend = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commend, null);
            holder.Tvname = (TextView)convertView.findViewById(R.id.text_user_name);
            holder.TvTime = (TextView)convertView.findViewById(R.id.text_time);
            holder.Tvcommend = (TextView)convertView.findViewById(R.id.text_comment);
            holder.simpleDraweeView = (CircleImageView)convertView.findViewById(R.id.sim_view_user);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.Tvname.setText(singleCommend.getNickname());
        // A non-empty create_time is cut to its first ten characters. A null or empty value clears
        // the text so that a recycled row does not show the previous comment's date.
        if(singleCommend.getCreate_time() != null && singleCommend.getCreate_time().length() > 0){
            holder.TvTime.setText(singleCommend.getCreate_time().substring(0, 10));
        } else {
            holder.TvTime.setText("");
        }

        holder.Tvcommend.setText(singleCommend.getComment());
        holder.Tvname.setTypeface(typeFace);
        holder.TvTime.setTypeface(typeFace);
        holder.Tvcommend.setTypeface(typeFace);
        // The avatar is requested from head_img_url on every bind, including for recycled rows.
        ImageLoaderTools.getImageByloader(singleCommend.getHead_img_url(),holder.simpleDraweeView);

        return convertView;
    }


}
