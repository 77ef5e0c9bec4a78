/*
 * Builds an alert showing a winner's nickname and price, with an OK button that only closes it.
 */
package com.solririx.sj.customview;

import android.app.AlertDialog;
import android.content.Context;

//拍到商品的提示框
public class GoSuccessView {
    private AlertDialog.Builder mBuilder;

    public GoSuccessView(Context context, String nickname, String buyPrice) {
        mBuilder = new AlertDialog.Builder(context).setTitle("恭喜")
                .setMessage("恭喜" + nickname + "以" + buyPrice + "元拍到").setPositiveButton("确定", null);
    }

    public void show() {
        // Each call creates and shows a new dialog from the same builder.
        mBuilder.create().show();
    }
}
