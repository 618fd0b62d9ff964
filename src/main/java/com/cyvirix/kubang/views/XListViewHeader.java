package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * XListView 的下拉头
 *
 */
public abstract class XListViewHeader extends FrameLayout {
	
	private int storedHeight=0;

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewHeader(Context context) {
		super(context);
	}
	
	/**
	 * 初始化高度  一定要在初识化该view的时候得到排布之后的高度作为该方法的返回值，不能写死
	 */
	public abstract int getInitHeight();
	
	/**
	 * 获取目前header的高度
	 */
	public abstract int getVisiableHeight();
	
	/**
	 * set the header view height.
	 */
	public abstract void setVisiableHeight(int height);

	/**
	 * set state to the header view.
	 */
	public abstract boolean setState(int state) ;
	
	public static final int STATE_REFRESHING = 2;// 正在刷新
	public static final int STATE_READY = 1;// 可以刷新
	public static final int STATE_NORMAL = 0;// 无刷新动作
}
