/*
 * Opens a fixed tracking web page full screen in a WebView built in code, with no layout file.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solririx.sj.common.Constant;

//物流网页(只有旧的OrderStatusfourActivity打开它)
public class OrderWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.KUAIDI_HUNDRED);
        setContentView(webView);
    }
}
