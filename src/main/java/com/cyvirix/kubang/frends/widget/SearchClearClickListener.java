/*
 * Click handler that empties the SearchView's edit text and leaves the bar's visibility alone.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

 class SearchClearClickListener implements View.OnClickListener {


     SearchClearClickListener(SearchView searchView) {
         this.searchView = searchView;
     }

     @Override
    public void onClick(View v) {
        searchView.searchEditText.setText("");
    }

    final SearchView searchView;
}
