/*
 * Parses the joined-groups JSON off the main thread. When the response differs from the last
 * stored one, it refreshes the chat SDK's group data, mutes notifications for those groups and
 * replaces the local group table. It then posts the list, or a failure, to the contact listener
 * through the main handler.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.listener;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseGroupsRunnable implements Runnable {
	
	final GroupsResponseCallback callback;
	final String json;
	
	ParseGroupsRunnable(GroupsResponseCallback callback, String json){
		this.callback = callback;
		this.json = json;
	}

	@Override
	public void run() {
		List<GroupSummary> groupList = null;
		try {
			JSONObject respJson = new JSONObject(this.json);
			if(respJson.has("code")){
				// Only "000" builds a list. Other codes go to the API error handler and leave
				// groupList null for the final delivery.
				if("000".equals(respJson.optString("code"))){
					groupList = new ArrayList<GroupSummary>();
					// getJSONArray throws when "data" is missing, which takes the exception path
					// and posts the error callback.
					JSONArray groupArray = respJson.getJSONArray("data");
					if(groupArray != null){
						for (int i = 0; i < groupArray.length(); i++) {
						     JSONObject groupJson = groupArray.getJSONObject(i);
						     GroupSummary group = new Gson().fromJson(groupJson.toString(), GroupSummary.class);
						     if(group != null){
						    	 // role is not taken from Gson mapping but is set from the raw
						    	 // "role" string through GroupRole.valueOfStr.
						    	 group.role = GroupRole.valueOfStr(groupJson.optString("role"));
						     }
						     groupList.add(group);
						}
						// The MD5 of the whole response text acts as a change token. When it
						// matches the stored groupJoinToken, the SDK calls and table rewrite are
						// skipped.
						String token = AppUtils.md5Hex(json);
						String joinGroupToken = AppPrefs.getStringDefault(callback.context, "groupJoinToken");
						if(!TextUtils.isEmpty(token) && !token.equals(joinGroupToken) && groupList != null){
							List<String> groupIds = new ArrayList<String>();
							for (GroupSummary g : groupList) {
								groupIds.add(g.grouphxid);
							}
							// Notifications are disabled for every joined group by its grouphxid.
							EMGroupManager.getInstance().getGroupsFromServer();
							EMChatManager.getInstance().getChatOptions().setGroupsOfNotificationDisabled(groupIds);
							// The table is fully replaced rather than merged, so groups that were
							// left disappear locally.
							GroupDao.getInstance().deleteAllGroups();
							GroupDao.getInstance().saveGroups(groupList);
							// Stored last, so if an earlier step throws, the token is not saved
							// and the next response is processed again.
							AppPrefs.putString(callback.context, "groupJoinToken", token);
						}
					}
				} else {
					AppUtils.handleApiErrorNoCallback(callback.context, respJson.optString("code"), respJson.optString("msg"));
				}
			} else {
				ToastUtils.show("未知错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception, only the error callback is posted; the delivery below is skipped.
			if(listener != null){
				KzhuoApplication.getMainHandler().post(new ErrorCallbackRunnable(this));
			}
			return;
		}
		// Runs on every path that did not throw, including API errors.
		if (listener != null) {
			KzhuoApplication.getMainHandler().post(new DeliverListRunnable(this, groupList));
		}
	}
}
