package com.cyvirix.kzhuopay.bindcard.view.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 六位支付密码框：画六个格子，已输入的位显示圆点。输入只经 setPassword（安全键盘），不弹系统键盘。
 */
public class PasswordView extends View
{
	private static final int PASSWORD_LENGTH = 6;

	private String password = "";
	private PasswordChangedListener listener;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordView(Context context)
	{
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStrokeWidth(2);
		dotPaint.setColor(Color.BLACK);
		setClickable(true);
	}

	public void setOnPasswordChangedListener(PasswordChangedListener listener)
	{
		this.listener = listener;
	}

	public String getPassword()
	{
		return password;
	}

	/** 设置密码（null 即清空），超过六位的部分不收；输满六位时回调 onInputFinish。 */
	public void setPassword(String text)
	{
		String value = text == null ? "" : text;
		if (value.length() > PASSWORD_LENGTH)
		{
			return;
		}
		password = value;
		invalidate();
		if (listener != null)
		{
			listener.onTextChanged(password);
			if (password.length() == PASSWORD_LENGTH)
			{
				listener.onInputFinish(password);
			}
		}
	}

	public void clearPassword()
	{
		setPassword(null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cell = getWidth() / (float) PASSWORD_LENGTH;
		float height = getHeight();
		for (int i = 0; i < PASSWORD_LENGTH; i++)
		{
			canvas.drawRect(i * cell, 0, (i + 1) * cell, height, borderPaint);
			if (i < password.length())
			{
				canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 6, dotPaint);
			}
		}
	}
}
