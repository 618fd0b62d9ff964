package com.cyvirix.weibo.model2;

/**
 * Declares no members of its own beyond what TopicListResponse provides.
 */
public class MomentBase extends TopicListResponse {
}
