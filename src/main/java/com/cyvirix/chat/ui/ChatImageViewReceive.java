/*
 * Chat row view for a received image message, shown either as a GIF or as a still image.
 * setEmmessage resets the row to a placeholder, shows a local copy when one exists and otherwise
 * starts a background download, then adjusts the progress views from the message status. Download
 * progress and success arrive through the EMCallBack methods, which forward them as messages to a
 * ChatImageReceiveHandler created in findViews. Tapping the image opens ShowBigImageActivity with
 * either the local file or the remote path and secret, and sends a read receipt for unacknowledged
 * one-to-one messages.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.cloud.HttpFileManager;
import com.cyvirix.chat.activity.ShowBigImageActivity;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.weibo.common.GifUtils;
import com.cyvirix.weibo.common.ImageFileUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ChatImageViewReceive extends LinearLayout implements View.OnClickListener, EMCallBack, ChatMessageInfo{
	private TextView timeText;

	private GifImageView gifImage;
	private ChatAvatarView avatarView;
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * Kept from the constructor and used to build the HttpFileManager in downloadImage.
	 */
	private Context context;
	private ChatNameView nameView;
	private MessageHeaderBinder avatarNameBinder;

	EMMessage message;
	private long previousTime;
	
	public ChatImageViewReceive(Context context){
		super(context);
		this.context=context;
	}
	
	public ChatImageViewReceive(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
	}

	@Override
	protected void onFinishInflate(){
		try{
			findViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void findViews() {
		timeText = (TextView) findViewById(R.id.timestamp);
		avatarView = (ChatAvatarView) findViewById(R.id.avatar_view);
		gifImage = (GifImageView) findViewById(R.id.gif_image);
		gifImage.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);

		nameView = (ChatNameView) findViewById(R.id.name_view);
		avatarNameBinder = new MessageHeaderBinder(avatarView, nameView);
		
		// Created during inflation, so the handler exists before setEmmessage can start a download
		// whose callbacks post to it.
		createHandler();
	}

	Handler handler;// 消息队列
	// 消息定义
	private final int progressMessage = 100;// 进度消息码
	private final int successMessage = 200;// 成功下载消息码
	private void createHandler() {
		handler = new ChatImageReceiveHandler(this);
	}
	
	@Override
	public void setEmmessage(EMMessage emmessage) {
		try{
			// Clicks stay disabled until an image is actually displayed, because a tap opens the
			// full-size viewer.
			gifImage.setEnabled(false);
			gifImage.setImageResource(R.drawable.group_default_pic);
			// When the row is rebound to a different message, the old body's download callback is
			// cleared and pending progress and success messages are dropped. This stops the
			// earlier download from updating the reused row.
			if (message != null && message != emmessage) {
				if (message.getBody() instanceof ImageMessageBody)
					((ImageMessageBody) message.getBody()).setDownloadCallback(null);
				handler.removeMessages(progressMessage);
				handler.removeMessages(successMessage);
			}
			message = emmessage;
			MessageBody messageBody = message.getBody();
			if (messageBody instanceof ImageMessageBody) {
				ImageMessageBody body = (ImageMessageBody)messageBody;
				
				try {
					// Resolution order: first the localFilePath attribute if its file exists, then
					// the ImageLoader cache path for the remote URL, which is saved back as
					// localFilePath; otherwise a download to that cache path is started.
					String localFilePath = emmessage.getStringAttribute("localFilePath","");
					if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
						showMessageImage(emmessage);
					} else {
						String filePath = ImageLoader.localPath(body.getRemoteUrl());
						if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
							message.setAttribute("localFilePath", filePath);
							showMessageImage(message);
						} else {
							downloadImage(body.getRemoteUrl(), body.getSecret());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The status switch runs after the image lookup and can override it. FAIL replaces
				// any image with the not-wifi picture, INPROGRESS shows the progress views and
				// subscribes this row to the body's download, SUCCESS shows the image again, and
				// CREATE changes nothing.
				switch (emmessage.status) {
				case CREATE:
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					gifImage.setImageResource(R.drawable.group_not_wifi_pic);
					break;
				case INPROGRESS:
					progressBar.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.VISIBLE);
					progressText.setText("");
					gifImage.setImageResource(R.drawable.group_default_pic);
					body.setDownloadCallback(this);
					break;
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.GONE);
					showMessageImage(emmessage);
					break;
				default:
					break;
				}
				
			}else{
				gifImage.setImageResource(R.drawable.group_default_pic);
			}
			
			// The header appears when the gap to the previous message exceeds 25000 ms or when
			// previousTime is below 1.
			long currentTime = message.getMsgTime();
			if (Math.abs(currentTime - previousTime) > 25000 || previousTime < 1) {
				timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(currentTime)));
				timeText.setVisibility(View.VISIBLE);
			} else {
				timeText.setVisibility(View.GONE);
			}
			avatarNameBinder.bindMessage(message);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime){
		this.previousTime = previousTime;
	}

	@Override
	public void onClick(View v){
		try {
			switch (v.getId()) {
			case R.id.gif_image:
				// Assumes an image body; any other body type throws a ClassCastException, which is
				// caught below.
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				String remotePath = imgBody.getRemoteUrl();
				Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
					intent.putExtra("fileName", imgBody.getFileName());
					String localFilePath = message.getStringAttribute(
							"localFilePath", "");
					// The viewer gets a file URI when a local copy exists, and otherwise the
					// secret and remote path.
					if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
						intent.putExtra("uri", Uri.fromFile(new File(localFilePath)));
					} else {
						intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
						intent.putExtra("remotepath", remotePath);
					}
				
				// Read receipts are sent only for received, not yet acknowledged, non-group
				// messages. isAcked is set only when the ack call returns without throwing, so a
				// failed ack is tried again on the next tap.
				if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
						&& message.getChatType() != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(
								message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			getContext().startActivity(intent);
			break;
				default:
					break;
				}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int errorCode, String error) {
		// Errors are only logged; the row keeps whatever image and progress state it had.
		LogUtils.logError("test.dev",error);
	}
	
	@Override
	public void onProgress(int progress, String status) {
		// Progress goes to the handler with its value in arg1, instead of views being updated from
		// this callback.
		Message msg = handler.obtainMessage(progressMessage);
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess() {
		try {
			// Success is posted first. Then, for non-GIF files only, the body is marked
			// downloaded, its local URL is set to the thumbnail path, the status is set to SUCCESS
			// and the body is saved through EMChatManager.
			handler.sendEmptyMessage(successMessage);
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			if (!GifUtils.isGif(body.getFileName())) {
				body.downloaded = true;
				body.setLocalUrl(ChatMessageUtils.getThumbPath(body.getThumbnailUrl()));
				message.status = EMMessage.Status.SUCCESS;//设置消息状态
				EMChatManager.getInstance().updateMessageBody(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the path from the message's localFilePath attribute, so callers must set that
	 * attribute first. The parameter shadows the field of the same name.
	 */
	void showMessageImage(EMMessage message) {
		try {
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			String fileName = body.getFileName();
			String localFilePath = message.getStringAttribute("localFilePath","");
			if(GifUtils.isGif(fileName)){
				showGif(localFilePath);
			}else{
				// Glide decodes at most 200 dp square and falls back to the default picture on
				// error. The view is enabled as soon as the request is made.
				Glide.with(getContext())
				.load(localFilePath)
				.error(R.drawable.group_default_pic)
				.override(AndroidUtils.dpToPx(200), AndroidUtils.dpToPx(200))
				.into(gifImage);
				gifImage.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private void showGif(String gifFile) {
		try {
			// A missing or empty path leaves the placeholder in place and clicks disabled.
			if (!TextUtils.isEmpty(gifFile) && new File(gifFile).exists()) {
				int[] size = ImageFileUtils.getImageSize(gifFile);
				pl.droidsonroids.gif.GifDrawableBuilder builder = new pl.droidsonroids.gif.GifDrawableBuilder().from(gifFile);
				// The sample size is the larger image side divided by 200 dp in pixels, using
				// integer division. For example, a 1200 x 800 GIF where 200 dp equals 600 px gets
				// 1200 / 600 = 2.
				builder.sampleSize(Math.max(size[0], size[1]) / AndroidUtils.dpToPx(200));
				pl.droidsonroids.gif.GifDrawable drawable = builder.build();
				gifImage.setImageDrawable(drawable);
				gifImage.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void downloadImage(String remoteUrl, String secret) {
		Map<String, String> header = new HashMap<String, String>();
		// The message secret is sent with the request as the share-secret header.
		header.put("share-secret", secret);
		String localPath =ImageLoader.localPath(remoteUrl);
		
		HttpFileManager httpFileMgr = new HttpFileManager(context,EMChatConfig.getInstance().getStorageUrl());
		ChatImageDownloadCallback completeListener = new ChatImageDownloadCallback(this, localPath);
		// Each call starts a new thread running a ChatImageDownloadTask, which receives the target
		// cache path and a ChatImageDownloadCallback bound to this row.
		new Thread(new ChatImageDownloadTask(this,httpFileMgr, remoteUrl, localPath, header, completeListener)).start();
	}
}
