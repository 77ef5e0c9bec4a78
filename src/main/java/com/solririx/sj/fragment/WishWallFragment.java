/*
 * Shows a wish wall with three server-fed parts: a top-three panel with a horizontal list of new
 * wishes, the signed-in user's own wishes, and a second per-user list. onCreateView binds the
 * views once through initView. onResume and pull-to-refresh then post signed Volley POST requests,
 * and their callbacks parse each reply with ParseTool and pass the lists to fill methods that each
 * build a new NewWishAdapter. Every request signs its parameters the same way: key-sorted
 * key=value pairs, a shared constant suffix, then Utils.getMD5. Tapping a wish in any part opens
 * OrderSolririxActivity with that WishNew as a serializable extra.
 */
package com.solririx.sj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.solririx.sj.R;
import com.solririx.sj.activity.AddNewWishActivity;
import com.solririx.sj.activity.CompleteWishaActivity;
import com.solririx.sj.activity.OrderSolririxActivity;
import com.solririx.sj.adapter.NewWishAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.PageWishWallThree;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.model.WishFirstThree;
import com.solririx.sj.model.WishListUser;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WishWallFragment extends Fragment {
    private static final String TAG=WishWallFragment.class.getSimpleName();
    /**
     * Holds the last parsed wish-wall page; the public list callback and the my-wish-list callback
     * both overwrite it, so it reflects whichever reply arrived last.
     */
    private PageWishWallThree mPageWishWallThree;
    /**
     * Created in initView, and all three request methods add to it, so initView must have run
     * before any request is sent.
     */
    private RequestQueue mRequestQueue;
    /**
     * Set only by the public wish list reply; fillFirstThreeData reads at most its first three
     * entries.
     */
    private List<WishFirstThree> ListFirstThree;
    /**
     * Backs the new-wish adapter; the tap handler reads this field at tap time, so a position
     * indexes the list from the latest successful reply.
     */
    private List<WishNew> ListWishNew;
    /**
     * Sent as form values; no shown code changes these, so every request asks for page 1 and the
     * per-user list asks for 12 items.
     */
    private String page="1";
    private String pageSize="12";
    /**
     * In order: the public new-wish list, the user's own wishes requested with status 0, and the
     * per-user list.
     */
    private RecyclerView newwishRecyclerView,mynewwishRecyclerView,MinTakeRecyclerView;
    private TextView TvName1,TvName2,TvName3,TvNum1,TvNum2,TvNum3,TvTime1,TvTime2,TvTime3;
    private LinearLayout LinAddwish,LinFinished;
    private SimpleDraweeView SImageView1,SImageView2,SImageView3;
    private RelativeLayout ReFirst1,ReFirst2,ReFirst3;
    /**
     * Attached only to newwishRecyclerView; the other two lists make their own managers, because a
     * LayoutManager can belong to just one RecyclerView.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts as an adapter with no list from initView and is replaced by fillWishNewData on each
     * successful public list reply.
     */
    private NewWishAdapter newwishadapter;
    /**
     * Re-parsed from stored info on each resume or refresh, but only when the login flag equals 1.
     */
    private UserInfo userInfo;
    /**
     * The success callback of any request, and the error callback of the public list, turn its
     * spinner off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wish_wall, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the wall is fetched again each time the fragment returns to the
        // foreground, for example after AddNewWishActivity closes.
        RequestVolleyWishList(page);
        // A login flag of exactly 1 gates both per-user requests; any other value loads only the
        // public list.
        if(Utils.getUserIsLogin(getActivity())==1) {
            userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity()));
            RequestVolleyMyWishList(userInfo.getUser_id(),page);
            RequestVolleyWishListUser(userInfo.getUser_id(), page, pageSize);
        }
    }

    private void initView(View v){
        TvName1=(TextView)v.findViewById(R.id.text_first_three_1);
        TvName2=(TextView)v.findViewById(R.id.text_first_three_2);
        TvName3=(TextView)v.findViewById(R.id.text_first_three_3);

        TvNum1=(TextView)v.findViewById(R.id.text_num_1);
        TvNum2=(TextView)v.findViewById(R.id.text_num_2);
        TvNum3=(TextView)v.findViewById(R.id.text_num_3);

        TvTime1=(TextView)v.findViewById(R.id.text_number_1);
        TvTime2=(TextView)v.findViewById(R.id.text_number_2);
        TvTime3=(TextView)v.findViewById(R.id.text_number_3);

        SImageView1=(SimpleDraweeView)v.findViewById(R.id.image_first_three_1);
        SImageView2=(SimpleDraweeView)v.findViewById(R.id.image_first_three_2);
        SImageView3=(SimpleDraweeView)v.findViewById(R.id.image_first_three_3);

        ReFirst1=(RelativeLayout)v.findViewById(R.id.first_one);
        ReFirst2=(RelativeLayout)v.findViewById(R.id.first_two);
        ReFirst3=(RelativeLayout)v.findViewById(R.id.first_three);

        LinAddwish=(LinearLayout)v.findViewById(R.id.lin_add);
        // Opens AddNewWishActivity through an explicit intent with no extras.
        LinAddwish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddNewWishActivity.class);
                startActivity(intent);
            }
        });
        LinFinished=(LinearLayout)v.findViewById(R.id.lin_finished);
        // Opens CompleteWishaActivity the same way, also with no extras.
        LinFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CompleteWishaActivity.class);
                startActivity(intent);
            }
        });

        newwishRecyclerView=(RecyclerView)v.findViewById(R.id.recyclerview_hor);
        mynewwishRecyclerView=(RecyclerView)v.findViewById(R.id.min_recyclerview_hor);
        MinTakeRecyclerView=(RecyclerView)v.findViewById(R.id.min_take_recyclerview_hor);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newwishRecyclerView.setLayoutManager(linearLayoutManager);
        newwishadapter=new NewWishAdapter(getActivity());
        newwishRecyclerView.setAdapter(newwishadapter);

        // Built from the application context, so the queue holds no reference to the hosting
        // activity.
        mRequestQueue= Volley.newRequestQueue(getActivity().getApplicationContext());

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Pull-to-refresh repeats the public list and my-wish-list requests but not the per-user
        // list that onResume also loads.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RequestVolleyWishList(page);
                if(Utils.getUserIsLogin(getActivity())==1) {
                    userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity()));
                    RequestVolleyMyWishList(userInfo.getUser_id(), page);
                }
            }
        });
    }
    /**
     * Shows one top-three slot per entry and fills the slots in order; slots past the list size
     * are set INVISIBLE, which keeps their layout space. With two entries, slots 1 and 2 become
     * visible and are bound, slot 3 is hidden, and the method returns at the check before index 2.
     */
    private void fillFirstThreeData(){
        ReFirst1.setVisibility(ListFirstThree.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ReFirst2.setVisibility(ListFirstThree.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        ReFirst3.setVisibility(ListFirstThree.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        // An empty list stops here, after all three slots have been hidden.
        if (ListFirstThree.size() < 1) return;
        final WishFirstThree wishfirstthree1=ListFirstThree.get(0);

        // Shows the first ten characters of the creation time, and the up count over a fixed 100,
        // so an up_num of 37 reads "37/100".
        TvTime1.setText(wishfirstthree1.getCreate_time().substring(0,10));
        TvName1.setText(wishfirstthree1.getWish_commodity_name());
        TvNum1.setText(wishfirstthree1.getUp_num() + "/100");
        // convertStrToArray splits the image field, and only element 0 is loaded into the drawee
        // view.
        SImageView1.setImageURI(Uri.parse(Utils.convertStrToArray(wishfirstthree1.getImg_url())[0]));
        // Converted once here and captured by the listener, so each tap sends this same WishNew.
        final WishNew wishNew1=conversionWish(wishfirstthree1);
        ReFirst1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, wishNew1);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Stops after slot 1 when there is only one entry.
        if (ListFirstThree.size() < 2) return;
        final WishFirstThree wishfirstthree2=ListFirstThree.get(1);
        TvTime2.setText(wishfirstthree2.getCreate_time().substring(0,10));
        TvName2.setText(wishfirstthree2.getWish_commodity_name());
        TvNum2.setText(wishfirstthree2.getUp_num() + "/100");
        SImageView2.setImageURI(Uri.parse(Utils.convertStrToArray(wishfirstthree2.getImg_url())[0]));
        final WishNew wishNew2=conversionWish(wishfirstthree2);
        ReFirst2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, wishNew2);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Stops after slot 2 when there are only two entries.
        if (ListFirstThree.size() < 3) return;
        final WishFirstThree wishfirstthree3=ListFirstThree.get(2);
        TvTime3.setText(wishfirstthree3.getCreate_time().substring(0,10));
        TvName3.setText(wishfirstthree3.getWish_commodity_name());
        TvNum3.setText(wishfirstthree3.getUp_num() + "/100");
        SImageView3.setImageURI(Uri.parse(Utils.convertStrToArray(wishfirstthree3.getImg_url())[0]));
        final WishNew wishNew3=conversionWish(wishfirstthree3);
        ReFirst3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, wishNew3);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Copies the fields the two models share, so a top-three entry can go to OrderSolririxActivity
     * under the same extra key that list wishes use.
     */
    private WishNew conversionWish(WishFirstThree wishfirstthree){
        WishNew wishnew=new WishNew();
        wishnew.setCreate_time(wishfirstthree.getCreate_time());
        wishnew.setHead_img_url(wishfirstthree.getHead_img_url());
        wishnew.setImg_url(wishfirstthree.getImg_url());
        wishnew.setNickname(wishfirstthree.getNickname());
        wishnew.setOriginal_price(wishfirstthree.getOriginal_price());
        wishnew.setUp_num(wishfirstthree.getUp_num());
        wishnew.setUser_id(wishfirstthree.getUser_id());
        wishnew.setWish_commodity_name(wishfirstthree.getWish_commodity_name());
        wishnew.setWish_id(wishfirstthree.getWish_id());
        wishnew.setWish_reason(wishfirstthree.getWish_reason());
        // Status is fixed at "1" for every converted entry instead of being copied from the
        // source.
        wishnew.setStatus("1");
        return wishnew;
    }
    /**
     * Builds a new adapter around the current list and swaps it in, instead of updating the
     * adapter made in initView.
     */
    private void fillWishNewData(){
        newwishadapter=new NewWishAdapter(getActivity(),ListWishNew);
        newwishadapter.setOnItemClickListener(new NewWishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WishNew mWishNew = ListWishNew.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, mWishNew);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        newwishRecyclerView.setAdapter(newwishadapter);
    }
    /**
     * Uses a manager and adapter local to this call; the tap handler indexes the captured list, so
     * positions match what this adapter shows.
     */
    private void fillMyWishWall(final List<WishNew> list){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mynewwishRecyclerView.setLayoutManager(linearLayoutManager);
        NewWishAdapter newwishadapter=new NewWishAdapter(getActivity(),list);
        newwishadapter.setOnItemClickListener(new NewWishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WishNew mWishNew = list.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, mWishNew);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mynewwishRecyclerView.setAdapter(newwishadapter);
    }
    /**
     * Same pattern for the per-user list: a local horizontal manager, a new adapter, and taps
     * indexed into the captured list.
     */
    private void fillWishWallUser(final List<WishNew> listWishNew){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MinTakeRecyclerView.setLayoutManager(linearLayoutManager);
        NewWishAdapter newwishadapter=new NewWishAdapter(getActivity(),listWishNew);
        newwishadapter.setOnItemClickListener(new NewWishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WishNew mWishNew = listWishNew.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(OrderSolririxActivity.WISH_NEW_INFO, mWishNew);
                intent.setClass(getActivity(), OrderSolririxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        MinTakeRecyclerView.setAdapter(newwishadapter);
    }
    /**
     * Posts the public wish list request for a page. A "200" code fills the top-three panel and
     * the new-wish list; any other code shows the server message as a toast.
     */
    private void RequestVolleyWishList(final String page){
        String url=Constant.SERVER_ADDRESS+Constant.WISH_LIST;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply can arrive after the fragment is detached; getActivity() is then null,
                // and all UI work is skipped.
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Log.i(TAG,s);
                // ParseTool splits the reply into a code, a message and a data string, and the
                // data string is parsed again below.
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    mPageWishWallThree= ParseTool.parseWishWallResponse(resData);
                    ListFirstThree=mPageWishWallThree.getFirst_three();
                    // Both lists come from the same page object, so the panel and the list always
                    // reflect the same reply.
                    ListWishNew=mPageWishWallThree.getList();
                    fillFirstThreeData();
                    fillWishNewData();
                }
                else{
                    Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error only stops the refresh spinner and shows no message.
                swipeRefreshLayout.setRefreshing(false);
            }
        }){
            @Override
            public Map<String, String> getParams() {
                // TreeMap keeps the keys sorted, so the signed text has a fixed order; with page
                // "1" it is "page=1&" followed by Constant.COMMON_CONVENTION.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("page", page);
                String sign_str = "";
                Iterator it = parms.keySet().iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    sign_str +=key + "=" + parms.get(key) + "&";
                }
                sign_str += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(sign_str);
                // The sign is added after the loop, so it is not part of its own input.
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    /**
     * Requests the given user's wishes with status "0" and shows the list from the parsed page
     * object in mynewwishRecyclerView.
     */
    private void RequestVolleyMyWishList(final String u, final String page){
        String url=Constant.SERVER_ADDRESS+Constant.MY_WISH_LIST;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Log.i(TAG,s);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    // Overwrites the shared page field that the public list callback also sets.
                    mPageWishWallThree= ParseTool.parseWishWallResponse(resData);
                    final List<WishNew> listwish=mPageWishWallThree.getList();
                    fillMyWishWall(listwish);
                }
                else{
                    Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Failures of this request are silent and leave the refresh spinner as it is.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            public Map<String, String> getParams() {
                // Sorted keys give page, status, u, so the signed text is
                // "page=1&status=0&u=<id>&" followed by the constant.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("page", page);
                parms.put("u", u);
                parms.put("status", "0");
                String sign_str = "";
                Iterator it = parms.keySet().iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    sign_str +=key + "=" + parms.get(key) + "&";
                }
                sign_str += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(sign_str);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    /**
     * Requests a per-user list paged by pageIndex and pageSize. Unlike the other two, it parses
     * the whole reply into WishListUser, whose data is already a WishNew list.
     */
    private void RequestVolleyWishListUser(final String u, final String pageIndex,final String pageSize){
        String url=Constant.SERVER_ADDRESS+Constant.LIST_WISH_USER;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                // No Log call here, and no second parse of a data string as in the other
                // callbacks.
                WishListUser resDataMsg = ParseTool.parseWishWalluserResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();

                if (resCode.equals("200")) {
                    List<WishNew> listWishnew=resDataMsg.getData() ;
                    fillWishWallUser(listWishnew);
                }
                else{
                    Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are silent here as well.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            public Map<String, String> getParams() {
                // In string order pageIndex sorts before pageSize, because 'I' comes before 'S'.
                // The signed text is therefore "pageIndex=1&pageSize=12&u=<id>&" followed by the
                // constant.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("pageIndex", pageIndex);
                parms.put("u", u);
                parms.put("pageSize", pageSize);

                String sign_str = "";
                Iterator it = parms.keySet().iterator();
                while (it.hasNext()) {
                    Object key = it.next();
                    sign_str +=key + "=" + parms.get(key) + "&";
                }
                sign_str += Constant.COMMON_CONVENTION;
                String sign = Utils.getMD5(sign_str);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
