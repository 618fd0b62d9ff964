/*
 * Password management screen. onResume rereads the AppPrefs flags each time the screen is shown,
 * so changes made in the screens it opens appear on return. It relabels the pay-password row and
 * hides the protection and reset rows when no pay password is set. Clicks open the set or modify
 * screens, or start a PasswordQuestionTask for a reset; showMessage is package-private so helper
 * classes can show the "no protection question" dialog.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kzhuopay.bindcard.activity.ModifyPayPasswordActivity;
import com.cyvirix.kzhuopay.bindcard.activity.SetPayPasswordActivity;

/**
 * 密码管理
 */
public class PasswordManageActivity extends BaseActivity implements View.OnClickListener { //密码管理

	/**
	 * At most one query runs at a time: it is cancelled on a new reset click and in onDestroy.
	 */
	private PasswordQuestionTask mTask; //密保查询任务
	private TextView tv_set_pay_pwd; //修改密码
	private TextView tv_pwd_protect_state; //密保设置状态
	private View rl_reset_pay_pwd;

	private View rl_set_pwd_protect_question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_manage);
		setTranslucentStatus(Color.parseColor("#ffffff"));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_PasswordManageActivity");
		// Without a pay password, both protection and reset are hidden, because neither applies
		// yet.
		if (AppPrefs.hasConsumePwd(this)) { //判断用户是否设置了支付密码
			tv_set_pay_pwd.setText("修改支付密码");
			rl_set_pwd_protect_question.setVisibility(View.VISIBLE);
			rl_reset_pay_pwd.setVisibility(View.VISIBLE);
		} else {
			tv_set_pay_pwd.setText("设置支付密码");
			rl_set_pwd_protect_question.setVisibility(View.GONE);
			rl_reset_pay_pwd.setVisibility(View.GONE);
		}
		if (AppPrefs.hasConsumePwdProtect(this)) { //判断时候设置了密保
			tv_pwd_protect_state.setText("已设置");
			tv_pwd_protect_state.setTextColor(Color.RED);
		} else {
			tv_pwd_protect_state.setText("未设置");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_PasswordManageActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
	}

	private void initView() {
		tv_set_pay_pwd = (TextView) findViewById(R.id.tv_set_pay_pwd);
		tv_pwd_protect_state = (TextView) findViewById(R.id.tv_pwd_protect_state);
		findViewById(R.id.rl_title_back).setOnClickListener(this);
		findViewById(R.id.rl_set_pay_pwd).setOnClickListener(this);
		rl_set_pwd_protect_question = findViewById(R.id.rl_set_pwd_protect_question);
		rl_set_pwd_protect_question.setOnClickListener(this);
		rl_reset_pay_pwd = findViewById(R.id.rl_reset_pay_pwd);
		rl_reset_pay_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_title_back:
				finish();
				break;
			case R.id.rl_set_pay_pwd: //设置密码支付
				// The flag is read again at click time, so the screen opened always matches the
				// current state.
				if (AppPrefs.hasConsumePwd(this)) { //判断用户是否设置了支付密码
					startActivity(new Intent(this, ModifyPayPasswordActivity.class));
				} else { //直接进入设置页面
					startActivity(new Intent(this, SetPayPasswordActivity.class));
				}
				break;
			case R.id.rl_set_pwd_protect_question: //设置密码保护
				// A protection question can be set only once from this screen; a repeat tap only
				// shows a message.
				if (AppPrefs.hasConsumePwdProtect(this)) { //用户已经设置过密码保护
					showSimpleDialog(null, "账户已经设置过密保");
				} else {
					startActivity(new Intent(this, SetPwdProtectActivity.class));
				}
				break;
			case R.id.rl_reset_pay_pwd: //重置支付密码
				// A still-running query is cancelled so that two results never race.
				if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
					mTask.cancel(true);
				}
				mTask = new PasswordQuestionTask(this); //异步查询问题
				mTask.execute();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showMessage() {
		// Two-button dialog: the first button goes to PasswordManageCloseListener and the second
		// to CallServiceClickListener, each given this activity.
		showDialog("返回", new PasswordManageCloseListener(this), "立即拨打", new CallServiceClickListener(this), "你还未设置密保，请拨打客服电话4000-000-000", null);
	}

}
