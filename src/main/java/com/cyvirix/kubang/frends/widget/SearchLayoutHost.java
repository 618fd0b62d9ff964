package com.cyvirix.kubang.frends.widget;

/**
 * 搜索控件依附的布局动画，原表现是 依附的布局部分上移布局出新的搜索区域，此处此两个领域分割开 ，仅需通知依附的布局设定一下值即可配合实现动画
 *
 */
public interface SearchLayoutHost {
	/**
	 * 设定基线位置
	 */
	void setBaseLine(float linetop);

	/**
	 * 设定是否允许自动重新布局
	 * 
	 * @param layouted
	 *            true:可以重新布局，false:不允许重新布局
	 */
	void setLayout(boolean layouted);

	/**
	 * 设定所属依附的布局高度
	 */
	void setMeasuredHeight(int height);

	/**
	 * 设定依附的布局是否参与搜索，如果参与则需要处理好XListView的header位置
	 * 
	 * @param need
	 *            参与为true
	 */
	void setSearchFlag(boolean need);
}
