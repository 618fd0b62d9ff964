/*
 * A chat list row that shows one received image message. setEmmessage binds the row to a message
 * and shows the thumbnail, a download spinner or a failure picture depending on the message
 * status. It also shows a timestamp when the message is far enough from the previous one, and the
 * sender's avatar. While the download is in progress the row registers itself as the body's
 * download callback, and onProgress and onSuccess hand their work to mHandler, whose handleMessage
 * updates the label and thumbnail. onFinishInflate must have found the views and built the handler
 * before setEmmessage runs, and setPreviousTime should be called first because the timestamp
 * decision reads it.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.chat.activity.ShowBigImageActivity;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.chat.utils.HXUtils;
import com.cyvirix.kubang.chat.utils.ImageCache;
import com.cyvirix.kubang.views.CircleImageView;

import java.io.File;
import java.util.Date;

import unnamed.nu;
import unnamed.ou;

/**
 * 接收到的图片消息
 * 
 */
public class ChatImageViewReceive extends LinearLayout implements View.OnClickListener, EMCallBack, IChatItemView
{
	private TextView mTimeStamp;

	private CircleImageView mUserAvatar;

	/**
	 * Kept across setEmmessage calls and cleared only when the sender changes, so a reused row
	 * showing the same sender skips loading the avatar again.
	 */
	private Bitmap mAvatarBit;	//头像

	private ImageView mImageContent;

	/**
	 * The "what" codes for mHandler; a progress message carries the percentage in arg1.
	 */
	private final int CODE_IMAGEPROGRESS = 100;

	private final int CODE_IMAGESUCCESS = 200;

	ProgressBar loadingBar;

	TextView loadingProgress;

	/**
	 * The message this row is bound to; read by the handler and by the click handlers.
	 */
	EMMessage mEmmessage;

	private Handler mHandler;

	private ContactUseInfo mHxUserInfo;
	
	/**
	 * Time of the preceding message in the list, set by setPreviousTime; any value below 1 counts
	 * as none, so the timestamp is shown.
	 */
	private long previousMsgTime;

