/*
 * Loads the page of users who viewed the current user's profile and shows them in a list without
 * dividers and without a header. load calls loadViewers, which requests the data through
 * AccountUtils, parses a "000" reply into WhoSeenMeBean and hands the list to checkData.
 * createSuccessView builds the adapter over the viewers field that load filled.
 */
package com.cyvirix.my.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.WhoSeenMeBean;
import com.cyvirix.kubang.bean.WhoSeenMeBean.WhoSeenMeData;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.utils.AccountUtils;
import com.cyvirix.kubang.utils.DialogViewFactory;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.List;

import org.json.JSONObject;

public class WhoSeenMeFragment extends BFragment {
	// 声明资源;
	public JSONObject response;
	public Gson gson;
	public WhoSeenMeBean bean;// 用于封装json到bean的类
	public WhoSeenMeAdapter adapter;
	private List<WhoSeenMeData> viewers;
	public int pageNo=1;

	/** 此方法作用是.从服务器加载看过我的用户列表 */
	private List<WhoSeenMeData> loadViewers(String pageNo) {
		try {
			// The request is made with the int field pageNo, which starts at 1.
			response = AccountUtils.requestViewers(this.pageNo); //向服务发送数据.获得返回值
			// optString with no default gives an empty string when code is missing, so that reply
			// is treated as a failure.
			String code = response.optString("code");//接收服务器返回的状态值
			gson = new Gson();
			if (code != null && code.equals("000")) {
				String data = response.toString();
				bean = gson.fromJson(data, WhoSeenMeBean.class);
				return bean.list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed status or any exception returns null, and checkData then judges that null.
		return null;
	}

	@Override
	protected LoadResult load() {
		viewers = loadViewers(pageNo + "");
		return checkData(viewers);
	}

	@Override
	protected View createSuccessView() {
		listView = new BaseListView(DialogViewFactory.getContext());
		listView.setDivider(null);
		adapter = new WhoSeenMeAdapter(this, listView, viewers);
		listView.setAdapter(adapter);
		return listView;
	}

	private BaseListView listView;

	@Override
	public View createHeaderView() {
		return null;
	}

}
