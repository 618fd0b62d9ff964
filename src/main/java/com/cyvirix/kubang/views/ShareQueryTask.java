/*
 * Reports a completed share to the server off the main thread. It sends the view's actionTag, its
 * shareCounter and the map given to the constructor, not the execute arguments. The view shows
 * progress before the call. Afterwards, a "000" reply goes to the view's handler first, and a
 * non-empty msg is shown in a dialog with a confirm button.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.utils.ApiRequests;

import java.util.Map;

import org.json.JSONObject;

class ShareQueryTask extends AsyncTask<String,Integer,Object> {
     final ShareGridView view;
     /**
      * This map is the one sent; queryShareResult's own params argument shadows the name but is
      * not used.
      */
     final Map params;

    ShareQueryTask(ShareGridView view, Map params) {
    this.view=view;
        this.params=params;
    }

    @Override
    protected Object doInBackground(String... params) {
        return queryShareResult(params);
    }
    protected Object queryShareResult(String[] params) {

        JSONObject jsonObject = null;
        try {
            jsonObject = ApiRequests
                    .reportShareSuccess(view.actionTag,
                            view.shareCounter, this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when the request throws; onPostExecute then fails on the null JSON, and the catch
        // ends the work once progress is hidden.
        return jsonObject;
    }

    @Override
    protected void onPreExecute() {
        view.showProgress();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object resultObj) {
        try {
            view.progressDialog.dismiss();
            JSONObject json = (JSONObject)resultObj;
            String code = json
                    .optString("code");
            String msg = json.optString("msg");
            if ("000"
                    .equals(code)) {
                // If the handler parses the reply and returns true, no message dialog is shown.
                boolean handled = view.handler != null ? view.handler.parseJson(json) : false;
                if (handled) {
                    return;
                }
                // An empty msg shows nothing; otherwise a dialog of type 65281 with a single
                // confirm button displays it.
                if (!TextUtils.isEmpty(msg)) {
                    ContainerDialog dialog = DialogFactory
                            .createDialog(
                                    view.getContext(),
                                    65281);
                    CommonDialogView dialogView = (CommonDialogView) dialog
                            .getContentView();
                    dialogView.setCertainButton(null,
                            "确定");
                    dialogView.setMessage(msg);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(resultObj);
    }
}
