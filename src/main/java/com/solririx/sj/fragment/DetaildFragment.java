/*
 * Shows the detail page in a WebView built in code, loading the address supplied by the host
 * DetaildActivity. The plain WebViewClient makes links open inside this view.
 */
package com.solririx.sj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solririx.sj.activity.DetaildActivity;

//商品详情:图文
public class DetaildFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        // The cast requires the fragment to be hosted by a DetaildActivity, or it fails.
        webView.loadUrl(((DetaildActivity) getActivity()).getUrls());
        return webView;
    }
}
