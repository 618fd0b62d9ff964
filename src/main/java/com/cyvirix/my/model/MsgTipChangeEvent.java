package com.cyvirix.my.model;

/**
 * EventBus event: the red tips of the side menu changed.
 */
public class MsgTipChangeEvent {
}
