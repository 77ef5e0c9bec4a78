/*
 * Redeems a code the user types in. The confirm button checks that the field is not empty, then
 * posts the logged-in user's id, the code and a signature through a Volley queue owned by this
 * fragment. A response code of "200" opens MineBoxSuccessActivity with the returned data and the
 * code. Any other code shows the server message, and a network error shows a retry toast. The
 * queue is stopped when the view is destroyed.
 */
package com.solririx.sj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.MineBoxSuccessActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.Map;
import java.util.TreeMap;

//百宝箱:兑换邀请码或优惠码
public class MineDuiHuanFragment extends Fragment {
    private EditText EdCode;
    private RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_duihuan, container, false);
        EdCode = (EditText) view.findViewById(R.id.edit_duihuan_code);
        // One queue is made per created view and stopped again in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        view.findViewById(R.id.btn_duihuan_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = String.valueOf(EdCode.getText());
                // Only an empty field is rejected; spaces pass through and are sent as typed.
                if (code.equals("")) {
                    Toast.makeText(getActivity(), "请输入兑换码", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored user record is parsed on every click, so the id is whatever that
                    // record holds at that moment.
                    RequestVolleyDuiHuan(ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity())).getUser_id(), code);
                }
            }
        });
        return view;
    }

    private void RequestVolleyDuiHuan(final String userId, final String code) {
        String url = Constant.SERVER_ADDRESS + Constant.DUIHUAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning here avoids starting an activity or a toast with a null
                        // context.
                        if (getActivity() == null) return;
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        // Success is the exact string "200"; anything else counts as a failure
                        // with a message.
                        if (resDataMsg.getCode().equals("200")) {
                            Intent intent = new Intent(getActivity(), MineBoxSuccessActivity.class);
                            // data is passed on as the raw string from the response, without any
                            // further parsing.
                            intent.putExtra(MineBoxSuccessActivity.INPUT_DUIHUAN, resDataMsg.getData());
                            intent.putExtra(MineBoxSuccessActivity.DUIHUAN_CODE, code);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), resDataMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) Toast.makeText(getActivity(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String query = "";
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", userId);
                parms.put("code", code);
                // TreeMap walks its keys in sorted order. With user 42 and code ABC, the string
                // becomes "code=ABC&u=42&", trailing ampersand included.
                for (Object key : parms.keySet()) {
                    query += key + "=" + parms.get(key) + "&";
                }
                // sign is added after the loop, so it is not part of the hashed text. The MD5
                // covers the query string followed by Constant.COMMON_CONVENTION.
                parms.put("sign", Utils.getMD5(query + Constant.COMMON_CONVENTION));
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers when the view goes away; onCreateView builds a new queue
        // if the view is made again.
        mRequestQueue.stop();
    }
}
