/*
 * Feeds a paged list of coupon items, each drawn by a CouponHolder, by asking the fragment to load
 * the next page number; tapping an item does nothing.
 */
package com.cyvirix.kubang.fragment;

import android.widget.AbsListView;

import com.cyvirix.kubang.bean.KimsVolumesBean.KimsVolumesData;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.CouponHolder;

import java.util.List;

class AlreadyKimsVolumenAdapter extends ListDataAdapter<KimsVolumesData> {

	final AlreadyKimsVolumenFragment fragment;
	
	public AlreadyKimsVolumenAdapter(AlreadyKimsVolumenFragment fragment, AbsListView view, List<KimsVolumesData> data) {
		super(view, data);
		this.fragment = fragment;
	}
	
	@Override
	public boolean hasMore() {
		return true;
	}

	@Override
	protected BaseHolder<?> createItemHolder() {
		return new CouponHolder();
	}

	@Override
	public List<KimsVolumesData> fetchData() {
		// Pre-increments the fragment's shared pageNo and rolls it back when the load returns
		// null, so a failed fetch of page 3 leaves pageNo at 2 for the next try.
		List<KimsVolumesData> result = fragment.loadVolumes(++fragment.pageNo + "");
		if (result == null) {
			fragment.pageNo--;
		}
		return result;
	}

	@Override
	public void onItemSelected(int position) {

	}
}
