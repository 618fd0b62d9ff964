package com.cyvirix.weibo.activity;

/**
 * 消息通知的类型
 */
public enum  NoticeType{
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes those values.
     */
    At,//@我的微博
    Comment,//评论
    Zan//赞
}
