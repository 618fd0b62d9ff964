/*
 * Runs searchGroupMembers for the group in activity.groupInfo, using the activity's pageNo and
 * pageSize. On the UI thread it either builds the grid's adapter on the first successful load or
 * updates the existing one. The task reads and writes the activity's pageNo, adapter and gridView
 * fields directly. A progress dialog is shown from onPreExecute until the result arrives.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.group.adapter.GroupMemberAdapter;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

/**
 * Loads one page of members into GroupMemberActivity's grid. pageNo advances only on success, so a
 * failed page is requested again next time.
 */
class LoadMemberGridTask extends AsyncTask<String, String, ResponseHolder<List<GroupMember>>> {
    final GroupMemberActivity activity;

    LoadMemberGridTask(GroupMemberActivity activity) {
        this.activity = activity;
    }

    protected ResponseHolder<List<GroupMember>> loadMembers(String... params) {
        ResponseHolder<List<GroupMember>> result;
        try {
            // pageNo is read here but incremented only in the result handler. Two tasks started
            // before either finishes would therefore both request the same page.
            result = ApiRequests.searchGroupMembers(this.activity.groupInfo.grouphxid, this.activity.pageNo, this.activity.pageSize, null, null);
        } catch (Exception e) {
            // On an exception the handler receives an empty holder and takes the error branch, so
            // pageNo does not advance.
            result = new ResponseHolder<List<GroupMember>>();
            e.printStackTrace();
        }
        return result;
    }

    protected ResponseHolder<List<GroupMember>> doInBackground(String... params) {
        return loadMembers(params);
    }

    protected void onPreExecute() {
        this.activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleMembersResult(ResponseHolder<List<GroupMember>> result) {
        this.activity.dismissProgressDialog();
        try {
            if ("000".equals(result.code)) {
                // The first successful load creates the adapter with the viewer's role. The add
                // button appears for every role except VISITOR, and the activity receives the
                // adapter's delete clicks.
                if (this.activity.adapter == null) {
                    this.activity.adapter = new GroupMemberAdapter(this.activity, result.data, this.activity.groupInfo.role);
                    if (this.activity.groupInfo.role != GroupRole.VISITOR) {
                        this.activity.adapter.showAddButton(true);
                    }
                    this.activity.adapter.setDeleteClickListener(this.activity);
                    this.activity.gridView.setAdapter(this.activity.adapter);
                } else {
                    // Page 1 replaces the items and later pages append. For example, after pages 1
                    // and 2 have loaded pageNo is 3, so the next load appends; resetting pageNo to
                    // 1 makes the next load replace the whole list.
                    if (this.activity.pageNo == 1) {
                        this.activity.adapter.setItems(result.data);
                    } else {
                        this.activity.adapter.addItems(result.data);
                    }
                    this.activity.adapter.notifyDataSetChanged();
                }
                // The increment happens on both the create and update paths, so the page after the
                // first load is 2.
                this.activity.pageNo++;
            } else {
                AppUtils.handleApiErrorNoCallback(this.activity, result.code, result.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    protected void onPostExecute(ResponseHolder<List<GroupMember>> result) {
        handleMembersResult(result);
    }
}
