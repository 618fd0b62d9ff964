/*
 * Cancelling the dialog also cancels the fragment's loadTask through AppUtils.cancelTasks.
 */
package com.drarinor;

import android.content.DialogInterface;

import com.cyvirix.kubang.utils.AppUtils;

class MYRobCancelListener implements DialogInterface.OnCancelListener {
   
   final MYDrariNorFragment fragment;
   
   MYRobCancelListener(MYDrariNorFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onCancel(DialogInterface dialog) {
      AppUtils.cancelTasks(true, this.fragment.loadTask);
   }
}
