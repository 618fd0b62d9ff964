/*
 * A chat list row that shows one image message sent by the local user. setEmmessage shows a
 * timestamp, a thumbnail decoded from the local file, the send status through refreshStatus, and
 * an avatar looked up under the "user_icon" key. While the status is CREATE or INPROGRESS,
 * refreshStatus starts a loop on mHandler that rereads the message's progress every 500 ms until
 * the status becomes SUCCESS or FAIL. Tapping the failure icon resends the message when a network
 * is present, and tapping the image opens ShowBigImageActivity. onFinishInflate must run initView
 * and then initHandler before any message is bound.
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
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.chat.activity.ShowBigImageActivity;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.utils.HXUtils;
import com.cyvirix.kubang.chat.utils.ImageCache;
import com.cyvirix.kubang.views.CircleImageView;

import java.io.File;
import java.util.Date;

import unnamed.ng;
import unnamed.nu;
import unnamed.ou;

/**
 * 发送的图片视图
 * 
 */
public class ChatImageViewSend extends LinearLayout implements View.OnClickListener,IChatItemView
{
	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;

	private ImageView mImageContent;
	/**
	 * Visible only when the status is FAIL; tapping it starts a resend.
	 */
	ImageView mSendFailLogo;	//发送失败显示的logo
	
	/**
	 * The "what" code for the progress loop on mHandler.
	 */
	private final int CODE_PROGRESS = 100;

	ProgressBar loadingBar;
    TextView loadingProgress;

	EMMessage mEmmessage;

	Handler mHandler;

	private ContactUseInfo mHxUserInfo;
	
	/**
	 * Holds the last no-network toast, so repeated taps cancel it before showing a new one instead
	 * of stacking them.
	 */
	private Toast mToast;
	
	/**
	 * Never cleared in this class, so once loaded it is reused for every message later bound to
	 * this row.
	 */
	private Bitmap mAvatarBit;	//头像
	
	private long previousMsgTime;

