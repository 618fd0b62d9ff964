/*
 * TextWatcher for WeiboEditText that reacts to edits only outside MODE_NORMAL. beforeTextChanged
 * passes deleted text to removeMissingAts and removeMissingTopics while that text is still in the
 * buffer. onTextChanged opens the @ picker or notifies the # listener when a single such character
 * is typed. After every change, the rich-text listener, if set, gets the text with the current
 * mention and topic lists.
 */
package com.cyvirix.weibo.view;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {
	final WeiboEditText editText;

	EditTextWatcher(final WeiboEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// before为删除字符个数，count为添加字符个数
		try {
			if (editText.mode != WeiboEditMode.MODE_NORMAL) {
				if (count > before) {
					// Example: typing "@" at offset 5 gives start 5, before 0, count 1, so
					// insertStr is "@". Pasting "@ab" does not match and opens nothing.
					String insertStr = s.subSequence(start, start + count).toString();
					if ("@".equals(insertStr)) {
						if (editText.atListener != null) {
							editText.atListener.openPicker(editText.getContext());
						}
					}
					// "#" is handled only in MODE_AT, not in MODE_GROUPAT.
					if (editText.mode == WeiboEditMode.MODE_AT) {
						if ("#".equals(insertStr)) {
							if (editText.wellListener != null) {
								editText.wellListener.onWell(editText.getContext());
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		try {
			if (editText.mode != WeiboEditMode.MODE_NORMAL) {
				// count > after means more characters are removed than inserted, and s still holds
				// them here.
				if (count > after) {
					String delStr = s.subSequence(start, start + count).toString();
					editText.removeMissingAts(delStr);
					editText.removeMissingTopics(delStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.richTextListener != null) {
			editText.richTextListener.onRichTextChanged(s, editText.getAtedList(), editText.getTopicList());
		}
	}

}
