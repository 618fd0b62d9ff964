/*
 * Handles taps on the expression grid for the search input: a normal item is looked up by name as
 * a static String field of SmileUtils and its converted text is appended, while the delete item
 * removes the emoticon or the single character just before the cursor.
 */
package com.drarinor;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.chat.ui.ExpressionAdapter;
import com.cyvirix.kubang.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
	final TTDrariNorFragment fragment;
	final ExpressionAdapter adapter;

	SmileItemClickListener(TTDrariNorFragment fragment, ExpressionAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item name must name a public static String field on SmileUtils. If no such field
		// exists, the catch below logs the error and the click has no effect.
		final String filename = adapter.getItem(position);
		try {
			if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
				// 这里用的反射，所以混淆的时候不要混淆SmileUtils這個類
				Class clz = Class.forName("com.cyvirix.kubang.utils.SmileUtils");
				Field field = clz.getField(filename);
				fragment.searchInput
						.append(SmileUtils.getSmiledText(fragment.getActivity(),
								(String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(fragment.searchInput.getText())) {

					int selectionStart = fragment.searchInput
							.getSelectionStart();// 获取光标的位置
					// A cursor at 0, or -1 when the field has no selection, deletes nothing.
					if (selectionStart > 0) {
						String body = fragment.searchInput.getText().toString()
								.substring(0, selectionStart);
						int tempSelectStart = body.lastIndexOf("[");// 获取最后一个表情的位置
						// Example: text "ab[xy]" with the cursor at 6 puts "[" at 2; if
						// SmileUtils.containsKey("[xy]") is true, characters 2 to 6 are removed,
						// otherwise only the final "]".
						if (tempSelectStart != -1) {
							CharSequence cs = body.substring(tempSelectStart,
									selectionStart);
							if (SmileUtils.containsKey(cs.toString()))
								fragment.searchInput.getEditableText().delete(
										tempSelectStart, selectionStart);
							else
								fragment.searchInput.getEditableText().delete(
										selectionStart - 1, selectionStart);
						} else {
							// With no "[" before the cursor, only one character is removed.
							fragment.searchInput.getEditableText().delete(
									selectionStart - 1, selectionStart);
						}
					}
				}

			}
		} catch (Exception e) {
			Log.e("SmileItemClickListener", "onItemClick failed for " + filename, e);
		}
	}
}