	public ChatImageViewSend(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatImageViewSend(Context context)
	{
		super(context);

	}

	public ChatImageViewSend(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	private void initHandler()
	{
		// Each CODE_PROGRESS message rereads the bound message's status. INPROGRESS updates the
		// label and schedules the next check, while SUCCESS or FAIL sets the final views and stops
		// the loop. Any other status, such as CREATE, ends the loop without rescheduling.
		mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case CODE_PROGRESS:
						switch (mEmmessage.status)
						{
							case INPROGRESS:
								{
									ou.a("test.dev", "发送图片 progress ===" + mEmmessage.progress);
									loadingProgress.setText(mEmmessage.progress + "");
									// Reschedules itself, so the shown progress updates about
									// twice a second until the status changes.
									mHandler.sendEmptyMessageDelayed(CODE_PROGRESS, 500);
									
									break;
								}
								
							case SUCCESS:
								loadingBar.setVisibility(View.GONE);
								loadingProgress.setVisibility(View.GONE);
								mSendFailLogo.setVisibility(View.GONE);
								// Clears any queued CODE_PROGRESS messages so no further checks
								// run once the send has finished.
								mHandler.removeMessages(CODE_PROGRESS);
								break;
							case FAIL:
								loadingBar.setVisibility(View.GONE);
								loadingProgress.setVisibility(View.GONE);
								mSendFailLogo.setVisibility(View.VISIBLE);
								mHandler.removeMessages(CODE_PROGRESS);
								break;

							default:
								break;
						}

						break;

					default:
						break;
				}
				super.handleMessage(msg);
			}

		};
	}

	private void initView()
	{

		mTimeStamp = (TextView) findViewById(R.id.chat_image_send_time_stamp);

		mUserAvatar = (CircleImageView) findViewById(R.id.chat_image_send_avatar_logo);
		mUserAvatar.setOnClickListener(this);

		mImageContent = (ImageView) findViewById(R.id.chat_image_send_image_content);
		loadingBar = (ProgressBar) findViewById(R.id.pb_sending);
        loadingProgress = (TextView) findViewById(R.id.pb_sending_progress);
        mSendFailLogo = (ImageView) findViewById(R.id.chat_image_send_fail);

		mSendFailLogo.setOnClickListener(this);
		mImageContent.setOnClickListener(this);

	}

	// 更新状态
	final void refreshStatus()
	{

		try
		{
			// CREATE is handled like INPROGRESS, so a resend shows the spinner at once and hides
			// the failure icon. An immediate CODE_PROGRESS message starts the polling.
			switch (mEmmessage.status)
			{
            case CREATE:
			case INPROGRESS:	//正在发送
				loadingBar.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				loadingProgress.setText(mEmmessage.progress + "");
				mHandler.sendEmptyMessage(CODE_PROGRESS);
				mSendFailLogo.setVisibility(View.GONE);

				break;
			case SUCCESS:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.GONE);
				break;
			case FAIL:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 展示略缩图
	private void showImageThumb(EMMessage message)
	{
		// The cache key is the thumbnail path derived from the local file path. On a miss the
		// original local file is decoded within one chat_thumbnail_image dimension, for example
		// 100 x 100 for a 100 px dimension, and then cached.
		MessageBody messageBody = message.getBody();
		
		if (messageBody instanceof ImageMessageBody)
		{
			String localUrl = ((ImageMessageBody) messageBody).getLocalUrl();
			
			String path = HXUtils.getThumbnailImagePath(localUrl);
	
			Bitmap bm = ImageCache.getInstance().get(path);
	
			if (bm == null || bm.isRecycled())
			{
				int where = (int) getResources().getDimension(R.dimen.chat_thumbnail_image);
				
				bm = ImageUtils.decodeScaleImage(localUrl, where, where);
				ImageCache.getInstance().put(path, bm);
	
			}
	
			mImageContent.setImageBitmap(bm);
			mImageContent.setEnabled(true);
		}
		else
		{
			// Used when the body is not an image; the image then stays disabled because
			// setEmmessage turned it off.
			mImageContent.setImageResource(R.drawable.default_image);
		}

	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.chat_image_send_avatar_logo:
					if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null)
					{
						Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
						getContext().startActivity(intent);
					}
					break;
				case R.id.chat_image_send_fail:
                    // Only a failed message is resent. With no network a toast appears and the
                    // status stays FAIL.
                    if(mEmmessage.status == EMMessage.Status.FAIL){
                      //重发消息
                        if (!NetUtils.hasNetwork(getContext()))
                        {
                            if (mToast != null)
                            {
                                mToast.cancel();
                            }
                            mToast = Toast.makeText(getContext(), "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
                            
                            mToast.show();
                            break;
                        }
        				// Setting CREATE before refreshStatus swaps the failure icon for the
        				// spinner before the send begins.
        				mEmmessage.status = EMMessage.Status.CREATE;
        				refreshStatus();
                        EMChatManager.getInstance().sendMessage(mEmmessage, new EMCallBack()
                        {
                            
                            @Override
                            public void onProgress(int progress, String status)
                            {}
                            
                            @Override
                            public void onSuccess()
                            {
                                // The result is handled through post on the view, so refreshStatus
                                // touches the views on the UI thread and picks them from the
                                // message status at that moment.
                                post(new Runnable()
                                {
                                    
                                    @Override
                                    public void run()
                                    {
                                    	refreshStatus();
                                        Toast.makeText(getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            
                            @Override
                            public void onError(int code, String message)
                            {
                                post(new Runnable()
                                {
                                    
                                    @Override
                                    public void run()
                                    {
                                    	refreshStatus();
                                    }
                                });                               
                            }
                        });
                    }
					break;
				case R.id.chat_image_send_image_content:
				{
						// Shows the local file when it still exists; otherwise passes the remote
						// URL and secret.
						ImageMessageBody imgBody = (ImageMessageBody) mEmmessage.getBody();
						String filePath = imgBody.getLocalUrl();

						Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
						File file = new File(filePath);
						if (file.exists())
						{
							intent.putExtra("uri", Uri.fromFile(file));
						}
						else
						{
							intent.putExtra("secret", ((ImageMessageBody) mEmmessage.getBody()).getSecret());
							intent.putExtra("remotepath", imgBody.getRemoteUrl());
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
	protected void onFinishInflate()
	{
		try
		{
			// initView must come first so the views exist; initHandler supplies the handler that
			// refreshStatus sends to.
			initView();
			initHandler();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	@Override
	public void setEmmessage(EMMessage emmessage)
	{
		try
		{
			mEmmessage = emmessage;
			// Re-enabled only by showImageThumb once a thumbnail has been drawn.
			mImageContent.setEnabled(false);

			long msgTime = mEmmessage.getMsgTime();

			// Same rule as received images: the stamp is shown when more than 25000 ms separate
			// this message from the previous one, or when there is no previous time.
			if (Math.abs(msgTime - previousMsgTime) > 25 * 1000 || previousMsgTime < 1)
			{
					mTimeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
					mTimeStamp.setVisibility(View.VISIBLE);
			}
			else
			{
				mTimeStamp.setVisibility(View.GONE);
			}
			
			
			showImageThumb(mEmmessage);

			// Runs after the thumbnail so the status views match the newly bound message; this
			// starts polling if the send is still in progress.
			refreshStatus();
			
			//加载头像
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{
				// Only a non-empty value read under "user_icon" is passed on; otherwise the
				// default avatar below is shown.
				String userIcon = ng.b(getContext(), "user_icon");
				if (userIcon != null && userIcon.length() > 0)
				{
					mAvatarBit = nu.a().a(userIcon);
				}
			}
			
			if (mAvatarBit != null && !mAvatarBit.isRecycled())
			{
				mUserAvatar.setImageBitmap(mAvatarBit);
			}
			else
			{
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
		this.previousMsgTime = previousMsgTime;
		
	}
}
