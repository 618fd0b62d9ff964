/*
 * Enumerates four shared-data kinds, each paired with a fixed lower-case string that value()
 * returns.
 */
package com.cyvirix.choufan.activity;

/**
 * 共享数据枚举类型
 * 
 */
public enum ShredGroupType {
	SHREDGROUPRICE("shredgrouprice"),
	SHREDGROUPVIED("shredgroupvied"),
	SHREDGROUPVIEDWITHSEAECH("shredgroupviedwithseaech"),
	SHREDGROUPIMG("shredgroupimg");

	// 定义私有变量
	private String shardType;

	// 构造函数，枚举类型只能为私有
	private ShredGroupType(String _name) {
		this.shardType = _name;
	}

	public String value() {
		return this.shardType;
	}

}
