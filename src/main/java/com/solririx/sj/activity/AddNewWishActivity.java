/*
 * Screen for starting a new wish. On creation it fetches a list of goods and a list of suggested
 * reasons from two server endpoints through one Volley queue. Each header row opens a dropdown
 * popup built from whichever list has arrived by then. Picking a good stores its id and shows its
 * name and price; picking a reason copies it into the editable reason field. The save button posts
 * the user id, the chosen good id and the current reason text with an MD5 signature, and closes
 * the screen when the server answers code 200.
 */
package com.solririx.sj.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.AddNewWishAdapter;
import com.solririx.sj.adapter.AddResaonAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.NewResponVolleyData;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseDataWishCommed;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.model.WishCommedityList;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发起一个心愿
 *
 */
public class AddNewWishActivity extends BaseActivity{

    private static final String TAG = AddNewWishActivity.class.getSimpleName();

    /**
     * Created at the end of initView, before both loading requests, and shared by all three
     * requests.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds whichever popup was opened last, since both dropdowns reuse it, so every dismiss call
     * targets the latest one.
     */
    private PopupWindow pop;
    private LinearLayout LinGoodname, LinReason, iback;
    private TextView TvGoodName, TvReason, TvGoodPrice, TvSave;
    private EditText Edreason;
    private ImageView ImageArrow;
    private View layout;
    /**
     * state is 1 after the goods row opened its dropdown and 0 after a second tap closed it;
     * stateReason is set the same way for the reason dropdown but nothing here reads it.
     */
    private int state, stateReason;
    private ListView goodnamelist, ReasonList;
    /**
     * Replaced wholesale by the goods response rather than filled in place; adapters are created
     * on each open, so they see the list as it is then.
     */
    private List<WishCommedityList> mlist = new ArrayList<>();
    private List<String> sList = new ArrayList<>();
    /**
     * commedityId stays empty until a good is picked, and is sent as it is on save.
     */
    private String commedityId = "", reason = "";
    private AddNewWishAdapter addNewWishAdapter;
    private AddResaonAdapter addResaonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_wish);
        initView();
    }

    private void initView() {
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);

        LinGoodname = (LinearLayout) findViewById(R.id.lin_good_name);

        LinReason = (LinearLayout) findViewById(R.id.lin_tuijian_reason);

        TvGoodName = (TextView) findViewById(R.id.text_good_name);

        TvGoodPrice = (TextView) findViewById(R.id.text_good_price);

        TvReason = (TextView) findViewById(R.id.text_good_reason);

        Edreason = (EditText) findViewById(R.id.edit_good_reason);

        ImageArrow = (ImageView) findViewById(R.id.iamge_arrow);

        TvSave = (TextView) findViewById(R.id.tx_save);
        TvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user is parsed from locally stored info each time save is tapped.
                UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                // Appending "" turns the Editable into a String; the text may be a picked reason,
                // edited text or anything typed.
                reason = Edreason.getText() + "";
                VolleyRequestbaocun(userInfo.getUser_id(), commedityId, reason);
            }
        });

        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup content is inflated anew on every tap, with an adapter over sList as it
                // stands now; if the reasons request has not answered yet, the list is empty.
                layout = getLayoutInflater().inflate(R.layout.good_name_layout, null);
                ReasonList = (ListView) layout.findViewById(R.id.list_good_name);
                addResaonAdapter = new AddResaonAdapter(AddNewWishActivity.this, sList);
                ReasonList.setAdapter(addResaonAdapter);
                // The popup matches the row width and is three row heights plus 5 pixels tall,
                // e.g. a 48 px row gives 149 px.
                pop = new PopupWindow(layout, LinReason.getWidth(), LinReason.getHeight() * 3 + 5);
                pop.update();
                pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                pop.setTouchable(true);
                pop.setOutsideTouchable(true);
                pop.setFocusable(true);
                // PopupWindow relies on a background drawable to handle outside touches and
                // dismissal on older platform versions.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.showAsDropDown(LinReason);
                stateReason = 1;
                ImageArrow.setBackgroundResource(R.drawable.ic_sanjiao_shang);

                // Outside touches close the popup and are consumed; all other touches pass through
                // to the list.
                pop.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pop.dismiss();
                            stateReason = 0;
                            return true;
                        }

                        return false;
                    }
                });

                ReasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen reason is shown in the label and also copied into the edit
                        // field, which is what save reads.
                        TvReason.setText(sList.get(position));
                        Edreason.setText(sList.get(position));
                        pop.dismiss();
                        stateReason = 0;
                        ImageArrow.setBackgroundResource(R.drawable.ic_sanjiao_xia);
                    }
                });

            }
        });

        LinGoodname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the goods dropdown is showing closes it; state is checked
                // first, so pop is not read before any popup exists.
                if (state == 1 && pop.isShowing()) {
                    state = 0;
                    pop.dismiss();
                } else {
                    layout = getLayoutInflater().inflate(R.layout.good_name_layout, null);
                    goodnamelist = (ListView) layout.findViewById(R.id.list_good_name);
                    addNewWishAdapter = new AddNewWishAdapter(AddNewWishActivity.this, mlist);
                    goodnamelist.setAdapter(addNewWishAdapter);
                    // Same sizing rule as the reason popup: row width, three row heights plus 5
                    // pixels.
                    pop = new PopupWindow(layout, LinGoodname.getWidth(), LinGoodname.getHeight() * 3 + 5);
                    pop.update();
                    pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    pop.setTouchable(true);
                    pop.setOutsideTouchable(false);
                    pop.setFocusable(true);
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.update();
                    pop.showAsDropDown(LinGoodname);
                    state = 1;

                    // As with the reason popup, outside touches dismiss and are consumed, but
                    // state is left at 1 here.
                    pop.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pop.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    goodnamelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes mlist directly, which matches the adapter
                            // because both use the same list reference from the moment of opening.
                            TvGoodName.setText(mlist.get(position).getWish_commodity_name());
                            TvGoodPrice.setText("¥" + mlist.get(position).getOriginal_price());
                            // This id, not the displayed name, is what save sends.
                            commedityId = mlist.get(position).getWish_commodity_id();
                            pop.dismiss();
                        }
                    });
                }
            }

        });

        // The queue is created after the listeners are set but before the two loading requests,
        // which both enqueue on it.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        VolleyRequestGoodName();
        VolleyRequestReason();
    }

    /**
     * Parses the goods response into its typed wrapper with a fresh Gson instance.
     */
    private ResponseDataWishCommed parsewishCommed(String _data) {
        return new Gson().fromJson(_data, ResponseDataWishCommed.class);
    }

    private void VolleyRequestGoodName() {
        // The goods list comes from SERVER_ADDRESS, while reasons use SERVER_ADDRESS1.
        String url = Constant.SERVER_ADDRESS + Constant.WISH_COMMEDITY_LIST;
        StringRequest s = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, s);
                ResponseDataWishCommed responstDate = parsewishCommed(s);
                String resCode = responstDate.getCode();
                String resContent = responstDate.getMessage();
                // The code is compared as the string "200"; any other code shows the server
                // message in a dialog and leaves mlist unchanged.
                if (resCode.equals("200")) {
                    mlist = responstDate.getData();
                } else {
                    DialogTool.dialog(AddNewWishActivity.this, resContent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogTool.dialog(AddNewWishActivity.this, "连接错误!请重试");
            }
        }) {
        };
        mRequestQueue.add(s);
    }

    private void VolleyRequestReason() {
        String url = Constant.SERVER_ADDRESS1 + Constant.WISH_RESAON;
        StringRequest s = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                NewResponVolleyData newResponVolleyData = gson.fromJson(s, NewResponVolleyData.class);
                // The data is taken as a raw list and assigned to sList on success, so its
                // elements are used as strings by the reason adapter and item clicks.
                ArrayList list = (ArrayList) newResponVolleyData.getData();
                String resContent = newResponVolleyData.getContent();
                if (newResponVolleyData.getCode().equals("200")) {
                    sList = list;
                } else {
                    DialogTool.dialog(AddNewWishActivity.this, resContent);
                }
            }
        }, new Response.ErrorListener() {
            // Failures of this request show nothing and leave sList as it was, so the reason
            // dropdown stays empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
        };
        mRequestQueue.add(s);
    }

    /**
     * Posts the new wish; u is the user id, and the other two values come from the selections.
     */
    private void VolleyRequestbaocun(final String u, final String wish_commodity_id, final String wish_reason) {
        String url = Constant.SERVER_ADDRESS + Constant.MAKE_NEW_WISH;
        StringRequest s = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                if (resCode.equals("200")) {
                    // On success the screen is finished, and the toast uses the application
                    // context so it can still show after the activity closes.
                    finish();
                    Toast.makeText(getApplicationContext(), "添加成功！！", Toast.LENGTH_SHORT).show();
                } else {
                    DialogTool.dialog(AddNewWishActivity.this, resMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogTool.dialog(AddNewWishActivity.this, "连接错误!请重试");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Accumulates the key=value pairs that feed the signature.
                String s = "";
                // TreeMap keeps keys sorted, so the pairs always come in the order u,
                // wish_commodity_id, wish_reason.
                Map<String, String> parms = new TreeMap<String, String>();
                parms.put("wish_commodity_id", wish_commodity_id);
                parms.put("u", u);
                parms.put("wish_reason", wish_reason);


                // For u=7, id 3 and reason "nice" this yields
                // "u=7&wish_commodity_id=3&wish_reason=nice&", trailing ampersand included.
                for (Object key : parms.keySet()) {
                    s += (key + "=" + parms.get(key) + "&");
                }
                // The shared constant is appended before hashing; sign is put into the map only
                // after the loop, so it is not part of its own input.
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(s);
    }

    /**
     * Pairs with onPause to report this page's session to the analytics agent.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
