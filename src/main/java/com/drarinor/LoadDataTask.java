/*
 * Loads a page of nearby cards into the fragment's card stack, or the first page again on refresh.
 * onPreExecute hides the bottom bar and opens a cancellable progress dialog; loadInBackground
 * reads the location, calls the list API and writes stamina and balance into fragment fields,
 * which onProgressUpdate shows on the UI thread. handleLoadResult adds only cards not already
 * shown and moves pageIndex. Longitude, latitude, strength and totalGrabAmount are fragment fields
 * that the balance tasks also write.
 */
package com.drarinor;

import android.os.AsyncTask;
import android.view.View;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.newbietools.NewbieTools;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoadDataTask extends AsyncTask<String, Integer, ResponseHolder> {

	final TTDrariNorFragment fragment;
	final boolean refresh;

	LoadDataTask(TTDrariNorFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	protected ResponseHolder<List<DrariNorInfo>> loadInBackground(String... params) {
		final ResponseHolder result = new ResponseHolder();
		try {
			// Refresh and page loads differ only in the argument to getValues. Both store the location
			// on the fragment for later requests.
			if (refresh) {
				final String[] location = fragment.dataHelper.getValues(2000);
				fragment.longitude = location[0];
				fragment.latitude = location[1];
			} else {
				final String[] location = fragment.dataHelper.getValues(1000);
				fragment.longitude = location[0];
				fragment.latitude = location[1];
			}
			// Unlike the balance tasks, longitude and latitude are passed as they are, without
			// "" +.
			final JSONObject json = ApiRequests
					.drariNor(fragment.longitude, fragment.latitude, -1.0, -1.0,
							fragment.pageIndex, fragment.pageSize, true,
							refresh);
			result.code = json.optString("code");
			result.message = json.optString("msg");
			if ("000".equals(result.code)) {
				fragment.strength = json.optInt("remainCount");
				fragment.totalGrabAmount = json.optInt("bonusBalance");
				if (AppPrefs.isLoggedIn()) {
					// Balance views are updated only for a logged-in user; publishProgress hands
					// that work to onProgressUpdate because this method runs off the UI thread.
					publishProgress(1);
				}
				result.data = ApiRequests.parseUserList(json);
			}
		} catch (Exception e) {
			result.code = "9999";
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		fragment.bottomBar.setVisibility(View.GONE);
		fragment.showProgressDialog("加载中...", new LoadCancelListener(this));
		super.onPreExecute();
	}

	@Override
	protected ResponseHolder doInBackground(String... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		try {
			if (values != null && values.length > 0) {
				// 1 is the only value published, sent after the balance fields are set.
				switch (values[0]) {
				case 1:// 更新数据
					fragment.showStrength(fragment.strength);
					fragment.showGrabAmount(fragment.totalGrabAmount);
					fragment.bottomLayout.setVisibility(View.VISIBLE);
					if (NewbieTools.shouldShow("buymanal")
							&& !GuideDialog.shouldGuide(GuideType.ROB)) {
						NewbieTools.showTip(1,
								fragment.findView(R.id.buyButton), "体力值不够，点这里买");
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(ResponseHolder result) {
		try {
			handleLoadResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	protected void handleLoadResult(ResponseHolder<List<DrariNorInfo>> result) {
		try {
			fragment.dismissProgressDialog();
			if ("000".equals(result.code)) {
				fragment.bottomBar.setVisibility(View.GONE);
				final ArrayList<DrariNorInfo> list = (ArrayList<DrariNorInfo>) result.data;
				if (list != null && list.size() > 0) {
					fragment.lastClickTime = System.currentTimeMillis();
					// A card the refill brings that is already on the stack is not added again.
					final ArrayList<DrariNorInfo> fresh = new ArrayList<DrariNorInfo>(list);
					// cardAdapter.getItems() is iterated without a null check; if it throws, the
					// outer catch ends the method before any card is added.
					for (DrariNorInfo shown : fragment.cardAdapter.getItems()) {
						for (DrariNorInfo card : list) {
							if (card.mTableId.equals(shown.mTableId)) {
								// Example: the stack holds ids A and B and the reply holds B and
								// C; only C is added.
								fresh.remove(card);
							}
						}
					}
					fragment.cardAdapter.addItems(fresh);
					// Paging uses the reply's size before duplicates are removed. With pageSize
					// 10, a full reply of 10 moves pageIndex from 3 to 4; a reply of 7 resets it
					// to 1, so the next load starts from the first page. A refresh always resets
					// it to 1.
					if (refresh) {
						fragment.pageIndex = 1;
					} else {
						if (list.size() == fragment.pageSize) {
							fragment.pageIndex++;
						} else {
							fragment.pageIndex = 1;
						}
					}
				} else {
					// A "000" reply with no cards shows the empty-area text and the bottom bar.
					fragment.rewardText.setText("杯具啊！你周围暂时无人分享饭补...");
					fragment.bottomBar.setVisibility(View.VISIBLE);
				}
			} else {
				// The text asks for a tap; ListTouchListener reloads when the stack is empty.
				fragment.rewardText.setText("加载失败，点击屏幕刷新");
				fragment.bottomBar.setVisibility(View.VISIBLE);
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}// end LoadDataTask
