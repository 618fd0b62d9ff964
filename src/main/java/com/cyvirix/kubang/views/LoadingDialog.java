/*
 * Loading dialog with a custom layout whose single text view shows the current message. setMessage
 * may run before or after onCreate. It always stores the text but updates the view only once the
 * view exists, and onCreate then applies whatever was stored.
 */
package com.cyvirix.kubang.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.message);
        // With no stored message, the default text is used and the view keeps its layout
        // visibility. An empty stored message hides the view.
        if (message == null) {
            message = "操作中,请稍等...";
        } else {
            if (message.length() < 1) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
        }
        messageView.setText(message);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (message == null) {
            message = "操作中,请稍等...";
        }
        this.message = message;
        if (messageView != null) {
            if (message.length() < 1) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
            messageView.setText(message);
        }
    }
}
