/*
 * Shows the followed-users feed in a pull-to-refresh list, backed by a FeedAdapter over the items
 * list. After the activity is created it builds the views and reply editor. If the user is logged
 * in, it fills the list from a cached JSON file and refreshes from the server when nothing was
 * loaded. Refresh and load-more send Volley requests tagged with this fragment, paged by the first
 * or last item's message id; separate listener classes handle the results. Cancelling the progress
 * dialog cancels all tagged requests, and EventBus delivers mention picks and tab refreshes while
 * the view exists.
 */
package com.cyvirix.weibo.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.extra.TabRefreshEvent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.my.model.NewCommentsClearedEvent;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.model2.MomentListResult;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class WeiboFollowFragment extends BaseWeiboListFragment implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		XListViewListener {

	/**
	 * Set by onVisible and onInvisible; a TabRefreshEvent only refreshes while this is true.
	 */
	private boolean pageVisible;
	/**
	 * Sent as a string page size with every follow-list request, refresh and load-more alike.
	 */
	private String pageSize = "20";
	FeedAdapter adapter;
	List<Moment> items;
	XListView listView;
	View emptyView;
	ObjectAnimator hideAnimator;
	ObjectAnimator showAnimator;
	View sendButton;
	TextView tipView;
	/**
	 * Built at field initialisation, before any view exists; the fling listener receives this
	 * fragment.
	 */
	GestureDetector gestureDetector = new GestureDetector(
			new FollowFlingListener(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weibo_follow, container,
				false);

		setListMode(FeedSourceType.FOLLOW);
		// Registered here and unregistered in onDestroyView, so events are delivered only while
		// the view exists.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// A logged-out user gets no cache load and no automatic refresh, so the list starts empty.
		if (AppPrefs.isLoggedIn()) {
			loadLocalData();
		}

	}

	/**
	 * Reads the cached list from a fixed file name. A null result or any parse error leaves items
	 * unchanged. In every case, if the adapter is still empty afterwards, onXRefresh asks the
	 * server.
	 */
	private void loadLocalData() {
		JSONObject jsonObject;
		try {
			jsonObject = StorageUtils.readJsonFromDownloadFile("getFollowList.json");
			if (jsonObject != null) {
				MomentListResult result = new Gson().fromJson(
						jsonObject.toString(), MomentListResult.class);
				items.clear();
				items.addAll(result.getData());
				adapter.notifyDataSetChanged();
				// The FeedAdapter is set again because showEmptyView may have replaced it with an
				// EmptyListAdapter.
				listView.setAdapter(adapter);
				if (adapter != null && adapter.getCount() > 0) {
					hideEmptyView();
				} else {
					showEmptyView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter == null || adapter.getCount() <= 0) {
			onXRefresh();
		}
	}

	private void initViews() {
		tipView = (TextView) findView(R.id.top_tip);
		tipView.setVisibility(View.GONE);
		sendButton = findView(R.id.iv_chat);
		sendButton.setOnClickListener(this);
		// Slides the send button from 100 dp below back into place over 500 ms; hideAnimator runs
		// the same path in reverse.
		showAnimator = ObjectAnimator
				.ofFloat(sendButton, View.TRANSLATION_Y,
						new float[] { AndroidUtils.dpToPx(100), 0 })
				.setDuration(500);
		hideAnimator = ObjectAnimator.ofFloat(sendButton,
				View.TRANSLATION_Y, new float[] {0, AndroidUtils.dpToPx(100)})
				.setDuration(500);
		listView = (XListView) findView(R.id.follow_msg_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// The empty-state view is added as a list header, so positions given to onItemClick are
		// offset by the header count.
		View view = View.inflate(hostActivity, R.layout.view_empty_list, null);
		emptyView = view.findViewById(R.id.empty_view);
		listView.addHeaderView(view);
		View titleLayout = findView(R.id.near_title_layout);
		titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new WeiboFollowLayoutListener(this, titleLayout));
		emptyView.setOnClickListener(new FollowLoginClickListener(this));
		// The adapter wraps this same list, so later changes to items must be followed by
		// notifyDataSetChanged.
		items = new ArrayList<Moment>();
		this.adapter = new FeedAdapter(items, hostActivity,
				FeedSourceType.FOLLOW, this);
		this.listView.setAdapter(adapter);
		// 评论输入框
		initEditor();
	}

	/**
	 * Sets up the reply input fields inherited from the base class: the mention-mode edit text,
	 * its canvas text view and an expression panel placed in faceLayout. It must run after
	 * listView is assigned, because it also sets the list's touch listener.
	 */
	private void initEditor() {
		inputLayout = (LinearLayout) findView(R.id.ll_input);
		findView(R.id.voice).setOnClickListener(this);
		findView(R.id.emotion).setOnClickListener(this);
		replyEditText = (WeiboEditText) findView(R.id.draft_reply);
		replyEditText.setMode(WeiboEditMode.MODE_AT);
		TextView canvasTextView = (TextView) findView(R.id.canvas_text_view);
		replyEditText.setCanvasTextView(canvasTextView);
		faceLayout = (LinearLayout) findView(R.id.faceLayout);
		inputPanel = new ExpressionPanelView();
		inputPanel.setEditText(replyEditText);
		faceLayout.addView(inputPanel.createView(hostActivity));
		replyEditText.setOnTouchListener(new FollowHideListTouchListener(this));
		listView.setOnTouchListener(new FollowReplyTouchListener(this));

	}

	public void onEventMainThread(TabPage tabPage) {
		try {
			// Only Follow-tab events are handled; the chosen contacts are added as mentions in the
			// reply box.
			if (tabPage != null && TabType.Follow == tabPage.tabType) {
				ArrayList<ContactInfo> selectedItems = tabPage.items;
				replyEditText.addAtUsersByUserId(selectedItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(TabRefreshEvent event) {
		// Ignored while the page is hidden or the user is logged out; otherwise it scrolls to the
		// top and starts the list's own refresh.
		if (pageVisible) {
			if (AppPrefs.isLoggedIn()) {
				listView.setSelection(0);
				listView.startRefresh();
			}
		}
	}

	@Override
	public void onReplyAdded(Moment item, ReplyItem reply) {
		// Clears both the edit box and the moment's stored draft, so the draft is not restored
		// later.
		replyEditText.setText("");
		item.setDraftReply("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		try {
			// Example: with one header, position 3 maps to adapter item 2, and a click on the
			// header itself is ignored.
			int headerCount = listView.getHeaderViewsCount();
			if (position >= headerCount) {
				Moment item = (Moment) adapter.getItem(position - headerCount);
				Intent intent = WeiboDetailActivity.getLaunchIntent(
						hostActivity, item, null, false);
				hostActivity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {

			// The base handler sees every click first. The switch below only adds the share and
			// send-button cases.
			onViewClick(view);
			int viewId = view.getId();
			switch (viewId) {
			case R.id.share:
				// The reward list loads only when requireLogin returns true. The moment comes from
				// the clicked view's tag.
				if (AppUtils.requireLogin(hostActivity, null)) {
					startTask((Moment) view.getTag());
				}
				break;
			case R.id.iv_chat:
				// Unlike the share case, this opens the send screen with no login check.
				Intent intent = new Intent(hostActivity, SendBroadcastActivity.class);
				hostActivity.startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onMessageDeleted(Moment item) {
		// Removes the moment by equality, then swaps in the empty view if nothing is left.
		items.remove(item);
		adapter.notifyDataSetChanged();
		if (adapter != null && adapter.getCount() > 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onXRefresh() {
		// Clears the new-comments flag and posts NewCommentsClearedEvent on every refresh, even
		// when the login check below fails.
		AppPrefs.putBoolean(KzhuoApplication.getInstance(),"is_has_new_comments", false);
		EventBus.getDefault().post(  new NewCommentsClearedEvent());
		if (!AppUtils.requireLogin(hostActivity, null)) {
			// Stops the pull-to-refresh spinner so it does not stay open when login is required.
			listView.stopRefresh();
			return;
		}
		showProgressDialog("", this);
		FollowListSuccessListener successListener = new FollowListSuccessListener(
				this);
		FollowListErrorListener errorListener = new FollowListErrorListener(this);
		// The first item's message id is sent with direction n; flagId stays null when the list is
		// empty.
		String flagId = null;
		if (items != null && items.size() > 0) {
			flagId = items.get(0).getMsgId();
		}
		StringRequest request = ApiRequests.getFollowList(
				UserTypeUtils.getUserType(hostActivity), flagId, "n", pageSize,
				successListener, errorListener);
		// The tag lets onCancel drop this request through cancelAll(this).
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}

	/**
	 * Shows text in the top tip bar; when hide is true, FollowHideTipRunnable is posted to run
	 * after delay milliseconds.
	 */
	void showTip(String text, boolean hide, long delay) {
		tipView.setText(text);
		tipView.setVisibility(View.VISIBLE);
		if (hide) {
			tipView.postDelayed(new FollowHideTipRunnable(this), delay);
		}

	}

	@Override
	public void onXLoadMore() {
		if (!AppUtils.requireLogin(hostActivity, null)) {
			listView.stopLoadMore();
			return;
		}
		showProgressDialog("", this);
		FollowMoreSuccessListener successListener = new FollowMoreSuccessListener(
				this);
		WeiboFollowErrorListener errorListener = new WeiboFollowErrorListener(this);
		String flagId = null;
		// Load-more pages from the last item's message id with direction p; flagId stays null when
		// the list is empty.
		if (items != null && items.size() > 0) {
			flagId = items.get(items.size() - 1).getMsgId();
		}
		StringRequest request = ApiRequests.getFollowList(
				UserTypeUtils.getUserType(hostActivity), flagId, "p", pageSize,
				successListener, errorListener);
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Called when the progress dialog is cancelled: it cancels every request tagged with this
		// fragment and stops both list spinners.
		RequestQueueHolder.getRequestQueue().cancelAll(this);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onListChanged() {
		adapter.notifyDataSetChanged();
	}

	public void scrollToTopAndRefresh() {
		listView.setSelection(0);
		// Unlike the TabRefreshEvent path, this calls onXRefresh directly rather than
		// listView.startRefresh.
		onXRefresh();
	}

	final void showEmptyView() {
		// Replaces the list's adapter, so a later data load must set the FeedAdapter back before
		// its items show.
		EmptyListAdapter emptyAdapter = new EmptyListAdapter(hostActivity);
		listView.setAdapter(emptyAdapter);
		emptyView.setVisibility(View.VISIBLE);
	}

	final void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onVisible() {
		try {
			pageVisible = true;
			// pageStart here pairs with pageEnd in onInvisible under the same page name.
			AnalyticsHelper.pageStart("page_WeiboFollowFragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInvisible() {
		try {
			pageVisible = false;
			AnalyticsHelper.pageEnd("page_WeiboFollowFragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
