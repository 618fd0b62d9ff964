/*
 * A background task that asks the server for the user type behind each conversation in
 * conversationManager.pendingConversations. doInBackground collects the conversation user names
 * and calls ApiRequests.getUsersInfo. For each returned entry it sets the extension field, removes
 * the conversation from pending and files it through addConversationByType. onPostExecute notifies
 * ConversationManager of a change only when the fetch returned true.
 */
package com.cyvirix.chat.utils;

import android.os.AsyncTask;

import com.easemob.chat.EMConversation;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadConversationTypeTask extends AsyncTask<String, Long, Boolean> {

	/**
	 * Its pendingConversations list is changed from the background thread.
	 */
	final ConversationManager conversationManager;

	LoadConversationTypeTask(ConversationManager conversationmanager) {
		super();
		conversationManager = conversationmanager;
		startTime = System.currentTimeMillis();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return fetchConversationTypes(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected Boolean fetchConversationTypes(String... params) {
		List<String> list = new ArrayList<String>();
		// Maps user names to conversations so that response entries can be matched by "hxUserId".
		Map<String, EMConversation> hashmap = new HashMap<String, EMConversation>();
		if (conversationManager.pendingConversations != null
				&& conversationManager.pendingConversations.size() > 0) {
			for (Iterator<EMConversation> iterator = conversationManager.pendingConversations
					.iterator(); iterator.hasNext();) {
				EMConversation emConversation = iterator.next();
				String userId = emConversation.getUserName();
				hashmap.put(userId, emConversation);
				list.add(userId);
			}

			try {
				JSONObject jsonObject = ApiRequests.getUsersInfo(list);
				if (jsonObject != null) {
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject userInfo = jsonArray.optJSONObject(i);
						String userid = userInfo.optString("hxUserId");
						String userType = userInfo.optString("userType");
						EMConversation emConversation = hashmap.get(userid);
						emConversation.setExtField(userType);
						conversationManager.pendingConversations
								.remove(emConversation);
						conversationManager.addConversationByType(
								emConversation, userType);
					}
				}
				// A null response still returns true, so listeners are notified even though
				// nothing was filed.
				return Boolean.valueOf(true);
			} catch (Exception e) {
				e.printStackTrace();
				return Boolean.valueOf(false);
			}
		} else {
			// With nothing pending the result is false and no notification is sent.
			return Boolean.valueOf(false);
		}
	}

	protected void handleResult(Boolean flag) {
		long l = System.currentTimeMillis();
		// This runs on the UI thread through onPostExecute.
		if (flag.booleanValue())
			ConversationManager.notifyConversationChanged();
		super.onPostExecute(flag);
	}

	/**
	 * Set at construction.
	 */
	long startTime;
}
