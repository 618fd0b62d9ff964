/*
 * Fetches a group news tip in the background and renders it into a ChatgroupNewnotifyReceive view
 * on the UI thread. doInBackground passes its string arguments to ApiRequests.reportChatRoomEvent.
 * onPostExecute then hands the returned tip to showGroupInfo, which either shows the view with the
 * tip's text and icon or falls back to plain message text and hides the view. The task reads and
 * replaces the receiver's linkHelper, so it shares that image-load handle with the view.
 */
package com.cyvirix.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.model.GroupNewsTip;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;

class GroupInfoLoadTask extends AsyncTask {
	final ChatgroupNewnotifyReceive receiver;
	GroupInfoLoadTask(ChatgroupNewnotifyReceive receiver) {
		this.receiver = receiver;
	}
	@Override
	protected Object doInBackground(Object[] objects) {
		return loadGroupInfo((String[]) objects);
	}
	@Override
	protected void onPostExecute(Object o) {
		showGroupInfo((GroupNewsTip) o);
	}
	protected GroupNewsTip loadGroupInfo(String... params) {
		try {
			// Needs at least three string arguments. Any failure, including fewer arguments, is
			// caught and turned into a freshly constructed GroupNewsTip instead of propagating.
			return ApiRequests.reportChatRoomEvent(params[0],params[1],params[2]);
		} catch(Exception e){
			e.printStackTrace();
			return new GroupNewsTip();
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	protected void showGroupInfo(GroupNewsTip result) {
		super.onPostExecute(result);
		// Only a result code equal to "000" shows the view. "000".equals is null-safe, so a null
		// code takes the else branch.
		if("000".equals(result.getCode())){
			receiver.setVisibility(View.VISIBLE);
			receiver.renderWords(receiver.contentText,result);
			// Cancels any earlier icon load held in linkHelper before a new load replaces that
			// handle.
			AppUtils.cancelTasks(true, receiver.linkHelper);
			String icon_url = result.getData().getIcon();
			// An empty or null icon URL hides the icon view instead of loading the fallback
			// drawable.
			if(TextUtils.isEmpty(icon_url)) {
				receiver.iconView.setVisibility(View.GONE);
			} else {
				receiver.iconView.setVisibility(View.VISIBLE);
				receiver.linkHelper = ImageLoader.displayWithFallback(icon_url, receiver.iconView, R.drawable.ic_default_band_icon);
			}
		} else {
			AtMessageUtils.showMessageText(receiver.contentText, receiver.message);
			receiver.setVisibility(View.GONE);
		}
	}
}
