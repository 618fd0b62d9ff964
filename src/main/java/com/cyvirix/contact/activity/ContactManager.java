/*
 * Coordinates paged syncing of the friend list into the local "hxusers" table and the fetching of
 * joined groups. fetchPage sends a request whose ContactRequestCallback queues saves and, on the
 * last page, a finishing step on HttpClient.serialExecutor. The callback also chains the next page
 * request. The static fields refreshing, pageType, friendContacts, allContacts and listener are
 * shared by those runnables and callbacks. The init_contact_success preference lets isInitialized
 * report whether a full sync last completed.
 */
package com.cyvirix.contact.activity;

import android.content.Context;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.kubang.frends.widget.sortlistview.CharacterParser;
import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.FriendListResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiEndpoints;

import java.util.List;

public class ContactManager {

	/**
	 * -1 until a screen sets it. The callbacks compare it with 2 and 3 to decide early delivery
	 * and the request type of follow-up pages.
	 */
	public static int pageType = -1;
	
	public static void setPageType(int pageType) {
		ContactManager.pageType = pageType;
	}

	static boolean initialized;
	public static boolean refreshing;
	/**
	 * Filled by SaveContactsRunnable while refreshing, with contacts whose attention type is 2.
	 * Reset to null once delivered or when the sync ends during a refresh.
	 */
	static List<ContactBase> friendContacts;
	/**
	 * Holds every contact saved during the current sync so EndContactListRunnable can sort and
	 * rewrite them. Cleared to null at the end.
	 */
	static List<ContactBase> allContacts;

	public static void fetchPage(Context context, int pageNo, int pageSize, int requestType) {
		// Boxed in an array so the callback can advance it before requesting the following page.
		final int[] pageCounter = { pageNo };
		int actionType = requestType;
		
		// Page numbers start at 1. Zero or negative values send no request at all.
		if (pageNo > 0) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("pageNo", "" + pageNo);
			requestParams.put("pageSize", "" + pageSize);
			requestParams.put("v", "1.1");
			HttpClient.getInstance().requestByMode(context, actionType, FriendListResponse.class,
					ApiEndpoints.friendListUrl, requestParams,
					new ContactRequestCallback(pageNo, context, pageSize, pageCounter, actionType));
		}
	}
	
    public static void fetchPageDefault(Context context, int pageNo, int pageSize) {
		// Uses request type 3 for the whole page chain.
		fetchPage(context, pageNo, pageSize, 3);
	}

    public static boolean isInitialized(Context context) {
        // Only a true value is cached. While the preference reads false, every call reads it
        // again, so a sync finishing elsewhere is picked up.
        if (!initialized) {
            initialized = AppPrefs.getBoolean(context, "init_contact_success", false);
            return initialized;
        }
        return initialized;
    }
    
    static void finishContactList(Context context, int pageNo) {
        // Queued on the same executor as saveContacts and resetContacts, after the save runnables
        // already submitted for earlier pages.
        HttpClient.serialExecutor.execute(new EndContactListRunnable(context, pageNo));
    }

    static void saveContacts(Context context, List<? extends ContactBase> data, int pageNo, int pageSize) {
        HttpClient.serialExecutor.execute(new SaveContactsRunnable(context, pageNo, data, pageSize));
    }

    public static ContactListListener listener;

    public static void resetContacts(Context context) {
        // The in-memory flag drops at once. The table drop and preference reset happen later on
        // the executor.
        initialized = false;
        HttpClient.serialExecutor.execute(new ResetContactsRunnable(context));
    }

    public static void fetchGroupList(Context context) {
        // A null context and a null response class are passed; the raw response text reaches
        // GroupsResponseCallback.onSuccess.
        HttpClient.getInstance().requestByMode(null, 6, null, ApiEndpoints.myJoinGroupUrl, new RequestParams(), new GroupsResponseCallback(context));
    }
    
    public static void clearContactData(final Context context){
    	resetContacts(context);
    	// Groups are deleted right away, while the contact reset is only queued. Clearing
    	// groupJoinToken makes ParseGroupsRunnable compare the next response against the cleared
    	// token instead of the old one.
    	GroupDao.getInstance().deleteAllGroups();
    	AppPrefs.putString(context, "groupJoinToken", "");
    }
    
	/**
	 * 根据名称生成首字母
	 * 
	 * @param list
	 */
	static void assignSortLetters(List<? extends ContactBase> list) {
		for (ContactBase user : list) {
			try {
				//汉字转换成拼音
				String pinyin = new CharacterParser().toPinyin(user.getName());
				// For example, if toPinyin returns "zhangsan" the letter is "Z", while "1abc"
				// gives "1", which fails the A–Z test and becomes "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					user.setSortLetters(sortString.toUpperCase());
				} else {
					user.setSortLetters("#");
				}
			} catch (Exception e) {
				e.printStackTrace();
				user.setSortLetters("#");
			}
		}
	}

}
