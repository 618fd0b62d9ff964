/*
 * Refreshes power and bonus balance for MYDrariNorFragment on an AsyncTask. doInBackground calls
 * ApiRequests.drariNor off the UI thread and stores the numbers in the fragment. onPostExecute
 * then runs on the UI thread, shows the numbers and reveals infoLayout. It sends false as the last
 * request flag, where MYRobLoadTask sends true.
 */
package com.drarinor;

import android.os.AsyncTask;
import android.view.View;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.newbietools.NewbieTools;
import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONObject;

class MYRobRefreshTask extends AsyncTask<String, Integer, Boolean> {
   
   final MYDrariNorFragment fragment;
   
   MYRobRefreshTask(MYDrariNorFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   protected Boolean doInBackground(String... params) {
      return fetchRobData(params);
   }
   
   @Override
   protected void onPostExecute(Boolean result) {
      
      applyRobData(result);
   }
   
   protected Boolean fetchRobData(String... params) {
      try {
         // A location is looked up only when none is stored yet, so one found by MYRobLoadTask or
         // by an earlier refresh is reused.
         if (this.fragment.longitude == null) {
            String[] location = this.fragment.loader.getValues(2000);
            this.fragment.longitude = location[0];
            this.fragment.latitude = location[1];
         }
         JSONObject robResult = ApiRequests.drariNor(this.fragment.longitude + "", this.fragment.latitude + "", -1.0, -1.0, 1, 0, false, false);
         this.fragment.remainCount = robResult.optInt("remainCount");
         this.fragment.bonusBalance = robResult.optInt("bonusBalance");
         return true;
      } catch (Exception ex) {
         ex.printStackTrace();
         return false;
      }
   }
   
   protected void applyRobData(Boolean result) {
      // Exceptions from the view updates are printed and do not stop the super call below.
      try {
         if (result) {
            this.fragment.setPowerCount(this.fragment.remainCount);
            this.fragment.setMoney(this.fragment.bonusBalance);
            
            this.fragment.infoLayout.setVisibility(View.VISIBLE);
            
            if (NewbieTools.shouldShow("buymanal") && !GuideDialog.shouldGuide(GuideType.ROB))
               NewbieTools.showTip(1, this.fragment.findView(R.id.rob_power), "体力值不够，点这里买");
            
            this.fragment.onLoadHook();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      
      super.onPostExecute(result);
   }
}
