/*
 * Reloads the fragment's user info when a web-view dialog opened by RobResultHandler is dismissed.
 */
package com.drarinor;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
   
   final RobResultHandler handler;
   
   PopupDismissListener(RobResultHandler handler) {
      this.handler = handler;
   }
   
   @Override
   public void onDismiss(DialogInterface dialog) {
      handler.fragment.refreshUserInfo();
   }
}
