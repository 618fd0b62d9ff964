/*
 * Loads one page of providers for TakeAllowanceFragment off the main thread and writes the outcome
 * back into the fragment's fields. Failures become a TableModelReturn carrying an error code
 * instead of an exception. Only a "000" result changes the list, either replacing the adapter's
 * shops or appending to them.
 */
package com.cyvirix.takeallowance;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.HttpUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

class AllowancePageTask extends AsyncTask<String, Integer, TableModelReturn> {

    final TakeAllowanceFragment fragment;
	/**
	 * True appends the page to the adapter; false replaces its contents.
	 */
	private boolean loadMore;
	public AllowancePageTask(TakeAllowanceFragment fragment, boolean loadMore) {
        this.fragment = fragment;
		this.loadMore = loadMore;
    }

    protected TableModelReturn doInBackground(String... params) {
        TableModelReturn model = null;
        if (!HttpUtil.isNetworkConnected(fragment.getActivity())) {
            model = new TableModelReturn();
            // Codes: "-1" with no network, "408" on a timeout, "9999" on any other exception.
            model.setCode("-1");
        } else {
            try {
                model = ApiRequests.searchProviders(Integer.valueOf(params[0]), params[1]);
            } catch (Exception e) {
                model = new TableModelReturn();
                if (e instanceof TimeoutException) {
                    model.setCode("408");
                } else {
                    model.setCode("9999");
                }
                e.printStackTrace();
            }
        }
        return model;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(TableModelReturn result) {
        super.onPostExecute(result);
        try {
            if (result.getCode().equals("000")) {
                fragment.items = result.getTables();
                // A full page suggests more may follow: with pageSize 10, a page of 10 sets
                // hasMore, while a page of 7 clears it.
                if (result.getTables().size() == fragment.pageSize) {
                    fragment.hasMore = true;
                } else {
                    fragment.hasMore = false;
                }
				if (loadMore) {
					if (fragment.items == null) {
						fragment.items = new ArrayList<TableInfo>();
					}
					if(fragment.adapter != null){
						fragment.adapter.appendShops(fragment.items);
					}
				} else {
					fragment.adapter.setShops(fragment.items);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
