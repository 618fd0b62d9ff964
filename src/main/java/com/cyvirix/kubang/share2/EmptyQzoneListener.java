/*
 * A Tencent UI listener that ignores every outcome; QqShare uses it when a Qzone share is started
 * without a listener.
 */
package com.cyvirix.kubang.share2;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 空白分享监听
 *
 */
final class EmptyQzoneListener implements IUiListener{

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError error) {
	}

}
