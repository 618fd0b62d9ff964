/*
 * Lets the user find others by keyword and follow them. The search button starts
 * SearchFriendsTask, which fills the list or shows the empty panel. A click from a follow button
 * starts AddAttentionTask for that button. Clearing the input returns to the contact-button panel.
 * Each new task cancels the previous one of its kind. The search task is also cancelled when its
 * progress dialog is dismissed or the screen is destroyed. Tapping a result opens that user's home
 * page.
 */
package com.cyvirix.contact.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;

public class SearchKzhuoFriendActivity extends BaseActivity implements DialogInterface.OnDismissListener, TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Package-visible because SearchFriendsTask creates this adapter and switches these views
	 * between list, empty and contact panels.
	 */
	SearchFriendAdapter searchAdapter;
	private EditText mInputText;
	ListView mListView;
	LinearLayout contactBtnContainer;
	LinearLayout nonePeopleContainer;
	private FriendPageType pageType;
	private AsyncTask<String, Integer, ResponseHolder<ArrayList<ContactInfo>>> searchTask;
	private AsyncTask<String, Integer, ResponseHolder<Object>> addAttentionTask;

	/**
	 * The extra is only added when pageType is non-null; otherwise onCreate reads null.
	 */
	public static Intent getlaunchIntent(Context context, FriendPageType pageType) {
		Intent intent = new Intent(context, SearchKzhuoFriendActivity.class);
		if (pageType != null) {
			intent.putExtra("pagetype", pageType);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_kzhuo_friends);
		try {
			// A wrongly typed extra is caught here, leaving pageType null.
			pageType = (FriendPageType) getIntent().getSerializableExtra("pagetype");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_searchkzhuofriends");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_searchkzhuofriends");
	}

	private void initView() {
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbar_search_kzhuofriend);
		topbarView.setTitle("寻找桌友", null);
		mInputText = (EditText) findViewById(R.id.edit_search_kzhuofriend);
		mInputText.addTextChangedListener(this);
		mListView = (ListView) findViewById(R.id.searchlv_search_kzhuofriend);
		mListView.setOnItemClickListener(this);
		contactBtnContainer = (LinearLayout) findViewById(R.id.btn_contact_search_kzhuofriend);
		findViewById(R.id.tv_searchbtn_search_kzhuofriend).setOnClickListener(this);
		findViewById(R.id.tv_contactbtn_search_kzhuofriend).setOnClickListener(this);
		nonePeopleContainer = (LinearLayout) findViewById(R.id.btn_people_search_kzhuofriend);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.tv_contactbtn_search_kzhuofriend: {
					startActivity(new Intent(this, PhoneShareActivtiy.class));
					break;
				}
				// The TextView is handed to AddAttentionTask, which reads the target user id from
				// its tag.
				case R.id.tv_btn_attention: {
					if (v instanceof TextView) {
						startAddAttention((TextView) v);
					}
					break;
				}
				case R.id.tv_searchbtn_search_kzhuofriend: {
					String key = mInputText.getText().toString();
					// Empty input shows a toast and sends no request.
					if (TextUtils.isEmpty(key)) {
						Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					} else {
						startSearch(key);
					}
					break;
				}
				case R.id.topbar_back_btn: {
					finish();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startSearch(String key) {
		AppUtils.cancelTasks(true, searchTask);
		searchTask = new SearchFriendsTask(this, key);
		searchTask.execute("");
	}

	private void startAddAttention(TextView button) {
		AppUtils.cancelTasks(true, addAttentionTask);
		addAttentionTask = new AddAttentionTask(this, button);
		addAttentionTask.execute("");
	}

	@Override
	protected void onDestroy() {
		AppUtils.cancelTasks(true, searchTask);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The search task registers this activity as its dialog listener, so dismissing its
		// progress dialog cancels the search. AddAttentionTask passes no listener, so it is not
		// affected.
		AppUtils.cancelTasks(true, searchTask);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Clearing the input resets the screen: contact panel shown, results and empty panel
			// hidden. Typing text never starts a search by itself.
			if (s == null || (s.length() < 1)) {
				contactBtnContainer.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				nonePeopleContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// getItemAtPosition already accounts for header rows. A cast failure or null user is
			// swallowed silently.
			ContactInfo user = (ContactInfo) mListView.getItemAtPosition(position);
			if (!TextUtils.isEmpty(user.cyvirixUserId)) {
				startActivity(PersonalHomePageActivity.getLaunchIntent(this, user.cyvirixUserId));
			}
		} catch (Exception ne) {

		}
	}
}
