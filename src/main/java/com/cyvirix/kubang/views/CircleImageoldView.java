package com.cyvirix.kubang.views;

import android.content.Context;

/**
 * 旧的圆形头像，与CircleImageView相同。
 */
public class CircleImageoldView extends CircleImageView {

	public CircleImageoldView(Context context) {
		super(context);
	}
}
