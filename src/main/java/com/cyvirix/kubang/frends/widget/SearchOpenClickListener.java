/*
 * Click handler that enables the search edit text before calling showSearchBar, so the field is
 * editable once the bar opens.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {

    SearchOpenClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.searchEditText.setEnabled(true);
        searchView.showSearchBar();
    }

    final SearchView searchView;
}
