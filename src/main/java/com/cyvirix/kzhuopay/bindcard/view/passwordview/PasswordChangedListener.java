package com.cyvirix.kzhuopay.bindcard.view.passwordview;

/**
 * 密码框的输入回调：每次改变时 onTextChanged，输满位数时 onInputFinish。
 */
public interface PasswordChangedListener
{
	void onTextChanged(String text);

	void onInputFinish(String text);
}
