/*
 * Same three methods as TextWatcher, forwarded by EditTextWatcher except during its over-length
 * trim pass.
 */
package com.cyvirix.kzhuopay.bindcard.view;

import android.text.Editable;

public interface TextChangeCallback
{
	void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

	void onTextChanged(CharSequence charSequence, int start, int before, int count);

	void afterTextChanged(Editable editable);
}
