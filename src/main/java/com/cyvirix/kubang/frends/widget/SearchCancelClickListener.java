/*
 * Click handler that calls hideSearchBar and then the SearchView's cancel listener; when no cancel
 * listener is set, only the bar is hidden.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

 class SearchCancelClickListener implements View.OnClickListener {

     SearchCancelClickListener(SearchView searchView) {
         this.searchView = searchView;
     }

     @Override
    public void onClick(View v) {
        searchView.hideSearchBar();
        if (searchView.cancelListener != null) {
            searchView.cancelListener.onClick();
        }
    }

    final SearchView searchView;
}
