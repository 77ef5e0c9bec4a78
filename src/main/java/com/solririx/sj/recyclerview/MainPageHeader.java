/*
 * Builds the home-page header from three shortcut rows and a container that receives the
 * auto-switching picture banner. Every constructor stores the context and calls init, which
 * inflates the layout, wires the row clicks, creates a Volley queue and immediately posts the
 * header request. A reply with code "200" and a non-empty list reaches setData. setData creates a
 * HomeAutoSwitchPicHolder, adds its root view to the container and passes it the list.
 * fillDataPage separately turns a list of URLs into ImageViews that are filled as their downloads
 * finish.
 */
package com.solririx.sj.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.activity.MineIntegralActivity;
import com.solririx.sj.activity.SjHistoryActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.MainUrlInfo;
import com.solririx.sj.model.MainpageUrl;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class MainPageHeader extends RelativeLayout{
    private static final String TAG = MainPageHeader.class.getSimpleName();


        public MainPageHeader(Context context) {
            super(context);
            // mContext is set before init because the click listeners and the Volley queue created
            // there use it. The field initializers below have already run by this point, since
            // Java runs them right after the super constructor.
            mContext = context;
            init(mContext);
        }

        public MainPageHeader(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            init(mContext);
        }

        public MainPageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mContext = context;
            init(mContext);
        }
        private FrameLayout auto_play_pic_container ;
        private LinearLayout mLinearLayout, nLinearLayout, hLinearLayout;//积分，新人，记录
        private Context mContext;
        private RequestQueue mRequestQueue;

        private ViewPager mPagerAdsBanner;
        private List<MainUrlInfo> mData;
        private HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
        /**
         * Each call builds a fresh holder and adds one more view to the container. It runs from
         * the Volley response, which Volley delivers on the main thread.
         */
        private void setData(List<MainUrlInfo> list) {

            mData = list;
                mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(mContext);
                View autoPlayPicView = mAutoSwitchPicHolder.getRootView();
                auto_play_pic_container.addView(autoPlayPicView);
                mAutoSwitchPicHolder.setData(mData);
        }
        public void init(Context context) {
            inflate(context, R.layout.item_home_main_page, this);
            auto_play_pic_container = (FrameLayout) findViewById(R.id.auto_play_pic_container);
            mLinearLayout = (LinearLayout) findViewById(R.id.lin_integral);
            hLinearLayout = (LinearLayout) findViewById(R.id.lin_history);
            nLinearLayout = (LinearLayout) findViewById(R.id.lin_newUser);
            //新人专享
            nLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A login state of 1 counts as logged in, and any other value shows the
                    // not-logged-in dialog instead of opening the screen.
                    if (Utils.getUserIsLogin(mContext) == 1) {
                        //已经登录
                        Intent intent = new Intent();
                        intent.setClass(mContext, MineIntegralActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity,
                        // since Android refuses to start an activity from such a context without
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        //未登录
                        DialogTool.dialog(mContext,"尚未登录，请您点击“我的”直接登录！");
                    }
                }
            });
            //秒杀记录
            hLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SjHistoryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            //我的积分
            mLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users get ShareView.showShare() from this row, and others get a
                    // dialog with the text_no_login message.
                    if (Utils.getUserIsLogin(mContext) == 1) {
                        //已经登录
                        new ShareView(mContext).showShare();
                    } else {
                        //未登录
                        DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                    }
                }
            });

            // One queue per header view serves both the head request and the image requests in
            // fillDataPage.
            mRequestQueue = Volley.newRequestQueue(mContext);

            RequestVolleyMainPageHead();

        }

        List<ImageView> imageViews;
        //传过来URL,进行取图片并显示出来
        private void fillDataPage(List<String> list) {

            // The list is replaced on every call with one ImageView per URL, in the same order.
            // Each view is added before its bitmap arrives and stays empty if its request fails,
            // since the error listener does nothing.
            imageViews = new ArrayList<>();
            String mBodyPictureUrl;
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(mContext);

                mBodyPictureUrl = list.get(i);
                // Volley decodes the bitmap as ARGB_8888, no larger than 731 by 1098 pixels, and
                // the view then stretches it with FIT_XY.
                ImageRequest imgRequest = new ImageRequest(mBodyPictureUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        },
                        731, 1098,
                        Bitmap.Config.ARGB_8888,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        });

                mRequestQueue.add(imgRequest);
                imageViews.add(imageView);
            }
        }

        private ScheduledExecutorService scheduledExecutorService;

        // 切换当前显示的图片
        private int currentItem = 5000;
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mPagerAdsBanner.setCurrentItem(currentItem);// 切换当前显示的图片
            }
        };

        private MainpageUrl parseResponse(String response) {
            // A new Gson is built per call, and malformed JSON makes fromJson throw.
            return new Gson().fromJson(response, MainpageUrl.class);
        }

        boolean nowAction = false;

        // 主页头部的图片链接
        private void RequestVolleyMainPageHead() {
            // The request is a POST with no body parameters, sent to SERVER_ADDRESS joined with
            // MAIN_PAGE_HEAD.
            String url = Constant.SERVER_ADDRESS + Constant.MAIN_PAGE_HEAD;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, response);
                            //Json解析过程
                            MainpageUrl resDataMsg = parseResponse(response);
                            // 判断提交状态，并给出提示
                            String resCode = resDataMsg.getCode();
                            String resMsg = resDataMsg.getMessage();

                            List<MainUrlInfo> data = resDataMsg.getData();
                            // The code must equal "200" exactly and the list must be non-empty, so
                            // a 200 reply with an empty list also ends in the toast with the
                            // server's message. Both the code and data fields are dereferenced
                            // here, so the reply has to carry them.
                            if (resCode.equals("200") && resDataMsg.getData().size() > 0) {
                                setData(data);
                            } else {
                                Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network and HTTP errors produce no message and leave the banner
                        // container empty.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }) {
            };
            mRequestQueue.add(stringRequest);
        }

    }
