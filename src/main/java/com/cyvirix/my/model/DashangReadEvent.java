package com.cyvirix.my.model;

/**
 * EventBus event: the reward (dashang) notices were read.
 */
public class DashangReadEvent {
}
