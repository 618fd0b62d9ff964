/*
 * Handles a click on the last step of the money guide: it closes the guide dialog and passes
 * searchHint to the fragment's onClick, as if the user had tapped it.
 */
package com.drarinor;

import android.view.View;

import com.cs.guide.GuideDialog;

class TipClickListener implements View.OnClickListener {
   
   final RobResultHandler handler;
   final GuideDialog popup;
   
   TipClickListener(RobResultHandler handler, GuideDialog popup) {
      this.handler = handler;
      this.popup = popup;
   }
   
   @Override
   public void onClick(View v) {
      this.popup.dismiss();
      this.handler.fragment.onClick(this.handler.fragment.searchHint);
   }
}
