/*
 * Edits a hometown text of at most 20 characters, with a live "n/20" counter. Back finishes the
 * activity. Save rejects empty text or text over 20 characters; otherwise it starts
 * ModifyHometownTask on a new thread, passing this activity. showCommonDialog builds one dialog
 * through DialogFactory, reuses it on later calls, and gives it a confirm button that dismisses
 * it.
 */
package com.cyvirix.my.activity;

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
import com.cyvirix.kubang.model.UserModel;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.views.CommonDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.CommonDialogView;

/**
 * Edits the hometown text. Initial text comes from the stored hometown (getJiaXiang()) and the
 * signature layout is reused.
 */
public class JiaXiangActivity extends Activity implements View.OnClickListener{
    //标题
    private TextView title;
    //后退按钮
    private ImageView backBtn;

    //完成按钮
    private TextView completeBtn;

     //消息提示
	public CommonDialog mCommonDialog;
	private CommonDialogView mDialogView;

	EditText mEditText;
	TextView remainNum;
	final Handler handler=new Handler();
	UserModel model;
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signature);
        init();
    }

    private void init() {
        title=(TextView)findViewById(R.id.top_bar_title);
        title.setText("家乡");
        backBtn=(ImageView)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        completeBtn=(TextView)findViewById(R.id.save);
        completeBtn.setText("完成");
        completeBtn.setOnClickListener(this);
        // 设置输入内容
        mEditText = (EditText) this.findViewById(R.id.signaturetext);
        // LengthFilter already caps typed input at 20 characters; the watcher and the save check
        // are further limits on the same value.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        mEditText.setFilters(filters);
     // 设置输入框剩余字数
		remainNum = (TextView) this.findViewById(R.id.remainnum);
		// The text is prefilled before the watcher is attached at the end of init, so the counter
		// is set by hand here and the cursor is moved to the end.
		mEditText.setText(PreferenceUtils.getUserInfo().getJiaXiang());
		Editable b = mEditText.getText();
		remainNum.setText(mEditText.getText().length() + "/" + 20);
		mEditText.setSelection(b.length());
		mEditText.addTextChangedListener(tw);
    }
    
    public void modifyUsrSignature() {
    	// The task receives this activity and runs off the UI thread.
    	new Thread(new ModifyHometownTask(this)).start();
    }
    
    /**
     * Per edit, beforeTextChanged keeps the text, onTextChanged refreshes the counter and records
     * the selection and the over-limit flag, and afterTextChanged trims when the flag is set.
     */
    TextWatcher tw = new TextWatcher() {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;
		boolean tooLong;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			remainNum.setText(s.length() + "/" + 20);
			selectionStart = mEditText.getSelectionStart();
			selectionEnd = mEditText.getSelectionEnd();
			// temp is the sequence given to beforeTextChanged, which runs before this method for
			// the same edit.
			if (temp.length() > 20) {
				tooLong = true;
			} else {
				tooLong = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (tooLong) {
				// Removes text from one position before the recorded selection start up to the
				// selection end, writes the text back, restores the cursor to the old start and
				// refreshes the counter.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
				remainNum.setText(s.length() + "/" + 20);
			}
		}


	};
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                JiaXiangActivity.this.finish();
                break;
            case R.id.save:
            	 // Only the exact empty string is rejected, so whitespace-only text passes.
            	 if("".equals(mEditText.getText().toString())){
  					Toast.makeText(JiaXiangActivity.this, "不能为空", 0).show();
  				 	 }else if(mEditText.getText().length()>20){
  					Toast.makeText(JiaXiangActivity.this, "输入的字符超过20了", 0).show();
  				 	}else{
  				 		modifyUsrSignature();
  				 	}
                break;
            default:
                break;
        }
    }
    
	/**
	 * 创建对话框
	 */
	public void setCommonDialogEnable(boolean enable,
			android.view.View.OnClickListener certainListener) {
		if (!enable) {
			// Dropping both references makes the next enable build a new dialog.
			mDialogView = null;
			mCommonDialog = null;
		} else {
			// The dialog is created once; later enables only replace the confirm listener.
			if (mCommonDialog == null) {
				mCommonDialog = DialogFactory.createDialog(this,
						65281);
				mDialogView = (CommonDialogView) mCommonDialog.getContentView();
			}
			mDialogView.setCertainListener(certainListener);
		}
	}
	
	public void showCommonDialog(Context context, CharSequence title,
			CharSequence message) {
		// The context argument is not used; the dialog is bound to this activity.
		setCommonDialogEnable(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCommonDialog != null)
					mCommonDialog.dismiss();
			}
		});
		// Title and message are set only when non-null, so passing null keeps whatever the reused
		// dialog last showed.
		if (mCommonDialog != null && mDialogView != null) {
			if (title != null)
				mDialogView.setTitle(title);
			if (message != null)
				mDialogView.setMessage(message);
			mCommonDialog.show();
		}
	}

}
