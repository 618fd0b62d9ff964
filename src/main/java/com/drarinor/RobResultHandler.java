/*
 * Runs when a rob animation ends in TTDrariNorFragment and decides what follows. While the
 * ROB_MONEY guide is still pending, it shows only that two-step guide. Otherwise it may show the
 * share-bonus dialog and then a web page chosen by wapType. Web dialogs of types 2 to 4 refresh
 * the user info when dismissed.
 */
package com.drarinor;

import android.view.animation.Animation;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.callback.AnimationCallback;
import com.cyvirix.kubang.share.ShareBonusDialog;
import com.cyvirix.kubang.views.BaseWebViewDialog;
import com.cyvirix.kubang.views.SizedWebViewDialog;
import com.cyvirix.kubang.views.UrlWebViewDialog;
import com.cyvirix.kubang.views.PopupWebViewDialog;
import com.cyvirix.drarinor.model.AdInfo;

class RobResultHandler implements AnimationCallback {
   
   final AdInfo result;
   final DrariNorInfo item;
   final TTDrariNorFragment fragment;
   
   RobResultHandler(TTDrariNorFragment fragment, AdInfo result, DrariNorInfo item) {
      this.fragment = fragment;
      this.result = result;
      this.item = item;
   }
   
   @Override
   public void onAnimation(Animation animation) {
      try {
         if (GuideDialog.shouldGuide(GuideType.ROB_MONEY)) {
            final GuideDialog popup = GuideDialog.newInstance(fragment.getActivity());
            // Step 1 points at grabText, and its DanmuClickListener moves on to step 2 on
            // searchHint. Step 2's TipClickListener closes the guide and acts as a tap on
            // searchHint.
            popup.addTargetToGroup(fragment.grabText, 0, new DanmuClickListener(RobResultHandler.this, popup), "这就是你财富了，可以打赏给你的有缘人，也可以自己花.", 1);
            
            GuideDialog.markGuided(GuideType.ROB_MONEY);
            
            popup.addTargetToGroup(fragment.searchHint, 0, new TipClickListener(RobResultHandler.this, popup), "这里可以发弹幕，快来上头条吧！", 2);
         } else {
            if (this.result.shareBonus) {
               // One ShareBonusDialog is created lazily and reused for later results.
               if (this.fragment.shareBonusDialog == null) {
                  this.fragment.shareBonusDialog = new ShareBonusDialog(this.fragment.getActivity(), R.style.kubang_ThemeDialogBase);
               }
               
               // dailyAmt is divided by 100.0 for display, so 250 becomes "2.5".
               final String message = this.result.dailyAmt / 100.0 + "";
               
               this.fragment.shareBonusDialog.setData(message, this.item.mTableId);
               this.fragment.shareBonusDialog.show();
            }
            
            final String wapUrl = this.result.wapUrl;
            
            if (wapUrl != null && wapUrl.length() > 0) {
               final int wapType = this.result.wapType;
               BaseWebViewDialog wapDialog = null;
               
               // Type 1 uses the fragment's confirm dialog and gets no dismiss listener. Any type
               // other than 1 to 4 shows nothing.
               switch (wapType) {
               case 1:
                  this.fragment.showConfirmDialog("", wapUrl);
                  break;
                  
               case 2:
                  wapDialog = new UrlWebViewDialog(wapUrl, this.fragment.getActivity(), R.style.kubang_ThemeDialogMaterial);
                  wapDialog.show();
                  break;
                  
               case 3:
                  wapDialog = new PopupWebViewDialog(wapUrl, this.fragment.getActivity(), R.style.kubang_ThemeDialogMaterial);
                  wapDialog.show();
                  break;
                  
               case 4:
                  wapDialog = new SizedWebViewDialog(wapUrl, this.fragment.getActivity(), R.style.kubang_ThemeDialogMaterial);
                  wapDialog.show();
                  break;
               }
               
               if (wapDialog != null) {
                  wapDialog.setOnDismissListener(new PopupDismissListener(RobResultHandler.this));
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
