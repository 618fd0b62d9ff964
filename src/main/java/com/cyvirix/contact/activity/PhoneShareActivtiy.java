/*
 * Sets up the address book screen's top bar and list, then starts AddressBookLoadTask. The running
 * task is cancelled when a dialog reporting to this activity is dismissed, or when the activity is
 * destroyed. Two helpers are also kept here: one tags contacts with a pinyin index letter, and the
 * other joins map keys with semicolons.
 */
package com.cyvirix.contact.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvirix.contact.adapter.AddContactAdapter;
import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.kubang.frends.widget.sortlistview.CharacterParser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneShareActivtiy extends BaseActivity implements DialogInterface.OnDismissListener {
	AddContactAdapter contactAdapter;
	private CharacterParser characterParser;
	LinearLayout headView;
	ListView addressbookListView;
	ArrayList<String> telsGroup;
	ArrayList<AddressBookContact> nowName = new ArrayList<AddressBookContact>();
	int kGroup = 100;
	/**
	 * Created when the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	Handler handler = new Handler();
	private AsyncTask<String, Integer, ResponseHolder<List<AddressBookContact>[]>> initPhoneTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phonecontact);
		setUpViews();
		initDatas();
	}

	private void initDatas() {
		initUserPhones();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_phonecontacts");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_phonecontacts");
	}

	private void initUserPhones() {
		// Any earlier load is cancelled before the new one starts, so only one runs.
		AppUtils.cancelTasks(true, initPhoneTask);
		initPhoneTask = new AddressBookLoadTask(this);
		initPhoneTask.execute("");
	}

	private void setUpViews() {
		TopbarView topbar = (TopbarView) this.findViewById(R.id.contactTopBar);
		topbar.setTitle("通讯录", null);
		topbar.setBackButton("好友", new FinishClickListener(this));
		topbar.setBgColor(R.color.color3);
		characterParser = CharacterParser.getInstance();
		addressbookListView = (ListView) this.findViewById(R.id.country_lvcountry_ready_addressbook);
		headView = (LinearLayout) this.findViewById(R.id.valid_header);

	}

	/**
	 * Returns a new list holding the same contact objects, each tagged in place with the
	 * upper-case first letter of its nickname's pinyin. For example, pinyin "zhang" gives "Z".
	 * Each nickname must convert to non-empty pinyin, because substring(0, 1) needs at least one
	 * character.
	 */
	private ArrayList<AddressBookContact> filledData(ArrayList<AddressBookContact> address) {
		ArrayList<AddressBookContact> filterDateList = new ArrayList<AddressBookContact>();
		for (int i = 0; i < address.size(); i++) {
			AddressBookContact sortModel = address.get(i);
			String pinyin = characterParser.toPinyin(address.get(i).getPhoneNickname());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			filterDateList.add(sortModel);
		}
		return filterDateList;
	}

	/**
	 * Joins the map's keys with ";" and ignores its values; a null or empty map gives "". Keys "a"
	 * and "b" give "a;b" or "b;a", since HashMap iteration order is not fixed.
	 */
	private String generateTelSplits(HashMap map) {
		String result;
		if (map == null || map.size() == 0) {
			return "";
		}
		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();

		StringBuilder builder = new StringBuilder("");
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			builder.append(entry.getKey() + ";");
		}
		// The loop leaves one trailing ";", which is cut off here.
		if (builder.toString().endsWith(";")) {
			result = builder.toString().substring(0, builder.toString().lastIndexOf(";"));
		} else {
			result = builder.toString();
		}
		return result;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only a running task is cancelled; a pending or finished one is left alone.
		if (initPhoneTask != null && initPhoneTask.getStatus() == AsyncTask.Status.RUNNING) {
			initPhoneTask.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (initPhoneTask != null && initPhoneTask.getStatus() == AsyncTask.Status.RUNNING) {
			initPhoneTask.cancel(true);
		}
		super.onDestroy();
	}
}
