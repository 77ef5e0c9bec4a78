/*
 * Lists ShareRewardInfo records in a ListView, each row showing the nickname, the content and a
 * points line. setData swaps the whole list and calls notifyDataSetChanged so the ListView
 * re-queries getCount and redraws. getView reuses rows through the ViewHolder kept in each view's
 * tag.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.model.ShareRewardInfo;

import java.util.List;

public class ShareRewardAdapter extends BaseAdapter {

    private List<ShareRewardInfo> shareList;
    private Context mContext;

    public ShareRewardAdapter(Context context, List<ShareRewardInfo> mList) {
        this.mContext = context;
        this.shareList = mList;
    }

    /**
     * Replaces the list reference instead of copying items, so the caller's list becomes the
     * adapter's data.
     */
    public void setData(List<ShareRewardInfo> mList) {
        this.shareList = mList;
        // Without this call the ListView keeps using the old count and rows after the reference
        // swap.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    @Override
    public Object getItem(int position) {
        return shareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies item_share_reward's layout params
            // while leaving attachment to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_reward,
                    parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_task.setText(shareList.get(position).getNickname());
        mHolder.tv_time.setText(shareList.get(position).getContent());
        // An integral_score of 5 is displayed as "+5积分".
        mHolder.tv_integral.setText("+" + shareList.get(position).getIntegral_score() + "积分");

        return convertView;
    }
    class ViewHolder {
        TextView tv_task;
        TextView tv_time;
        TextView tv_integral;//积分数值
    }
}
