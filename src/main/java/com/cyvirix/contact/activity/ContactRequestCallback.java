/*
 * Handles one page of the friend list response and decides what happens next: save it, deliver it
 * early, request the following page, or finish the sync. With pageSize 20, a page of 20 rows
 * triggers a request for pageNo+1, while a page of 12 rows ends the chain with pageNo recorded as
 * the last page.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.*;

import android.content.Context;

import com.cyvirix.kubang.frends.bean.Friend;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.FriendListResponse;

import java.util.List;

final class ContactRequestCallback extends ResultCallback<FriendListResponse> {
	final int pageNo;
	final Context context;
	final int pageSize;
	final int[] pageCounter;
	final int requestType;

	ContactRequestCallback(int pageNo, Context context, int pageSize, int[] pageCounter, int requestType) {
		this.pageNo = pageNo;
		this.context = context;
		this.pageSize = pageSize;
		this.pageCounter = pageCounter;
		this.requestType = requestType;
	}
	
	@Override
	public void onSuccess(FriendListResponse result) {
		// A null response stops the chain silently: nothing is saved, finished or reported to the
		// listener.
		if (result != null) {
			List<Friend> list = result.getList();
			if (list != null) {
				// The first page clears the stored table before its own save is queued, so a new
				// sync does not mix with older rows.
				if (pageNo == 1) {
					resetContacts(context);
				}
				// On a type-2 screen during a refresh, the first page goes straight to the
				// listener without waiting for the rest. refreshing is cleared so later pages do
				// not deliver again.
				if (pageType == 2 && refreshing && listener != null){
            		refreshing = false;
            		listener.onContactsLoaded(list);
            	}
				saveContacts(context, result.getList(), pageNo, pageSize);
				pageCounter[0]++;
				if (list.size() < pageSize) {
					finishContactList(context, pageNo);
				} else {
					// Once a refresh has already been delivered on a type-2 or type-3 screen, the
					// remaining pages switch to request type 3. Otherwise they keep the caller's
					// type.
					if ((pageType == 2 || pageType == 3) && !refreshing){
						fetchPage(context, pageCounter[0], pageSize, 3);
					} else {
						fetchPage(context, pageCounter[0], pageSize, requestType);
					}
				}
			} else {// 最后一页数据为空,表示全部数据拉取完毕
				finishContactList(context, pageNo);
			}
		}
	}

	@Override
	public void onError(String message) {
		// Failure is reported as a null list, the same value FinishCallbackRunnable sends on
		// success.
		if(listener != null){
			listener.onContactsLoaded(null);
		}
	}
}
