/*
 * Lists wish commodities one per row in the platform's single-line item layout, showing each
 * item's commodity name.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solririx.sj.model.WishCommedityList;

import java.util.List;

//心愿商品列表,一行一个商品名称
public class AddNewWishAdapter extends ArrayAdapter<WishCommedityList> {
    public AddNewWishAdapter(Context context, List<WishCommedityList> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row TextView and fills it with toString(); the
        // next line then replaces that text with the commodity name.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getWish_commodity_name());
        return textView;
    }
}
