package com.cyvirix.my.model;

/**
 * EventBus event: the user logged out.
 */
public class LogoutEvent {
}
