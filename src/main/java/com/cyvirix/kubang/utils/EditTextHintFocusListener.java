/*
 * Focus listener that swaps an EditText's hint with its tag and overwrites the tag on every focus
 * gain, so the tag cannot hold anything else.
 */
package com.cyvirix.kubang.utils;

import android.view.View;
import android.widget.EditText;

/**
 * 获得焦点时把提示文字暂存到 tag 中并清空提示，失去焦点时从 tag 恢复提示文字。
 */
final class EditTextHintFocusListener implements View.OnFocusChangeListener {
	final EditText editText;

	EditTextHintFocusListener(final EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		// A null tag (focus lost before it was ever gained) or a null hint throws here; the
		// exception is reported through AppUtils.reportError and the hint is left unchanged.
		try {
			if (!hasFocus) {
				final String hint = editText.getTag().toString();
				editText.setHint(hint);

			} else {
				final String hint = editText.getHint().toString();
				editText.setTag(hint);
				editText.setHint("");
			}
		} catch (final Exception e) {
			AppUtils.reportError(null, e);
			e.printStackTrace();
		}
	}
}
