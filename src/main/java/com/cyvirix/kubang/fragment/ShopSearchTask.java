/*
 * Runs a merchant keyword search off the main thread and applies the result to a
 * KeySearchShopListView. doInBackground calls search, which checks connectivity and calls
 * ApiRequests.search. A missing network becomes code -1, a TimeoutException becomes 408, and any
 * other exception becomes 9999. onPostExecute passes the result to handleResult, which fills or
 * extends the adapter on 000 and reacts to the error codes. onPreExecute, onCancelled and
 * handleResult all touch the view's progressDialog and list footer, so these must exist before
 * execute is called.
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

/**
 * 按关键字搜索商户异步加载<br>
 * 1,如果网络不可用 code=-1<br>
 * 2,请求超时 code=408
 * */
class ShopSearchTask extends AsyncTask<String, Void, TableModelReturn> {

	/**
	 * Type 241 replaces the adapter's shops; any other value appends them as a further page.
	 */
	private int searchType;
	final KeySearchShopListView view;

	@Override
	protected TableModelReturn doInBackground(String... params) {
		return search(params);
	}

	@Override
	protected void onPostExecute(TableModelReturn result) {
		handleResult(result);
	}

	public ShopSearchTask(KeySearchShopListView view, int searchType) {
		this.view = view;
		this.searchType = searchType;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		try {
			view.listView.stopLoadMore();
			view.progressDialog.dismiss();
		} catch (Exception e) {
			AppUtils.reportError(view.getActivity(), e);
			e.printStackTrace();
		}

	}

	@Override
	protected void onPreExecute() {
		view.progressDialog.show();
		view.listView.footer.hintText.setVisibility(View.INVISIBLE);
		view.listView.footer.progressBar.setVisibility(View.VISIBLE);

		super.onPreExecute();
	}

	/**
	 * The finally block stops load-more and dismisses the dialog again, so the UI is released even
	 * when a step above throws; exceptions are reported, not rethrown.
	 */
	protected void handleResult(TableModelReturn result) {
		super.onPostExecute(result);
		try {
			view.listView.stopLoadMore();
			view.listView.footer.progressBar.setVisibility(View.INVISIBLE);
			view.listView.footer.hintText.setVisibility(View.VISIBLE);
			view.progressDialog.dismiss();
			String code = result.getCode();
			if ("000".equals(code)) {
				if (result.getCount() == 0) {
					// 要搜索的商户不存在
					if (view.shopLoadListener != null)
						view.shopLoadListener.perform();
				} else {
					if (searchType == 241) {
						view.listAdapter.setShops(result.getTables());
					} else {
						view.listAdapter.appendShops(result.getTables());
					}
					// Once the adapter holds at least the server's total, for example 20 shown of
					// count 20, the footer reads no more and paging stops.
					if (view.listAdapter.getCount() >= result.getCount()) {
						view.listView.footer.hintText.setText("没有更多了~~");
						view.listView.stopLoadMore();
						view.listView.stopRefresh();
					}
				}
			} else if ("302".equals(code)) {
				view.listView.stopLoadMore();
				view.progressDialog.dismiss();
				AppUtils.handleSessionExpired(view.getActivity());
			} else if ("999".equals(code) || "9999".equals(code) || "-1".equals(code) || "408".equals(code)) {
				view.listView.stopRefresh();
				if (String.valueOf("-1").equals(code)) { // 没有网络
					if (view.shopCallback != null)
						view.shopCallback.onChanged(false);
				} else if (String.valueOf("408").equals(code)) { // 超时
					Toast.makeText(view.getActivity(), view.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
				} else if ("999".equals(code)) {
					Toast.makeText(view.getActivity(), view.getString(R.string.server_limit_message), Toast.LENGTH_SHORT).show();
				} else { // 服务器错误
					Toast.makeText(view.getActivity(), view.getString(R.string.servererror_message), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			AppUtils.reportError(view.getActivity(), e);
			e.printStackTrace();
		} finally {
			try {
				view.listView.stopLoadMore();
				view.progressDialog.dismiss();
			} catch (Exception e) {
				AppUtils.reportError(view.getActivity(), e);
				e.printStackTrace();
			}
		}
	}

	protected TableModelReturn search(String... params) {
		TableModelReturn result;
		// When the fragment is detached and getActivity is null, the network check is skipped and
		// the request is still attempted.
		boolean isAvailable = true;
		if (view.getActivity() != null)
			isAvailable = HttpUtil.isNetworkConnected(view.getActivity());
		if (isAvailable) {
			try {
				// The first param is parsed as an int; a non-numeric value or fewer than five
				// params throws inside this try and yields code 9999.
				result = ApiRequests.search(Integer.valueOf(params[0]).intValue(), params[1], params[2], params[3], params[4], -1.0, -1.0, false);
			} catch (Exception e) {
				result = new TableModelReturn();
				if (e instanceof TimeoutException) {
					result.setCode("408");
				} else {
					result.setCode("9999");
				}
			}
		} else {
			result = new TableModelReturn();
			result.setCode("-1");
		}
		return result;
	}
}
