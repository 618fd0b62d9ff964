/*
 * Adapter for the redeemable-voucher list. Each row is an ExchangeHolder bound to the fragment's
 * activity, and later pages come from the fragment's loadVouchers, with the fragment's public page
 * field serving as the shared paging cursor.
 */
package com.cyvirix.my.fragment;

import android.widget.AbsListView;

import com.cyvirix.kubang.bean.KimsVolumesBean.KimsVolumesData;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.ExchangeHolder;

import java.util.List;

class CanKimsVolumeAdapter extends
        ListDataAdapter<KimsVolumesData> {

    final CanKimsVolumentFragment fragment;

    public CanKimsVolumeAdapter(CanKimsVolumentFragment fragment, AbsListView absListView,
                                 List<KimsVolumesData> models) {
        super(absListView, models);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMore() {
        return true;
    }


    @Override
    protected BaseHolder createItemHolder() {
        ExchangeHolder holder = new ExchangeHolder();
        holder.setContext(fragment.getActivity());
        return holder;
    }

    @Override
    public List<KimsVolumesData> fetchData() {
        // The page goes up before the request and back down when null returns, so a failed load
        // retries the same page: page 1 becomes 2 for the call, falls back to 1 on failure, and
        // the next fetch asks for 2 again.
        List<KimsVolumesData> result = fragment.loadVouchers(++fragment.page + "");
        if (result == null) {
            fragment.page--;
        }
        return result;
    }

    @Override
    public void onItemSelected(int index) {

    }
}
