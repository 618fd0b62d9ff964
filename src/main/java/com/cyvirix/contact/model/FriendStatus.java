/*
 * Four friend states, each built with an integer code from 0 to 3 kept in a private field.
 */
package com.cyvirix.contact.model;

public enum  FriendStatus {
    NOTFRIEND(0),//非好友，未关注
    NOTKZHUO(1),//非爱酷帮用户
    FRIEND(2),//好友，已关注
    WAIT(3);//关注对方已申请，等待对方回复，这里是已关注

    private int code;
    FriendStatus(int code){
        this.code = code;
    }
}
