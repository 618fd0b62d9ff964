/*
 * Loads the list of people who have eaten at a given provider and shows them in a BaseListView.
 * loadData fetches page 1 using the ProviderId and WhereCall arguments. createListView then hands
 * that result to AlreadyChiPeopleAdapter, which fetches later pages through loadConsumedPeople and
 * shares the page counter.
 */
package com.cyvirix.search.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.ConsumedPeopleBean;
import com.cyvirix.kubang.bean.ConsumedPeopleBean.ConsumedPeopleData;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.List;

import org.json.JSONObject;

/**
 *类说明：已吃饭的人fragment
 */
public class AlreayChiPeopleFragemt extends BFragment {

	/**
	 * Last page requested; loadData uses it as is, and the adapter raises it before each further
	 * fetch.
	 */
	public int page = 1;
	private AlreadyChiPeopleAdapter adapter;
	private JSONObject response;
	private BaseListView listView;
	private List<ConsumedPeopleData> data = null;
	String providerId;
	int whereCall=0;
	@Override
	protected LoadResult loadData() {
		providerId = getArguments().getString("ProviderId");
		// WhereCall is read as a Serializable and unboxed to int, so the argument must be an
		// Integer.
		whereCall=(Integer)getArguments().getSerializable("WhereCall");
		data = loadConsumedPeople(page + "", providerId,whereCall);
		return resolveState(data);
	}

	@Override
	protected View createListView() {
		listView = new BaseListView(AndroidUtils.getContext());
		listView.setDivider(null);
		adapter = new AlreadyChiPeopleAdapter(AlreayChiPeopleFragemt.this,listView, data);
		listView.setAdapter(adapter);
		return listView;
	}

	List<ConsumedPeopleData> loadConsumedPeople(String page, String providerId,
			int whereCall) {
		try {
			response = ApiRequests.getConsumedPeople(page, providerId,whereCall);
			String code = response.optString("code");
			// Only code "000" yields a list; any other code, or any exception, makes the method
			// return null.
			if (code != null && code.equals("000")) {
				ConsumedPeopleBean bean = new Gson().fromJson(
						response.toString(), ConsumedPeopleBean.class);
				return bean.list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
