/*
 * Handles taps in the expression panel's emoji grid. It maps the tapped cell's name to a
 * same-named public static String field on SmileUtils through reflection. It then turns that
 * field's value into smiley text and puts it in the panel's input box.
 */
package com.cyvirix.weibo.view;

import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.chat.ui.ExpressionAdapter;
import com.cyvirix.kubang.utils.SmileUtils;

import java.lang.reflect.Field;

/**
 * 发布Panel，表情格子点击实现
 *
 */
class SmileItemClickListener implements AdapterView.OnItemClickListener{
	final ExpressionPanelView owner;
	final ExpressionAdapter emojiAdapter;
	SmileItemClickListener(ExpressionPanelView owner,ExpressionAdapter emojiAdapter){
		this.owner=owner;
		this.emojiAdapter=emojiAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			String filename = emojiAdapter.getItem(position);
			// 删除按钮不在此处理
			if (!"delete_expression".equals(filename)) {
				// 获取SmileUtils类
				Class clazz = Class.forName("com.cyvirix.kubang.utils.SmileUtils");
				// 获取变量名为“filename”的Field
				Field field = clazz.getField(filename);
				// 通过SmileUtils.getSmiledText()方法处理成Spannable并添加到输入框
				if (owner.editText != null) {
					String content = (String) field.get(null);
					Spannable span = SmileUtils.getSmiledText(owner.context, content);
					// 获取光标位置
					int curPosition = owner.editText.getSelectionStart();
					Editable editable = owner.editText.getEditableText();
					// With no cursor (negative) or a cursor at or past the end, the smiley is
					// appended; otherwise it goes in at the cursor.
					if (curPosition < 0 || curPosition >= editable.length()) {
						editable.append(span);
					}else {
						editable.insert(curPosition, span);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as no field matching the name, is only printed and the tap does
			// nothing.
			e.printStackTrace();
		}
	}
}
