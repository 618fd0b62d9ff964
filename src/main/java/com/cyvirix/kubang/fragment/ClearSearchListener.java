/*
 * Ends a shop search on click: clears the keyword and the searching flag and puts the primary
 * adapter back on the list.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.frends.widget.ClickHandler;

class ClearSearchListener implements ClickHandler {

    final NearShopListView listView;

    ClearSearchListener(NearShopListView shopListView) {

        listView = shopListView;
    }

    @Override
    public void onClick() {

        listView.keyword = "";
        listView.searching = false;
        // With no primary adapter yet, only the keyword and the flag are reset.
        if (listView.adapter != null) {
            {
                listView.listView.setAdapter(listView.adapter);
                return;
            }
        } else {
            return;
        }
    }

}
