/*
 * Binds exchange records to rows of the item_share_reward layout, one row per record, showing
 * source name, creation time and integral score. The list can be swapped with setData or extended
 * with addData, and both refresh the view.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.model.ExchangeInfo;

import java.util.List;

//兑换记录
public class ExchangeRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExchangeInfo> exchangeList;

    /**
     * The list must be non-null, since getCount calls size() on it.
     */
    public ExchangeRecordAdapter(Context context, List<ExchangeInfo> mList) {
        this.mContext = context;
        this.exchangeList = mList;
    }

    public void setData(List<ExchangeInfo> mList) {
        this.exchangeList = mList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is currently held, so the list passed to the constructor or to
     * setData is itself changed and must support addAll.
     */
    public void addData(List<ExchangeInfo> mList) {
        this.exchangeList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exchangeList.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; recycled rows are simply rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_reward, parent, false);
        }
        ExchangeInfo info = exchangeList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_task)).setText(info.getSource_name());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getCreate_time());
        ((TextView) convertView.findViewById(R.id.tv_integral)).setText(info.getIntegral_score());
        return convertView;
    }
}
