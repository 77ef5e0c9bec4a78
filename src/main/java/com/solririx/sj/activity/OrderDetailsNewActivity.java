/*
 * Displays the activity_order_details_new layout and has no data or behaviour of its own.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solririx.sj.R;

public class OrderDetailsNewActivity extends AppCompatActivity{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_new);

    }
}
