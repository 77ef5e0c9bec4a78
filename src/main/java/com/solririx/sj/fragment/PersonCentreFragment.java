/*
 * Builds the "mine" screen. One click handler serves the login button, the logout button and a row
 * of entries. showUser switches between a login panel and a user panel with nickname and avatar,
 * based on the stored login flag. onResume redraws that panel, so coming back from the login
 * screen shows the new state. Entry rows open their activities through two parallel arrays rather
 * than one case per row.
 */
package com.solririx.sj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.activity.BaskListActivity;
import com.solririx.sj.activity.LoginActivity;
import com.solririx.sj.activity.ManageAdressActivity;
import com.solririx.sj.activity.MineBoxActivity;
import com.solririx.sj.activity.MineIntegralActivity;
import com.solririx.sj.activity.MineWalletActivity;
import com.solririx.sj.activity.MyBaskSingleActivity;
import com.solririx.sj.activity.OrderSpeedActivity;
import com.solririx.sj.activity.PersonCentreActivity;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

//"我的"页面
public class PersonCentreFragment extends Fragment implements View.OnClickListener {
    //入口的id和打开的页面
    private static final int[] ENTRY_IDS = {R.id.rela_person, R.id.rela_order, R.id.rela_address, R.id.rela_wallet,
            R.id.rela_integral, R.id.rela_box, R.id.rela_my_bask, R.id.rela_bask_list};
    /**
     * Must match ENTRY_IDS in length and order: the id at index i opens the class at index i. For
     * example, index 2 maps rela_address to ManageAdressActivity.
     */
    private static final Class[] ENTRY_CLASSES = {PersonCentreActivity.class, OrderSpeedActivity.class, ManageAdressActivity.class,
            MineWalletActivity.class, MineIntegralActivity.class, MineBoxActivity.class, MyBaskSingleActivity.class, BaskListActivity.class};

    private LinearLayout linLogin, linUser;
    private TextView textNickname;
    private SimpleDraweeView imageHead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_centre, container, false);
        linLogin = (LinearLayout) view.findViewById(R.id.lin_login);
        linUser = (LinearLayout) view.findViewById(R.id.lin_user);
        textNickname = (TextView) view.findViewById(R.id.text_nickname);
        imageHead = (SimpleDraweeView) view.findViewById(R.id.image_head);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        // Every id in ENTRY_IDS must be present in fragment_person_centre, because the
        // findViewById result is used directly.
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        // The user counts as logged in only when the stored flag equals 1. Any other value,
        // including the 0 written on logout, shows the login panel.
        boolean isLogin = Utils.getUserIsLogin(getActivity()) == 1;
        linLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        linUser.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            // Parsed from the saved user record each time, so the name and avatar follow whatever
            // was stored last.
            UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity()));
            textNickname.setText(userInfo.getNickname());
            imageHead.setImageURI(Uri.parse(userInfo.getHead_img_url()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.btn_logout:
                // Logout here only writes 0 to the flag. The panel is redrawn at once because
                // onResume will not run again.
                Utils.saveIsLogin(getActivity(), 0);
                showUser();
                break;
            default:
                // A linear search over the eight entries; an id that is not listed opens nothing.
                for (int i = 0; i < ENTRY_IDS.length; i++) {
                    if (ENTRY_IDS[i] == v.getId()) {
                        startActivity(new Intent(getActivity(), ENTRY_CLASSES[i]));
                    }
                }
                break;
        }
    }
}
