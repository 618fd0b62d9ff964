/*
 * Footer click handler that asks for the next page only when no detail request is pending, so
 * rapid taps send one request.
 */
package com.cyvirix.group.fragment;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener{
    final GroupInfoFragment fragment;
    LoadMoreClickListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if(!fragment.loading){
            fragment.onXLoadMore();
        }
    }
}
