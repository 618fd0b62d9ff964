/*
 * Chat row for an image the local user sent. setEmmessage finds a local file it can show, or
 * starts a download, then sets the time header, status widgets and avatar. The chosen path is
 * stored in the message's "sendFilePath" attribute, which displayImage and the image click read
 * back. Upload and download progress return through callbacks that post progressWhat, successWhat
 * or failWhat to handler, and refreshStatus maps the message status onto the progress, resend and
 * image views. onFinishInflate must run before setEmmessage, since it binds the views and creates
 * handler.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.NetUtils;
import com.cyvirix.chat.activity.ShowBigImageActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.weibo.common.GifUtils;
import com.cyvirix.weibo.common.ImageFileUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ChatImageViewSend extends LinearLayout implements
		android.view.View.OnClickListener, MessageDownloadCallback.Row, ChatMessageInfo {
	/**
	 * Handler message codes for progress, success and failure.
	 */
	private final int progressWhat = 100;
	private final int successWhat = 200;
	private final int failWhat = 300;
	/**
	 * Built in bindViews from the avatar and name views; setEmmessage passes each message to it as
	 * its last step.
	 */
	private MessageHeaderBinder headerBinder;
	private TextView timeText;
	private ChatAvatarView avatarView;

	private ChatNameView nameView;

	private GifImageView gifView;
	ProgressBar progressBar;
	TextView progressText;
	ImageView resendView;

	EMMessage message;

	private ContactInfo userInfo;
	/**
	 * Time of the previous message in the list, set through setPreviousTime; a value below 1 means
	 * there is none, so the time header is then always shown.
	 */
	private long previousTime;
	/**
	 * Kept across rebinds and reloaded from BitmapCache only when it is null or recycled.
	 */
	private Bitmap avatarBitmap;

	public ChatImageViewSend(Context context) {
		super(context);
	}

	public ChatImageViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		try {
			bindViews();
			initHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void bindViews() {
		timeText = (TextView) findViewById(R.id.image_send_date);
		avatarView = (ChatAvatarView) findViewById(R.id.image_send_avatar);
		gifView = (GifImageView) findViewById(R.id.mm_item_image);
		progressBar = (ProgressBar) findViewById(R.id.mm_item_progress);
		progressText = (TextView) findViewById(R.id.tv_progress_number);
		nameView = (ChatNameView) findViewById(R.id.image_send_name_area);
		resendView = (ImageView) findViewById(R.id.mm_item_resend);
		resendView.setOnClickListener(this);
		gifView.setOnClickListener(this);

		headerBinder = new MessageHeaderBinder(avatarView, nameView);
	}

	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
			this.message = emmessage;
			// The image stays disabled, so taps on it do nothing, until displayImage or displayGif
			// has drawn a picture; the placeholder replaces whatever an earlier bind left in the
			// view.
			gifView.setEnabled(false);
			gifView.setImageResource(R.drawable.ic_default_pic);
			long currentTime = message.getMsgTime();
			// Hides the header when this message is within 25000 ms of the previous one: 20000 ms
			// apart gives 20000 <= 25000, so no header, while 30000 ms apart shows the formatted
			// time.
			if (Math.abs(currentTime - previousTime) <= 25000
					&& previousTime >= 1) {
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setText(ChatTimeFormatter
						.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			}

			ImageMessageBody imageMessageBody = (ImageMessageBody) message
					.getBody();

			try {
				// Looks for a source in this order: the body's local file, then a saved
				// sendFilePath, then ImageLoader's local path for the remote URL. Only when none
				// of these exists on disk is the image downloaded. Each match is written to
				// sendFilePath because displayImage reads only that attribute.
				if (!TextUtils.isEmpty(imageMessageBody.getLocalUrl())
						&& new File(imageMessageBody.getLocalUrl()).exists()) {
					emmessage
							.setAttribute("sendFilePath",
									imageMessageBody.getLocalUrl());
					displayImage(emmessage);
				} else {
					String sendFilePath = emmessage.getStringAttribute(
							"sendFilePath", "");
					if (!TextUtils.isEmpty(sendFilePath)
							&& new File(sendFilePath).exists()) {
						displayImage(emmessage);
					} else {
						String localPath = ImageLoader.localPath(imageMessageBody.getRemoteUrl());

						if (!TextUtils.isEmpty(localPath)
								&& new File(localPath).exists()) {
							emmessage.setAttribute("sendFilePath",
									localPath);
							displayImage(emmessage);
						} else {
							// Nothing is drawn here; the result arrives later through the callback
							// built in downloadImage.
							downloadImage(
									imageMessageBody.getRemoteUrl(),
									imageMessageBody.getSecret());

						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Runs after the source lookup, so a SUCCESS status draws the image again from the
			// same sendFilePath.
			refreshStatus();
			// Takes the avatar from the "user_icon" preference through BitmapCache when no usable
			// bitmap is held, and falls back to the default drawable when nothing is cached.
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				String icon = AppPrefs.getStringDefault(getContext(),
						"user_icon");
				if (icon != null && icon.length() > 0) {
					avatarBitmap = BitmapCache.getInstance().get2(icon);
				}
			}
			if (avatarBitmap == null || avatarBitmap.isRecycled()) {
				avatarView
						.setImageResource(R.drawable.avatar_user_defaulticon);
			} else {
				avatarView.setImageBitmap(avatarBitmap);
			}

			headerBinder.bindMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshStatus() {
		try {
			switch (message.status) {
			// INPROGRESS shows the numeric progress and attaches a MessageDownloadCallback built
			// from this row and the message. CREATE and FAIL offer resend. SUCCESS hides all three
			// widgets and draws the image.
			case INPROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				progressText.setText(message.progress + "");
				resendView.setVisibility(View.GONE);
				((ImageMessageBody) message.getBody())
						.setDownloadCallback(new MessageDownloadCallback(this, message));
				break;
			case CREATE:
			case FAIL:
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				resendView.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				progressBar.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				resendView.setVisibility(View.GONE);
				displayImage(message);
				break;
			default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void displayImage(EMMessage emmessage) {
		try {
			final MessageBody msgBody = emmessage.getBody();
			if (msgBody instanceof ImageMessageBody) {

				ImageMessageBody imageMessageBody = (ImageMessageBody) msgBody;

				String name = imageMessageBody.getFileName();
				// Whether the image is a GIF is decided from the file name alone. GIFs are decoded
				// as a GifDrawable; other images go through Glide at a 200 dp square size, with
				// ic_default_pic shown on a load error.
				boolean isGifNow = GifUtils.isGif(name);

				String sendFilePath = emmessage.getStringAttribute(
						"sendFilePath", "");
				if (isGifNow) {
					displayGif(sendFilePath);
					gifView.setEnabled(true);
				} else {
					Glide.with(getContext())
							.load(sendFilePath)
							.error(R.drawable.ic_default_pic)
							.override(AndroidUtils.dpToPx(200),
									AndroidUtils.dpToPx(200))
							.into(gifView);
					gifView.setEnabled(true);
				}

			} else {
				gifView.setImageResource(R.drawable.ic_default_pic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayGif(String filePath) {
		try {
			// Returns without touching the view if the path is empty or missing, which leaves the
			// placeholder in place and the image disabled.
			if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
				return;
			}
			int[] size = ImageFileUtils.getImageSize(filePath);
			pl.droidsonroids.gif.GifDrawableBuilder builder;

			builder = new pl.droidsonroids.gif.GifDrawableBuilder().from(filePath);
			// The sample size is the longer side divided by the 200 dp target, using integer
			// division. For a 1000×600 GIF with dpToPx(200) = 400, that is 1000 / 400 = 2.
			int sampleSize = Math.max(size[0], size[1])
					/ AndroidUtils.dpToPx(200);
			builder.sampleSize(sampleSize);

			pl.droidsonroids.gif.GifDrawable drawable = builder.build();
			gifView.setImageDrawable(drawable);
			gifView.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.image_send_avatar:
				if (userInfo != null && userInfo.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity
							.getLaunchIntent(getContext(),
									userInfo.cyvirixUserId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.mm_item_image:
				// 点击图片查看大图
				{
					// Opens ShowBigImageActivity with the file name, plus either a file Uri when
					// sendFilePath exists on disk or the body's secret and remote URL otherwise.
					ImageMessageBody imgBody = (ImageMessageBody) message
							.getBody();
					String name = imgBody.getFileName();
					String sendFilePath = message.getStringAttribute(
							"sendFilePath", "");
					File file = new File(sendFilePath);

					Intent intent = new Intent(getContext(),
							ShowBigImageActivity.class);
					intent.putExtra("fileName", name);
					if (!TextUtils.isEmpty(sendFilePath) && file.exists()) {
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
					} else {
						intent.putExtra("secret", ((ImageMessageBody) message.getBody())
										.getSecret());
						intent.putExtra("remotepath",
								imgBody.getRemoteUrl());
					}

					getContext().startActivity(intent);
				}
				break;
			case R.id.mm_item_resend: {
				// Resend works only from FAIL or CREATE. Without a network a toast is shown and
				// the status is left as it was.
				if (message.status == EMMessage.Status.FAIL
						|| message.status == EMMessage.Status.CREATE) {
					if (!NetUtils.hasNetwork(getContext())) {

						ToastUtils.showToast("网络无连接，好无奈呀");
						return;
					}

					// Resets the status to CREATE and refreshes the widgets before sending;
					// ChatImageSendCallback receives the outcome of the send.
					message.status = EMMessage.Status.CREATE;
					refreshStatus();

					ImageMessageBody imgBody = (ImageMessageBody) message
							.getBody();

					// Only GIF bodies are flagged with setSendOriginalImage(true); other images
					// keep the body's existing setting.
					if (GifUtils.isGif(imgBody.getLocalUrl())) {
						imgBody.setSendOriginalImage(true);
					}
					EMChatManager
							.getInstance()
							.sendMessage(
									message,
									new ChatImageSendCallback(this));
				}
			}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}

	/**
	 * Created in onFinishInflate. Every download callback below posts to it, so it must exist
	 * before any transfer starts.
	 */
	Handler handler;

	/**
	 * handler for bubble's ui change according to the download file's progress
	 */
	private void initHandler() {
		handler = new ChatImageSendHandler(this);
	}

	// --------Defines the callback methods for download mechanism------//
	@Override
	public void onError(int code, String message) {
		// These callbacks can run on the thread started in downloadImage, so they only post codes
		// to handler and leave view changes to it.
		handler.sendEmptyMessage(failWhat);
	}

	@Override
	public void onProgress(int progress, String status) {
		// The progress value travels in arg1 of a Message taken from obtainMessage.
		Message msgProgress = handler.obtainMessage(progressWhat);
		msgProgress.arg1 = progress;
		handler.sendMessage(msgProgress);
	}

	@Override
	public void onSuccess() {
		// Delegates to markDownloaded with the message currently bound to this row.
		markDownloaded(message);
	}

	@Override
	public void markDownloaded(EMMessage msg) {
		try {
			// Posts successWhat first. It then marks the body downloaded, points its local URL at
			// ChatMessageUtils' thumbnail path, sets SUCCESS and saves the body through
			// EMChatManager.
			handler.sendEmptyMessage(successWhat);
			ImageMessageBody body = (ImageMessageBody) msg.getBody();
			body.downloaded = true;
			body.setLocalUrl(ChatMessageUtils.getThumbPath(body.getThumbnailUrl()));
			msg.status = EMMessage.Status.SUCCESS;
			EMChatManager.getInstance().updateMessageBody(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downloadImage(final String remoteFilePath, String secret) {
		// The body's secret is sent in the request map under "share-secret". localUrl is the same
		// ImageLoader path that setEmmessage checks on the next bind.
		Map<String, String> maps = new HashMap<String, String>();
        maps.put("share-secret",  secret);
        String localUrl = ImageLoader.localPath(remoteFilePath);
        HttpFileManager httpFileMgr = new HttpFileManager(getContext(), EMChatConfig.getInstance().getStorageUrl());
        
        SentImageDownloadCallback callback = new SentImageDownloadCallback(this, localUrl);
        // The download runs on a new plain thread rather than the UI thread; its results come back
        // through SentImageDownloadCallback.
        new Thread(new DownloadFileRunnable(this, httpFileMgr, remoteFilePath, localUrl, maps, callback)).start();
	}
}
