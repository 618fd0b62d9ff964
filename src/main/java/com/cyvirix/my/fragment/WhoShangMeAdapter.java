/*
 * Adapter for the users tied to a reward listing. Rows use ContactHolder, later pages come from
 * the fragment's loadItems, and tapping a row opens that user's personal home page.
 */
package com.cyvirix.my.fragment;

import android.content.Intent;
import android.widget.AbsListView;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.my.adapter.ListDataAdapter;
import com.cyvirix.my.holder.BaseHolder;
import com.cyvirix.my.holder.ContactHolder;

import java.util.List;

class WhoShangMeAdapter extends
        ListDataAdapter<RobbedUser> {
    final WhoShangMeFragment fragment;

    public WhoShangMeAdapter(WhoShangMeFragment fragment,
                              AbsListView listView,
                              List<RobbedUser> data) {
        super(listView,data);
        this.fragment = fragment;
    }

    @Override
    protected BaseHolder createItemHolder() {
        return new ContactHolder();
    }

    @Override
    public List<RobbedUser> fetchData() {
        // Raises the shared page field before loading because loadItems requests the page stored
        // there. It lowers the field again on null so the failed page is retried.
        List<RobbedUser> result = fragment.loadItems(++fragment.page + "");
        if (result == null) {
            fragment.page--;
        }
        return result;
    }

    @Override
    public boolean hasMore() {
        if(fragment.method.equals("grab")){}
        return true;
    }

    @Override
    public void onItemSelected(int position) {
        RobbedUser item = getItem(position);
        Intent intent = PersonalHomePageActivity.getLaunchIntent(fragment.getActivity(),item.userId);
        fragment.getActivity().startActivity(intent);
    }
}
