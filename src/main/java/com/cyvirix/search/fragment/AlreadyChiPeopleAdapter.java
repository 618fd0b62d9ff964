package com.cyvirix.search.fragment;

import android.content.Intent;
import android.widget.AbsListView;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.bean.ConsumedPeopleBean.ConsumedPeopleData;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.search.holder.ConsumedPeopleHolder;

import java.util.List;

/**
 * 类说明： 已吃饭的人 adapter
 */
class AlreadyChiPeopleAdapter extends ListDataAdapter<ConsumedPeopleData> {

	final AlreayChiPeopleFragemt fragment;
	public AlreadyChiPeopleAdapter(AlreayChiPeopleFragemt fragment,AbsListView absListView, List<ConsumedPeopleData> dataList) {
		super(absListView, dataList);
		this.fragment = fragment;
	}

	@Override
	protected BaseHolder<?> createItemHolder() {
		return new ConsumedPeopleHolder();
	}

	/**
	 * Reports more data unconditionally, so the page count never decides when paging stops.
	 */
	@Override
	public boolean hasMore() {
		return true;
	}

	/**
	 * Advances the fragment's shared page counter before loading, so page 1 from loadData is
	 * followed by 2, 3 and so on. A load that returns null steps the counter back, so a retry asks
	 * for the same page.
	 */
	@Override
	public List<ConsumedPeopleData> fetchData() {
		fragment.page = fragment.page + 1;
		List<ConsumedPeopleData> result = fragment.loadConsumedPeople(fragment.page + "", fragment.providerId, fragment.whereCall);
		if (result == null) {
			fragment.page--;
		}
		return result;
	}

	@Override
	public void onItemSelected(int position) {
		// The selected person's user id opens that person's home page.
		ConsumedPeopleData person = (ConsumedPeopleData) getItem(position);
		Intent intent = PersonalHomePageActivity.getLaunchIntent(
				fragment.getActivity(), person.userId);
		fragment.getActivity().startActivity(intent);
	}
}
