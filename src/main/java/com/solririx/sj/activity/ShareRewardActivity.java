/*
 * Shows the signed-in user's reward records. On creation it reads the stored user info, binds an
 * adapter to the list view and posts one signed request for that user's records. The Volley
 * response is parsed into a ShareRewardDetail. A code of "200" hands its data to the adapter, any
 * other code shows the server's content text as a toast, and a network failure shows a fixed
 * toast.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.adapter.ShareRewardAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ShareRewardDetail;
import com.solririx.sj.model.ShareRewardInfo;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ShareRewardActivity extends BaseActivity {
	private LinearLayout iback;
	private ShareRewardAdapter mShareRewardAdapter;
	private ListView mListview;
	private RequestQueue mRequestQueue;
	/**
	 * Starts empty so the adapter has a list to bind before the response arrives; a successful
	 * response replaces this reference with the server's list.
	 */
	private List<ShareRewardInfo> shareList=new ArrayList<ShareRewardInfo>();
	private RelativeLayout Rl_nocomment;
	private UserInfo userinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_reward);
		initView();
	}
	private void initView() {
		Rl_nocomment = (RelativeLayout)findViewById(R.id.rl_nocomment);
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		// User info is parsed from the data returned by Utils.getInfo; its user id is the only
		// request parameter besides the sign.
		userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
		mShareRewardAdapter = new ShareRewardAdapter(this, shareList);
		mListview = (ListView)findViewById(R.id.list_reward);
		mListview.setAdapter(mShareRewardAdapter);
		iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
		iback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		RequestVolleyShareList(userinfo.getUser_id());
	}
	private void RequestVolleyShareList(final String userId) {
		String url = Constant.SERVER_ADDRESS1 + Constant.USER_INTEGRALS;
		Log.i("jz", url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("jz", response);
						ShareRewardDetail shareDetail = ParseTool.parseShareReward(response);
						String resCode = shareDetail.getCode();
						String resContent = shareDetail.getContent();
						List<ShareRewardInfo> resData = shareDetail.getData();
						// The empty-state view is hidden whenever rows arrive, even when the code
						// is not "200"; nothing in this class makes it visible again.
						if (resData != null && resData.size() > 0) {
							Rl_nocomment.setVisibility(View.INVISIBLE);
						}
						if (resCode.equals("200")) {
							shareList = resData;
							mShareRewardAdapter.setData(shareList);
						}else{
							Toast.makeText(getApplicationContext(), resContent, Toast.LENGTH_SHORT)
							 .show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getParams() {
				String sign = "";
				TreeMap<String, String> parms = new TreeMap<String, String>();
				parms.put("u", userId);
				// Builds the string to sign from the parameters in key order as key=value&, e.g.
				// user id 42 gives "u=42&". It then appends Constant.COMMON_CONVENTION and passes
				// the whole to Utils.getMD5. The result is added as "sign" only after the loop, so
				// it is never part of its own input.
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
		// The analytics session resumes here and is paused in onStop rather than in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}
}
