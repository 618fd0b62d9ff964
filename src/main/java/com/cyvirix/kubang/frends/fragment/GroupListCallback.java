/*
 * Receives the group list from ContactManager and shows the fetched groups. When the fetch returns
 * null or an empty list, it falls back to groups stored by GroupDao, and if that is null too the
 * adapter keeps what it had. In every case it then queues the recommendation request on the shared
 * network executor.
 */
package com.cyvirix.kubang.frends.fragment;

import com.cyvirix.contact.activity.ContactListListener;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.net.HttpClient;

import java.util.List;

class GroupListCallback implements ContactListListener<GroupSummary> {
    final GroupFragment fragment;

    GroupListCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactsLoaded(List<GroupSummary> list) {
        if (list != null && list.size() > 0) {
            fragment.adapter.setGroups(list);
        } else {
            List<GroupSummary> localGroupList = GroupDao.getInstance()
                    .getAllGroups();
            if (localGroupList != null) {
                fragment.adapter.setGroups(localGroupList);
            }
        }
        fragment.adapter.notifyDataSetChanged();

        HttpClient.networkExecutor.execute(new GroupRecommendTask(this));
    }

}
