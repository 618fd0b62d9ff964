/*
 * Shows the comments for one provider in a list, with a top bar whose back button gets a
 * FragmentBackListener. The provider id comes from the arguments written by newInstance;
 * onCreateView builds the list, the adapter over the shared comments list and the touch and scroll
 * listeners, then starts the first load. loadComments and loadNextPage start a
 * MerchantCommentLoadTask, and onDestroyView dismisses the progress dialog and stops the task.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.ReviewAdapter;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ListResponse;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;

public class MerchantcommentFragment extends AbstractFragment {

	ListView listView;
	RelativeLayout emptyLayout;
	ProgressDialog progressDialog;
	private MerchantCommentLoadTask loadTask;
	ListResponse commentData;// 下载的数据
	ReviewAdapter commentAdapter;// 评论数据列表
	ArrayList<CommentItem> comments;// 列表项

	/**
	 * The page that loadNextPage requests; nothing here changes it after it starts at 1.
	 */
	int startPage = 1;
	int pageSize = 5;
	boolean isLoading = false;
	View loadMoreView;
	float lastY = -1;
	boolean swipedUp;
	private String providerId;
	private TopbarView topbar;
	public float score;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must contain "providerId", so the fragment must be created through
		// newInstance.
		providerId = getArguments().getString("providerId");
		View view = inflater.inflate(R.layout.fragment_merchant_comment,
				container, false);
		topbar = (TopbarView) view.findViewById(R.id.merchant_comment_topbar);
		topbar.setBackButton("返回", new FragmentBackListener(this));

		emptyLayout = (RelativeLayout) view
				.findViewById(R.id.merchant_comment_empty_layout);
		listView = (ListView) view.findViewById(R.id.merchant_comment_listview);
		loadMoreView = view.findViewById(R.id.loadMoreView);

		listView.setOnTouchListener(new MerchantCommentTouchListener(this));

		listView.setOnScrollListener(new MerchantCommentScrollListener(this));

		// The adapter is given this same list, so a task that adds to comments changes what the
		// list shows once the adapter is notified.
		comments = new ArrayList<CommentItem>();// 列表项
		commentAdapter = new ReviewAdapter(comments, getActivity());// 评论数据列表

		listView.setAdapter(commentAdapter);

		// The first load runs as soon as the view exists, in mode 0.
		loadComments(0, providerId);

		return view;

	}

	public static MerchantcommentFragment newInstance(String providerId) {
		MerchantcommentFragment fragment = new MerchantcommentFragment();
		Bundle args = new Bundle();
		args.putString("providerId", providerId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		if (progressDialog != null)
			progressDialog.dismiss();
		// The load is asked to stop without interruption and the reference is cleared so a later
		// load starts fresh.
		if (loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(false);
		loadTask = null;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void loadComments(int mode, String providerId) {

		// A running load is told to stop, without interruption, before it is replaced. execute
		// always sends page 1 with 6 items, and mode goes only to the task's constructor.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// while loading
			loadTask.cancel(false);
		}

		loadTask = new MerchantCommentLoadTask(this, mode, providerId);
		loadTask.execute(1, 6);

	}

	public void loadNextPage(int mode) {

		// When a load is running it is cancelled with interruption and no new task starts, so the
		// caller must ask again; otherwise startPage and pageSize are sent, which are 1 and 5
		// unless changed.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// while loading
			loadTask.cancel(true);

		} else {
			loadTask = new MerchantCommentLoadTask(this, mode, providerId);
			loadTask.execute(startPage, pageSize);
		}

	}

	/**
	 * Prepare and show a progress dialog.
	 * 
	 * @param title
	 *            The progress dialog's message, or {@code null} to keep the
	 *            current one.
	 */
	@Override
	protected void showLoading(String title) {
		if (progressDialog == null) {
			progressDialog = DialogFactory.createProgressDialog(getActivity(),
					title);
			progressDialog.setCanceledOnTouchOutside(false);
		} else if (title != null) {
			progressDialog.setMessage(title);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
}
