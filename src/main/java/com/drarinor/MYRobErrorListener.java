/*
 * Handles a failed Volley request for MYDrariNorFragment: it closes the progress dialog, then
 * shows the generic network error toast.
 */
package com.drarinor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.utils.ToastUtils;

class MYRobErrorListener implements Response.ErrorListener {
   
   final MYDrariNorFragment fragment;
   
   MYRobErrorListener(MYDrariNorFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onErrorResponse(VolleyError error) {
      fragment.dismissProgressDialog();
      ToastUtils.showToast(R.string.http_exception_error);
   }
}
