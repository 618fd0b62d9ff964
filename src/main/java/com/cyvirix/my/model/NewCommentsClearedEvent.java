package com.cyvirix.my.model;

/**
 * EventBus event: the new-comment tip was cleared.
 */
public class NewCommentsClearedEvent {
}
