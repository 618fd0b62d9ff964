/*
 * Loads one page of the current user's collection records from the server and shows them as a
 * list. load builds a signed query through buildUrl, sends it with HttpUtils, parses a "000" reply
 * into RaiseFanHistoryBean and passes the list to checkData. createSuccessView wraps the same
 * records field in an adapter, so it depends on load having filled that field first. The last URL,
 * response, parser and bean are kept in public fields.
 */
package com.cyvirix.my.fragment;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.RaiseFanHistoryBean;
import com.cyvirix.kubang.bean.RaiseFanHistoryBean.RaiseFanHistoryData;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.DialogViewFactory;
import com.cyvirix.kubang.utils.HttpUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RaiseFanHistoryFragment extends BFragment {
	private List<RaiseFanHistoryData> records;
	private BaseListView listView;
	private RaiseFanHistoryAdapter adapter;
	private String title = "筹钱记录";
	public int pageNo=1;
	// 声明资源;
	public JSONObject response;
	public Gson gson;
	public RaiseFanHistoryBean bean;
	public String url;
	@Override
	protected LoadResult load() {
		// Only the page held in pageNo is requested. The field starts at 1.
		records = loadHistory(pageNo+"");
		return checkData(records);
	}

	/** 加载筹饭记录 从服务端加载相应的数据 */
	public List<RaiseFanHistoryData> loadHistory(String pageNo) {
		try {
			url = buildUrl(pageNo);
			response = HttpUtils.request(url, false, "collectionList");// 发送请求
			// A reply with no code reads as "1000", so it fails the "000" test.
			String code = response.optString("code", "1000");// 获得此次请求的状态(失败,成功)
			gson = new Gson();
			if (code != null && code.equals("000")) {
				String data = response.toString();
				bean = gson.fromJson(data,
						RaiseFanHistoryBean.class);
				return bean.list;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any code other than "000", or any exception during the request or parsing, ends here
		// with null, and that null goes to checkData.
		return null;
	}

	/** 此方法作用是.将组装的参数放入URL地址池中 */
	private String buildUrl(String PageNo) {

		HashMap<String, String> urlParam = new HashMap<String, String>();
		urlParam.put("userId", PreferenceUtils.getUserId());
		urlParam.put("type", "1");
		urlParam.put("pageNo", PageNo);
		urlParam.put("pageSize", "20");
		urlParam.put("callType", "android");
        urlParam.put("v", "1.0");
		// The sign is computed over every parameter put so far. It is added only afterwards, so it
		// is not part of its own input.
		urlParam.put("uuid", PreferenceUtils.getUuid());
		String sign = TaskUtils.sign(urlParam,PreferenceUtils.getInstance().getSignKey());
		urlParam.put("sign", sign);
		

		String url = new StringBuilder().append(AppConfig.getBaseUrl())
				.append("collectionList?")
				.append(TaskUtils.buildQuery(urlParam)).toString();
		// The logged URL contains the sign and uuid along with the other parameters.
		Log.d("collectionList_url", url);
		return url;
	}

	@Override
	protected View createSuccessView() {
		// The list view takes its context from DialogViewFactory rather than from this fragment.
		listView = new BaseListView(DialogViewFactory.getContext());
		adapter = new RaiseFanHistoryAdapter(this, listView, records);
		listView.setAdapter(adapter);
		return listView;
	}

}
