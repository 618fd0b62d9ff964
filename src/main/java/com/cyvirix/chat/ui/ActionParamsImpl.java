/*
 * Adapts a clicked group link into the PushAction parameters that PushActionHandler consumes,
 * reading every value from the GroupItem held by the span passed in. The identifier getters all
 * return the same group id, so the action receives that id whichever getter it asks for.
 */
package com.cyvirix.chat.ui;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushAction;

import java.util.HashMap;
import java.util.Map;

class ActionParamsImpl implements PushAction {
		final GroupLinkSpan link;
		ActionParamsImpl(GroupLinkSpan link) {
			this.link = link;
		}
		@Override
		public int getFunType() {
			// Throws NumberFormatException if the group type is not a decimal integer, and this
			// method does not catch it.
			return Integer.parseInt(link.group.getType());
		}
		@Override
		public String getWapUrl() {
			try {
				String url = null;
				// Removes every "amp;", so "a?x=1&amp;y=2" becomes "a?x=1&y=2".
				if(link.group.url.contains("amp;")) {
					url = link.group.url.replace("amp;", "");
				} else url = link.group.url;
				// The helper's result gets the current user id from AppPrefs appended. Any
				// exception here, including a null url reaching contains, makes the method return
				// null.
				url = AppUtils.appendQueryString(url)
						+ "&assitUserId=" + AppPrefs.getUserId();
				return url;
			}catch (Exception e){
				e.printStackTrace();
				return null;
			}
		}
		@Override
		public String getUserId() {
			return link.group.getId();
		}
		@Override
		public String getHxId() {
			return link.group.getHxId();
		}
		@Override
		public String getProviderId() {
			return link.group.getId();
		}

		@Override
		public String getGameId() {
			return link.group.getId();
		}

		@Override
		public String getTopicId() { // 话题id
			return link.group.getId();
		}
		
		@Override
		public Map getcommentID() {
			// Builds a new raw map on each call, with the single key "objid" mapped to the group
			// id.
			Map comments = new HashMap();
			comments.put("objid", link.group.getId());
			return comments;
		}
	}
