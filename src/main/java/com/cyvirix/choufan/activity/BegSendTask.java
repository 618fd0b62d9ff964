/*
 * Sends a beg request on a background thread for every item in the activity's nearby-people
 * adapter, then relays each success to chat. doInBackground calls the API once per item. Each
 * "000" response marks its item and is published, so onProgressUpdate, on the UI thread, sends a
 * chat text message to the user named in that response. The code left by the loop reaches
 * onPostExecute, which dismisses the dialog opened in onPreExecute and then either refreshes the
 * list or hands the code to the shared API error handler.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class BegSendTask extends AsyncTask<String, JSONObject, String>{

	final RiceInfoActivity activity;

	BegSendTask(RiceInfoActivity activity) {
		this.activity=activity;
	}
	
	@Override
	protected String doInBackground(String... args) {
		return fetchBegStatus(args);
	}
	
	@Override
	protected void onProgressUpdate(JSONObject[] values) {
		sendBegMessages(values);
	}
	
	/**
	 * The loop stops early only on "-1" or "408" and returns that code. Other non-"000" codes are
	 * skipped, so the result is "000" whenever neither of those two codes appears, even if some
	 * items failed; any exception yields "9999".
	 */
	protected String fetchBegStatus(String... args){
		String resCode=null;
		try {
			List<RiceItem> list=activity.nearPeopleAdapter.getItems();
			for(int ii=0;ii<list.size();ii++){
				RiceItem item=list.get(ii);
				JSONObject json=ApiRequests.begFriend(item.userId,item.providerId,false);
				if(json!=null){
					resCode=json.optString("code");
					if("000".equals(resCode)){
						// The item changes here, but the list only redraws when onBegFinished
						// calls notifyDataSetChanged.
						item.status=1;
						item.showText="待打赏";
						publishProgress(json);
					}else if("-1".equals(resCode)){
						return resCode;
					}else if("408".equals(resCode)){
						return resCode;
					}
				}
			}
			return "000";
		} catch (Exception e) {
			e.printStackTrace();
			resCode="9999";
		}
		return resCode;
	}


	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("",null);
		super.onPreExecute();
	}
	
	/**
	 * Only values[0] is read, because fetchBegStatus publishes one JSON per call. It returns
	 * silently when data, begRes, the message text or the receiver id is missing.
	 */
	protected void sendBegMessages(JSONObject... values){
		try {
			if(values==null||values.length<=0){
				return;
			}
			JSONObject json=values[0];
			if(json!=null&&"000".equals(json.optString("code"))){
				JSONObject datajson=json.optJSONObject("data");
				if(datajson==null){
					return;
				}
				JSONObject begResJson=datajson.optJSONObject("begRes");
				if(begResJson==null){
					return;
				}
				String hxId=begResJson.optString("give_user_hxid");
				String begMsg=begResJson.optString("msg");
				if(TextUtils.isEmpty(begMsg)||TextUtils.isEmpty(hxId)){
					return;
				}
				
				EMMessage message = EMMessage.createSendMessage(Type.TXT);
				TextMessageBody txtBody = new TextMessageBody(begMsg);
				message.addBody(txtBody);
				message.setChatType(ChatType.Chat);
				message.setReceipt(hxId);
				message.setAttribute("msg_type", ChatMsgType.MSGTYPE_BEG.toInt());
				// Without a network the message is marked FAIL before it goes to the chat manager,
				// otherwise CREATE; send errors are only logged.
				if (!NetUtils.hasNetwork(activity)) {
					message.status = EMMessage.Status.FAIL;
				}else{
					message.status = EMMessage.Status.CREATE;
				}
				try {
					EMChatManager.getInstance().sendMessage(message, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(String resCode) {
		onBegFinished(resCode);
	}
	
	/**
	 * "000" shows a toast and refreshes the adapter. Every other code, such as "-1", "408" or
	 * "9999", goes to handleApiErrorNoCallback with a null message.
	 */
	protected void onBegFinished(String resCode){
		try {
			activity.dismissProgressDialog();
			if("000".equals(resCode)){
				ToastUtils.show("求赏成功");
				if(activity.nearPeopleAdapter!=null){
					activity.nearPeopleAdapter.notifyDataSetChanged();
				}
			}else{
				AppUtils.handleApiErrorNoCallback(activity, resCode, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(resCode);
	}
}
