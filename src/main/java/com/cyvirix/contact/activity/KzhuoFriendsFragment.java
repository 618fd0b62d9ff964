/*
 * Drives one branch page of the friends screen, and its behaviour depends on the FriendPageType
 * passed through newInstance. A default panel of entry rows leads to other screens. A search box
 * swaps that panel for a result list: a non-empty keyword starts a KzhuoFriendsSearchTask, and the
 * clear button swaps the panel back. Search and follow each keep one AsyncTask field, and the old
 * task is passed to AppUtils.cancelTasks before a new one is built. Tapping a result opens either
 * a chat or a profile, depending on the page type and the contact.
 */
package com.cyvirix.contact.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.frends.activity.MyAttentionedActivity;
import com.cyvirix.kubang.frends.activity.WhoAttentionMeActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.ArrayList;

/**
 * 主界面的知己碗友每个分支的页面。
 * 
 */
public class KzhuoFriendsFragment extends BaseFrament implements DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		XListViewListener {

	ListView resultList;
	KzhuoFriendsAdapter adapter;
	LinearLayout emptyLayout;

	private EditText searchInput;

	/**
	 * Each field holds the newest task of its kind. A new search or follow replaces and cancels
	 * the old one.
	 */
	private AsyncTask<String, ?, ?> searchTask;
	private AsyncTask<String, ?, ?> actionTask;

	private ImageView searchButton;
	private TextView clearButton;
	private ScrollView defaultPanel;

	/**
	 * Read from the "type" argument in onCreateView. It is used for the search and nearby screens
	 * and for choosing chat or profile on a tap.
	 */
	private FriendPageType friendType;

