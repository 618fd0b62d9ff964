package com.cyvirix.weibo.model2;

/**
 * Declares no members of its own beyond what CycleRunnable provides.
 */
public class MomentBase extends CycleRunnable {
}
