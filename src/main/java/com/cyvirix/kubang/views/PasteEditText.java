/*
 * An EditText that keeps the Context it was created with. Its context menu and text change
 * overrides only pass through to EditText.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {

	private Context context;

	public PasteEditText(Context context) {
		super(context);
		this.context = context;

	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Every context menu action, paste included, gets the standard EditText handling.
		return super.onTextContextMenuItem(id);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

	}

}
