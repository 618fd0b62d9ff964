package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvirix.kubang.R;

/**
 * 图片验证码弹窗内容：显示时读取验证码图片，点图片换一张；确定交给外部监听，取消关闭弹窗。
 */
public class CaptchaDialogView extends FrameLayout implements View.OnClickListener {

	ImageView captchaImage;
	private EditText captchaInput;
	private Button certainButton;
	private Button cancelButton;
	private OnClickListener certainListener;
	private Dialog dialog;
	private CaptchaLoadTask loadTask;

	public CaptchaDialogView(Context context) {
		super(context);
	}

	public CaptchaDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		certainButton = (Button) findViewById(R.id.positiveButton);
		cancelButton = (Button) findViewById(R.id.nagativeButton);
		captchaImage.setOnClickListener(this);
		certainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadCaptcha();
	}

	public void loadCaptcha() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new CaptchaLoadTask(this);
		loadTask.execute();
	}

	/** 用户输入的验证码 */
	public String getCaptcha() {
		return captchaInput.getText().toString().trim();
	}

	public void setDialogContainer(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setCertainListener(OnClickListener listener) {
		this.certainListener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view == captchaImage) {
			loadCaptcha();
		} else if (view == certainButton) {
			if (certainListener != null) {
				certainListener.onClick(view);
			} else if (dialog != null) {
				dialog.dismiss();
			}
		} else if (view == cancelButton) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
