/*
 * Claims a reward (dashang) for one online group member and, on success, notifies that member by
 * chat. requestReward sends the group's Hx id as extra info and copies code, msg and data from the
 * JSON reply into a ResponseHolder. handleResult closes the progress dialog and shows the server
 * message in a confirm dialog. It then sends the member a text message tagged with the reward
 * message type. Error codes go to AppUtils.handleApiError together with a RewardConfirmCallback
 * bound to this task.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RewardTask extends
		AsyncTask<String, Object, ResponseHolder<JSONObject>> {

	final GroupOnlineFragment fragment;
	final GroupMember member;
	/**
	 * Passed unchanged to claimVirtualGameReward as its boolean argument.
	 */
	final boolean dashangEnabled;

	RewardTask(GroupOnlineFragment fragment, GroupMember member,
			boolean dashangEnabled) {
		super();
		this.fragment = fragment;
		this.member = member;
		this.dashangEnabled = dashangEnabled;
	}

	@Override
	protected ResponseHolder<JSONObject> doInBackground(
			String... params) {
		return requestReward(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<JSONObject> result) {
		handleResult(result);
	}

	protected ResponseHolder<JSONObject> requestReward(
			String... arg0) {
		ResponseHolder<JSONObject> vgrh = new ResponseHolder<JSONObject>();
		try {
			Map<String, String> suppinfo = new HashMap<String, String>();
			suppinfo.put("groupHxId", fragment.groupHxId);
			JSONObject rh = ApiRequests
					.claimVirtualGameReward(
							member.userid,
							null, dashangEnabled, suppinfo);
			// optString returns a default instead of throwing on a missing key, so an incomplete
			// reply still yields a holder.
			vgrh.code = rh.optString("code");
			vgrh.message = rh.optString("msg");
			vgrh.data = rh.optJSONObject("data");
		} catch (Exception e) {
			// Any exception, including a null reply, leaves code 9999, which handleResult treats
			// as an error.
			vgrh.code = "9999";
			e.printStackTrace();
		}
		return vgrh;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("", null);
		// The analytics event is recorded before the request runs, whatever its outcome, with the
		// group-online place as its parameter.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rewardplace", "groupOnLine");
		AnalyticsHelper.recordEventWithParams(fragment.getActivity(), "dashang", map);
		super.onPreExecute();
	}

	protected void handleResult(
			ResponseHolder<JSONObject> result) {
		try {
			fragment.dismissProgressDialog();
			if ("000".equals(result.code)) {
				fragment.showConfirmDialog(null, result.message);
				if (result.data != null) {
					// Without begRes the message falls back to the default reward text.
					JSONObject begRes = result.data.optJSONObject("begRes");
					String cmdMsg = begRes != null ? begRes.optString("msg") : "赏你了";
					EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
					TextMessageBody txtBody = new TextMessageBody(cmdMsg);
					msg.setAttribute("msg_type",
							ChatMsgType.MSGTYPE_DASHANG.toInt());
					msg.addBody(txtBody);
					msg.setReceipt(member.userhxid);
					// Without network the message starts in FAIL status, otherwise in CREATE,
					// before it is handed to the chat manager.
					if (NetUtils.hasNetwork(fragment.getActivity())) {
						msg.status = EMMessage.Status.CREATE;
					} else {
						msg.status = EMMessage.Status.FAIL;
					}
					// 发送消息
					try {
						// A send failure is only logged; the confirm dialog is already shown.
						EMChatManager.getInstance().sendMessage(msg, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Unlike the other tasks, this error path passes a RewardConfirmCallback.
				AppUtils.handleApiError(fragment.getActivity(),result.code,
						result.message, new RewardConfirmCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
