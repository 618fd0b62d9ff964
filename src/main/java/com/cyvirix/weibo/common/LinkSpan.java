package com.cyvirix.weibo.common;

import android.view.View;

/**
 * 文本中可点击的名称(用户名、群名)，子类实现点击
 */
public abstract class LinkSpan extends ColorClickableSpan {

	public LinkSpan() {
		super("#0082BD");
	}

	@Override
	public abstract void onClick(View widget);
}
