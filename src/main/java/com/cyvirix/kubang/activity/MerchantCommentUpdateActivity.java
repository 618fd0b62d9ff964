/*
 * Sends a good or bad comment, with the typed text, for the table id passed in the "tableId"
 * extra. Each tap disables the tapped button, posts a runnable on it to run 200 ms later, and
 * starts a CommentUpdateTask with score "1" or "-1". Any task still RUNNING is cancelled first, so
 * only the latest tap's task is expected to finish normally. Page statistics are recorded between
 * onResume and onPause.
 */
package com.cyvirix.kubang.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvirix.kubang.R;

import unnamed.CommentUpdateTask;
import unnamed.DialogFactory;
import unnamed.EnableBadButtonRunnable;
import unnamed.EnableGoodButtonRunnable;
import unnamed.PageStatisticsUtil;

public class MerchantCommentUpdateActivity extends BaseFragmentActivity
		 implements View.OnClickListener {

	private EditText mContents;
	private String table_id;
	private CommentUpdateTask mCommentUpdateAsyncTask;
	public final static int CODE_COMMENTSUCCESS = 4082;
	public final static int CODE_COMMENTFLUSH = 4083;

	public ImageView mGoodcomment,mBadcomment;

	public ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentupdate_layout);
		// This is null when the launching intent has no "tableId" extra.
		table_id = getIntent().getStringExtra("tableId");
		intitView();
	}

	private void intitView() {
		((ImageView) findViewById(R.id.common_leftmenu_btn))
				.setOnClickListener(this);
		mContents = (EditText) findViewById(R.id.activity_commentupdate_contents);
		
		mGoodcomment = (ImageView) findViewById(R.id.activity_commentupdate_good);
		mBadcomment = (ImageView) findViewById(R.id.activity_commentupdate_bad);
		mGoodcomment.setOnClickListener(this);
		mBadcomment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_leftmenu_btn:
			finish();
			break;
		case R.id.activity_commentupdate_bad:
			// The button is disabled and a runnable is posted on it for 200 ms later, so repeated
			// quick taps are spread out.
			mBadcomment.setEnabled(false);
			mBadcomment.postDelayed(new EnableBadButtonRunnable(this), 200L);
			CommentBad();
			break;
		case R.id.activity_commentupdate_good:
			mGoodcomment.setEnabled(false);
			mGoodcomment.postDelayed(new EnableGoodButtonRunnable(this), 200L);
			CommentGood();
			break;
		default:
			break;
		}
	}
	

	private void CommentBad() {
		// cancel(false) does not interrupt the background work, but the old task's onPostExecute
		// no longer runs.
		if (mCommentUpdateAsyncTask != null && mCommentUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
			mCommentUpdateAsyncTask.cancel(false);
		}
		// The text is read at the moment of the tap; "-1" marks a bad comment, and CommentGood
		// sends "1".
		mCommentUpdateAsyncTask = new CommentUpdateTask(this, table_id,
				mContents.getText().toString(), "-1");
		mCommentUpdateAsyncTask.execute("");
	}

	private void CommentGood() {
		if (mCommentUpdateAsyncTask != null && mCommentUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
			mCommentUpdateAsyncTask.cancel(false);
		}
		mCommentUpdateAsyncTask = new CommentUpdateTask(this, table_id,
				mContents.getText().toString(), "1");
		mCommentUpdateAsyncTask.execute("");
	}
	
	public void showProgressDialog(String msg) {
		// msg is used at creation; on later calls a non-null msg replaces the text, and show() is
		// skipped if the dialog is already visible.
		if (mProgressDialog == null) {
			mProgressDialog = DialogFactory.createProgressDialog(this, msg);
			mProgressDialog.setCanceledOnTouchOutside(false);
		} else if (msg != null) {
			mProgressDialog.setMessage(msg);
		}
		if(!mProgressDialog.isShowing())
			mProgressDialog.show();
	}


	@Override
	protected void onResume() {

		super.onResume();
		// The same page name is used in onPause so that start and end events pair up.
		PageStatisticsUtil.onPageStart("page_uploadshopcomment");

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatisticsUtil.onPageEnd("page_uploadshopcomment");
	}
}
