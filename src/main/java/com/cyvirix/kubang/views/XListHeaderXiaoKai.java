package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView默认的下拉头。
 */
public class XListHeaderXiaoKai extends XListHeaderNormal {

	public XListHeaderXiaoKai(Context context) {
		super(context);
	}

	public XListHeaderXiaoKai(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
