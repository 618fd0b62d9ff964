package com.cs.tiger;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
	/**
	 * 行数
	 */
	int getItemsCount();

	/**
	 * 取得某一行的视图, convertView 为可复用的视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 空行的视图
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
