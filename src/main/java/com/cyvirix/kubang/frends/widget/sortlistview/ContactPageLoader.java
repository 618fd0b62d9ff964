/*
 * Loads the next page of contacts from the local database into the shared SortListView on whatever
 * thread runs it. It then posts message 0 to the view's handler so the UI refreshes. Only list
 * types 2 and 3 query the database; any other type just marks the list as ended.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import java.util.ArrayList;
import java.util.List;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.api.ContactDetail;

/**
 * 分页加载联系人列表
 *
 */
class ContactPageLoader implements Runnable {

    final SortListView view;

    ContactPageLoader(SortListView view) {
        this.view = view;
    }


    @Override
    public void run() {
        String where = null;
        List<ContactDetail> andUsers = null;
        if (view.listType == 3) {
            where = "attention=? limit " + (view.pageIndex - 1) * SortListView.pageSize + "," + SortListView.pageSize;
            andUsers = DatabaseHelper.getInstance().queryUsers(where, new String[]{"2"});
        } else if (view.listType == 2) {
            where = "(attention=? or attention=?) limit " + (view.pageIndex - 1) * SortListView.pageSize + "," + SortListView.pageSize;
            andUsers = DatabaseHelper.getInstance().queryUsers(where, new String[]{"1", "2"});
        }
        if (andUsers != null) {
            // A short page means no rows remain, but that partial page is still appended.
            if (andUsers.size() < SortListView.pageSize) { //加载新数据一页固定pageSize条
                view.end = true;
            }
            view.pageIndex++; //加载完成后页码加一
            if (view.contacts == null) {
                view.contacts = new ArrayList<>();
            }
            view.contacts.addAll(andUsers); //并添加到数据集
            // allContacts now refers to the same list object as contacts, so a change to one
            // appears in the other.
            view.allContacts = view.contacts; //更新全部数据集
        } else { //完全没有数据可以加载，已经到最后一页
            view.end = true;
        }
        // Message 0 is sent in every case, including when nothing was loaded.
        view.handler.sendEmptyMessage(0);
    }

}
