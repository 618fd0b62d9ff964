/*
 * Starts a shop search when text is entered; the keyword is stored before search is called, so the
 * search reads the new text.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.frends.widget.TextEnteredListener;

class SearchSubmitListenerImpl implements TextEnteredListener {

    final NearShopListView listView;

    SearchSubmitListenerImpl(NearShopListView shopListView) {

        listView = shopListView;
    }

    @Override
    public void onTextEntered(String text) {

        listView.keyword = (text);
        listView.search();
    }

}
