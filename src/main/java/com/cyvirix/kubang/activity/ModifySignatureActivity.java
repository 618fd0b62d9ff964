/*
 * Edits the stored signature in the same way as the nickname screen. The field is filled from the
 * saved user info, a label shows its length over 70, and the complete button or dialog confirm
 * starts SignatureUpdateRunnable on a new thread. The text watcher, dialog listener and runnable
 * are separate classes built with this activity.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.model.UserModel;
import com.cyvirix.kubang.views.CommonDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.CommonDialogView;

public class ModifySignatureActivity extends Activity implements
		View.OnClickListener {
	private ImageView backBtn;
	private TextView completeBtn;
	private TextView title;
	UserModel model;
	final Handler handler = new Handler();
	EditText mEditText;
	TextView remainNum;
	private CommonDialogView mDialogView;
	public CommonDialog mCommonDialog;

	/**
	 * Passing false drops both references. Passing true builds the dialog once and replaces its
	 * confirm listener on each call.
	 */
	public void setCommonDialogEnable(boolean isEnable, View.OnClickListener listener) {
		if (!isEnable) {
			mDialogView = null;
			mCommonDialog = null;
		} else {
			if (mCommonDialog == null) {
				mCommonDialog = DialogFactory.createDialog(this,
						65281);
				mDialogView = (CommonDialogView) mCommonDialog.getDialogView();
			}
			mDialogView.setCertainListener(listener);
		}
	}

	public void showCommonDialog(Context context, CharSequence title,
			CharSequence message) {
		// A new SignatureDialogListener bound to this activity is set each time the dialog is
		// shown.
		setCommonDialogEnable(true, new SignatureDialogListener(this));
		if (mCommonDialog != null && mDialogView != null) {
			if (title != null) {
				mDialogView.setTitle(title);
			}
			if (message != null) {
				mDialogView.setMessage(message);
			}

			mCommonDialog.show();
		}
	}

	private void init() {
		title = (TextView) findViewById(2131100080);
		title.setText("个性签名");
		backBtn = (ImageView) findViewById(2131100079);
		backBtn.setOnClickListener(this);
		completeBtn = (TextView) findViewById(2131100293);
		completeBtn.setText("完成");
		completeBtn.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.mEditText);
		remainNum = (TextView) findViewById(R.id.tv_remain_num);
		mEditText.setText(PreferenceUtils.getUserInfo().getSignature());
		Editable text = mEditText.getText();
		// The count is not clamped and no length filter is set on this field here, so a
		// 12-character signature shows "12/70".
		remainNum.setText(new StringBuilder(String.valueOf(mEditText.getText()
				.length())).append("/70").toString());
		mEditText.setSelection(text.length());
		mEditText.addTextChangedListener(tw);
	}

	/**
	 * Built as the activity is constructed but attached only at the end of init, so the prefilled
	 * text doesn't trigger it.
	 */
	TextWatcher tw = new SignatureTextWatcher(this);

	public void modifyUsrSignature() {
		// Each call starts its own thread. The complete button stays enabled, so repeated taps
		// start more requests.
		new Thread(new SignatureUpdateRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case 2131100079:
			finish();
			break;
		case 2131100293:
			if ("".equals(mEditText.getText().toString())) {
				Toast.makeText(ModifySignatureActivity.this, "不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				modifyUsrSignature();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which locks the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_signature_update);
		init();
	}

}
