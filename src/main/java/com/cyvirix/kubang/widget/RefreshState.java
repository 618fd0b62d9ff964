package com.cyvirix.kubang.widget;

/**
 * States of the pull-to-refresh header.
 */
public enum RefreshState {

	/** 下拉刷新. */
	PULL_DOWN_REFRESH,
	/** 释放刷新. */
	RELEASE_REFRESH,
	/** 正在刷新. */
	REFRESHING
}
