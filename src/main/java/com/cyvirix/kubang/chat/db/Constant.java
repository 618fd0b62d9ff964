/*
 * Shared string constants: placeholder usernames for the new-friends and groups list items, a
 * user-type attribute key, an account-removed key, and message attribute keys that mark voice and
 * video calls.
 */
package com.cyvirix.kubang.chat.db;

public class Constant {
	// new friends group
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	// groups
	public static final String GROUP_USERNAME = "item_groups";

	// user type
	public static final String ATTR_USERTYPE = "userType";

	// account removed
	public static final String ACCOUNT_REMOVED = "account_removed";

	// 两个常量属性
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
