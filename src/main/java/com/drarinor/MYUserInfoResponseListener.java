/*
 * Handles a user-info response for MYDrariNorFragment. It closes the progress dialog and parses
 * the JSON with Gson. On code "000" it stores the user info, binds it to the views and caches it.
 * Other codes go to AppUtils' API error handling with the server's code and message.
 */
package com.drarinor;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.my.model.UserInfoResponse;

class MYUserInfoResponseListener implements Response.Listener<String> {
   
   final MYDrariNorFragment fragment;
   
   MYUserInfoResponseListener(MYDrariNorFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onResponse(String response) {
      try {
         // The dialog is closed before parsing, so it is cleared even for a malformed response,
         // whose exception is only printed.
         fragment.dismissProgressDialog();
         response = AppUtils.ensureJson(response);
         Gson gson = new Gson();
         UserInfoResponse responseData = gson.fromJson(response, UserInfoResponse.class);
         
         if ("000".equals(responseData.getCode())) {
            this.fragment.userInfo = responseData.getUserInfo();
            
            if (this.fragment.userInfo != null) {
               this.fragment.bindUserInfo(this.fragment.userInfo);
               PersonalHomePageActivity.cacheUserInfo(this.fragment.userInfo);
            }
         } else {
            AppUtils.handleApiErrorNoCallback(this.fragment.hostActivity, responseData.getCode(), responseData.getMsg());
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   };
}
