/*
 * Shows a two-column grid of items under a header, each entry either running (status "2") or not
 * started, loaded by a signed POST request on resume, on pull-to-refresh, when the nearest start
 * or end time passes, and after some join replies. RequestVolleyMainPage parses the reply and
 * hands the list to fillDataMain, which fills the static timeratelist with one countdown per item
 * and passes both lists to DataAdapter. PriceThread, a background loop, lowers those countdowns
 * once a second while the fragment is resumed, and adapter rows read them back on their own
 * CountDownTimers. Tapping a running item sends a join request whose reply code picks the next
 * screen; tapping any other item opens DetaildActivity. Every request is signed with an MD5 of its
 * sorted parameters plus a shared constant.
 */
package com.solririx.sj.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.activity.DetaildActivity;
import com.solririx.sj.activity.HelpUserActivity;
import com.solririx.sj.activity.HomeSolriRixActivity;
import com.solririx.sj.activity.ManageAdressActivity;
import com.solririx.sj.application.AppApplication;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.HeaderAndFooterRecyclerViewAdapter;
import com.solririx.sj.customview.PriceTextView;
import com.solririx.sj.customview.TimerTextView;
import com.solririx.sj.model.MainPageInfo;
import com.solririx.sj.model.NewResponVolleyData;
import com.solririx.sj.model.RecyclerViewUtils;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseMainpageList;
import com.solririx.sj.model.TimeRate;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.recyclerview.HeaderSpanSizeLookup;
import com.solririx.sj.recyclerview.MainPageHeader;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.TimeTools;
import com.solririx.sj.tools.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面
 *
 */
