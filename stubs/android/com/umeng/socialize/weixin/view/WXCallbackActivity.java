// Stand-in for Umeng social's WeChat callback screen (com.umeng.socialize), which can't be had here:
// a plain Activity that closes itself, so the app's wxapi.WXEntryActivity compiles and can be started.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
