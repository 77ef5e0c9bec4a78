/*
 * Binds a list of KuaiDiData entries, each a time and a detail text, into RecyclerView rows, with
 * the first row styled apart from the rest.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririx.sj.R;
import com.solririx.sj.model.KuaiDiData;

import java.util.ArrayList;
import java.util.List;

public class KuaidiAdapter extends RecyclerView.Adapter<KuaidiAdapter.ViewHolder> {
    /**
     * This empty list is replaced by the constructor's argument, which the adapter then reads
     * directly.
     */
    private List<KuaiDiData> mList=new ArrayList<>();
    private Context mContext;
    public KuaidiAdapter(Context context,List<KuaiDiData> list){
        this.mContext=context;
        this.mList=list;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false lets the row take the parent's
        // layout params without being added twice.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kuaidi,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KuaiDiData kuaiDiData=mList.get(position);
        holder.Tv_details.setText(kuaiDiData.getContext());
        holder.Tv_time.setText(kuaiDiData.getTime());
        // Row 0 gets red text, a visible Iv_xin and no background on tv_dian. Other rows get the
        // normal text color, a hidden but still space-taking Iv_xin, and the btn_unable_input
        // background.
        if (position == 0) {
            holder.Tv_time.setTextColor(Color.parseColor("#D20202"));
            holder.Tv_details.setTextColor(Color.parseColor("#D20202"));
            holder.Iv_xin.setVisibility(View.VISIBLE);
            holder.tv_dian.setBackgroundResource(0);
        }
        else {
            holder.Tv_time.setTextColor(holder.itemView.getResources().getColor(R.color.color_text));
            holder.Tv_details.setTextColor(holder.itemView.getResources().getColor(R.color.color_text));
            holder.Iv_xin.setVisibility(View.INVISIBLE);
            holder.tv_dian.setBackgroundResource(R.color.btn_unable_input);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Looks up the four views once per holder, so onBindViewHolder only has to set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView Iv_xin;
        TextView tv_dian,Tv_time,Tv_details;
        public ViewHolder(View itemView) {
            super(itemView);
            Iv_xin=(ImageView) itemView.findViewById(R.id.iamge_xin);
            tv_dian=(TextView) itemView.findViewById(R.id.text_dian);
            Tv_time=(TextView) itemView.findViewById(R.id.text_time);
            Tv_details=(TextView) itemView.findViewById(R.id.text_details);
        }
    }
}
