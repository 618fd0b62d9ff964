/*
 * Numeric keypad view whose ten digit buttons get their digits in a random order each time the
 * view is built. It reports presses to a single OnKeyDownListener as KeyboardKey values. Every
 * constructor runs initView, which inflates the layout, wires the clicks and shuffles the labels.
 * A digit click is resolved from the button's shown label, not its id.
 */
package com.cyvirix.kzhuopay.bindcard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 安全键盘view
 * 
 */
public class SafeKeyboardView extends LinearLayout implements View.OnClickListener
{
	private OnKeyDownListener keyListener;

	/**
	 * Button ids. keyButtons[i] is found from keyIds[i].
	 */
	private int[] keyIds = { R.id.key_btn_0, R.id.key_btn_1, R.id.key_btn_2,
			R.id.key_btn_3, R.id.key_btn_4, R.id.key_btn_5, R.id.key_btn_6,
			R.id.key_btn_7, R.id.key_btn_8, R.id.key_btn_9 };
	private TextView[] keyButtons;
	
	@TargetApi(21)
	public SafeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		
			super(context, attrs, defStyleAttr, defStyleRes);
			initView();
	}
	

	public SafeKeyboardView(Context context)
	{
		super(context);
		initView();
	}

	public SafeKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public SafeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	public void setOnKeyDownListener(OnKeyDownListener listener)
	{
		this.keyListener = listener;
	}

	private void initView()
	{

		View view = View.inflate(getContext(), R.layout.safe_keyboard_layout, null);
		keyButtons = new TextView[keyIds.length];
		for (int i = 0; i < keyIds.length; i++)
		{
			keyButtons[i] = (TextView) view.findViewById(keyIds[i]);
			keyButtons[i].setOnClickListener(this);
		}
		View hideBtn = view.findViewById(R.id.key_hide);
		hideBtn.setOnClickListener(this);
		View deleteBtn = view.findViewById(R.id.key_delete);
		deleteBtn.setOnClickListener(this);
		// The layout is inflated without a parent, then added to fill this view.
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		shuffleKeys();
	}
	
	private void shuffleKeys(){
		// Each pick is removed from keyList, so every digit appears exactly once: the first button
		// chooses from ten keys and the last gets the one left.
		Random random=new SecureRandom();
		List<KeyboardKey> keyList=new ArrayList<KeyboardKey>();
		keyList.add(KeyboardKey.KEY_0);
		keyList.add(KeyboardKey.KEY_1);
		keyList.add(KeyboardKey.KEY_2);
		keyList.add(KeyboardKey.KEY_3);
		keyList.add(KeyboardKey.KEY_4);
		keyList.add(KeyboardKey.KEY_5);
		keyList.add(KeyboardKey.KEY_6);
		keyList.add(KeyboardKey.KEY_7);
		keyList.add(KeyboardKey.KEY_8);
		keyList.add(KeyboardKey.KEY_9);
		
		for(TextView text:keyButtons){
			int randomValue=random.nextInt(keyList.size());
			text.setText(keyList.get(randomValue).getValue());
			keyList.remove(randomValue);
		}
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.key_hide:
			// Hiding only changes visibility, and the listener is not told.
			hide();
			break;
		case R.id.key_btn_0:
		case R.id.key_btn_1:
		case R.id.key_btn_2:
		case R.id.key_btn_3:
		case R.id.key_btn_4:
		case R.id.key_btn_5:
		case R.id.key_btn_6:
		case R.id.key_btn_7:
		case R.id.key_btn_8:
		case R.id.key_btn_9:
			if (keyListener != null)
			{
				// The key is found by matching its value to the button's label, because after
				// shuffling the id says nothing about the digit.
				CharSequence value = ((TextView) v).getText();
				for (KeyboardKey key : KeyboardKey.values())
				{
					if (key.getValue().equals(value))
					{
						keyListener.onKeyDown(key);
					}
				}
			}
			break;
		case R.id.key_delete:
			if (keyListener != null)
			{
				// Delete is reported as KEY_DELETE whatever digits are shown.
				keyListener.onKeyDown(KeyboardKey.KEY_DELETE);
			}
			break;
		default:
			break;
		}
	}

	public void show()
	{
		setVisibility(VISIBLE);
	}

	public void hide()
	{
		setVisibility(GONE);
	}

}
