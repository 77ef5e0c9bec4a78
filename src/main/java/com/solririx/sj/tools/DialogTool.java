/*
 * Shows dialogs: a plain message box handed to OrederSolriRixAdapter, and a login prompt whose
 * positive button closes the dialog and opens LoginActivity while its negative button only closes
 * it.
 */
package com.solririx.sj.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solririx.sj.activity.LoginActivity;
import com.solririx.sj.adapter.OrederSolriRixAdapter;

public class DialogTool {
    //提示框
    public static void dialog(Context context, String msg) {
        OrederSolriRixAdapter.dialog(context, msg);
    }

    //未登录的提示框,确定后去登录
    public static void dialogLogin(final Context context, String msg) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(msg);
        localBuilder.setPositiveButton("去登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener captures the final context, so LoginActivity starts from
                        // the same Context that built and showed the dialog.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
        // A null listener still dismisses the dialog when tapped, so the negative button does
        // nothing else.
        localBuilder.setNegativeButton("取消", null);
        localBuilder.create().show();
    }
}
