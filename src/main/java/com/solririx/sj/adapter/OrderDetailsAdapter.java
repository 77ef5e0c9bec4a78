/*
 * Shows one image per URL string in a RecyclerView, using the array handed to the constructor as
 * its data. The row count is the array length. Each row loads urllist[position] into the
 * SimpleDraweeView that onCreateViewHolder looked up once.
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

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder>{

    private String[] urllist;
    private LayoutInflater mInflater;

    public OrderDetailsAdapter(Context context,String[] urllist){
        mInflater = LayoutInflater.from(context);
        this.urllist = urllist;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_details_iamge, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (SimpleDraweeView)view.findViewById(R.id.sim_order_details);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each string is parsed into a Uri as it stands. No splitting is applied here, unlike the
        // adapters that read img_url fields.
        holder.mImg.setImageURI(Uri.parse(urllist[position]));
    }

    @Override
    public int getItemCount() {
        return urllist.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mImg;

        public ViewHolder(View itemView){
            super(itemView);
        }
    }
}
