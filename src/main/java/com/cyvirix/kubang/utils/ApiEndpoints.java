package com.cyvirix.kubang.utils;

/** Full URLs of the endpoints HttpClient callers use; HttpClient appends "?" and the query. */
public class ApiEndpoints {
	private static final String CHAT_GROUP = AppConfig.getAppUrl() + "kznew/index.php/ChatRoom/ChatGroup/";
	private static final String CHAT_MEMBERS = AppConfig.getAppUrl() + "kznew/index.php/ChatRoom/ChatMembers/";

	public static String searchFriend = AppConfig.getApiHttpUrl() + "searchFriend";
	public static String newFans = AppConfig.getApiHttpUrl() + "newFans";
	public static String fans = AppConfig.getApiHttpUrl() + "fans";
	public static String attentionAndFunsCountUrl = AppConfig.getApiHttpUrl() + "attentionAndFunsCount";
	public static String dynamicMenuInfoUrl = AppConfig.getApiHttpUrl() + "getModuleInfoOfDynamicMenu";
	public static String usersInfoUrl = AppConfig.getApiHttpUrl() + "usersInfo";
	public static String friendListUrl = AppConfig.getApiHttpUrl() + "getFollowList";
	public static String privacySettingsUrl = AppConfig.getApiHttpUrl() + "privacySettings";
	public static String findMeByMobileUrl = AppConfig.getApiHttpUrl() + "findMeByMobile";
	public static String invitationMeUrl = AppConfig.getApiHttpUrl() + "invitationMe";
	public static String cashUrl = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/cash";
	public static String cashInfoUrl = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/cashInfo";
	public static String riceInfoUrl = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/info";

	public static String groupInfoUrl = CHAT_GROUP + "groupInfo";
	public static String myJoinGroupUrl = CHAT_GROUP + "myJoin";
	public static String applyJoinUrl = CHAT_GROUP + "applyJoin";
	public static String shieldGroupUrl = CHAT_GROUP + "shieldGroup";
	public static String groupCheckAwayUrl = CHAT_GROUP + "checkAway";
	public static String exitGroupUrl = CHAT_MEMBERS + "exitGroup";
	public static String searchMemberUrl = CHAT_MEMBERS + "searchMember";
	public static String updateRoleUrl = CHAT_MEMBERS + "updateRole";
	public static String managerListUrl = CHAT_MEMBERS + "managerList";
}
