/*
 * Displays one image per RelateWish in a RecyclerView, backed by the list reference passed to the
 * constructor. It reuses the item_order_xg_image layout and sim_order_xg view id also used for
 * HotestWish rows. Each bind loads the first URL that Utils.convertStrToArray extracts from the
 * item's img_url.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.model.RelateWish;
import com.solririx.sj.tools.Utils;

import java.util.List;

public class OrderXgRelaAdapter extends RecyclerView.Adapter<OrderXgRelaAdapter.ViewHolder>{

    private List<RelateWish> mList;
    private LayoutInflater mInflater;

    public OrderXgRelaAdapter(Context context,List<RelateWish> mList){
        mInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_xg_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (SimpleDraweeView)view.findViewById(R.id.sim_order_xg);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only index 0 of the split img_url is shown; the remaining entries are not used.
        holder.mImg.setImageURI(Uri.parse(Utils.convertStrToArray(mList.get(position).getImg_url())[0]));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mImg;

        public ViewHolder(View itemView){
            super(itemView);
        }
    }
}
