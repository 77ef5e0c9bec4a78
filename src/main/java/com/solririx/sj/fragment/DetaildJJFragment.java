/*
 * Shows one intro image in a SimpleDraweeView built in code, with its address taken from the host
 * DetaildActivity.
 */
package com.solririx.sj.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.activity.DetaildActivity;

//商品详情:简介图片
public class DetaildJJFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        // Works only when the host is a DetaildActivity; any other host fails the cast.
        imageView.setImageURI(Uri.parse(((DetaildActivity) getActivity()).getUrlJian()));
        return imageView;
    }
}
