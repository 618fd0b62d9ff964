/*
 * Pull-to-refresh callback that reloads the first page unless a detail request is already pending.
 */
package com.cyvirix.group.fragment;

import com.cyvirix.weibo.view.ActionCallback;

class RefreshListener implements ActionCallback{
    final GroupInfoFragment fragment;
    RefreshListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void execute() {
        if(!fragment.loading){
            fragment.onXRefresh();
        }
    }
}
