/*
 * Main-thread handler that finishes a background contact load or search. It closes the progress
 * dialog and, when what is 1, swaps in the search results. It then stops the pull-refresh
 * indicator and re-sorts the list through refreshList.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.BaseFragmentActivity;

 class ContactListHandler extends Handler {

     ContactListHandler(SortListView sortListView) {
         this.owner = sortListView;
     }

     @Override
    public void handleMessage(Message msg) {
        // 关闭加载转圈转
        // 主界面的好友标签里宿主是 BaseFragmentActivity
        if (owner.context instanceof BaseFragmentActivity) ((BaseFragmentActivity) owner.context).dismissProgressDialog();
        else ((BaseActivity) owner.context).dismissProgressDialog();
        // After this swap contacts and searchResults are the same list, so refreshList sorts the
        // results in place.
        if (msg.what == 1) {
            owner.contacts = owner.searchResults;
        }
        // 消除刷新的进度指示器
        owner.listView.stopRefresh();
        owner.refreshList();
    }

    final SortListView owner;
}
