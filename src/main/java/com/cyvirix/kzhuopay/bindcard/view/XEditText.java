package com.cyvirix.kzhuopay.bindcard.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按分组自动插入分隔符的输入框（卡号 4-4-4-4，手机号 3-4-4）。EditTextWatcher 做插入和删除，
 * getNonSeparatorText 取去掉分隔符后的文字。
 */
public class XEditText extends EditText
{
	String separator = " ";
	int[] pattern = new int[0];
	/** 每组之后插分隔符时的文字长度。 */
	int[] separatorPositions = new int[0];
	int maxLength;
	boolean hasNoMaxLength = true;
	int previousLength;
	int currentLength;
	boolean hasFocus;
	TextWatcher textWatcher;
	TextChangeCallback textChangeCallback;

	public XEditText(Context context)
	{
		this(context, null);
	}

	public XEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textWatcher = new EditTextWatcher(this);
		addTextChangedListener(textWatcher);
		setOnFocusChangeListener(new EditTextFocusListener(this));
	}

	/** 分组长度，如 {4, 4, 4, 4}；最大长度是各组之和加分隔符个数。 */
	public void setPattern(int[] pattern)
	{
		this.pattern = pattern;
		separatorPositions = new int[pattern.length];
		int sum = 0;
		for (int i = 0; i < pattern.length; i++)
		{
			sum += pattern[i];
			separatorPositions[i] = sum + i;
		}
		maxLength = sum + pattern.length - 1;
		hasNoMaxLength = false;
	}

	public void setOnTextChangeListener(TextChangeCallback callback)
	{
		this.textChangeCallback = callback;
	}

	public String getNonSeparatorText()
	{
		return getText().toString().replace(separator, "");
	}

	/** 有文字且有焦点时标为 activated（背景可据此显示状态）。 */
	void refreshState()
	{
		setActivated(hasFocus && currentLength > 0);
	}

	void refreshFocusState()
	{
		setSelected(hasFocus);
	}
}
