/*
 * A dialog with a text field and a send button; tapping send passes the typed text to the
 * registered callback and closes the dialog.
 */
package com.solririx.sj.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solririx.sj.R;

//写评论的对话框
public class CommendDialog extends Dialog {
    private Dialogcallback dialogcallback;

    public interface Dialogcallback {
        void dialogdo(String string);
    }

    public CommendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_commend);
        final EditText editCommend = (EditText) findViewById(R.id.edit_commend);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDialogCallback must have been called before send is tapped; the text is
                // passed on unchecked and may be empty.
                dialogcallback.dialogdo(editCommend.getText().toString());
                dismiss();
            }
        });
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }
}
