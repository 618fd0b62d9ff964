/*
 * Shows one of three notification lists, chosen by the NoticeType extra, in an XListView that
 * supports pull-to-refresh and load-more. onXRefresh and onXLoadMore pick the matching ApiRequests
 * call, tag the request with this activity and queue it. The Mention* listener classes then stop
 * the list's loading state, close the progress dialog and replace or extend mMentionMeDatas. Each
 * new request first cancels everything tagged with this activity, and onDestroy and onDismiss do
 * the same, so a new request replaces any pending one.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.adapter.MentionMeAdapter;
import com.cyvirix.weibo.model2.MentionMeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @我的、评论、点赞列表页面
 * 
 */
public class MentionMeActivity extends BaseActivity implements DialogInterface.OnDismissListener,AdapterView.OnItemClickListener,XListViewListener {

	/**
	 * Package-private so the listener classes can stop its refresh and load-more indicators.
	 */
	XListView mListView;
	/**
	 * Shared with the listeners: a refresh clears and refills it, a load-more appends to it, and
	 * the adapter reads the same list object.
	 */
	List<MentionMeBean> mMentionMeDatas;
	MentionMeAdapter mAdapter;

	/**
	 * Page size sent as a string with every list request.
	 */
	private String pageSize = "10";
	
	/**
	 * Read from the launch intent in onCreate. If it matches none of the three types, no title is
	 * set and no request is built.
	 */
	private NoticeType mentionType;

	/**
	 * mentionType travels as a Serializable extra under the key "mentionType", which onCreate
	 * reads back.
	 */
	public static Intent getLaunchIntent(Context context,NoticeType mentionType) {
		Intent launchIntent = new Intent(context, MentionMeActivity.class);
		launchIntent.putExtra("mentionType", mentionType);
		return launchIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention_me);
		mentionType = (NoticeType) getIntent().getSerializableExtra("mentionType");
		initView();
		// The first page is loaded only after initView has created the list and adapter that the
		// listeners update.
		onXRefresh();
	}

	private void initView() {
		TopbarView top_bar = (TopbarView) findViewById(R.id.mention_top_bar);
		if(mentionType==NoticeType.At){
			top_bar.setTitle("@我的", null);
		}else if(mentionType==NoticeType.Comment){
			top_bar.setTitle("评论", null);
		}else if(mentionType==NoticeType.Zan){
			top_bar.setTitle("点赞", null);
		}
		mListView = (XListView) findViewById(R.id.mentionListview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(this);
		mMentionMeDatas = new ArrayList<MentionMeBean>();
		// The adapter is given the same list object, so the listeners only mutate mMentionMeDatas
		// and call notifyDataSetChanged.
		mAdapter = new MentionMeAdapter(mMentionMeDatas, this,mentionType);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			// Header rows shift ListView positions, so the header count is subtracted first. With
			// one header, a tap at position 3 opens the item at index 2.
			int positionInList=position-mListView.getHeaderViewsCount();
			MentionMeBean mentionMeBean = (MentionMeBean) mAdapter.getItem(positionInList);
			// The detail page is opened by message id only.
			Intent launchIntent=WeiboDetailActivity.getLaunchIntent(this, mentionMeBean.getMsgId());
			startActivity(launchIntent);
		} catch (Exception e) {
			// A bad position or a missing item is printed and ignored.
			e.printStackTrace();
		}
	}

	@Override
	public void onXRefresh() {
		com.android.volley.toolbox.StringRequest request=null;
		// The activity is passed along with the dialog; as an OnDismissListener, its onDismiss
		// cancels requests and resets the list indicators.
		showProgressDialog("", this);
		// Drops any pending refresh or load-more, so a stale page cannot land after this one.
		RequestQueueHolder.getRequestQueue().cancelAll(this);
		MentionRefreshSuccessListener mentionRefreshSuccessListener = new MentionRefreshSuccessListener(this);
		MentionRefreshErrorListener mentionRefreshErrorListener = new MentionRefreshErrorListener(this);
		if(mentionType==NoticeType.At){
			// Refresh sends a null anchor id with "n".
			request=ApiRequests.getAtedMeList(pageSize,null, "n", mentionRefreshSuccessListener, mentionRefreshErrorListener);
		}else if(mentionType==NoticeType.Comment){
			request=ApiRequests.getReplyMeList(pageSize,null, "n", mentionRefreshSuccessListener, mentionRefreshErrorListener);
		}else if(mentionType==NoticeType.Zan){
			request=ApiRequests.getLikeMeList(pageSize,null, "n", mentionRefreshSuccessListener, mentionRefreshErrorListener);
		}

		// The request is null only when mentionType matches none of the three types.
		if (request != null) {
			// With this tag, the next refresh or load-more, onDismiss or onDestroy can cancel the
			// request.
			request.setTag(this);
			RequestQueueHolder.getRequestQueue().add(request);
		}
	}

	@Override
	public void onXLoadMore() {
		com.android.volley.toolbox.StringRequest request=null;
		showProgressDialog("", this);
		RequestQueueHolder.getRequestQueue().cancelAll(this);
		String msgid = null;
		// The anchor is the reply id of the last loaded item. With an empty list it stays null.
		if (mMentionMeDatas != null && mMentionMeDatas.size() > 0) {
			msgid = mMentionMeDatas.get(mMentionMeDatas.size() - 1).getReplyId();
		}
		MentionLoadMoreSuccessListener mentionLoadMoreSuccessListener = new MentionLoadMoreSuccessListener(this);
		MentionLoadMoreErrorListener mentionLoadMoreErrorListener = new MentionLoadMoreErrorListener(this);
		if(mentionType==NoticeType.At){
			// Load-more sends that anchor with "p".
			request=ApiRequests.getAtedMeList(pageSize,msgid, "p", mentionLoadMoreSuccessListener, mentionLoadMoreErrorListener);
		}else if(mentionType==NoticeType.Comment){
			request=ApiRequests.getReplyMeList(pageSize,msgid, "p", mentionLoadMoreSuccessListener, mentionLoadMoreErrorListener);
		}else if(mentionType==NoticeType.Zan){
			request=ApiRequests.getLikeMeList(pageSize,msgid, "p", mentionLoadMoreSuccessListener, mentionLoadMoreErrorListener);
		}

		if (request != null) {
			request.setTag(this);
			RequestQueueHolder.getRequestQueue().add(request);
		}

	};
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page name depends on the list type. Each name here must match the pageEnd
		// call in onPause.
		if(mentionType==NoticeType.At){
			AnalyticsHelper.pageStart("page_atedMeListActivity");
		}else if(mentionType==NoticeType.Comment){
			AnalyticsHelper.pageStart("page_replyMeListActivity");
		}else if(mentionType==NoticeType.Zan){
			AnalyticsHelper.pageStart("page_likeMeListActivity");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mentionType==NoticeType.At){
			AnalyticsHelper.pageEnd("page_atedMeListActivity");
		}else if(mentionType==NoticeType.Comment){
			AnalyticsHelper.pageEnd("page_replyMeListActivity");
		}else if(mentionType==NoticeType.Zan){
			AnalyticsHelper.pageEnd("page_likeMeListActivity");
		}

	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before teardown, so no listener updates the views of a
		// destroyed activity.
		RequestQueueHolder.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		RequestQueueHolder.getRequestQueue().cancelAll(this);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
}
