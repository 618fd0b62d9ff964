package com.cyvirix.kubang.frends.fragment;

import com.cyvirix.contact.activity.ContactListListener;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.kubang.net.HttpClient;

import java.util.List;

class GroupListCallback implements ContactListListener<GroupInfo2> {
    final GroupFragment fragment;

    GroupListCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactsLoaded(List<GroupInfo2> list) {
        // A null or empty server list falls back to groups stored locally. A null local list
        // leaves the adapter as it was.
        if (list != null && list.size() > 0) {
            fragment.adapter.setGroups(list);
        } else {
            List<GroupInfo2> localGroupList = GroupDao.getInstance()
                    .getAllGroups();
            if (localGroupList != null) {
                fragment.adapter.setGroups(localGroupList);
            }
        }
        fragment.adapter.notifyDataSetChanged();

        // Recommended groups load next on the network executor, after the user's own groups are
        // shown.
        HttpClient.networkExecutor.execute(new GroupRecommendTask(this));
    }

}
