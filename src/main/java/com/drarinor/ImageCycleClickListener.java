/*
 * Forwards a click on one carousel page to the adapter's callback, passing the page position fixed
 * when the listener was created.
 */
package com.drarinor;

import android.view.View;

class ImageCycleClickListener implements View.OnClickListener {
   
   final ImageCycleView.ImageCycleAdapter adapter;
   final int position;
   
   ImageCycleClickListener(ImageCycleView.ImageCycleAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
   
   @Override
   public void onClick(View v) {
      this.adapter.listener.onItemClick(this.position, v);
   }
}
