/*
 * Click handler that forwards the BackArrowRunnable's mode to the back-click listener three owners
 * up, and does nothing when that listener is null.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

 class TopbarBackClickListener implements View.OnClickListener {

     final BackArrowRunnable owner;

     TopbarBackClickListener(BackArrowRunnable owner) {
         this.owner = owner;
     }

     @Override
    public void onClick(View v) {
        if(owner.owner.owner.backClickListener != null){
            owner.owner.owner.backClickListener.onItemSelected(owner.mode);
        }
    }
}
