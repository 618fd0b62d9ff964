/*
 * Binds a received video message into a chat row, showing its thumbnail and playing the video
 * muted in place. Each bind resets the row, decides the time header, and either finds the
 * thumbnail on disk or fetches it, setting the message to INPROGRESS while fetching. A Handler
 * created at inflation applies progress, completion and failure messages to the progress views on
 * the thread that inflated the view. Tapping the play button plays the local file, or starts a
 * download if there is none. Tapping the frame while the video plays opens VideoPlayActivity.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.MessageBody;
import com.easemob.chat.VideoMessageBody;
import com.cyvirix.chat.activity.VideoPlayActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.chat.utils.ImageCache;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.io.File;
import java.util.Date;

public class ChatVideoViewReceive extends LinearLayout implements
		OnClickListener, ChatMessageInfo {
	private ChatAvatarView avatarView;
	private TextView timeText;
	private ChatNameView nameView;

	ImageView thumbView;
	ProgressBar progressBar;
	TextView progressText;
	ImageView playButton;
	private VideoView videoView;
	private ContactInfo user;

	private Bitmap avatarBitmap;

	private MessageHeaderBinder userInfoBinder;
	private long previousTime;// 上一条聊天消息的时间
	EMMessage message;
	DownloadTask loadTask;
	Handler handler;
	/**
	 * secondCode is the arg2 value that makes a progress message reveal the progress views.
	 */
	private final int firstCode = 100;
	private final int secondCode = 200;
	private final int thirdCode = 300;
	/**
	 * The what codes the handler switches on: progress carries a percentage in arg1, complete
	 * redraws the thumbnail, and fail hides the progress views.
	 */
	private final int progressMessageWhat = 241, completeMessageWhat = 242,
			failMessageWhat = 243;

	public ChatVideoViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatVideoViewReceive(Context context) {
		super(context);
	}

	/**
	 * The root of row_chat_vedio_from must be this class for the cast to succeed.
	 */
	public static ChatVideoViewReceive create(Context context) {
		return (ChatVideoViewReceive) View.inflate(context,
				R.layout.row_chat_vedio_from, null);
	}

	@Override
	protected void onFinishInflate() {
		try {
			initViews();
			// The handler is created after the views because its cases update them; a Handler
			// built with no looper argument binds to the looper of the inflating thread.
			initHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onFinishInflate();
	}

	private void initViews() {
		timeText = (TextView) findViewById(R.id.video_message_time);
		avatarView = (ChatAvatarView) findViewById(R.id.video_head);
		avatarView.setOnClickListener(this);

		thumbView = (ImageView) findViewById(R.id.ivPic);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressText = (TextView) findViewById(R.id.tv_progress);
		nameView = (ChatNameView) findViewById(R.id.video_chat_username);
		playButton = (ImageView) findViewById(R.id.iv_thumb);
		playButton.setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					// Playback inside the row is muted by setting both channel volumes to 0 once
					// the player is prepared.
					mp.setVolume(0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.iv_layout).setOnClickListener(this);
		userInfoBinder = new MessageHeaderBinder(avatarView, nameView);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
					case progressMessageWhat: {
						progressBar.setProgress(msg.arg1);
						progressText.setText(msg.arg1 + "%");
						// e.g. arg1 45 with arg2 200 sets the bar to 45, shows "45%" and swaps the
						// play button for the progress views; any other arg2 updates only the
						// values.
						if (secondCode == msg.arg2) {
							progressBar.setVisibility(VISIBLE);
							progressText.setVisibility(VISIBLE);
							playButton.setVisibility(GONE);
						}
						break;
					}
					case completeMessageWhat: {
						progressBar.setVisibility(GONE);
						progressText.setVisibility(GONE);
						// Draws the thumbnail of the message bound at the time the completion
						// message is handled.
						showThumbnail(message);
					}

						break;
					case failMessageWhat: {
						progressBar.setVisibility(GONE);
						progressText.setVisibility(GONE);
					}
						break;

					default:
						break;
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Rows are reused, so every bind stops playback and returns to the thumbnail-only state before
	 * anything is read from the new message.
	 */
	private void resetViews() {
		thumbView.setEnabled(false);
		playButton.setImageResource(R.drawable.play_button);
		playButton.setVisibility(GONE);
		videoView.stopPlayback();
		videoView.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		progressText.setVisibility(GONE);
		thumbView.setVisibility(VISIBLE);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			this.message = message;
			resetViews();
			long messageTime = this.message.getMsgTime();
			long delta = Math.abs(messageTime - previousTime);
			if (delta > 25 * 1000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(
						messageTime)));
				timeText.setVisibility(VISIBLE);
			} else {
				timeText.setVisibility(GONE);
			}
			MessageBody body = this.message.getBody();
			// For a missing or non-video body the method returns here, after the time header but
			// before the thumbnail, status and avatar steps.
			if (body == null) {
				return;
			}
			if (!(body instanceof VideoMessageBody)) {
				return;
			}
			VideoMessageBody videoBody = (VideoMessageBody) body;
			String localThumb;
			boolean isThumbAvailable = false;
			try {
				String thumUrl = videoBody.getThumbnailUrl();
				localThumb = videoBody.getLocalThumb();
				// An empty local path, or the literal text "null", counts as unset. The path is
				// then derived from the thumbnail URL, and if that file exists it is saved into
				// the body and persisted with updateMessageBody, so later binds take the direct
				// branch.
				if (TextUtils.isEmpty(localThumb) || "null".equals(localThumb)) {
					String localThumbPath = ChatMessageUtils
							.getThumbPath(thumUrl);
					isThumbAvailable = new File(localThumbPath).exists();
					if (isThumbAvailable) {
						videoBody.setLocalThumb(localThumbPath);
						EMChatManager.getInstance().updateMessageBody(message);
					}
				} else {
					File file = new File(localThumb);
					isThumbAvailable = file.exists();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isThumbAvailable) {
				showThumbnail(this.message);
			} else {
				// INPROGRESS makes updateStatus show the progress views, because the thumbnail
				// file does not exist yet.
				message.status = Status.INPROGRESS;
				startThumbDownload();
			}

			updateStatus();

			// The same own-avatar lookup as the sent text row: the user_icon URL from AppPrefs,
			// the bitmap from BitmapCache, cached across binds, with the default icon as fallback.
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				String avatarUrl = AppPrefs.getStringDefault(getContext(),
						"user_icon");
				if (avatarUrl != null && avatarUrl.length() > 0) {
					avatarBitmap = BitmapCache.getInstance().get2(avatarUrl);
				}
			}

			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				avatarView.setImageResource(R.drawable.default_user_icon);
			} else {
				avatarView.setImageBitmap(avatarBitmap);
			}
			userInfoBinder.bindMessage(this.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateStatus() {
		try {
			switch (message.status) {

			// CREATE and INPROGRESS show progress only while the thumbnail file is missing; here
			// progressText shows the raw number without a percent sign.
			case INPROGRESS:
			case CREATE:
				boolean isThumbnailDone = false;
				try {
					MessageBody body = message.getBody();
					if (body instanceof VideoMessageBody) {
						String localThumb = ((VideoMessageBody) body)
								.getLocalThumb();
						if (!TextUtils.isEmpty(localThumb)) {
							File thumbFile = new File(localThumb);
							isThumbnailDone = thumbFile.exists();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isThumbnailDone) {
					playButton.setVisibility(GONE);
					progressBar.setVisibility(VISIBLE);
					progressText.setVisibility(VISIBLE);
					progressText.setText(message.progress + "");
				}
				break;
			case FAIL:
				progressBar.setVisibility(GONE);
				progressText.setVisibility(GONE);
				break;
			case SUCCESS:
				progressBar.setVisibility(GONE);
				progressText.setVisibility(GONE);
				showThumbnail(message);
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
			MessageBody body = message.getBody();
			if (body instanceof VideoMessageBody) {
				String thumb = ((VideoMessageBody) body).getLocalThumb();
				// The decoded bitmap is cached under its local path, so later binds of the same
				// message skip decoding.
				Bitmap bitmap = ImageCache.getInstance().getBitmap(thumb);
				if (bitmap == null || bitmap.isRecycled()) {
					bitmap = BitmapFactory.decodeFile(thumb);
					ImageCache.getInstance().putBitmap(thumb, bitmap);
				}

				if (bitmap != null) {
					// 设置imagView宽高参数
					int fixedWidth = (int) getResources().getDimension(
							R.dimen.image_size_small_width);
					int bitmapWidth = bitmap.getWidth();
					int bitmapHeight = bitmap.getHeight();
					// The height keeps the bitmap's aspect ratio at the fixed width; e.g. a 120 px
					// width dimension and a 320×240 thumbnail give 120 × 240 / 320 = 90 px.
					int fixedHeight = fixedWidth * bitmapHeight / bitmapWidth;
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							fixedWidth, fixedHeight);
					thumbView.setLayoutParams(layoutParams);
					// The video view gets the same size, so playback fills the same box as the
					// thumbnail.
					videoView.setLayoutParams(layoutParams);
				}

				playButton.setVisibility(VISIBLE);
				thumbView.setImageBitmap(bitmap);
			} else {
				thumbView.setImageResource(R.drawable.empty_photo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.video_head:
				if (user != null && user.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity
							.getLaunchIntent(getContext(), user.cyvirixUserId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.iv_layout: {
				// A tap on the frame opens the full player only while the video is playing in the
				// row; otherwise the tap is ignored.
				if (!videoView.isPlaying()) {
					return;
				}
				Intent videoActivity = VideoPlayActivity.getlaunchIntent(
						getContext(), message);
				getContext().startActivity(videoActivity);
				break;
			}
			case R.id.iv_thumb: {
				playVideo();
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays from the body's local file when it exists, and on completion restores the thumbnail
	 * and play button.
	 */
	final void playVideo() {
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		String videoFilePath = videoBody.getLocalUrl();
		File videoFile = new File(videoFilePath);
		if (videoFile.exists()) {
			videoView.setVisibility(View.VISIBLE);
			thumbView.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			videoView.setVideoPath(videoFilePath);
			videoView
					.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							videoView.setVisibility(View.GONE);
							thumbView.setVisibility(View.VISIBLE);
							playButton.setVisibility(View.VISIBLE);
						}
					});
			videoView.requestFocus();
			videoView.start();
		} else {
			startVideoDownload();
		}
	}

	/**
	 * Both callbacks are created once per view and reused for every message bound to it.
	 */
	private EMCallBack thumbDownloadCallback = new VideoReceiveStatusCallback(
			this);
	private EMCallBack videoDownloadCallback = new VideoReceiveDownloadCallback(
			this);

	private void startThumbDownload() {
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		// The callback is attached to the body before the fetch starts, so it gets that fetch's
		// progress and result.
		videoBody.setDownloadCallback(thumbDownloadCallback);
		ChatMessageUtils.fetchMessageAsync(message);
	}

	private void startVideoDownload() {
		// The INPROGRESS guard stops repeated taps from starting another download while one is
		// running.
		if (message.status != Status.INPROGRESS) {
			message.status = Status.INPROGRESS;
			// Posting the current progress updates the bar at once; arg2 stays 0, so this message
			// does not change the visibility of the progress views.
			android.os.Message msg = handler
					.obtainMessage(progressMessageWhat);
			msg.arg1 = message.progress;
			handler.sendMessage(msg);
			ChatMessageUtils.downloadVideo(message, videoDownloadCallback);
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

}
