/*
 * Lets the user edit one occupation text of at most 20 characters, pre-filled from
 * PreferenceUtils. onCreate hides the title bar, inflates the layout and calls init, which wires
 * the back and complete buttons, restores the saved value with its length count and then attaches
 * ZhiYeTextWatcher. Tapping complete checks the text and, if it passes, starts ModifyZhiYeTask on
 * a new thread. showCommonDialog goes through setCommonDialogEnable, so one dialog is built lazily
 * and reused on later calls.
 */
package com.cyvirix.my.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.model.UserModel;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.views.CommonDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.CommonDialogView;

public class ZhiYeActivity extends Activity implements OnClickListener {

	private TextView title;

	private ImageView backBtn;

	private TextView completeBtn;

	EditText mEditText;

	TextView remainNum;

	public CommonDialog mCommonDialog;

	private CommonDialogView mDialogView;
	UserModel model; // 用户模型
	final Handler handler = new Handler();

	TextWatcher tw = new ZhiYeTextWatcher(this);

	/**
	 * 初始化控件,对控件进行赋值处理
	 */
	private void init() {

		title = (TextView) findViewById(R.id.topbar_title);
		title.setText("职业");
		backBtn = (ImageView) findViewById(R.id.topbar_back_btn);
		backBtn.setOnClickListener(this);
		completeBtn = (TextView) findViewById(R.id.topbar_left_iv);
		completeBtn.setText("完成");
		completeBtn.setOnClickListener(this);

		mEditText = (EditText) findViewById(R.id.basic_remain_et);
		// Input filters also run on setText, so a stored value longer than 20 characters is cut to
		// 20 when it is loaded below.
		mEditText.setFilters(new InputFilter[] { new LengthFilter(20) });

		remainNum = (TextView) findViewById(R.id.remain_num);
		// This placeholder is replaced a few lines down once the stored text is in place.
		remainNum.setText("/" + 20);
		mEditText.setText(PreferenceUtils.getInstance().getZhiYe());
		Editable etext = mEditText.getText();
		// A stored value of two characters, for example, shows "2/20".
		remainNum.setText(mEditText.getText().length() + "/" + 20);
		// Puts the cursor after the last character, so with two characters the cursor sits at
		// index 2.
		mEditText.setSelection(etext.length());
		// The watcher is added after the stored text is set, so restoring that text does not reach
		// it.
		mEditText.addTextChangedListener(tw);
	}

	/**
	 * 此函数作用是修改用户的职业信息
	 */
	public void modifyUsrZhiYe() {
		new Thread(new ModifyZhiYeTask(this)).start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.topbar_back_btn:
			finish();
			break;
		case R.id.topbar_left_iv:
			// Empty input is refused with a toast, and nothing is sent.
			if ("".equals(mEditText.getText().toString())) {
				Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
			} else if (mEditText.getText().length() > 20) {
				Toast.makeText(this, "输入的字符超过20了", Toast.LENGTH_SHORT).show();
			} else {
				modifyUsrZhiYe();

			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_list_edit_activity);
		init();
	}

	/**
	 * Passing false drops both the dialog and its view. Passing true creates them only when no
	 * dialog exists yet, then replaces the confirm listener on every call.
	 */
	public void setCommonDialogEnable(boolean enable, OnClickListener listener) {
		if (!enable) {
			mDialogView = null;
			mCommonDialog = null;
			return;
		}
		if (mCommonDialog == null) {
			mCommonDialog = DialogFactory
					.createDialog(this, 65281);

			mDialogView = (CommonDialogView) mCommonDialog.getContentView();
		}
		mDialogView.setCertainListener(listener);
	}

	public void showCommonDialog(Context context, CharSequence title,
			CharSequence content) {
		setCommonDialogEnable(true, new CommonDialogClickListener(this));
		// Returns without showing anything if the dialog or its content view could not be
		// obtained.
		if (mCommonDialog == null || mDialogView == null) {
			return;
		}
		if (title != null) {
			mDialogView.setTitle(title);
		}
		if (content != null) {
			mDialogView.setMessage(content);
		}
		mCommonDialog.show();
	}
}
