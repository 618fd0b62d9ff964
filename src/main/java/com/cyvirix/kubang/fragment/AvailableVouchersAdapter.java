/*
 * Lists vouchers a page at a time, drawn by CouponHolder, and ends the activity with a voucher's
 * purchase id as the RESULT_OK result when an unused one is tapped.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.cyvirix.kubang.bean.KimsVolumesBean.KimsVolumesData;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.CouponHolder;

import java.util.List;

class AvailableVouchersAdapter extends ListDataAdapter<KimsVolumesData> {
	final AvailableVouchersFragment fragment;
	
	public AvailableVouchersAdapter(final AvailableVouchersFragment fragment, final AbsListView view, final List<KimsVolumesData> data) {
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
		// pageNo is advanced before loading and restored when the load returns null, so a failed
		// page is requested again with the same number.
		List<KimsVolumesData> result = fragment.loadVouchers(++fragment.pageNo + "");
		if (result == null) {
			fragment.pageNo--;
		}
		return result;
	}

	@Override
	public void onItemSelected(int position) {
		KimsVolumesData data = getItem(position);

		// Only items whose use flag is 0 can be returned; taps on any other item are ignored.
		if (data.use == 0) {
			// 返回所选券的购买编号
			Intent result = new Intent();
			result.putExtra("availableVolumes", data.purchaseId);
			fragment.getActivity().setResult(Activity.RESULT_OK, result);
			fragment.getActivity().finish();
		}
	}
}
