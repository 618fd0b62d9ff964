/*
 * Routes search-box text into SortListView.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.text.TextUtils;

import com.cyvirix.kubang.frends.widget.TextChangedListener;

/**
 * 内容输入框的输入内容监听器
 * 
 * 
 */
 class SearchTextListener implements TextChangedListener {
     SearchTextListener(SortListView owner) {
         this.owner = owner;
     }

     @Override
    public void onTextChanged(String text) {
        // An empty query restores the full list without searching when both a full list and an
        // adapter exist; other text goes to search, which ignores empty text while searchMinLength
        // is 0.
        if (owner.allContacts != null && TextUtils.isEmpty(text) && owner.adapter != null) {
            owner.contacts = owner.allContacts;
            owner.adapter.notifyDataSetChanged();
        } else {
            owner.search(text);
        }
    }

    final SortListView owner;
}
