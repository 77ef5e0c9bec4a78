/*
 * Binds a list of WishNew records to RecyclerView rows. Each row shows an image, a name, an
 * "n/100" count and a date. onCreateViewHolder inflates item_new_wish and caches its four views in
 * the holder once, so onBindViewHolder only sets text and the image URI. An optional click
 * listener, registered through setOnItemClickListener before rows are bound, receives the row view
 * and its position.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewWishAdapter extends RecyclerView.Adapter<NewWishAdapter.ViewHolder>{

    /**
     * Starts empty, so getItemCount returns 0 when the one-argument constructor is used. The
     * two-argument constructor replaces it with the caller's list reference, so later changes to
     * that list show up here.
     */
    private List<WishNew> listWishNew = new ArrayList<>();
    /**
     * Holds the item bound most recently; every onBindViewHolder call overwrites it before reading
     * it.
     */
    private WishNew mWishNew;

    private LayoutInflater mInflater;

    public NewWishAdapter(Context context){
        mInflater = LayoutInflater.from(context);
    }

    public NewWishAdapter(Context context,List<WishNew> listWishNew){
        mInflater = LayoutInflater.from(context);
        this.listWishNew = listWishNew;

    }

    //定义接口
    private OnItemClickListener  mOnItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public NewWishAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_new_wish, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (SimpleDraweeView)view.findViewById(R.id.image_new_wish);
        viewHolder.mTxtname = (TextView)view.findViewById(R.id.text_new_wish_name);
        viewHolder.mTxtnum = (TextView)view.findViewById(R.id.text_new_wish_upnum);
        viewHolder.mTxttime = (TextView)view.findViewById(R.id.text_new_wish_time);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NewWishAdapter.ViewHolder holder, final int position) {

        mWishNew = listWishNew.get(position);
        holder.mTxtname.setText(mWishNew.getWish_commodity_name());
        // Appends a fixed denominator, so an up_num of 37 is shown as "37/100".
        holder.mTxtnum.setText(mWishNew.getUp_num() + "/100");
        // The first ten characters are kept only when at least ten exist. A shorter create_time
        // leaves the time TextView's current text unchanged.
        if(mWishNew.getCreate_time().length() > 9){
            holder.mTxttime.setText(mWishNew.getCreate_time().substring(0, 10));
        }

        // The img_url string is split by Utils.convertStrToArray and only the first entry is
        // loaded into the image view.
        holder.mImg.setImageURI(Uri.parse(Utils.convertStrToArray(mWishNew.getImg_url())[0]));

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listWishNew.size();
    }

    /**
     * Its four view fields are filled by onCreateViewHolder rather than by the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mImg;
        TextView mTxtname;
        TextView mTxtnum;
        TextView mTxttime;

        public ViewHolder(View itemView){
            super(itemView);

        }
    }


}
