/*
 * Receives the raw joined-groups response. It moves parsing to HttpClient.networkExecutor through
 * ParseGroupsRunnable, and turns request errors into a null delivery to the listener.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.listener;

import android.content.Context;

import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.ResultCallback;

final class GroupsResponseCallback extends ResultCallback<String> {
	final Context context;
	
	GroupsResponseCallback(Context context){
		this.context = context;
	}
	
	@Override
	public void onSuccess(String result) {
		handleResponse(result);
	}
	
	public void handleResponse(final String respText){
		// A null body is dropped with no listener call, so a waiting screen gets no answer in that
		// case.
		if (respText != null) {
			HttpClient.networkExecutor.execute(new ParseGroupsRunnable(this, respText));
		}
	}

	@Override
	public void onError(String message) {
		if(listener != null){
			listener.onContactsLoaded(null);
		}
	}
}
