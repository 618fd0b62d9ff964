/*
 * Shows a sent video message as a chat row: a timestamp, the user's own avatar, a thumbnail with a
 * play button, and progress or retry widgets that follow the message status. setEmmessage binds a
 * message and makes sure a local thumbnail exists, starting a fetch if it does not. It then calls
 * updateStatusView, which maps the status and the videoStatus attribute to widgets. Tapping play
 * runs the local file inline in the VideoView, or calls requestDownload when the file is absent.
 * The handler, callbacks and listeners are built with this view and work on its shared message and
 * widgets. A failed message can be resent from the retry button.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cs.download.DownloadTask;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.activity.VideoPlayActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.chat.utils.ImageCache;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.io.File;
import java.util.Date;

public class ChatVideoViewSend extends LinearLayout implements View.OnClickListener,
		ChatMessageInfo {

	ProgressBar progressBar;
	private CircleImageView avatarView;
	ImageView playButton;
	ImageView retryButton;
	private VideoView videoView;
	private FrameLayout videoFrame;
	private ChatNameView nameView;
	private ImageView thumbnailView;
	private TextView timeText;
	TextView progressText;
	private MessageHeaderBinder nameBinder;
	private Bitmap avatarBitmap;

	DownloadTask mediaHolder;

	private ContactInfo chatUser;

	/**
	 * Send time of the row above, set through setPreviousTime. A value below 1 means there is
	 * none, so the timestamp is always shown.
	 */
	private long previousTime;
	Handler handler;
	private final int STATUS_PENDING = 100;
	private final int STATUS_DONE = 200;
	private final int THUMB_WIDTH = 300;
	/**
	 * Posted by updateStatusView after REFRESH_DELAY ms for in-progress messages that are not
	 * video downloads. It is removed before each post, so only one is queued at a time.
	 */
	private final int MSG_REFRESH = 400;
	private final int MSG_PROGRESS = 241;
	private final int MSG_DOWNLOAD_DONE = 242;
	private final int MSG_DOWNLOAD_FAILED = 243;
	private final int REFRESH_DELAY = 300;
	/**
	 * Message attribute read with a default of 1. It is set to 2 while the thumbnail is fetched
	 * and to 3 while the video itself downloads. Only 3 changes the path updateStatusView takes.
	 */
	private final String VIDEO_STATUS_KEY = "videoStatus";
	EMMessage message;

	/**
	 * Each callback is made once per view and reused for every message bound to it. The thumbnail
	 * callback is set on the body in setEmmessage, and the video callback is passed to
	 * downloadVideo in requestDownload.
	 */
	private EMCallBack thumbDownloadCallback = new VideoSendStatusCallback(this);
	private EMCallBack videoDownloadCallback = new VideoSendDownloadCallback(this);

	/**
	 * Inflates msg_send_video without a parent. The cast holds only if that layout's root element
	 * is this class, and onFinishInflate then binds the children.
	 */
	public static ChatVideoViewSend createView(Context context) {
		return (ChatVideoViewSend) View.inflate(
				context, R.layout.msg_send_video, null);
	}

	public ChatVideoViewSend(Context context) {
		super(context);
	}

	public ChatVideoViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children are looked up before the handler is made. An exception here is only printed, so
		// a broken layout leaves fields null and later calls fail inside their own try blocks.
		try {
			bindViews();
			initHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void bindViews() {

		timeText = (TextView) findViewById(R.id.sendvideo_timestamp);

		avatarView = (CircleImageView) findViewById(R.id.sendvideo_userhead);
		avatarView.setOnClickListener(this);
		thumbnailView = (ImageView) findViewById(R.id.sendvideo_image);

		progressBar = (ProgressBar) findViewById(R.id.sendvideo_progressbar);
		progressText = (TextView) findViewById(R.id.sendvideo_progresstxt);
		nameView = (ChatNameView) findViewById(R.id.sendvideo_name);
		retryButton = (ImageView) findViewById(R.id.sendvideo_status);
		playButton = (ImageView) findViewById(R.id.sendvideo_videodp);
		retryButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		videoFrame = (FrameLayout) findViewById(R.id.sendvideo_container);
		videoView = (VideoView) findViewById(R.id.sendvideo_video);
		videoView.setOnPreparedListener(new VideoSendPreparedListener(this));
		videoFrame.setOnClickListener(this);
		// No avatar view is passed, so the binder fills only the name; the avatar is set from the
		// user's own icon in setEmmessage.
		nameBinder = new MessageHeaderBinder(null, nameView);
	}

	private void initHandler() {
		handler = new VideoSendHandler(this);
	}

	/**
	 * Returns a rebound row to thumbnail mode. It stops any inline playback from the previous
	 * message and hides the video and play button until the status or showThumbnail brings the
	 * button back.
	 */
	private void resetViews() {
		thumbnailView.setEnabled(false);
		playButton.setImageResource(2130838045);
		playButton.setVisibility(View.GONE);
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		thumbnailView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			resetViews();

			// set time
			long time = this.message.getMsgTime();
			// Hides the timestamp when this message is within 25 s of the previous one. For
			// example, 1000000 ms and 1020000 ms differ by 20000, so the timestamp stays hidden.
			// setPreviousTime must be called before this method for the check to use it.
			if (Math.abs(time - previousTime) <= 25000L && previousTime >= 1L) {
				this.timeText.setVisibility(View.GONE);
			} else {
				this.timeText
						.setText(ChatTimeFormatter.formatMessageTime(new Date(
								time)));
				this.timeText.setVisibility(View.VISIBLE);
			}

			// set view
			MessageBody messageBody = this.message.getBody();
			if (messageBody != null && messageBody instanceof VideoMessageBody) {
				VideoMessageBody body = (VideoMessageBody) messageBody;

				boolean exists = false;
				try {
					String thumbnailUrl = body.getThumbnailUrl();
					String path = body.getLocalThumb();
					// A missing local thumbnail path, including the literal text null, is rebuilt
					// from the thumbnail URL. If that file exists, the path is written back to the
					// body and stored, so later binds skip this lookup.
					if (TextUtils.isEmpty(path) || "null".equals(path)) {
						path = ChatMessageUtils.getThumbPath(thumbnailUrl);
						exists = new File(path).exists();
						if (exists) {
							body.setLocalThumb(path);
							EMChatManager.getInstance().updateMessageBody(
									message);
						}
					} else {
						exists = new File(path).exists();
					}

				} catch (Exception e) {
				}

				// Any exception in the lookup above leaves exists false, so the thumbnail is
				// fetched again.
				if (exists) {
					this.showThumbnail(this.message);
				} else {
					// thumbnail missing: mark as downloading (status 2) and fetch it
					this.message.status = EMMessage.Status.INPROGRESS;
					this.message
							.setAttribute(VIDEO_STATUS_KEY, 2);
					// The callback is set before fetchMessageAsync so that progress and completion
					// of this fetch reach it.
					body.setDownloadCallback(thumbDownloadCallback);
					ChatMessageUtils.fetchMessageAsync(this.message);
				}
				// Runs in both branches. With INPROGRESS and videoStatus 2, it shows the progress
				// widgets and starts MSG_REFRESH polling.
				this.updateStatusView();

				// The avatar bitmap is kept across binds and looked up again only when absent or
				// recycled. Its URL comes from the user_icon preference, so every row shows the
				// user's own picture.
				if (avatarBitmap == null || avatarBitmap.isRecycled()) {
					String url = AppPrefs.getStringDefault(getContext(),
							"user_icon");
					if ((url != null) && (url.length() > 0)) {
						avatarBitmap = BitmapCache.getInstance().get2(url);
					}
				}

				if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
					avatarView.setImageBitmap(avatarBitmap);
				} else {
					avatarView.setImageResource(2130837821);
				}
				nameBinder.bindMessage(this.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps message status to visible widgets. In CREATE or INPROGRESS with videoStatus 3, it posts
	 * the current progress and asks requestDownload for the video, whose guard starts no second
	 * download while one runs. In other in-progress cases it polls by posting MSG_REFRESH every
	 * REFRESH_DELAY ms.
	 */
	final void updateStatusView() {
		try {

			switch (this.message.status) {
			case CREATE:
			case INPROGRESS:
				// status 3 marks a requested video download
				int videoStatus = this.message.getIntAttribute(
						VIDEO_STATUS_KEY, 1);
				if (videoStatus == 3) {
					Message msg = this.handler.obtainMessage(MSG_PROGRESS);
					msg.arg1 = this.message.progress;
					this.handler.sendMessage(msg);
					requestDownload();
				} else {
					this.progressBar.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					progressText.setText(this.message.progress + "");
					playButton.setVisibility(View.GONE);
					retryButton.setVisibility(View.GONE);
					this.handler.removeMessages(MSG_REFRESH);
					this.handler.sendEmptyMessageDelayed(MSG_REFRESH,
							REFRESH_DELAY);
				}
				break;
			// A finished message shows the play button and reloads the thumbnail, which also
			// resizes the image and video views.
			case SUCCESS:
				this.progressBar.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				showThumbnail(this.message);
				break;
			// Shows the retry button, whose click handler resends the message.
			case FAIL:
				this.progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showThumbnail(EMMessage message) {
		try {

			MessageBody mb = message.getBody();
			if (mb instanceof VideoMessageBody) {
				String thumbPath = ((VideoMessageBody) mb).getLocalThumb();

				// Thumbnails are cached by local path. A missing or recycled entry is decoded from
				// the file again and stored.
				Bitmap image = ImageCache.getInstance().getBitmap(thumbPath);

				if (image == null || image.isRecycled()) {
					image = BitmapFactory.decodeFile(thumbPath);
					ImageCache.getInstance().putBitmap(thumbPath, image);
				}
				if (image != null) {
					// Scales to a fixed width while keeping the aspect ratio, using integer maths.
					// For example, a 640x480 thumbnail and a 300 px width give 480*300/640 = 225
					// px of height. The same params go to the VideoView so that playback fills the
					// same box.
					int maxWidth = (int) getResources().getDimension(
							R.dimen.image_size_small_width);
					int maxHeight = image.getHeight() * maxWidth
							/ image.getWidth();
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							maxWidth, maxHeight);

					thumbnailView.setLayoutParams(params);
					videoView.setLayoutParams(params);
				}
				playButton.setVisibility(View.VISIBLE);
				thumbnailView.setImageBitmap(image);
			} else {
				// Non-video bodies get a fixed placeholder image.
				thumbnailView.setImageResource(2130837826);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			case R.id.sendvideo_container:

				// Tapping the frame opens the full-screen player only while the inline video is
				// playing; before that, the play button handles taps.
				if (videoView.isPlaying()) {
					Intent intent = VideoPlayActivity.getlaunchIntent(
							this.getContext(), this.message);
					this.getContext().startActivity(intent);
				}
				break;
			case R.id.sendvideo_videodp:
				playLocalVideo();
				break;

			case R.id.sendvideo_status:

				// Retry applies only to failed messages and needs a network connection. Status is
				// set to CREATE and the UI refreshed before sending, so progress appears at once. A
				// resend is no video download, so a videoStatus 3 left from one is cleared first.
				if (this.message.status == EMMessage.Status.FAIL) {
					if (!NetUtils.hasNetwork(getContext())) {
						ToastUtils.show("网络无连接，好无奈呀");
						return;
					}
					// resend message
					this.message.setAttribute(VIDEO_STATUS_KEY, 1);
					this.message.status = EMMessage.Status.CREATE;
					this.updateStatusView();
					EMChatManager.getInstance().sendMessage(this.message,
							new ResendCallback(this));
				}
				break;
			case R.id.sendvideo_userhead:
				// Opens the profile only when a contact with an id is set.
				if (chatUser != null && chatUser.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity
							.getLaunchIntent(getContext(),
									chatUser.cyvirixUserId);
					getContext().startActivity(intent);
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
	 * Plays the local file inline, hiding the thumbnail and play button, with a completion
	 * listener built with this view. If the file is missing, it falls back to requestDownload.
	 */
	final void playLocalVideo() {
		VideoMessageBody videoBody = (VideoMessageBody) this.message.getBody();
		String localVideoUrl = videoBody.getLocalUrl();
		// A null local URL makes new File throw. This method does not catch that, so onClick's try
		// block does.
		File videoFile = new File(localVideoUrl);
		if (videoFile.exists()) {
			this.videoView.setVisibility(View.VISIBLE);
			thumbnailView.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			videoView.setVideoPath(localVideoUrl);

			videoView.setOnCompletionListener(new VideoSendCompletionListener(
					this));
			videoView.requestFocus();
			videoView.start();
		} else {
			this.requestDownload();
		}
	}

	private void requestDownload() {
		// The INPROGRESS guard stops repeated taps and rebinds from starting parallel downloads.
		// Value 3 makes updateStatusView treat the message as a video download.
		if (message.status != EMMessage.Status.INPROGRESS) {
			message.status = EMMessage.Status.INPROGRESS;
			message.setAttribute(VIDEO_STATUS_KEY, 3);
			// Progress is posted at once so the widgets show the current value before the first
			// download callback.
			Message msg = this.handler.obtainMessage(MSG_PROGRESS);
			msg.arg1 = message.progress;
			this.handler.sendMessage(msg);
			ChatMessageUtils.downloadVideo(message, videoDownloadCallback);
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

}
