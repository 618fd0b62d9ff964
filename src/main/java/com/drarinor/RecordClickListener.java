/*
 * Opens RecordsheetActivity when a card's action button is tapped, using the adapter's fragment to
 * build and start the intent.
 */
package com.drarinor;

import android.content.Intent;
import android.view.View;

class RecordClickListener implements View.OnClickListener {
   
   final RobListAdapter adapter;
   
   RecordClickListener(RobListAdapter adapter) {
      this.adapter = adapter;
   }
   
   @Override
   public void onClick(View v) {
      Intent intent = new Intent(this.adapter.fragment.getActivity(), RecordsheetActivity.class);
      this.adapter.fragment.startActivity(intent);
   }
}
