package com.cyvirix.kubang.views;

import android.view.View;

/**
 * ActionSheets里的一个按钮：id、文字、文字颜色资源和点击监听。
 */
public class DialogButton {
	private int id;
	private String text;
	private int textColorRes;
	private View.OnClickListener onClickListener;

	public DialogButton(int id, String text, int textColorRes, View.OnClickListener onClickListener) {
		this.id = id;
		this.text = text;
		this.textColorRes = textColorRes;
		this.onClickListener = onClickListener;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getTextColorRes() {
		return textColorRes;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
