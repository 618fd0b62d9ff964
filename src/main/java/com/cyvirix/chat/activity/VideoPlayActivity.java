/*
 * Plays the local file of a chat video message in a full-screen VideoView; the message arrives as
 * a parcelable EMMessage in the launch intent. Playback starts on resume if it is not already
 * running, and onDestroy stops it. The topbar's right text opens a share dialog, and its left
 * button closes the screen.
 */
package com.cyvirix.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.cyvirix.chat.ui.TwoButtonDialog;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.TopbarView;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener{
	
	private VideoView mVideoView;
    EMMessage videoMsg ;
    TwoButtonDialog shareDialog;
    
    /**
     * The message must be a video message, because onResume casts its body to VideoMessageBody.
     */
    public static Intent getlaunchIntent(Context context, EMMessage videoMsg) {
    	Intent intent = new Intent(context,VideoPlayActivity.class);
    	intent.putExtra("videoMsg", videoMsg);
    	return intent;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_play);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
	    TopbarView topbar = (TopbarView)findViewById(R.id.topbarview02);
	    topbar.setTitle("微视频", null);
	    topbar.setLeftVisibility(View.VISIBLE, this);
	    topbar.setRightText("分享", this);
    	mVideoView = (VideoView)findViewById(R.id.myvideo);
    	mVideoView.setOnTouchListener(new VideoPlayTouchListener(this));
    	mVideoView.setOnPreparedListener(new VideoPreparedListener(this));
    	videoMsg = (EMMessage) getIntent().getParcelableExtra("videoMsg");
    }
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onPageStart("page_videoPlay");
	    // Playback is not restarted while the view is still playing, and nothing plays without a
	    // message.
	    if(videoMsg != null  && !mVideoView.isPlaying()) {
	    	VideoMessageBody videoBody = (VideoMessageBody)videoMsg.getBody();
	    	mVideoView.setVideoPath(videoBody.getLocalUrl());
	    	mVideoView.start();
	    }
	}
	@Override
	protected void onPause() {
	    super.onPause();
		AnalyticsHelper.onPageEnd("page_videoPlay");
	}
	@Override
	protected void onDestroy() {
		releaseVideo();
		super.onDestroy();
	}
	private void releaseVideo() {
		if(mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_view:
			showShareDialog();
			break;
		case R.id.topbar_left_view:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void showShareDialog() {
		// The dialog is created once and reused on later share taps.
		if (shareDialog == null) {
			shareDialog = new TwoButtonDialog(this);
			shareDialog.setOnButtonClickListener(new VideoShareClickListener(this));
		}
		shareDialog.show();
	}
	
}
