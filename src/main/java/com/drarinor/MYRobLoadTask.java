/*
 * Fetches the remaining power and bonus balance for MYDrariNorFragment through CachedLoader.
 * create resolves a location, calls ApiRequests.drariNor and writes the numbers into the fragment.
 * restore puts them on screen when the result is true. dispose hands its result to onRobDataEmpty,
 * which is empty, so nothing happens on that path.
 */
package com.drarinor;

import android.view.View;

import com.cyvirix.kubang.callback.CachedLoader;
import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.newbietools.NewbieTools;
import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONObject;

/**
 * Loads power and balance for MYDrariNorFragment. create runs the request, and onPostResult
 * applies it.
 */
class MYRobLoadTask extends CachedLoader {
   
   final MYDrariNorFragment fragment;
   
   MYRobLoadTask(MYDrariNorFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   protected void dispose(Object result) {
      
      onRobDataEmpty((Boolean) result);
   }
   
   @Override
   protected Object create() {
      // Returns a Boolean, which restore and dispose cast back.
      return loadRobData();
   }
   
   @Override
   protected void restore(Object result) {
      
      applyRobData((Boolean) result);
   }
   
   /**
    * Any exception, such as a location array shorter than two or a failed request, returns false
    * before remainCount and bonusBalance are written.
    */
   protected Boolean loadRobData() {
      
      try {
         // Needs at least two entries. location[0] becomes longitude and location[1] becomes
         // latitude, which MYRobRefreshTask reuses later.
         String[] location = this.fragment.loader.getValues(2000);
         
         this.fragment.longitude = location[0];
         this.fragment.latitude = location[1];
         
         JSONObject result = ApiRequests.drariNor(this.fragment.longitude + "", this.fragment.latitude + "", -1.0, -1.0, 1, 0, false, true);
         // optInt gives 0 for a missing or non-numeric field.
         this.fragment.remainCount = result.optInt("remainCount");
         this.fragment.bonusBalance = result.optInt("bonusBalance");
         return true;
      } catch (Exception ex) {
         ex.printStackTrace();
         return false;
      }
   }
   
   protected void applyRobData(Boolean result) {
      
      // A false result leaves the screen untouched. Here onLoadHook runs before the newbie tip,
      // while MYRobRefreshTask uses the opposite order.
      if (result) {
         this.fragment.setPowerCount(this.fragment.remainCount);
         this.fragment.setMoney(this.fragment.bonusBalance);
         
         this.fragment.infoLayout.setVisibility(View.VISIBLE);
         
         this.fragment.onLoadHook();
         
         if (NewbieTools.shouldShow("buymanal") && !GuideDialog.shouldGuide(GuideType.ROB))
            NewbieTools.showTip(1, this.fragment.findView(R.id.rob_power), "体力值不够，点这里买");
      }
   }
   
   protected void onRobDataEmpty(Boolean fromCache) {
   }
   
}
