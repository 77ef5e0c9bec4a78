/*
 * Lists WishNew entries in a RecyclerView. Each row shows the wish's name, its up count out of
 * 100, the first ten characters of its creation time and its first image, plus a marker icon when
 * the status is "5".
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.tools.Utils;

import java.util.List;

public class CompleteWishAdapter extends RecyclerView.Adapter<CompleteWishAdapter.ViewHolder> {
    private List<WishNew> mlist;
    private LayoutInflater mInflater;

    public CompleteWishAdapter(Context context, List<WishNew> wish) {
        mInflater = LayoutInflater.from(context);
        this.mlist = wish;
    }
    /**
     * Its fields are filled in onCreateViewHolder right after construction, not in this
     * constructor.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {

        SimpleDraweeView mImg;
        TextView mTxtname;
        TextView mTxtnum;
        TextView mTxttime;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_complete_wish,parent,false);
        ViewHolder viewHolder =new ViewHolder(view);
        viewHolder.mImg= (SimpleDraweeView) view.findViewById(R.id.image_new_wish);
        viewHolder.mTxtname = (TextView) view.findViewById(R.id.text_new_wish_name);
        viewHolder.mTxtnum = (TextView) view.findViewById(R.id.text_new_wish_upnum);
        viewHolder.mTxttime= (TextView) view.findViewById(R.id.text_new_wish_time);
        viewHolder.imageView= (ImageView) view.findViewById(R.id.image_compare);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WishNew mWishNew = mlist.get(position);
        holder.mTxtname.setText(mWishNew.getWish_commodity_name());
        // The count is shown as a fraction of a fixed 100; for example, up_num 37 displays as
        // "37/100".
        holder.mTxtnum.setText(mWishNew.getUp_num()+"/100");
        // Takes characters 0 to 9 of create_time. A value shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        holder.mTxttime.setText(mWishNew.getCreate_time().substring(0,10));
                // Shows only the first element of the array that Utils.convertStrToArray makes
                // from img_url.
                holder.mImg.setImageURI(Uri.parse(Utils.convertStrToArray(mWishNew.getImg_url())[0]));
        // Visibility is set in both branches so that a recycled holder never keeps the marker from
        // an earlier row.
        if(mWishNew.getStatus().equals("5")){
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

}
