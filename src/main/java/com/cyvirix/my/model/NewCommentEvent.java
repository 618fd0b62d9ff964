package com.cyvirix.my.model;

/**
 * EventBus event: new comments arrived (the flag is in AppPrefs "is_has_new_comments").
 */
public class NewCommentEvent {
}
