package com.cyvirix.weibo.event;

/**
 * 选择@联系人时发起页面的类型，选择结果通过TabPage回到对应页面的输入框
 */
public enum TabType {
	PERSONAL, TOPIC, DETAIL, Follow, SQUARE, GROUP
}
