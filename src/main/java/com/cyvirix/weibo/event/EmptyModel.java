package com.cyvirix.weibo.event;

/**
 * EventBus event without data: someone @-mentioned, replied to or liked the user; the counts are in
 * AppPrefs ("at_me_count", "reply_me_count", "like_me_count").
 */
public class EmptyModel {
}
