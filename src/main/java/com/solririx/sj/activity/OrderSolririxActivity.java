/*
 * Shows a wish item passed in through the Intent: its name, price and a progress ring, above three
 * tabbed fragments for details, comments and related items. initView reads the WishNew first,
 * because every header field and the progress value come from it. It then builds the pager adapter
 * and attaches the tab bar. getmWishnew exposes the same object once onCreate has run.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.adapter.OrderPagersAdapter;
import com.solririx.sj.customview.CircleProgressView;
import com.solririx.sj.fragment.OrderCommentFragment;
import com.solririx.sj.fragment.OrderDetailsFragment;
import com.solririx.sj.fragment.OrderXgFragment;
import com.solririx.sj.model.WishNew;
import com.umeng.analytics.MobclickAgent;

public class OrderSolririxActivity extends BaseActivity  {
    private static final String TAG = OrderSolririxActivity.class.getSimpleName();
    /**
     * Extra key under which callers must put the Serializable WishNew.
     */
    public static final String WISH_NEW_INFO = "wish_new_info";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private OrderPagersAdapter orderPagersAdapter;
    private ImageView IvBack;
    private WishNew mWishnew;
    private TextView TvName;
    private TextView Tvprice;
    public CircleProgressView mCircleProgressView;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_solririx);



        initView();
    }

  private void initView() {
      if (getIntent() != null) {
          // The extras must hold the WishNew, because everything below reads mWishnew.
          mWishnew = (WishNew) getIntent().getExtras().getSerializable(WISH_NEW_INFO);
      }
      mRequestQueue = Volley.newRequestQueue(getApplicationContext());

      IvBack = (ImageView)findViewById(R.id.image_back_arrow);
      IvBack.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onBackPressed();
          }
      });

      TvName = (TextView)findViewById(R.id.text_good_name);
      Tvprice = (TextView)findViewById(R.id.text_good_price);
      mCircleProgressView = (CircleProgressView) findViewById(R.id.circleProgressbar);
      TvName.setText(mWishnew.getWish_commodity_name());
      Tvprice.setText("¥:"+mWishnew.getOriginal_price());
      // up_num must be an integer string such as "35". Any other text makes parseInt throw a
      // NumberFormatException.
      mCircleProgressView.setProgress(Integer.parseInt(mWishnew.getUp_num()));

      viewPager = (ViewPager) findViewById(R.id.order_viewpager);
      orderPagersAdapter = new OrderPagersAdapter(OrderSolririxActivity.this, getSupportFragmentManager());
      // Fragments are added in tab order: details, comments, related. The tab indices used below
      // follow this order.
      orderPagersAdapter.addFragment(new OrderDetailsFragment(), getString(R.string.text_order_detail));
      orderPagersAdapter.addFragment(new OrderCommentFragment(), getString(R.string.text_order_commend));
      orderPagersAdapter.addFragment(new OrderXgFragment(), getString(R.string.text_order_xiangguan));
      viewPager.setAdapter(orderPagersAdapter);
      tabLayout = (TabLayout) findViewById(R.id.order_tab);
      tabLayout.setupWithViewPager(viewPager);
      // 设置嵌入TablLayout的layout
      for (int i = 0; i < tabLayout.getTabCount(); i++) {
          TabLayout.Tab tab = tabLayout.getTabAt(i);
          tab.setCustomView(orderPagersAdapter.getTabView(i));
      }

  }
    /**
     * Returns null until initView has run.
     */
    public WishNew getmWishnew() {
        return mWishnew;
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
