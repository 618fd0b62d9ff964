package com.cyvirix.weibo.model.event;

/**
 * EventBus event: show the square (all posts) tab of the community page.
 */
public class ShowAllWeiboEvent {
}