	/**
	 * Build the fragment through this method. onCreateView reads the "type" argument from
	 * getArguments(), and putSerializable requires FriendPageType to be Serializable.
	 */
	public static KzhuoFriendsFragment newInstance(FriendPageType friendType) {
		KzhuoFriendsFragment fragment = new KzhuoFriendsFragment();
		Bundle args = new Bundle();
		args.putSerializable("type", friendType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.kzhuofriends, container, false);
		this.friendType = (FriendPageType) getArguments().getSerializable("type");
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews() {
		// Every entry row routes to onClick below, which picks the target screen by view id.
		findView(R.id.relateHuaTuTongXunLu).setOnClickListener(this);
		findView(R.id.nearPeople).setOnClickListener(this);// 附近的陌生人
		findView(R.id.baijing).setOnClickListener(this);// 打赏的人
		findView(R.id.lookIwillfollow).setOnClickListener(this);// 我关注的人
		findView(R.id.toBeconcernedKzhuoFriends).setOnClickListener(this);// 粉丝
		findView(R.id.bottomNearPeople).setOnClickListener(this);// 抢饭补的人

		this.searchButton = (ImageView) findView(R.id.rightButton);
		this.searchButton.setOnClickListener(this);
		this.clearButton = (TextView) findView(R.id.clearButton);
		this.clearButton.setOnClickListener(this);
		this.defaultPanel = (ScrollView) findView(R.id.default_panel);

		this.searchInput = (EditText) findView(R.id.searchInput);
		this.resultList = (ListView) findView(R.id.listview);
		resultList.setOnItemClickListener(this);
		emptyLayout = (LinearLayout) findView(R.id.emptyRela);

		// The adapter starts with null data, and the list gets its results only from the search
		// task, which is handed this fragment.
		adapter = new KzhuoFriendsAdapter(this, null);
		resultList.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {

		// The whole switch sits inside this try. A failure in any branch is printed and the click
		// is otherwise dropped.
		try {
			switch (view.getId()) {
			case R.id.rightButton:
				String keyword = this.searchInput.getText().toString();
				// An empty keyword only shows a toast. A non-empty one hides the search button and
				// panel, shows the clear button and result list, and then searches.
				if (TextUtils.isEmpty(keyword)) {
					Toast.makeText(hostActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					searchButton.setVisibility(View.GONE);
					clearButton.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.VISIBLE);
					defaultPanel.setVisibility(View.GONE);
					search(keyword);
				}

				break;

			// Restores the default panel and empties the input. The result list is hidden, but its
			// adapter data is left as it was.
			case R.id.clearButton:
				searchButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.GONE);
				resultList.setVisibility(View.GONE);
				defaultPanel.setVisibility(View.VISIBLE);
				searchInput.setText(null);
				break;

			// A view with this id starts a follow task for itself, but only if the user is logged
			// in and the view is a TextView.
			case R.id.attention_button:
				if (AppUtils.requireLogin(getActivity(), null)) {
					if (view instanceof TextView) {
						this.runActionTask((TextView) view);
					}
				}
				break;

			case R.id.relateHuaTuTongXunLu:
				if (AppUtils.requireLogin(getActivity(), null)) {
					startActivity(SearchKzhuoFriendActivity.getlaunchIntent(getActivity(), friendType));

				}
				break;
			case R.id.lookIwillfollow:// 我的关注的人
				if (AppUtils.requireLogin(getActivity(), null)) {
					startActivity(new Intent(getActivity(), MyAttentionedActivity.class));
				}
				break;

			case R.id.toBeconcernedKzhuoFriends:// 关注我的人
				if (AppUtils.requireLogin(getActivity(), null)) {
					startActivityWithAnim(hostActivity, WhoAttentionMeActivity.class, 0);
				}
				break;
			// This is the only entry row opened without the requireLogin check. The other five ask
			// for a login first.
			case R.id.nearPeople:// 附近的陌生人
				startActivity(NearFriendActivity.getLaunchIntent(getActivity(), friendType));
				break;
			case R.id.baijing:// 打赏的人
				if (AppUtils.requireLogin(getActivity(), null)) {
					startActivity(new Intent(getActivity(), ClosePeopleActivity.class));
				}
				break;
			case R.id.bottomNearPeople:// 抢饭补的人
				if (AppUtils.requireLogin(getActivity(), null)) {
					startActivity(new Intent(getActivity(), DaShanActivity.class));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing the dialog cancels only the search task, and any follow task keeps running.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		AppUtils.cancelTasks(true, this.searchTask);

	}

	private void runActionTask(TextView contactView) {
		AppUtils.cancelTasks(true, this.actionTask);
		// The task is handed the tapped TextView as well as this fragment.
		this.actionTask = new KzhuoFriendsAddAttentionTask(this, contactView);
		this.actionTask.execute("");
	}

	private void search(String keyword) {
		AppUtils.cancelTasks(true, this.searchTask);
		this.searchTask = new KzhuoFriendsSearchTask(this, keyword);
		this.searchTask.execute("");
	}

	@Override
	public void onVisible() {
		AnalyticsHelper.pageStart("page_kzhuofriends");
	}

	@Override
	public void onInvisible() {
		AnalyticsHelper.pageEnd("page_kzhuofriends");
	}

	/**
	 * resultList is a plain ListView, so nothing in this class attaches these XListView callbacks.
	 * Both are left empty.
	 */
	@Override
	public void onXRefresh() {

	}

	@Override
	public void onXLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on header rows are ignored.
		if (position < resultList.getHeaderViewsCount()) {

		} else {
			// getItemAtPosition takes the raw position and accounts for headers itself, so no
			// header count is subtracted here, unlike in JinzhuFragment.
			ContactInfo contactInfo = (ContactInfo) resultList.getItemAtPosition(position);
			// On the chat page, a contact with an hxUserId opens a chat. Every other case opens
			// the profile by cyvirixUserId.
			if (friendType == FriendPageType.CHAT && !TextUtils.isEmpty(contactInfo.hxUserId)) {
				Intent chatIntent = ChatActivity.getLaunchIntent(this.getActivity(), contactInfo.hxUserId);
				this.getActivity().startActivity(chatIntent);
			} else {
				startActivity(PersonalHomePageActivity.getLaunchIntent(getActivity(), contactInfo.cyvirixUserId));
			}
		}
	}

}
