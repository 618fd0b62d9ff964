/*
 * Fetches share content for the fragment's gameId in the background under the given action tag and
 * type. When the code is "000" it stores the result in the fragment's shareInfo, which lets
 * onItemClick send the SHREDGROUPRICE message. A progress dialog stays open for the length of the
 * request.
 */
package com.cyvirix.choufan.fragment;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ShareInfo;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 获取分享到群聊的内容
 */
class ShareToGroupTask extends AsyncTask<String, Integer, Object> {

	final ShardGroupListFragment fragment;
	final ActionTag group;
	final int type;

	ShareToGroupTask(ShardGroupListFragment instance, ActionTag action, int type) {
		fragment = instance;
		this.group = action;
		this.type = type;
	}

	protected Object doInBackground(String... params) {
		return shareToGroup(params);
	}

	protected Object shareToGroup(String... params) {
		ShareInfo shareInfo = null;
		try {

			Map<String, String> urlEntity = new HashMap<String, String>();
			urlEntity.put("gameId", fragment.gameId);
			shareInfo = ApiRequests.getShareContent(group, type, urlEntity);
		} catch (Exception e) {
			// A failure becomes a ShareInfo with code "9999" rather than null, so onPostExecute
			// takes the error branch and passes it to handleApiErrorNoCallback.
			shareInfo = new ShareInfo();
			shareInfo.code = "9999";
			e.printStackTrace();
		}
		return shareInfo;
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void onPostExecute(Object result) {
		try {
			fragment.dismissProgressDialog();
			ShareInfo shareInfo = (ShareInfo) result;
			if ("000".equals(shareInfo.code)) {
				
				fragment.shareInfo = shareInfo;

			} else {
				// On error the fragment's existing shareInfo is left unchanged.
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(),
						shareInfo.code, shareInfo.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
