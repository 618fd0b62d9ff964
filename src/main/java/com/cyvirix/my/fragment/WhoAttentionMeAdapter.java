/*
 * Adapter for the list of users following the current user. Rows use WhoAttentionHolder, more
 * pages come from the fragment's loadItems, and tapping a row opens that user's personal home
 * page.
 */
package com.cyvirix.my.fragment;

import android.content.Intent;
import android.widget.AbsListView;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.WhoAttentionHolder;

import java.util.List;

class WhoAttentionMeAdapter extends
        ListDataAdapter<WhoAttentionMeBean.WhoAttentionData> {
    final WhoAttentionMeFragment fragment;

    public WhoAttentionMeAdapter(
            WhoAttentionMeFragment fragment,
            AbsListView listView,
            List<WhoAttentionMeBean.WhoAttentionData> data) {
        super(listView, data);
        this.fragment = fragment;
    }

    @Override
    protected BaseHolder createItemHolder() {
        return new WhoAttentionHolder();
    }

    @Override
    public List<WhoAttentionMeBean.WhoAttentionData> fetchData() {
        // The fragment's page field is raised before the call, and loadItems reads that field, so
        // it fetches the next page. On null the field is restored, so the same page is tried
        // again.
        List<WhoAttentionMeBean.WhoAttentionData> result = fragment.loadItems(++fragment.page + "");
        if (result == null) {
            fragment.page--;
        }
        return result;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public void onItemSelected(int position) {
        WhoAttentionMeBean.WhoAttentionData item = getItem(position);
        // Builds the launch intent from the tapped row's userId and starts it through the
        // fragment's host activity.
        Intent intent = PersonalHomePageActivity.getLaunchIntent(fragment.getActivity(),item.userId);
        fragment.getActivity().startActivity(intent);
    }
}
