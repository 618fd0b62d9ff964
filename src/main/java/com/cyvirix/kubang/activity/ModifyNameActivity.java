/*
 * Edits the stored nickname. init fills the field from the saved user info, caps input and keeps a
 * count label current through tw. The complete button, or the confirm button of the dialog from
 * showCommonDialog, calls modifyUsrSignature. That method sends the nickname on a worker thread
 * with RequestUtils.updatNickname and posts the result code back through handler, which picks a
 * toast; code 1 closes the screen.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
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
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.CommonDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.CommonDialogView;

public class ModifyNameActivity extends Activity implements View.OnClickListener {
	private ImageView backBtn;
	TextView completeBtn;
	private TextView title;
	UserModel model;
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker thread run
	 * where views may be touched.
	 */
	final Handler handler = new Handler();
	EditText mEditText;
	TextView remainNum;
	boolean requestOk;
	private CommonDialogView mDialogView;
	public CommonDialog mCommonDialog;
	/**
	 * Starts at 11 and is replaced from the name_max_length resource in init; the text watcher
	 * reads it for its label.
	 */
	private int maxNameLength = 11;
	/**
	 * Passing false drops both references. Passing true builds the dialog on the first call only
	 * and swaps in the given confirm listener on every call.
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
		setCommonDialogEnable(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				switch (id) {
				case R.id.ibtn_same_title_okbtn:
					// Confirm sends the same update as the complete button, then closes the
					// dialog.
					modifyUsrSignature();
					if (mCommonDialog != null) {
						mCommonDialog.cancel();
					}
					break;
				case R.id.btn_same_title_cancel:
					if (mCommonDialog != null) {
						mCommonDialog.cancel();
					}
					break;

				default:
					break;
				}
			}
		});

		// A null title or message leaves the dialog's current text in place.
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
		title.setText("昵称");
		backBtn = (ImageView) findViewById(2131100079);
		backBtn.setOnClickListener(this);
		completeBtn = (TextView) findViewById(2131100293);
		completeBtn.setText("完成");
		completeBtn.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.mEditText);
		// This filter limits typing to 11 characters, whatever the resource value is.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		remainNum = (TextView) findViewById(R.id.tv_remain_num);
		mEditText.setText(PreferenceUtils.getUserInfo().getNickname());
		try{
		Editable text = mEditText.getText();
		// The count is taken from the field, so a null nickname shows 0. A 14-character name shows
		// "11/11".
		int length = text.length();
		// If this or any earlier step in the block throws, the error goes to
		// TaskUtils.handleException and the watcher below is never attached. Attaching it last
		// also keeps the prefilled text from triggering it.
		maxNameLength = getResources().getInteger(R.integer.name_max_length);
		if (length > maxNameLength) {
			length = maxNameLength;
		}
		remainNum.setText(new StringBuilder(String.valueOf(length)).append("/")
				.append(11).toString());
		// Places the cursor after the prefilled name.
		mEditText.setSelection(text.length());
		mEditText.addTextChangedListener(tw);
		}
	catch(Exception e){
		TaskUtils.handleException(this, e);
		e.printStackTrace();
	}
	}

	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Text longer than maxNameLength shows 0/max; otherwise the label shows the current
			// length, so "abc" with a max of 11 gives "3/11".
			if (arg0.length() > maxNameLength) {
				remainNum.setText("0/" + maxNameLength);
			} else {
				remainNum.setText(String.valueOf(mEditText.getText().length())
						+ "/" + maxNameLength);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	public void modifyUsrSignature() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String nickname = mEditText.getText().toString();
				// The update call runs on this worker thread, and only its int code is passed back
				// to the main thread.
				final int result = RequestUtils.updatNickname(nickname);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Any code but 1 re-enables the button that onClick disabled, so the user
						// can retry. On 1 it stays disabled while the screen finishes. Codes 3 and
						// 4 show the same message, and codes outside 0 to 5 show none.
						if (result != 1) {
							completeBtn.setEnabled(true);
						}
						if (result == 0) {
							Toast.makeText(ModifyNameActivity.this,
									getString(R.string.nickname_update_fail),
									Toast.LENGTH_SHORT).show();
						} else if (result == 1) {
							ModifyNameActivity.this.finish();
							Toast.makeText(ModifyNameActivity.this,
									getString(R.string.nickname_update_success),
									Toast.LENGTH_SHORT).show();
						} else if (result == 2) {
							Toast.makeText(ModifyNameActivity.this,
									getString(R.string.register_input_error),
									Toast.LENGTH_SHORT).show();
						} else if (result == 3) {
							Toast.makeText(ModifyNameActivity.this,
									getString(R.string.illegal_word),
									Toast.LENGTH_SHORT).show();
						} else if (result == 4) {
							Toast.makeText(
									ModifyNameActivity.this,
									getString(R.string.illegal_word), Toast.LENGTH_SHORT).show();
						} else if (result == 5) {
							Toast.makeText(
									ModifyNameActivity.this,
									getString(R.string.bookseat_fail), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case 2131100079:
			finish();
			break;
		case 2131100293:
			// Only an empty string is rejected; a name made only of spaces is sent.
			if ("".equals(mEditText.getText().toString())) {
				Toast.makeText(ModifyNameActivity.this, "不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The button stays disabled until the result comes back, so a second tap can't
				// start another request.
				v.setEnabled(false);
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
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903099);
		init();
	}
}
