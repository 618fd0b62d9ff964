package com.cyvirix.choufan.view;

import com.cyvirix.choufan.rice.RiceItem;

/**
 * 绑定数据源
 *
 */
public interface RiceItemBinder {
	/**
	 * 绑定数据源
	 */
    public void bindRiceData(RiceItem item);
}
