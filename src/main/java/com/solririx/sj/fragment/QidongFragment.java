/*
 * Shows one page of the startup intro, choosing its image by the flag 0, 1 or 2. Only flag 2 makes
 * the button visible here. Tapping the button stores true under "value" in the "qidong"
 * preferences, opens LoginActivity and finishes the host activity.
 */
package com.solririx.sj.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solririx.sj.R;
import com.solririx.sj.activity.LoginActivity;

@SuppressLint("ValidFragment")
public class QidongFragment extends Fragment {
    private int mFlag;
    private Button mButton;
    private ImageView mImageview;

    public QidongFragment() {
    }

    /**
     * The flag is also stored in the arguments, so it survives when the system recreates the
     * fragment through the empty constructor.
     */
    public QidongFragment(int flag){
        this.mFlag = flag;
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Reading from the arguments rather than the field keeps the flag after recreation, when
        // the field would be 0.
        mFlag = getArguments().getInt("flag");
        View view = inflater.inflate(R.layout.fragment_qidong,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mButton = (Button)view.findViewById(R.id.btn_qidong);
        mImageview = (ImageView)view.findViewById(R.id.img_qidong);

        // A flag outside 0–2 leaves the image at the layout's default.
        if (mFlag==0){
            mImageview.setBackgroundResource(R.drawable.ic_qidong1);
        }
        else if (mFlag==1){
            mImageview.setBackgroundResource(R.drawable.ic_qidong2);
        }

        else if (mFlag==2){
            mImageview.setBackgroundResource(R.drawable.ic_qidong3);
            mButton.setVisibility(View.VISIBLE);
        }
        /* 开机画面 设置点击事件 */
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareP(true);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();

            }
        });
    }

    /**
     * commit() writes synchronously, so the value is saved before the activity is finished in
     * onClick.
     */
    public void setShareP(boolean flag){
        SharedPreferences sp=getActivity().getSharedPreferences("qidong", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("value", flag);
        editor.commit();
    }
}
