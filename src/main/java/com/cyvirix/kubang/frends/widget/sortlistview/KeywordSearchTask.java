/*
 * Runs a keyword search, stores the results in view.searchResults and posts message 1 to the
 * view's handler to refresh. On the first search, types 2 and 3 query the database. Any other
 * type, or any search once results exist, filters in memory.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.text.TextUtils;

import com.cyvirix.database.DatabaseHelper;

/**
 * 搜索用户
 *
 */
class KeywordSearchTask implements Runnable{

    final SortListView view;

    final String keyword;

    KeywordSearchTask(SortListView view, String keyword) {
        this.view = view;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if ((view.listType != 3 && view.listType != 2)
                || view.searchResults != null) { //在内存数据中进行过滤
            // Type 1 filters allContacts on its first search, and every later search narrows the
            // previous results.
            if (view.listType == 1 && view.searchResults == null) { //搜索结果为空，在全部联系人中进行搜索
                view.searchResults = view.filterContacts(view.allContacts, keyword);
            } else { //搜索结果不为空，说明在结果中进行搜索
                view.searchResults = view.filterContacts(view.searchResults, keyword);
            }
        } else {
            if (TextUtils.isEmpty(keyword)) { //如果搜索关键字为空，恢复数据集
                view.end = false;
            }
            view.searchResults = DatabaseHelper.getInstance().searchUsers(keyword, view.listType);
        }
        // Records the keyword's length. The keyword must not be null, because length() is called
        // without a check.
        view.searchMinLength = keyword.length();
        view.handler.sendEmptyMessage(1);   //刷新界面
    }

}
