/*
 * Handles a click on the first step of the money guide built in RobResultHandler: it moves the
 * guide dialog to its next step and records the ROB_DANMU guide as shown.
 */
package com.drarinor;

import android.view.View;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;

class DanmuClickListener implements View.OnClickListener {
   
   final RobResultHandler handler;
   final GuideDialog popup;
   
   DanmuClickListener(RobResultHandler handler, GuideDialog popup) {
      this.handler = handler;
      this.popup = popup;
   }
   
   @Override
   public void onClick(View v) {
      this.popup.showNextStep();
      GuideDialog.markGuided(GuideType.ROB_DANMU);
   }
}
