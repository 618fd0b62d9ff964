/*
 * Pull-to-refresh handler for SortListView. A custom LoadMoreListener takes over when one is set.
 * Otherwise an online refresh schedules a ContactLoadRunnable, and an offline one reloads from the
 * database.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.content.Context;

import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.views.XListViewListener;

/**
 * XListView的刷新监听器
 */
class RefreshLoadListener implements XListViewListener {

    RefreshLoadListener(SortListView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onXRefresh() {
        // Only type 1 lists are cleared here, before any reload or custom handler runs.
        if (owner.listType == 1 && owner.contacts != null) {
            owner.contacts.clear();
        }
        // 用户设定了自定义的刷新事件
        if (owner.sortListViewListener != null) {
            owner.sortListViewListener.onRefresh();
        } else {
            // 联网刷新
            if (HttpUtil.isNetworkConnected(context)) {
                owner.pageIndex = 1;
                ContactManager.refreshing = true;
                ContactManager.setPageType(owner.listType);
                // The 500 ms delayed load is only scheduled when ContactManager is already
                // initialized.
                if (ContactManager.isInitialized(context)) {
                    // 延迟加载
                    KzhuoApplication.getMainHandler().postDelayed(new ContactLoadRunnable(this), 500);
                }
            } else {
                // 停止刷新动画
                owner.listView.stopRefresh();
                owner.getFrendsList();
            }
        }
    }

    /**
     * Empty; SortListView turns pull-to-load off in initView.
     */
    @Override
    public void onXLoadMore() {
    }

    final SortListView owner;
    final Context context;
}