	public ChatImageViewReceive(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatImageViewReceive(Context context)
	{
		super(context);

	}

	public ChatImageViewReceive(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	private void initHandler()
	{
		
		// Created with the no-argument Handler constructor during inflation, so handleMessage runs
		// on the UI thread's looper whatever thread calls onProgress or onSuccess.
		mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{
					case CODE_IMAGEPROGRESS:
						// Logs the message's own progress field, while the label shows the value
						// the callback passed in arg1.
						ou.a("test.dev", "接收 progress ===" + mEmmessage.progress);
						loadingProgress.setText(msg.arg1 + "");
						break;

					case CODE_IMAGESUCCESS:
						loadingProgress.setVisibility(View.GONE);
						loadingBar.setVisibility(View.GONE);
						// Redraws the thumbnail once the download finishes; showImageThumb also
						// enables taps on the image again.
						showImageThumb(mEmmessage);
						break;
				}

				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Runs from onFinishInflate so the ids resolve against the inflated layout; it also builds
	 * mHandler, which onProgress, onSuccess and setEmmessage all use.
	 */
	private void initView()
	{
		

		mTimeStamp = (TextView) findViewById(R.id.chat_image_receive_time_stamp);

		mUserAvatar = (CircleImageView) findViewById(R.id.chat_image_receive_avatar_logo);
		mUserAvatar.setOnClickListener(this);

		mImageContent = (ImageView) findViewById(R.id.chat_image_receive_image_content);
		mImageContent.setOnClickListener(this);
		
		loadingBar = (ProgressBar) findViewById(R.id.pb_sending);
        loadingProgress = (TextView) findViewById(R.id.pb_sending_progress);

		initHandler();

		
	}

	// 展示略缩图
	final void showImageThumb(EMMessage message)
	{
		// The cache key is a local path derived from the thumbnail's remote URL. A cached bitmap
		// is reused unless it is missing or recycled.
		ImageMessageBody messageBody = (ImageMessageBody) message.getBody();
		String path = HXUtils.getThumbnailImagePath(messageBody.getThumbnailUrl());
		messageBody.getFileName();
		Bitmap bm = ImageCache.getInstance().get(path);

		if (bm == null || bm.isRecycled())
		{
			// On a cache miss the thumbnail is decoded within twice the chat_thumbnail_image
			// dimension, for example a 100 px dimension gives a 200 x 200 bound, and stored back
			// under the same path.
			int where = (int) getResources().getDimension(R.dimen.chat_thumbnail_image);
			bm = ImageUtils.decodeScaleImage(path, 2 * where, 2 * where);
			ImageCache.getInstance().put(path, bm);
		}

		mImageContent.setImageBitmap(bm);
		// setEmmessage disables the image, so tapping it opens the viewer only after a thumbnail
		// has been drawn.
		mImageContent.setEnabled(true);

	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.chat_image_receive_avatar_logo:
					// mHxUserInfo is filled in only when setEmmessage reloads the avatar; if it is
					// null the tap does nothing.
					if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null)
					{
						Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
						getContext().startActivity(intent);
					}
					break;
				case R.id.chat_image_receive_image_content:
					{

						// If the full image already exists at the local path derived from the
						// remote URL, the viewer gets that file's uri; otherwise it gets the
						// remote URL and secret.
						String remoteUrl = ((ImageMessageBody) mEmmessage.getBody()).getRemoteUrl();
						String picPath = HXUtils.getImagePath(remoteUrl);
						Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
						File file = new File(picPath);
						if (file.exists())
						{

							intent.putExtra("uri", Uri.fromFile(file));
							System.err.println("here need to check why download everytime");
						}
						else
						{
							intent.putExtra("secret", ((ImageMessageBody) mEmmessage.getBody()).getSecret());
							intent.putExtra("remotepath", remoteUrl);

						}
						// A read receipt is sent at most once per received one-to-one message, and
						// group chats are skipped. isAcked is set only after the call succeeds, so
						// a failed ack is retried on the next tap.
						if (mEmmessage != null && mEmmessage.direct == EMMessage.Direct.RECEIVE && !mEmmessage.isAcked && mEmmessage.getChatType() != EMMessage.ChatType.GroupChat)
						{
							try
							{
								EMChatManager.getInstance().ackMessageRead(mEmmessage.getFrom(), mEmmessage.getMsgId());
								mEmmessage.isAcked = true;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						getContext().startActivity(intent);

						break;
					}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onError(int code, String message)
	{

	}

	@Override
	protected void onFinishInflate()
	{
		try
		{
			// Errors such as a missing id are caught so inflation still completes.
			initView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	@Override
	public void onProgress(int progress, String status)
	{
		// Hands the percentage to the UI thread in arg1.
		Message obtainMessage = mHandler.obtainMessage(CODE_IMAGEPROGRESS);
		obtainMessage.arg1 = progress;
		mHandler.sendMessage(obtainMessage);

	}

	@Override
	public void onSuccess()
	{
		mHandler.sendEmptyMessage(CODE_IMAGESUCCESS);
	}

	@Override
	public void setEmmessage(EMMessage emmessage)
	{
		try
		{
			mImageContent.setEnabled(false);
			// When the row is reused for a different message, the old body stops calling back into
			// this view and queued progress and success messages are dropped. Without this, an old
			// download finishing could overwrite the new thumbnail.
			if (mEmmessage != null && mEmmessage != emmessage)
			{
				if (mEmmessage.getBody() instanceof ImageMessageBody)
					((ImageMessageBody) mEmmessage.getBody()).setDownloadCallback(null);
				mHandler.removeMessages(CODE_IMAGEPROGRESS);
				mHandler.removeMessages(CODE_IMAGESUCCESS);
				// The avatar is dropped when the sender differs or the old sender is null, forcing
				// a reload below.
				if (mEmmessage.getFrom() == null || !mEmmessage.getFrom().equals(emmessage.getFrom()))
					mAvatarBit = null;
			}
			mEmmessage = emmessage;
			MessageBody downloadBody = mEmmessage.getBody();

			if (downloadBody instanceof ImageMessageBody)
			{
				ImageMessageBody imageBody = (ImageMessageBody) downloadBody;

				switch (emmessage.status)
				{
					case INPROGRESS:
						loadingBar.setVisibility(View.VISIBLE);
						loadingProgress.setVisibility(View.VISIBLE);
						loadingProgress.setText("");
						mImageContent.setImageResource(R.drawable.default_image);
						// Later progress and completion for this download arrive through
						// onProgress and onSuccess.
						imageBody.setDownloadCallback(this);
						break;
					case FAIL:
						loadingBar.setVisibility(View.GONE);
						loadingProgress.setVisibility(View.GONE);
						mImageContent.setImageResource(R.drawable.hx_download_fail1);
						break;

					case SUCCESS:
						loadingBar.setVisibility(View.GONE);
						loadingProgress.setVisibility(View.GONE);
						showImageThumb(mEmmessage);
						break;

					default:
						break;
				}
			}
			else
			{
				mImageContent.setImageResource(R.drawable.default_image);
			}

			long msgTime = mEmmessage.getMsgTime();

			// Example: with the previous message at 100000 ms, one at 130000 ms differs by 30000,
			// which is over 25000, so the stamp shows; one at 120000 ms differs by 20000 and is
			// hidden.
			if (Math.abs(msgTime - previousMsgTime) > 25 * 1000 || previousMsgTime < 1)
			{
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}
			else
			{
				mTimeStamp.setVisibility(View.GONE);
			}

			// Sender info and avatar are fetched only while no usable bitmap is held. Once loaded,
			// the bitmap is reused for later messages from the same sender. mHxUserInfo, read by the
			// avatar click, is set only here.
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{

				mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmessage.getFrom());
				if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0)
					mAvatarBit = nu.a().a(mHxUserInfo.avatarUrl);

			}

			if (mAvatarBit != null && !mAvatarBit.isRecycled())
			{
				mUserAvatar.setImageBitmap(mAvatarBit);
			}
			else
			{
				// Used when no sender info or avatar URL was found, or the loaded bitmap is
				// recycled.
				mUserAvatar.setImageResource(R.drawable.chat_default_user_avatar);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void setPreviousTime(long previousMsgTime)
	{
		this.previousMsgTime= previousMsgTime;
		
	}
}
