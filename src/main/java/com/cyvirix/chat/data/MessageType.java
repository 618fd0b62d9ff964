/*
 * Enumerates the kinds of chat-list entries, each with a fixed integer code from 0 to 7. The
 * static valueOf(int) maps a code back to its constant and returns null for any other code, so
 * callers that decode stored or received codes must check for null.
 */
package com.cyvirix.chat.data;

public enum MessageType {
    /**
     * 微博 aite指定
     */
    Weibo_AT(0),
    /**
     * 微博被评论消息
     */
    Weibo_comment(1),
    /**
     * 微博点赞消息
     */
    Weibo_zan(2),
    /**
     * 小助手(SYS)
     */
    SYS(3),
    /**
     * 来自陌生人消息
     */
    Stranger(4),
    /**
     * 群组助手
     */
    Group_assistant(5),
    /**
     * 正常用户发来的消息
     */
    Normal(6),
    /**
     * 商家消息
     */
    Shop(7);

    private int code;

    private MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overloads the enum's built-in valueOf(String) by code; for example valueOf(5) gives
     * Group_assistant and valueOf(8) gives null.
     */
    public static MessageType valueOf(int code) {
        switch (code) {
            case 0:
                return Weibo_AT;
            case 1:
                return Weibo_comment;
            case 2:
                return Weibo_zan;
            case 3:
                return SYS;
            case 4:
                return Stranger;
            case 5:
                return Group_assistant;
            case 6:
                return Normal;
            case 7:
                return Shop;
            default:
                return null;
        }
    }
}