public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Intent extra keys under which an item's detail URL and image URL are passed to
     * DetaildActivity.
     */
    public static final String HOMEFRAGMENT = "homeFragment_url";
    public static final String HOMEFRAGMENTJIANJIE = "homeFragment_url_jianjie";
    /**
     * Bundle keys under which the tapped MainPageInfo and timed_value are passed to
     * HomeSolriRixActivity.
     */
    public static final String HOMEREQUEST="homefragment_rp";//传递对象的key
    public static final String HOME_VALUE_TIME="tiem_value";//传递的时间差
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RequestQueue mRequestQueue;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Items currently shown, replaced by each successful load; item clicks look up positions here,
     * so it must stay in the adapter's order.
     */
    private static List<MainPageInfo> mlist = new ArrayList<MainPageInfo>();
    /**
     * One countdown per item, same index as mlist. The same object is cleared on each response and
     * refilled, never replaced, so the adapter and PriceThread keep seeing the current entries.
     */
    private static List<TimeRate>timeratelist=new ArrayList<>();
    /**
     * Server clock minus device clock in milliseconds, taken from the first item's current_time on
     * each load.
     */
    private static long timed_value;//时间差
    /**
     * Identity of the running price loop. PriceThread keeps looping only while this field equals
     * itself, so setting it to null on the main thread stops the loop; volatile lets the worker
     * see that change.
     */
    private volatile Thread thread;
    private CountDownTimer timer;
    /**
     * Milliseconds until the earliest start or end time among the loaded items, used as the length
     * of the reload timer.
     */
    private long time;
    private static int flagNum = 0;
    private ImageView imageViewhelp;
    private DataAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private PriceThread priceThread=new PriceThread();
    /**
     * Set by PriceThread.run once it starts; initView reads it so a recreated view does not start
     * a second loop.
     */
    private boolean islive=false;
    private int mPosition = 0;
    /**
     * The first load passes flag 0 so fillDataMain rebuilds the adapter wrapper and header; later
     * loads pass 1.
     */
    private boolean isFirst = true;
    /**
     * True between onResume and onPause; PriceThread only lowers countdowns while it is set.
     */
    private boolean isRun = false;
    /**
     * Created on the first join tap and reused afterwards; every join reply path and the error
     * path cancel it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    /**
     * Resets per-view state, binds the views, and builds the request queue, the adapter and the
     * grid. The adapter is handed the shared timeratelist object, so later refills need no new
     * adapter.
     */
    private void initView(View view) {
        mPosition = 0;
        mDataAdapter = null;
        flagNum = 0;
        recyclerView = (RecyclerView) view.findViewById(R.id.main_list);
        imageViewhelp = (ImageView) view.findViewById(R.id.image_help);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // A pull reloads with flag 0, sending the stored user id when Utils reports the user as
        // logged in (value 1) and "0" otherwise.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.getUserIsLogin(AppApplication.getInstance()) == 1) {
                    RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance())).getUser_id(), 0);
                } else {
                    RequestVolleyMainPage("0", 0);
                }
            }
        });
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mDataAdapter = new DataAdapter(getActivity(),timeratelist);
        imageViewhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HelpUserActivity.class);
                startActivity(intent);
            }
        });
        // On the first creation islive is false, so the loop starts here and onResume then finds
        // thread non-null. If the view is rebuilt after the loop has run, only onResume restarts
        // it, and only when onPause has cleared the field.
        if(!islive){
            thread=new Thread(priceThread);
            thread.start();
        }
        // The data adapter is wrapped so a MainPageHeader can sit above the items; the span lookup
        // receives the grid's span count of 2.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mLayoutManager =new GridLayoutManager(getActivity(),2);
        mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, mLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(mLayoutManager);
        MainPageHeader mainPageHeader=new MainPageHeader(getContext());
        RecyclerViewUtils.setHeaderView( recyclerView, mainPageHeader);
    }

    /**
     * Builds the countdown entries for a freshly loaded list, marks the two earliest not-started
     * items for a visible countdown, arms one reload timer for the nearest start or end time, and
     * gives the data to the adapter. flag 0 also rebuilds the wrapper adapter, layout manager and
     * header.
     */
    private void fillDataMain(List<MainPageInfo> list, final int flag) {
        mlist = list;
        for (int i = 0; i < mlist.size(); i++) {
            try {
                TimeRate timeRate=new TimeRate();
                // ratetime is in seconds: with current_time 11:58:30 and start_time 12:00:00 on
                // the same day it is (start − current) / 1000 = 90. A running item's start is
                // already past, so its value is negative.
                timeRate.setCurrtendtime(TimeTools.stringToLong(mlist.get(i).getCurrent_time(),"yyyy-MM-dd HH:mm:ss"));
                timeRate.setStarttime(TimeTools.stringToLong(mlist.get(i).getStart_time(),"yyyy-MM-dd HH:mm:ss"));
                timeRate.setRatetime((TimeTools.stringToLong(mlist.get(i).getStart_time(),"yyyy-MM-dd HH:mm:ss")-TimeTools.stringToLong(mlist.get(i).getCurrent_time(),"yyyy-MM-dd HH:mm:ss"))/1000);
                timeratelist.add(timeRate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Orders the remaining times in ascending order so index 0 after sorting is the smallest.
        Comparator<Long> comparator = new Comparator<Long>() {
            @Override
            public int compare(Long s1, Long s2) {
                if(s1==s2){
                    return 0;
                }
                return  (int)(s1-s2);
            }
        };
        if (mlist.size() != 0) {


            List<Long>llist=new ArrayList<>();//存储已经开始的数据和没有开始的数据
            // Counts not-started items that received L_status "1". It starts at 1 and is raised
            // after each one, so only the first two not-started items in list order get a visible
            // countdown.
            int timelong=1;
            for (int i = 0; i < list.size(); i++) {
                // Running items contribute the time left until their end; not-started items
                // contribute the time left until their start.
                if (list.get(i).getStatus().equals("2")) {
                    try {
                        // L_status "0" here only keeps the field set; running rows are drawn by
                        // status "2" in onBindViewHolder before L_status is checked.
                        mlist.get(i).setL_status("0");//正在拍------------
                        llist.add(TimeTools.stringToLong(mlist.get(i).getEnd_time(),"yyyy-MM-dd HH:mm:ss")-TimeTools.stringToLong(mlist.get(i).getCurrent_time(),"yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {//没有开始
                    try {
                        if (timelong<=2) {
                            mlist.get(i).setL_status("1");//开始倒计时
                            timelong++;
                        } else {
                            mlist.get(i).setL_status("0");

                        }
                        llist.add(TimeTools.stringToLong(mlist.get(i).getStart_time(),"yyyy-MM-dd HH:mm:ss")-TimeTools.stringToLong(mlist.get(i).getCurrent_time(),"yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Example: one item ends in 300000 ms and two start in 60000 and 120000 ms; after
            // sorting, time is 60000, so the list reloads one minute later, once the first of
            // those items begins.
            Collections.sort(llist,comparator);
            time = llist.get(0);//获得最小倒计时
            // onTick does nothing; the timer only reacts in onFinish.
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Interrupting cuts the loop's current sleep short; the loop keeps running
                    // because the thread field still points at it.
                    if (thread != null) {
                        thread.interrupt();
                    }
                    // Reloads with flag 1, so the existing adapter is refreshed instead of
                    // rebuilt.
                    if (Utils.getUserIsLogin(AppApplication.getInstance()) == 1) {
                        RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance())).getUser_id(), 1);
                    } else {
                        RequestVolleyMainPage("0", 1);
                    }
                }
            };
            timer.start();
            mDataAdapter.setData(mlist,timeratelist);
        } else {
            mDataAdapter.setData(mlist,timeratelist);
        }
        // The listener is attached again on every load. Taps resolve against mlist, which has just
        // been replaced, so they match the rows being shown.
        mDataAdapter.setOnItemClickListener(new DataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i(TAG, "" + position);
                // A running item needs a logged-in user: the join request is sent and a progress
                // dialog shown until the reply arrives. Without a login the user is only told to
                // sign in.
                if (mlist.get(position).getStatus().equals("2")) {
                    if (Utils.getUserIsLogin(AppApplication.getInstance()) == 1) {
                        UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance()));
                        VolleyRequestjoin(userInfo.getUser_id(), mlist.get(position).getPeriod_id(),mlist.get(position));
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(getActivity());
                            mProgressDialog.setMessage("请求进场...");
                            mProgressDialog.setCancelable(true);
                        }
                        mProgressDialog.show();
                    }else {
                        DialogTool.dialog(getActivity(), "尚未登录，请您点击“我的”直接登录！");
                    }
                } else {
                    // Items that are not running open the detail screen with their detail URL and
                    // image URL.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DetaildActivity.class);
                    intent.putExtra(HOMEFRAGMENT, mlist.get(position).getDetail_url());
                    intent.putExtra(HOMEFRAGMENTJIANJIE,mlist.get(position).getJianjie_img_url() );
                    startActivity(intent);
                }
            }
        });
        // Only the first load swaps in a new wrapper adapter and re-adds the header; that drops
        // the header added in initView and attaches the fresh one.
        if (flag == 0) {
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
            recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            mLayoutManager =new GridLayoutManager(getActivity(),2);
            mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, mLayoutManager.getSpanCount()));
            recyclerView.setLayoutManager(mLayoutManager);
            MainPageHeader mainPageHeader=new MainPageHeader(getContext());
            RecyclerViewUtils.setHeaderView( recyclerView, mainPageHeader);
        }
    }

    /**
     * Maps the reply's data string onto ResponseMainpageList with Gson.
     */
    private ResponseMainpageList parseResponse(String response) {
        return new Gson().fromJson(response, ResponseMainpageList.class);
    }

    /**
     * Posts the main-page request for user u (the stored id, or "0" when logged out). On code
     * "200" it passes the parsed next_period_list to fillDataMain with the given flag; any other
     * code shows the server message as a toast.
     */
    private void RequestVolleyMainPage(final String u, final int flag) {
        final String url = Constant.SERVER_ADDRESS + Constant.MAIN_PAGE;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // The spinner and progress bar are hidden before the code is checked, so they also
                // stop on a non-200 reply.
                swipeRefreshLayout.setRefreshing(false);
                Log.i(TAG, s);
                progressBar.setVisibility(View.GONE);
                // Old countdowns are dropped and the previous reload timer is cancelled first, so
                // fillDataMain adds a fresh set of entries and only one reload timer stays active.
                timeratelist.clear();
                if (timer != null) {
                    timer.cancel();
                }
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                switch (resCode) {
                    case "200":
                        try {
                            // follow_num is read from the data object and broadcast with action
                            // com.example.xiaogongdian under extra "msg". A JSON error only skips
                            // the broadcast; the list is still parsed.
                            JSONObject dateinfo = new JSONObject(resData);
                            String num = dateinfo.getString("follow_num");
                            Intent intent = new Intent();
                            intent.setAction("com.example.xiaogongdian");
                            intent.putExtra("msg", num);
                            AppApplication.getInstance().sendBroadcast(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ResponseMainpageList responseMainpageList = parseResponse(resData);
                        List<MainPageInfo> list = responseMainpageList.getNext_period_list();
                        try {
                            if (list.size()>0){
                                // Example: the server's current_time is 10:00:05 and the device
                                // clock reads 10:00:00, giving timed_value 5000 ms. It is left
                                // unchanged when the list is empty.
                                long currenttime = TimeTools.stringToLong(list.get(0).getCurrent_time(), "yyyy-MM-dd HH:mm:ss");
                                Date date = new Date();
                                timed_value = currenttime - date.getTime();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fillDataMain(list, flag);
                        break;
                    default:
                        Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure only the refresh spinner stops; the progress bar and
                // current list stay as they are.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            // Volley calls this to build the form body. TreeMap iteration puts keys in sorted
            // order, so with u=42 the signed string is "u=42&" followed by COMMON_CONVENTION, and
            // its MD5 is added as "sign".
            @Override
            public Map<String, String> getParams() {
                TreeMap<String, String> parms = new TreeMap<>();
                String prestr = "";
                parms.put("u", u);
                for (String s : parms.keySet()) {
                    prestr = prestr + s + "=" + parms.get(s) + "&";
                }
                String sign = Utils.getMD5(prestr + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Restarts the price loop if onPause cleared it, then loads the list. The first resume passes
     * flag 0 and later resumes pass 1; when Utils.getNetworkState returns 0, only the progress bar
     * is hidden and a toast is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRun = true;
        //onPause停止了价格线程,回来时重新开启
        if (thread == null) {
            thread = new Thread(priceThread);
            thread.start();
        }
        if (Utils.getNetworkState(getActivity().getApplicationContext()) != 0) {
            if (Utils.getUserIsLogin(AppApplication.getInstance()) == 1) {
                if (isFirst) {
                    RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance())).getUser_id(), 0);
                    isFirst = false;
                } else {
                    RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance())).getUser_id(), 1);
                }
            } else {
                if (isFirst) {
                    RequestVolleyMainPage("0", 0);
                    isFirst = false;
                } else {
                    RequestVolleyMainPage("0", 1);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Clearing thread after the interrupt makes PriceThread's loop condition false, so it exits
     * after its current pass; isRun stops countdown changes meanwhile.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Stops the loop the same way in case the fragment is destroyed without a pause that cleared
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Shows a message whose only button dismisses the dialog and opens ManageAdressActivity; used
     * for join reply code "2703".
     */
    public void dialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), ManageAdressActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Posts a join request for one item, signed over period_id and u. Code "2703" shows dialog,
     * "2700" shows dialogNo, and any other code opens HomeSolriRixActivity with the item and
     * timed_value. Every path, including a network error, cancels the progress dialog first.
     */
    private void VolleyRequestjoin(final String u, final String period_id, final MainPageInfo mainPageInfo) {
        final String url = Constant.SERVER_ADDRESS + Constant.JOIN_QUESTION;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, s);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                if (resCode.equals("2703")) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    dialog(resMsg);
                } else if (!resCode.equals("2700")) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getActivity(), HomeSolriRixActivity.class);
                    // The item is passed as a Serializable, so MainPageInfo must stay
                    // serializable.
                    bundle.putSerializable(HOMEREQUEST, mainPageInfo);
                    bundle.putLong(HOME_VALUE_TIME, timed_value);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                    dialogNo(getActivity(), resMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Sorted keys give "period_id=…&u=…&" before the shared constant is appended and
                // hashed, the same scheme as the main-page request.
                TreeMap<String, String> parms = new TreeMap<>();
                String prestr = "";
                parms.put("u", u);
                parms.put("period_id", period_id);
                for (String s : parms.keySet()) {
                    prestr = prestr + s + "=" + parms.get(s) + "&";
                }
                String sign = Utils.getMD5(prestr + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Shows a message whose only button dismisses the dialog and reloads with flag 1, using the
     * stored user id; this is only reached after a join, which needs a login.
     */
    private void dialogNo(Context context, String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(AppApplication.getInstance())).getUser_id(), 1);
            }
        });
        builder.create().show();
    }

    /**
     * Once a second, while isRun is true, lowers each item's displayed countdown nowtimevalue by
     * one second and never below zero. The rows' CountDownTimers read these values.
     */
    class PriceThread implements Runnable{
        @Override
        public void run() {
            islive=true;
            // Runs while the fragment's thread field still refers to this thread; onPause and
            // onDestroy end it by setting that field to null.
            while (thread == Thread.currentThread()) {
                try {
                    // An interrupt wakes the sleep early; the exception is printed and the loop
                    // goes on to its condition check.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isRun) {
                    try {
                            if (mlist.size() >0&&timeratelist!=null&&timeratelist.size()>0) {
                                for (int i = 0; i < timeratelist.size(); i++) {
                                    // The first pass after a load copies ratetime into
                                    // nowtimevalue and sets flagok, and the same pass then
                                    // subtracts one. Example: ratetime 90 shows 89 after the first
                                    // second, and 0 stays at 0.
                                    if (!timeratelist.get(i).isFlagok()) {
                                        timeratelist.get(i).setFlagok(true);
                                        timeratelist.get(i).setNowtimevalue(timeratelist.get(i).getRatetime());
                                    }
                                    if (timeratelist.get(i).isFlagok()) {
                                        long v = timeratelist.get(i).getNowtimevalue() -1;
                                        if(v<0){
                                            v=0;
                                        }
                                        timeratelist.get(i).setNowtimevalue(v);
                                    }
                                }
                            }

                    }catch (Exception e){

                    }
                }

            }
        }
        };

    /**
     * Binds MainPageInfo rows to item views, drawing either a live price, a countdown to start, or
     * neither. It also sends follow and unfollow requests for a row. The countdown values it shows
     * come from the fragment's static timeratelist.
     */
    public static class DataAdapter extends RecyclerView.Adapter {
        private final String TAG = DataAdapter.class.getSimpleName();
        private Context mContext;
        private RequestQueue mRequestQueue;
        private List<MainPageInfo> mDataList = new ArrayList<>();
        private long recLen;
        private Boolean flag = true;
        /**
         * Same object as the fragment's timeratelist, set in the constructor.
         */
        private List<TimeRate>ratelist=new ArrayList<TimeRate>();
        private Thread thread;
        private long time;
        private float cur=0;
        private Typeface typeface;
        /**
         * Counts entries start() has finished with; that loop ends when the count equals the list
         * size.
         */
        int result=0;
        private int numFlag=0;
        private OnItemClickListener mOnItemClickListener;
        private LayoutInflater mLayoutInflater;

        /**
         * Loads the cuti.ttf asset and opens its own Volley queue for follow requests.
         */
        public DataAdapter(Context context,List<TimeRate>list) {
            mLayoutInflater = LayoutInflater.from(context);
            ratelist=list;
            mContext = context;
            typeface = Typeface.createFromAsset(mContext.getAssets(), "cuti.ttf");
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        /**
         * Starts a thread that, every second, lowers ratetime by one for each entry whose value is
         * not 1. It returns once result equals the list size, which for an empty list with result
         * 0 happens on the first check.
         */
        public void start(){
            thread=new Thread(){
                @Override
                public void run() {
                    while (true) {
                        try {
                            if(ratelist!=null&&result!=ratelist.size()){
                                sleep(1000);
                                for(TimeRate timeRate:ratelist){
                                    if (timeRate.getRatetime()!=1) {
                                        if (timeRate.getRatetime() ==1) {
                                            ratelist.remove(0);
                                            result=result+1;
                                            continue;
                                        }
                                        timeRate.setRatetime(timeRate.getRatetime()-1);
                                    }
                                }
                            }
                            else{
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        }

        //define interface
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * The listener receives the clicked row's view and its position in mDataList.
         */
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * Replaces the shown list and redraws every row. The countdowns need no handoff, because
         * the constructor's list is the same object the fragment refills.
         */
        public void setData(List<MainPageInfo> list,List<TimeRate>timeratelist) {
            mDataList = list;
            notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.sample_item_text, null);
            return new ViewHolder(view);
        }

        /**
         * Maps a two-digit hour to a day-part index: below 12 gives 0, 12–13 gives 1, 14–18 gives
         * 2, 19 and later gives 3. Example: "13" gives 1. Non-numeric text throws
         * NumberFormatException.
         */
        private int timeOfDay(String _data) {
            int time = Integer.valueOf(_data);
            if (time < 12) {
                return 0;
            } else if (time >= 12 && time < 14) {
                return 1;
            } else if (time >= 14 && time < 19) {
                return 2;
            }
            return 3;
        }

        /**
         * Fills one row from mDataList at position and attaches its follow and click handlers.
         * Status "2" starts the live price view; L_status "1" starts a countdown read from
         * timeratelist at the same position; anything else hides both panels.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MainPageInfo mainPageInfo = mDataList.get(position);
            final ViewHolder viewHolder=(ViewHolder)holder;
            viewHolder.simpleDraweeView.setImageURI(Uri.parse(mainPageInfo.getHead_img_url()));
            viewHolder.simpleDraweeView.setTag(mainPageInfo.getHead_img_url());
            viewHolder.Tvtextprice.setText("原价:¥" +mainPageInfo.getOriginal_price());
            viewHolder.TvGoodName.setText(mainPageInfo.getName());
            // is_follow "0" shows the not-followed icon; the click handler reads the same value,
            // so a tap follows an unfollowed item and unfollows a followed one.
            if (mainPageInfo.getIs_follow().equals("0")) {
                viewHolder.TvFollow.setBackgroundResource(R.drawable.ic_wei_tixing);
            } else {
                viewHolder.TvFollow.setBackgroundResource(R.drawable.ic_tixing);
            }
            viewHolder.TvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainPageInfo.getIs_follow().equals("0")) {
                        if (Utils.getUserIsLogin(mContext)==1) {
                            RequestVolleyadd(ParseTool.parseUserInfoInfo(Utils.getInfo(mContext)).getUser_id(), mainPageInfo.getPeriod_id(),position);
                        } else {
                            DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                        }
                    } else {
                        if (Utils.getUserIsLogin(mContext)==1) {
                            RequestVolleycancel(ParseTool.parseUserInfoInfo(Utils.getInfo(mContext)).getUser_id(), mainPageInfo.getPeriod_id(),position);
                        } else {
                            DialogTool.dialog(mContext, mContext.getString(R.string.text_no_login));
                        }
                    }
                }
            });
            flagNum = 1;
            // Stores the milliseconds from current_time to start_time in recLen.
            dataTimelow(mDataList.get(position));
            try {
                viewHolder.TvWeek.setText(TimeTools.getWeekFromString(mDataList.get(position).getStart_time(), "yyyy-MM-dd HH:mm:ss"));
                // For the pattern yyyy-MM-dd HH:mm:ss, characters 11–15 are HH:mm and 11–12 are
                // the hour. Example: a clock part of 13:45 shows 13:45 and hour 13 selects 中午.
                viewHolder.TvTime.setText(mDataList.get(position).getStart_time().substring(11, 16));
                int time = timeOfDay(mDataList.get(position).getStart_time().substring(11, 13));
                if (time == 0) {
                    viewHolder.TvTimeState.setText("上午");
                    viewHolder.TvTimeState.setTextColor(Color.rgb(19, 164, 219));
                } else if (time == 1) {
                    viewHolder.TvTimeState.setText("中午");
                    viewHolder.TvTimeState.setTextColor(Color.rgb(244, 170, 28));
                } else if (time == 2) {
                    viewHolder.TvTimeState.setText("下午");
                    viewHolder.TvTimeState.setTextColor(Color.rgb(74, 201, 145));
                } else if (time == 3) {
                    viewHolder.TvTimeState.setText("晚间");
                    viewHolder.TvTimeState.setTextColor(Color.rgb(227, 28, 30));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The click handler is attached only if a listener was set before this bind;
            // fillDataMain sets it right after setData.
            if (mOnItemClickListener != null) {//设置监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }
            if (mainPageInfo.getStatus().equals("2")) {
                viewHolder.re_tra.setVisibility(View.VISIBLE);
                viewHolder.re_tra2.setVisibility(View.GONE);
                try {
                    // The price view receives end, start, timed_value and the original price; the
                    // price string must parse as a float, or NumberFormatException is thrown.
                    long currenttime = TimeTools.stringToLong(mainPageInfo.getCurrent_time(), "yyyy-MM-dd HH:mm:ss");
                    long starttime = TimeTools.stringToLong(mainPageInfo.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                    long endtime = TimeTools.stringToLong(mainPageInfo.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                    float price = Float.parseFloat(mainPageInfo.getOriginal_price());
                    viewHolder.priceTextView.setValue(endtime,starttime,timed_value, price);//设置结束时间，开始时间，服务器时间差，原价
                    // Run is started only if it is not already running, so rebinding the same row
                    // does not start it twice.
                    if(!viewHolder.priceTextView.isRun()){
                        viewHolder.priceTextView.run();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (mainPageInfo.getL_status().equals("1")) {
                viewHolder.re_tra2.setVisibility(View.VISIBLE);
                // Runs for ratetime seconds and fires every 100 ms. Each tick shows PriceThread's
                // nowtimevalue for this position, so the text changes at most once a second.
                CountDownTimer timer=new CountDownTimer(timeratelist.get(position).getRatetime()*1000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        viewHolder.Tvtimer.setTimeFormat(timeratelist.get(position).getNowtimevalue());
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                timer.start();
            } else {
                viewHolder.re_tra2.setVisibility(View.GONE);
                viewHolder.re_tra.setVisibility(View.GONE);
            }
            // Keeps RecyclerView from reusing this holder for another position, so the timer and
            // price view started above stay tied to this item.
            holder.setIsRecyclable(false);

        }

        /**
         * Holds one row's views, looked up once per holder in the constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView simpleDraweeView;//头像
            private TextView TvWeek;//星期几
            private TextView TvTimeState;//时间段
            private TextView TvTime;//商品时间
            private TextView TvGoodName;//产品名称
            private TextView Tvtextprice;//原价
            private RelativeLayout re_tra;//开始拍卖
            private LinearLayout re_tra2;//开始倒计时
            private TimerTextView Tvtimer;//定时器控制
            private PriceTextView priceTextView;//价格
            private ImageView TvFollow;
            public ViewHolder(View itemView) {
                super(itemView);
                simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sim_iamge);
                re_tra = (RelativeLayout) itemView.findViewById(R.id.tra_main_page);
                TvWeek = (TextView) itemView.findViewById(R.id.text_week);
                TvTimeState = (TextView) itemView.findViewById(R.id.text_time_state);
                TvTime = (TextView) itemView.findViewById(R.id.text_time);
                TvGoodName = (TextView) itemView.findViewById(R.id.text_good_name);
                Tvtextprice = (TextView) itemView.findViewById(R.id.text_good_price);
                re_tra2=(LinearLayout) itemView.findViewById(R.id.tra_main_page2);
                Tvtimer=(TimerTextView)itemView.findViewById(R.id.text_timer);
                priceTextView=(PriceTextView) itemView.findViewById(R.id.lin_prices);
                TvFollow=(ImageView) itemView.findViewById(R.id.image_is_follow);

            }
        }

        /**
         * Posts a follow request signed over period_id and u. On code "200" it marks the row
         * followed, redraws only that row, and broadcasts the count taken from the reply's data;
         * any other code toasts the server message.
         */
        private void RequestVolleyadd(final String u, final String period_id, final int position) {
            final String url = Constant.SERVER_ADDRESS1 + Constant.ADD_NOTIFY;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i(TAG, s);
                    Gson gson = new Gson();
                    NewResponVolleyData resDataMsg = gson.fromJson(s, NewResponVolleyData.class);
                    String resCode = resDataMsg.getCode();
                    String resMsg = resDataMsg.getContent();
                    String num = resDataMsg.getData().toString();
                    switch (resCode) {
                        case "200":
                            // The last two characters of the data's string form are dropped before
                            // broadcasting: for example "5.0" becomes "5". A string shorter than
                            // two characters would throw.
                            num = num.substring(0, num.length() - 2);
                            Toast.makeText(mContext, "关注成功！", Toast.LENGTH_SHORT).show();
                            mDataList.get(position).setIs_follow("1");
                            // Redrawing just this position rebinds the row, so its icon and click
                            // handler pick up the new is_follow value.
                            notifyItemChanged(position);
                            Intent intent = new Intent();
                            intent.setAction("com.example.xiaogongdian");
                            intent.putExtra("msg", num);
                            AppApplication.getInstance().sendBroadcast(intent);
                            break;
                        default:
                            Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    TreeMap<String, String> parms = new TreeMap<>();
                    String prestr = "";
                    parms.put("u", u);
                    parms.put("period_id", period_id);
                    for (String s : parms.keySet()) {
                        prestr = prestr + s + "=" + parms.get(s) + "&";
                    }
                    String sign = Utils.getMD5(prestr + Constant.COMMON_CONVENTION);
                    parms.put("sign", sign);
                    return parms;
                }
            };
            mRequestQueue.add(mStringRequest);
        }


        /**
         * Mirror of RequestVolleyadd against ADD_DELETE: on "200" it sets is_follow to "0",
         * redraws the row and broadcasts the trimmed count under the same action.
         */
        private void RequestVolleycancel(final String u, final String period_id, final int position) {
            final String url = Constant.SERVER_ADDRESS1 + Constant.ADD_DELETE;
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.i(TAG, s);
                    Gson gson = new Gson();
                    NewResponVolleyData resDataMsg = gson.fromJson(s, NewResponVolleyData.class);
                    String resCode = resDataMsg.getCode();
                    String resMsg = resDataMsg.getContent();
                    String num = resDataMsg.getData().toString();
                    switch (resCode) {
                        case "200":
                            Log.e(TAG,"" +num);
                            num = num.substring(0, num.length() - 2);
                            Toast.makeText(mContext, "取消关注成功！", Toast.LENGTH_SHORT).show();
                            mDataList.get(position).setIs_follow("0");
                            notifyItemChanged(position);
                            Intent intent = new Intent();
                            intent.setAction("com.example.xiaogongdian");
                            intent.putExtra("msg", num);
                            AppApplication.getInstance().sendBroadcast(intent);
                            break;
                        default:
                            Toast.makeText(mContext, resMsg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    TreeMap<String, String> parms = new TreeMap<>();
                    String prestr = "";
                    parms.put("u", u);
                    parms.put("period_id", period_id);
                    for (String s : parms.keySet()) {
                        prestr = prestr + s + "=" + parms.get(s) + "&";
                    }
                    String sign = Utils.getMD5(prestr + Constant.COMMON_CONVENTION);
                    parms.put("sign", sign);
                    return parms;
                }
            };
            mRequestQueue.add(mStringRequest);

        }

        /**
         * Example: current_time 11:58:30 and start_time 12:00:00 on the same day give recLen 90000
         * ms. On a parse error recLen keeps its previous value.
         */
        private void dataTimelow(MainPageInfo mainPageInfo) {
            try {
                long currenttime = TimeTools.stringToLong(mainPageInfo.getCurrent_time(), "yyyy-MM-dd HH:mm:ss");
                long starttime = TimeTools.stringToLong(mainPageInfo.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                recLen = starttime - currenttime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // mDataList starts as an empty list, so the grid shows no items until setData is
            // called.
            return mDataList.size();
        }

        /**
         * Formats a count of seconds as HH:mm:ss with two digits each: 3725 gives h 1, m 2, s 5,
         * that is "01:02:05". Zero or a negative count gives an empty string.
         */
        private static String TimeFormat(long time) {
            String TimeFormatstr = "";
            if (time > 0) {
                int s = (int) (time % 60);
                int m = (int) ((time / 60) % 60);
                int h = (int) ((time / 3600) % 60);
                String hour = String.format("%02d", h);
                String minter = String.format("%02d", m);
                String sconter = String.format("%02d", s);
                TimeFormatstr = hour + ":" + minter + ":" + sconter;
            } else {
                TimeFormatstr = "";
            }
            return TimeFormatstr;
        }
    }
}
