/*
 * Shows a ranked list of BuyList bids in a RecyclerView. Each row gets its 1-based rank, the
 * nickname, the bid price and the avatar. The bid's status string chooses a result icon and
 * decides which of two sections is visible.
 */
package com.solririx.sj.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.model.BuyList;

import java.util.List;

public class ChujiaAdapter extends RecyclerView.Adapter<ChujiaAdapter.ViewHolder> {
    private List<BuyList> mList;

    public ChujiaAdapter(List<BuyList> list) {
        mList = list;
    }

    /**
     * Looks up the row's child views once, when onCreateViewHolder inflates item_chujia.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView simHeader;
        private TextView textUserName;
        private TextView textChuJia;
        private TextView textList;
        private ImageView imageResultState;
        private LinearLayout imageSuccess;
        private LinearLayout linearList;

        public ViewHolder(View itemView) {
            super(itemView);
            simHeader = (SimpleDraweeView) itemView.findViewById(R.id.sim_header);
            textUserName = (TextView) itemView.findViewById(R.id.text_user_name);
            textChuJia = (TextView) itemView.findViewById(R.id.text_chu_jia);
            textList = (TextView) itemView.findViewById(R.id.text_list);
            imageResultState= (ImageView) itemView.findViewById(R.id.image_result_state);
            imageSuccess= (LinearLayout) itemView.findViewById(R.id.lin_success);
            linearList= (LinearLayout) itemView.findViewById(R.id.lin_list);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chujia, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BuyList chujia = mList.get(position);

        // The rank is position plus one, so the first row reads 1.
        holder.textList.setText(""+(position+1));
        holder.textUserName.setText(chujia.getNickname());
        holder.textChuJia.setText("出价："+chujia.getBuy_price());
        holder.simHeader.setImageURI(Uri.parse(chujia.getHead_img_url()));
        // Both sections are reset to their defaults before the status branch, because a recycled
        // holder may still carry the visibility set for an earlier bid.
        holder.imageSuccess.setVisibility(View.GONE);
        holder.linearList.setVisibility(View.VISIBLE);
         // Status "3" shows the success icon, reveals lin_success and hides the rank section. "99"
         // also hides the rank section. "2" and "7" share the failure icon.
         if(chujia.getStatus().equals("2")||chujia.getStatus().equals("7")){
             holder.imageResultState.setImageResource(R.drawable.ic_result_failure);
         }else if(chujia.getStatus().equals("0")){
             holder.imageResultState.setImageResource(R.drawable.ic_payment_ing);
         }else if(chujia.getStatus().equals("3")){
             holder.imageResultState.setImageResource(R.drawable.ic_result_success);
             holder.imageSuccess.setVisibility(View.VISIBLE);
             holder.linearList.setVisibility(View.INVISIBLE);
         }else if(chujia.getStatus().equals("1")){
             holder.imageResultState.setImageResource(R.drawable.ic_result_ting);
         }else if(chujia.getStatus().equals("99")){
             holder.imageResultState.setImageResource(R.drawable.it_result_over);
             holder.linearList.setVisibility(View.INVISIBLE);
         }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
