/*
 * Loads the available payment methods for the charge dialog in the background and fills its list
 * of choices. fetchPayModes calls the API and turns any exception into a result whose message is
 * 408 for a timeout or 9999 otherwise. applyPayModes treats message 000 as success. It keeps
 * records that are enabled, checked and of type 2, 4 or 5, refreshes the grid and sets payMethod
 * from the first kept entry.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ApiResult;
import com.cyvirix.kubang.api.CodeMessage;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.concurrent.TimeoutException;

public class PayModesTask extends AsyncTask<String, String, ApiResult> {

    final ChargeDialog dialog;

    public PayModesTask(ChargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        return fetchPayModes(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected ApiResult fetchPayModes(String... params) {
        ApiResult result = new ApiResult();
        try {
            result = ApiRequests.getPayMethods(dialog, 0);

        } catch (Exception e) {
            result = new ApiResult();
            if (e instanceof TimeoutException) {
                result.setMessage("408");
            } else {
                result.setMessage("9999");
            }
        }
        return result;
    }

    protected void onPostExecute(ApiResult result) {
        applyPayModes(result);
    }

    protected void applyPayModes(ApiResult result) {
        super.onPostExecute(result);
        try {
            if ("000".equals(result.getMessage())) {

                // A null item list leaves the previous modes, adapter and payMethod untouched.
                dialog.resultDataPayModes = result.getData().getData().getItems();

                if (dialog.resultDataPayModes != null) {
                    // The list is cleared before it is rebuilt, so repeated runs do not duplicate
                    // entries.
                    dialog.chargeModes.clear();
                    for (int i = 0; i < dialog.resultDataPayModes.size(); i++) {

                        RecordEntry record = dialog.resultDataPayModes.get(i);
                        if (record.isEnabled() && record.isChecked()) {
                            if (record.getRecordType() == 2
                                    || record.getRecordType() == 4
                                    || record.getRecordType() == 5) {
                                dialog.chargeModes.add(new CodeMessage(record.getRecordType(), record.getTitle()));
                                // The adapter and payMethod are refreshed after each added mode,
                                // but payMethod always follows the first mode. For records of
                                // types 4 then 2, it ends as UniPay.
                                dialog.mGridAdapter.updateItems(dialog.chargeModes);

                                switch (dialog.chargeModes.get(0).getCode()) {
                                    case 2:
                                        dialog.payMethod = "AliClent";
                                        break;
                                    case 4:
                                        dialog.payMethod = "UniPay";
                                        break;
                                    case 5:
                                        dialog.payMethod = "Weixin";
                                        break;
                                    default:
                                        dialog.payMethod = "";
                                        break;
                                }
                            }

                        }

                    }
                }
            } else {
                // Any message other than 000, including 408 and 9999, shows a failure notice.
                dialog.showCommonDialog("", "获取支付方式失败");
            }
        } catch (Exception e) {
            // Exceptions here, such as a null link in the data chain, are only printed.
            e.printStackTrace();
        }

    }

}
