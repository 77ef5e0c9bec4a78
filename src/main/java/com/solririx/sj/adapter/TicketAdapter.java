/*
 * Shows each TicketInfo in a RecyclerView row as a validity range and a price. onBindViewHolder
 * builds the range from the month-day slices of get_time and ticket_deadline via monthAndDay, and
 * prefixes the price with the yen sign (U+00A5).
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.model.TicketInfo;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {
    private static final String TAG = TicketAdapter.class.getSimpleName();
    private Context mContext;
    private List<TicketInfo> mDataList = new ArrayList<TicketInfo>();
    private LayoutInflater mLayoutInflater;
    private long recLen;
    public static CountDownTimer timer;
    public TicketAdapter(Context context, List<TicketInfo> dataList) {
        mLayoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list; getItemCount and binding read it directly.
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but with attachToRoot false, since
        // RecyclerView attaches the view itself.
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.sample_item_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        Log.e(TAG,"--->"+position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        TicketInfo ticketInfo = mDataList.get(position);
        viewHolder.textView.setText("有效期:"+monthAndDay(ticketInfo.getGet_time())+"至"+monthAndDay(ticketInfo.getTicket_deadline()));
        viewHolder.Tvticketname.setText("\u00A5"+ticketInfo.getTicket_price());
    }

    /**
     * Returns characters 5–9, e.g. "MM-dd" from a "yyyy-MM-dd..." value; null gives an empty
     * string, and a non-null value shorter than ten characters throws.
     */
    private String monthAndDay(String strTime){
        String TimeStr = "";
        if(strTime != null){
            TimeStr = strTime.substring(5,10);
        }
        return TimeStr;
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row's TextViews once per created holder so binding only sets text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView Tvticketname;//代金券名字
        private TextView TvIngetal;//需要多少积分可以换

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tick);
            Tvticketname = (TextView) itemView.findViewById(R.id.text_ticke_name);
            TvIngetal = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }


}
