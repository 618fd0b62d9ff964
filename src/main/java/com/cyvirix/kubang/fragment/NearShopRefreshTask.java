/*
 * Loads nearby shops into the near-shop list's primary adapter in one of two modes: 241 appends a
 * further page, 242 replaces the list after a pull-to-refresh. In mode 241, onPreExecute asks the
 * list's handler to show the loading dialog after 300 ms, so a load that finishes sooner never
 * shows it. Each code branch in handleResult removes that pending message, dismisses the dialog
 * and stops the refresh indicator. loadShops reports failures as codes: -1 for no network, 408 for
 * a timeout, 9999 for other errors.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;

import java.util.concurrent.TimeoutException;

class NearShopRefreshTask extends AsyncTask<String, Void, TableModelReturn> {

    final NearShopListView listView;
    /**
     * Only 241 and 242 update the adapter; any other mode just clears the loading views on
     * success.
     */
    private int mode;

    public NearShopRefreshTask(NearShopListView shopListView,int mode) {

        listView = shopListView;
        this.mode = mode;
    }

    @Override
    protected TableModelReturn doInBackground(String... args) {

        return loadShops(args);
    }

    @Override
    protected void onPostExecute(TableModelReturn result) {

        handleResult(result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        if (mode == 241) {
            if (listView.handler != null) {
                listView.handler.sendEmptyMessageDelayed(241, 300L);
            }
        }
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
        try {
            // A cancelled task never reaches onPostExecute, so the pending dialog message, the
            // dialog and the refresh indicator are cleared here.
            listView.handler.removeMessages(241);
            listView.loadingDialog.dismiss();
            listView.listView.stopRefresh();
        } catch (Exception ex) {
            AppUtils.reportError(listView.getActivity(), ex);
            ex.printStackTrace();
        }
    }

    protected void handleResult(TableModelReturn result) {

        super.onPostExecute(result);
        try {
            String code = result.getCode();
            if ("000".equals(code)) {
                if (mode == 241) {
                    listView.adapter.appendShops(result.getTables());
                    // Example: 60 shops shown of 100 total invites another pull; 100 of 100 shows
                    // the end text and sets stopLoad.
                    if (listView.adapter.getCount() < result.getCount()) {
                        listView.footerText
                                .setText("上拉加载更多");
                        listView.footerText.setVisibility(View.VISIBLE);
                    } else {
                        listView.footerText.setText("已经够远了~");
                        listView.footerText.setVisibility(View.VISIBLE);
                        listView.stopLoad = true;
                    }
                } else if (mode == 242) {
                    listView.listView
                            .stopRefresh();
                    listView.adapter.setShops(result.getTables());
                    // An empty refresh, meaning a null or empty list or a zero count, fires the
                    // selection listener when one is set.
                    if ((result.getTables() == null || result.getTables().size() == 0 || result.getCount() == 0) && listView.selectionListener != null) {
                        listView.selectionListener.perform();
                    }
                    // The next paged load after a refresh continues from page 2.
                    listView.pageNumber = 2;
                }
                listView.handler.removeMessages(241);
                listView.loadingDialog.dismiss();
                listView.listView.stopRefresh();
            } else if ("302".equals(code)) {

                // Code "302" clears the loading state, shows the footer and is passed on to
                // session-expired handling.
                listView.listView.stopRefresh();
                listView.handler.removeMessages(241);
                listView.loadingDialog.dismiss();
                listView.footerText.setVisibility(View.VISIBLE);
                AppUtils.handleSessionExpired(listView.getActivity());
            } else if (String.valueOf(
                    "408")
                    .equals(code)) {

                // A timeout from loadShops shows the connection-timeout message.
                listView.listView.stopRefresh();
                listView.handler.removeMessages(241);
                listView.loadingDialog.dismiss();
                Toast.makeText(
                        listView.getActivity(),
                        listView.getResources().getString(
                                R.string.connection_timeout_please_try_again),
                        Toast.LENGTH_SHORT).show();
            } else if ("999".equals(code)
                    || "-1".equals(code)
                    || "9999".equals(code)) {
                listView.listView.stopRefresh();
                listView.handler.removeMessages(241);
                listView.loadingDialog.dismiss();

                // No network (-1) notifies the callback listener with false instead of showing a
                // toast. 999 and 9999 each get their own message.
                if (String.valueOf("-1").equals(code)) {
                    if(listView.callbackListener !=null) {
                        listView.callbackListener.onChanged(false);
                    }
                } else if ("999".equals(code)) {
                    Toast.makeText(
                            listView.getActivity(),
                            listView.getResources().getString(
                                    R.string.connection_unavailable),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            listView.getActivity(),
                            listView.getResources().getString(
                                    R.string.unable_to_load_data),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other code only clears the loading state.
                listView.listView.stopRefresh();
                listView.handler.removeMessages(241);
                listView.loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            AppUtils.reportError(listView.getActivity(), ex);
            ex.printStackTrace();
        }
    }

    protected TableModelReturn loadShops(String... params) {

        TableModelReturn tableModelReturn;
        if(!HttpUtil.isNetworkConnected(listView.getActivity())){
            tableModelReturn = new TableModelReturn();
            tableModelReturn.setCode("-1");
            return tableModelReturn;
        }
        try {
            // 参数params从AsyncTask传过来的不定数量的参数
            tableModelReturn = ApiRequests.search(
                    Integer.valueOf(params[0]), params[1], null, params[2], params[3],
                    -1.0, -1.0, true);
        } catch (Exception ex) {
            tableModelReturn = new TableModelReturn();
            if (ex instanceof TimeoutException) {// 超时异常
                tableModelReturn
                        .setCode("408");
            } else {
                tableModelReturn.setCode("9999");
            }
        }
        return tableModelReturn;
    }

}
