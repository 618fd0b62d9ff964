/*
 * Adapter for the list of users who grabbed from the current user. Rows use WhoRobHolder, later
 * pages come from the fragment's loadItems, and tapping a row opens the tapped user's personal
 * home page.
 */
package com.cyvirix.my.fragment;

import android.content.Intent;
import android.widget.AbsListView;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.bean.WhoRobMeBean;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.WhoRobHolder;

import java.util.List;

class WhoRobMeAdapter extends
        ListDataAdapter<WhoRobMeBean.WhoRobMeData> {
    final WhoRobMeFragment fragment;

    public WhoRobMeAdapter(WhoRobMeFragment fragment,
                                 AbsListView listView,
                                 List<WhoRobMeBean.WhoRobMeData> data) {
        super(listView,data);
        this.fragment = fragment;
    }

    @Override
    protected BaseHolder createItemHolder() {
       return new WhoRobHolder();
    }

    @Override
    public List<WhoRobMeBean.WhoRobMeData> fetchData() {
        // The shared page field is incremented first because loadItems requests the page stored
        // there. It is decremented back on null, so a failed page is requested again.
        List<WhoRobMeBean.WhoRobMeData> result = fragment.loadItems(++fragment.page + "");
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
        WhoRobMeBean.WhoRobMeData item = getItem(position);
        Intent intent = PersonalHomePageActivity.getLaunchIntent(fragment.getActivity(),item.userId);
        fragment.getActivity().startActivity(intent);
    }
}
