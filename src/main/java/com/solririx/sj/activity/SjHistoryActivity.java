/*
 * Shows a paged history list with pull-to-refresh and load-more on scroll. Each return to the
 * foreground and each pull requests page "1" with flag 0, which clears the list. Reaching the end
 * of the list while idle requests the next page with flag 1, which appends to the list and
 * restores the scroll position. Responses are unwrapped into a code, message and data string. The
 * data is parsed into a ResponseHistory whose curr_page, total and total_page fill the paging
 * fields read by the scroll callbacks, and a footer row shows a loading or no-more-data state.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.HistoryAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseHistory;
import com.solririx.sj.model.SolririxHistory;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SjHistoryActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private HistoryAdapter sHistoryAdapter;
	private LinearLayout mFooterLoading;
	private LinearLayout mFooterNoMoreData;
	private LinearLayout iback;
	private LinearLayout mLinNoOrder;
	private ListView mlistView;
	/**
	 * Always "1": refreshes use this field, while load-more passes its own page number.
	 */
	private String page = "1";
	private List<SolririxHistory> mList = new ArrayList<SolririxHistory>();
	private RequestQueue mRequestQueue;
	private static final String TAG = SjHistoryActivity.class.getSimpleName();
	/**
	 * Paging state from the last successful response; curr_page is also advanced in
	 * onScrollStateChanged before the next page's response arrives.
	 */
	private int curr_page;
	private int total;
	private int total_page;
	/**
	 * Set by onScroll when the last visible row is the last row, footer included.
	 */
	private boolean isScrollToEnd;
	/**
	 * First visible row recorded before a load-more and reselected after the adapter is replaced.
	 */
	private int mPosition;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_history);
		initView();
	}

	private void initView() {
		mPosition = 0;
		swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				RequestVolleyHistory(page,0);
				
			}
		});
		// 返回
		iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
		iback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mlistView = (ListView) findViewById(R.id.list_history);

		mlistView.setOnScrollListener(this);

		mLinNoOrder = (LinearLayout) findViewById(R.id.item_no_order);
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());

		// The footer is added as a non-selectable row; the helpers below toggle its loading and
		// no-more-data views.
		View footer = getLayoutInflater().inflate(R.layout.load_more, null);
		mFooterLoading = (LinearLayout) footer
				.findViewById(R.id.footer_loading);
		mFooterNoMoreData = (LinearLayout) footer
				.findViewById(R.id.footer_no_more_data);
		mlistView.addFooterView(footer, null, false);
	}

	private ResponseHistory parseResponse(String _data) {
		return new Gson().fromJson(_data, ResponseHistory.class);
	}

	private void RequestVolleyHistory(final String page, final int flag) {
		String url = Constant.SERVER_ADDRESS + Constant.SPEEDJUMP_HISTORY;
		Log.i("jz", url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						// The refresh spinner stops on any response, whatever its code.
						swipeRefreshLayout.setRefreshing(false); 
						ResponseDataMessage resDataMsg = ParseTool
								.parseResponse(response);
						String resCode = resDataMsg.getCode();
						String resMsg = resDataMsg.getMessage();
						String resData = resDataMsg.getData();
						if (resCode.equals("200")) {
							// Flag 0 is a refresh, so old rows are dropped; flag 1 appends to
							// them.
							if (flag == 0) {
								mList.clear();
							}
							ResponseHistory responsehistory = parseResponse(resData);
							// A total of "0" shows the empty view. Notifying an existing adapter
							// makes it redraw the just-cleared list; with no adapter yet, nothing
							// is bound.
							if (responsehistory.getTotal().equals("0")) {
								mLinNoOrder.setVisibility(View.VISIBLE);
								if (sHistoryAdapter != null) {
									sHistoryAdapter.notifyDataSetChanged();
								}
							} else {
								List<SolririxHistory> list = responsehistory
										.getList();
								mList.addAll(list);
								// These fields must be decimal integer strings for parseInt.
								curr_page = Integer.parseInt(responsehistory
										.getCurr_page());
								total = Integer.parseInt(responsehistory
										.getTotal());
								total_page = Integer.parseInt(responsehistory
										.getTotal_page());
								// A new adapter is bound on every non-empty response, and
								// setAdapter returns the list to the top, so a load-more then
								// reselects mPosition.
								sHistoryAdapter = new HistoryAdapter(
										SjHistoryActivity.this, mList);
								mlistView.setAdapter(sHistoryAdapter);
								mLinNoOrder.setVisibility(View.GONE);
								if (flag == 1) {
									mlistView.setSelection(mPosition);
								}
							}

						} else {
							Toast.makeText(getApplicationContext(), resMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					// After a failure pull-to-refresh is turned off; onScroll turns it back on
					// once the first row is at the top.
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// 下拉刷新_false
						swipeRefreshLayout.setEnabled(false);
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getParams() {

				String sign = "";
				TreeMap<String, String> parms = new TreeMap<String, String>();
				parms.put("page", page);
				// Signs the parameters in key order as key=value&, e.g. page 2 gives "page=2&".
				// Constant.COMMON_CONVENTION is appended and the string is passed to Utils.getMD5,
				// and the result is sent as "sign".
				Set<String> set = parms.keySet();
				for (Object rkey : set) {
					sign = sign + rkey + "=" + parms.get(rkey) + "&";
				}
				sign = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
				parms.put("sign", sign);
				return parms;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the first page every time the screen returns to the foreground, replacing any
		// pages already loaded.
		RequestVolleyHistory(page,0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
			// Example: with curr_page 2 and total_page 3, page "3" is requested and curr_page
			// becomes 3 at once. A later idle at the end computes 4, which exceeds 3, so the
			// no-more-data footer shows instead.
			int page = curr_page + 1;
			mPosition = mlistView.getFirstVisiblePosition();
			if (page <= total_page) {
				showLoadingMoreView();
				RequestVolleyHistory(page + "",1);
				curr_page = page;
			} else {
				showNoMoreDataView();
			}
		} else if (!isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
			// Stopping anywhere but the end hides both footer states, clearing a loading footer
			// left from an earlier load.
			hideFooterView();
		}
	}

	/**
	 * 正在加载
	 */
	private void showLoadingMoreView() {
		mFooterLoading.setVisibility(View.VISIBLE);
		mFooterNoMoreData.setVisibility(View.GONE);
	}

	/**
	 * 没有更多数据
	 */
	private void showNoMoreDataView() {
		mFooterLoading.setVisibility(View.GONE);
		mFooterNoMoreData.setVisibility(View.VISIBLE);
	}

	private void hideFooterView() {
		mFooterLoading.setVisibility(View.GONE);
		mFooterNoMoreData.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		isScrollToEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
		// Pull-to-refresh is allowed only while the first row is at the top, so a downward drag
		// mid-list scrolls instead of refreshing.
		if (firstVisibleItem == 0) {
			swipeRefreshLayout.setEnabled(true);
		}else {
			swipeRefreshLayout.setEnabled(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
