/*
 * Shows each reason string as one row, using the base class's default text in a single-line
 * layout.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

//推荐理由列表
public class AddResaonAdapter extends ArrayAdapter<String> {
    public AddResaonAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
