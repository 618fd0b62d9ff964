/*
 * Handles command messages from the Easemob chat SDK, choosing the work by the body's action
 * string. The handled actions show an ad, update red tips, notify mentions, record group role
 * changes, member joins and removals, add group-request counts, and turn off notifications for an
 * accepted group. Group data is written through the GroupDao singleton. The outer catch swallows
 * any failure, such as a missing message extra, so the broadcast never throws.
 */
package com.cyvirix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.AdUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.RedTipUtils;
import com.cyvirix.kubang.utils.TipType;
import com.cyvirix.weibo.data.event.MentionEvent;
import com.cyvirix.weibo.util.MentionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HxCmdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The message is read from the "message" extra, and its body is cast to
			// CmdMessageBody.
			EMMessage cmdMsg = intent.getParcelableExtra("message");
			CmdMessageBody body = (CmdMessageBody) cmdMsg.getBody();
			String action = body.action;
			LogUtils.log("test.dev", "收到广告透传消息 action ===" + action);
			// Errors from the ad attributes are caught here, so they do not reach the outer
			// handler.
			if ("ad".equals(action)) {
				try {
					AdUtils.showAd(context,
							cmdMsg.getStringAttribute("id"),
							cmdMsg.getStringAttribute("ic"),
							cmdMsg.getStringAttribute("startT"),
							cmdMsg.getStringAttribute("endT"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("redTip".equals(action)) {
				RedTipUtils.update(cmdMsg);
			} else if ("mentionMe".equals(action)) {
				MentionUtils.notifyMention(
						cmdMsg.getStringAttribute("friName"),
						cmdMsg.getStringAttribute("userId"));
				// Posts a MentionEvent on the default EventBus after the mention notice, so
				// subscribers can react.
				EventBus.getDefault().post(
						new MentionEvent());
			} else if ("roleChange".equals(action)) {
				// For group commands the group id is the message's recipient.
				String gId = cmdMsg.getTo();
				// A missing "data" attribute defaults to "[]", which makes the loop below run zero
				// times.
				JSONArray dataArr = new JSONArray(
						cmdMsg.getStringAttribute("data", "[]"));
				if (dataArr != null && dataArr.length() > 0) {
					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject d = dataArr.optJSONObject(i);
						GroupMember member = new GroupMember();
						member.userid = d.optString("userId");
						member.userhxid = d.optString("hxId");
						member.role = GroupRole.valueOf(d.optInt("role"));
						GroupDao.getInstance().saveGroupMember(gId, member);
						// When the changed member is the logged-in user, the stored group summary
						// gets the new role too, if that group is saved.
						if (member.userhxid.equals(PreferenceUtils.getHxId())) {
							GroupSummary gInfo = GroupDao.getInstance()
									.getGroup(gId);
							if (gInfo != null) {
								gInfo.role = GroupRole.valueOf(d
										.optInt("role"));
								GroupDao.getInstance().saveGroup(gInfo);
							}
						}
					}
				}
			} else if ("g_add".equals(action)) {
				String gId = cmdMsg.getTo();
				String userId = cmdMsg.getStringAttribute("userId", null);
				String userHxId = cmdMsg.getStringAttribute("hxId", null);
				String name = cmdMsg.getStringAttribute("name", null);
				String icon = cmdMsg.getStringAttribute("icon", null);
				GroupMember member = new GroupMember();
				member.userid = userId;
				member.userhxid = userHxId;
				member.name = name;
				member.icon = icon;
				// role 可能以 String 或 Int 存放; 没有 String 值时按 Int 读取,缺省为 -1
				String rValueStr = cmdMsg.getStringAttribute("role", null);
				if (TextUtils.isEmpty(rValueStr)) {
					member.role = GroupRole.valueOf(cmdMsg.getIntAttribute(
							"role", -1));
				} else {
					member.role = GroupRole.valueOfStr(rValueStr);
				}
				GroupDao.getInstance().saveGroupMember(gId, member);
			} else if ("g_remove".equals(action)) {
				String gId = cmdMsg.getTo();
				// A missing hxId is stored as "-1".
				String userhxid = cmdMsg.getStringAttribute("hxId", "-1");
				GroupMember member = new GroupMember();
				member.userhxid = userhxid;
				// Removal is saved as a member with the VISITOR role rather than deleted.
				member.role = GroupRole.VISITOR;
				GroupDao.getInstance().saveGroupMember(gId, member);
			} else if ("gRrequest".equals(action)) {
				String gId = cmdMsg.getTo();
				// A missing "num" adds 0 to the group-request tip count for this group.
				int num = cmdMsg.getIntAttribute("num", 0);
				TipType.GROUPREQUEST.addOwnTipNum(num, gId);
			} else if ("g_agree".equals(action)) {
				// Sets the static flag in GroupFragment so the group list refreshes.
				GroupFragment.isRefreshing = true;
				String g_hxid = cmdMsg.getStringAttribute("groupHxId", null);
				if (!TextUtils.isEmpty(g_hxid)) {
					EMChatOptions chatOptions = EMChatManager.getInstance()
							.getChatOptions();
					List<String> grouplist = chatOptions
							.getGroupsOfNotificationDisabled();
					// The SDK may return no list, so an empty one is created before the group id
					// is added.
					if (grouplist == null) {
						grouplist = new ArrayList<String>();
					}
					grouplist.add(g_hxid);
					chatOptions.setGroupsOfNotificationDisabled(grouplist);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
