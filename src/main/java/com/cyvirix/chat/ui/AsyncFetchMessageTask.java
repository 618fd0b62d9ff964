/*
 * Downloads a voice message's content off the UI thread through the chat SDK. On the UI thread it
 * then posts a play-state event so listeners can redraw. Both AsyncTask callbacks only delegate to
 * overridable hooks.
 */
package com.cyvirix.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class AsyncFetchMessageTask extends AsyncTask<Void, Void, Void>{
	
	final VoicePlayer owner;
	
	AsyncFetchMessageTask(VoicePlayer owner){
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return fetchMessageInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onFetchFinished(result);
	}
	
	protected Void fetchMessageInBackground(Void... params){
		//下载语音文件
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}
	
	protected void onFetchFinished(Void result){
		super.onPostExecute(result);
		owner.postPlayStateChanged();
	}
}
