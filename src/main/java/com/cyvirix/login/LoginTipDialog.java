package com.cyvirix.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;

/**
 * 登录失败的提示框：服务器的说明，一个切换按钮（如“切换到快捷登录”）和取消。
 */
class LoginTipDialog extends Dialog implements View.OnClickListener {

    private final TextView msgView;
    private final TextView switchBtn;

    LoginTipDialog(Context context) {
        super(context, R.style.login_dialog);
        setContentView(R.layout.dialog_logintip);
        msgView = (TextView) findViewById(R.id.logintip_msgV);
        switchBtn = (TextView) findViewById(R.id.logintip_switchbtn);
        findViewById(R.id.logintip_cancel).setOnClickListener(this);
    }

    void setMessage(String message, String switchText, View.OnClickListener switchListener) {
        msgView.setText(message);
        switchBtn.setText(switchText);
        switchBtn.setOnClickListener(switchListener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
