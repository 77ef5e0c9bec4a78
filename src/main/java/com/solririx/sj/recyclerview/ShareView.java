/*
 * Opens the system share chooser with a fixed plain-text message, starting it from the Context
 * given to the constructor.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.content.Intent;

//分享:打开手机的分享面板
public class ShareView {
    private Context mContext;

    public ShareView(Context context) {
        this.mContext = context;
    }

    public void showShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "速降:好东西价格一路往下降,快来抢!");
        // Wrapping the intent in createChooser makes the picker appear even when the user has set
        // a default app for sharing text.
        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
