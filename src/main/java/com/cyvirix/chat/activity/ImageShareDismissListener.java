/*
 * Takes no action when the dialog is dismissed; onDismiss has an empty body, so attaching this
 * listener changes nothing.
 */
package com.cyvirix.chat.activity;

import android.content.DialogInterface;

/**
 * 关闭图片分享对话框的监听器
 *
 */
class ImageShareDismissListener implements DialogInterface.OnDismissListener 
{
	final ShowBigImageActivity activity;
	ImageShareDismissListener(ShowBigImageActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
	}

}
