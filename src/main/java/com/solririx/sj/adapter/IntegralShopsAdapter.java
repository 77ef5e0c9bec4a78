/*
 * Binds IntegralInfo entries to RecyclerView rows that show a mall name and the points a deposit
 * voucher costs. Row taps go to an optional OnItemClickListener with the tapped position.
 */
package com.solririx.sj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.model.IntegralInfo;

import java.util.List;

public class IntegralShopsAdapter extends RecyclerView.Adapter<IntegralShopsAdapter.ViewHolder> {
    private List<IntegralInfo> mIntegralList;
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped row view and the position the row had when it was bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public IntegralShopsAdapter(List<IntegralInfo> mIntegral) {
        mIntegralList = mIntegral;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mDescrition, mTextintegral, mMallName;


        public ViewHolder(View v) {
            super(v);
            mTextintegral = (TextView) v.findViewById(R.id.tv_integral);
            mMallName = (TextView) v.findViewById(R.id.text_mall_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_shop, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mIntegralList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IntegralInfo integral = mIntegralList.get(position);
        // available is trimmed before the comparison. "0" shows integral_need points, "1" shows
        // dashes in place of a number, and any other value leaves the text unchanged.
        if (integral.getAvailable().trim().equals("0")) {
            holder.mTextintegral.setText("定金券=" + integral.getIntegral_need() + "积分");
        } else if (integral.getAvailable().trim().equals("1")) {
            holder.mTextintegral.setText("定金券=" + "----积分");
        }
        // The entry named "神秘礼物" hides the points line and shows its name as is. Every other name
        // gets a "¥" prefix and the points line made visible again, which matters for recycled
        // holders.
        if (integral.getMall_name().equals("神秘礼物")) {
            holder.mTextintegral.setVisibility(View.GONE);
            holder.mMallName.setText(integral.getMall_name());
        } else {
            holder.mTextintegral.setVisibility(View.VISIBLE);
            holder.mMallName.setText("¥"+integral.getMall_name());
        }
        // The tap handler is attached only if a listener was registered before this row was bound.
        // Registering later affects only rows bound afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }
}
