package com.cyvirix.weibo.view;

/**
 * feed来源
 */
public enum FeedSourceType{
	/** 广场 */SQUARE(0),
	/** 关注 */FOLLOW(1),
	/** 我的列表 */PERSONAL_MINE(2),
	/** 别人的列表 */PERSONAL_OTHER(3),
	/** 话题  */TOPIC(4),
	/** 群：关注*/GROUP_VISITOR(5),
	/** 群：群主*/GROUP_OWNER(6),
	/** 群：管理员*/GROUP_MANAGER(7),
	/** 群：普通成员*/GROUP_MEMBER(8),
	/** 动态详情*/DETAIL(9);
	
	/**
	 * Numeric code for the source: SQUARE is 0 and DETAIL is 9, following declaration order.
	 */
	int code;
	FeedSourceType(int type){
		this.code=type;
	}
}
