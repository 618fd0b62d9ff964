/*
 * Adapter for the balance transaction list. Rows use BalanceHolder, and later pages come from the
 * fragment's loadFlows. The fragment's page field is advanced before each call and restored when
 * null returns, so a failed page is requested again on the next fetch.
 */
package com.cyvirix.my.fragment;

import android.widget.AbsListView;

import com.cyvirix.kubang.bean.KZhuoBalanceBean;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BalanceHolder;
import com.cyvirix.my.holder.BaseHolder;

import java.util.List;

class KZhuoBalanceAdapter extends
		ListDataAdapter<KZhuoBalanceBean.KZhuoBalanceData> {
	final KZhuoBalanceFragmet fragment;
	public KZhuoBalanceAdapter(KZhuoBalanceFragmet fragment, AbsListView listView, List<KZhuoBalanceBean.KZhuoBalanceData> data) {
		super(listView,data);
		this.fragment = fragment;
	}

	@Override
	protected BaseHolder createItemHolder() {
		return new BalanceHolder();
	}

	@Override
	public List<KZhuoBalanceBean.KZhuoBalanceData> fetchData() {
		List<KZhuoBalanceBean.KZhuoBalanceData> list = fragment.loadFlows(++fragment.page + "");
		if (list == null) {
			fragment.page--;
		}
		return list;
	}

	@Override
	public boolean hasMore() {
		return true;
	}
}
