/*
 * Renders one outgoing chat message as a row: the text body with smileys, an optional timestamp,
 * the sender's avatar and a send-state indicator. onFinishInflate binds the child views, and
 * setEmmessage then fills them and calls refreshStatus to turn the message status into a spinner
 * or a retry icon. setPreviousTime must come before setEmmessage, because setEmmessage reads the
 * stored time to decide on the timestamp. Tapping the retry icon of a failed message resends it
 * through EMChatManager, and the send callbacks refresh the indicator on the UI thread. The avatar
 * bitmap lives in a field and is reused across setEmmessage calls as long as it is not recycled.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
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
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

import unnamed.ng;
import unnamed.nu;

public class ChatBegViewSend extends LinearLayout implements View.OnClickListener, IChatItemView
{
	private CircleImageView mUserAvatar;
	/**
	 * Message currently shown. refreshStatus and the retry tap read its status, so both depend on
	 * setEmmessage having run first.
	 */
	private EMMessage		emmessage;

	private ImageView		mMsgStatus;
	private TextView		mBegContent;
	private TextView		mTimeStamp;
	private ProgressBar		mProgressBar;
	private TextView		mDelivered;
	/**
	 * Holds the last no-network toast so that a new tap can cancel it instead of queueing another.
	 */
	private Toast			mToast;
	/**
	 * Time of the preceding message, in the same units as getMsgTime. It stays 0 until
	 * setPreviousTime is called, and 0 forces the timestamp to show.
	 */
	private long			previousMsgTime;
	/**
	 * Reused while it is non-null and not recycled, so the avatar lookup runs only when no usable
	 * bitmap is held.
	 */
	private Bitmap			mAvatarBit;

	public ChatBegViewSend(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatBegViewSend(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatBegViewSend(Context context)
	{
		super(context);
	}

	/**
	 * Finds the children by id and registers this view as click listener on the avatar, the text
	 * and the status icon. It must run after inflation, because the children do not exist before
	 * that.
	 */
	private void initView()
	{
		mBegContent = (TextView) findViewById(R.id.beg_content);
		mTimeStamp = (TextView) findViewById(R.id.timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.avatar);
		mUserAvatar.setOnClickListener(this);
		mMsgStatus = (ImageView) findViewById(R.id.msg_status);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mDelivered = (TextView) findViewById(R.id.tv_delivered);

		mBegContent.setOnClickListener(this);
		mMsgStatus.setOnClickListener(this);
	}

	/**
	 * SUCCESS hides both indicators, FAIL shows only the retry icon, and INPROGRESS or CREATE show
	 * only the spinner. Any other status leaves the current visibility as it is.
	 */
	final void refreshStatus()
	{
		try
		{
			switch (emmessage.status)
			{
				// 消息送达服务器
				case SUCCESS:
					mMsgStatus.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					break;
				case FAIL:
					mMsgStatus.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					break;
				case INPROGRESS:
					mProgressBar.setVisibility(View.VISIBLE);
					mMsgStatus.setVisibility(View.GONE);
					break;
				case CREATE:
					mProgressBar.setVisibility(View.VISIBLE);
					mMsgStatus.setVisibility(View.GONE);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.avatar:
					// 跳转到用户详细信息页面
					if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null)
					{
						Intent i = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
						getContext().startActivity(i);
					}
					break;
				case R.id.msg_status:
					// Only a failed message is resent; a tap in any other state falls through to
					// break.
					if (emmessage.status == EMMessage.Status.FAIL)
					{
						// With no network the resend is skipped and the status stays FAIL, so the
						// retry icon remains for a later tap.
						if (!NetUtils.hasNetwork(getContext()))
						{
							if (mToast != null)
							{
								mToast.cancel();
							}
							mToast = Toast.makeText(getContext(), "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
							mToast.show();
							return;
						}
						// 重发消息
						emmessage.status = EMMessage.Status.CREATE;
						refreshStatus();
						EMChatManager.getInstance().sendMessage(emmessage, new EMCallBack()
						{

							@Override
							public void onSuccess()
							{
								// post queues the refresh on the view's UI thread, so the views
								// are touched there whatever thread delivers the callback.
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
							public void onProgress(int progress, String status)
							{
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
		// If a child id is missing, the exception is printed and the remaining fields stay null;
		// setEmmessage and onClick also catch the errors that follow from this.
		try
		{
			initView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private ContactUseInfo	mHxUserInfo;

	@Override
	public void setEmmessage(EMMessage message)
	{
		try
		{
			emmessage = message;
			// 首先判断消息类型
			// 文本格式的消息
			MessageBody body = emmessage.getBody();
			if (body instanceof TextMessageBody)
			{
				TextMessageBody textBody = (TextMessageBody) body;
				Spannable span = SmileUtils.getSmiledText(getContext(), textBody.getMessage());
				mBegContent.setText(span, TextView.BufferType.SPANNABLE);
			}
			else
			{
				mBegContent.setText("消息类型不符");
			}

			// 设置时间
			long originalMsgTime = emmessage.getMsgTime();
			// For example, previous 100000 and current 120000 give 20000, so the stamp is hidden,
			// while current 130000 gives 30000 and shows it. Math.abs makes the order irrelevant,
			// and a previous time below 1 always shows the stamp.
			long dTime = Math.abs(originalMsgTime - previousMsgTime);
			if (dTime > 25000 || previousMsgTime < 1)
			{
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(originalMsgTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}
			else
			{
				mTimeStamp.setVisibility(View.GONE);
			}

			// 设置状态
			refreshStatus();

			// When no usable bitmap is held, the path that ng.b returns for the key user_icon is
			// handed to nu.a().a. A null or empty path leaves the field as it was.
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{
				// 设置头像
				// 因为已经登录了，所以我们使用缓存的头像

				String iconPath = ng.b(getContext(), "user_icon");
				if (iconPath != null && iconPath.length() > 0)
				{
					mAvatarBit = nu.a().a(iconPath);
				}
			}

			// A null or recycled bitmap falls back to the default drawable.
			if (mAvatarBit != null && !mAvatarBit.isRecycled())
			{
				mUserAvatar.setImageBitmap(mAvatarBit);
			}
			else
			{
				mUserAvatar.setImageResource(R.drawable.user_icon_default_cyvirix);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime)
	{
		// Only stores the value, which takes effect at the next setEmmessage call.
		previousMsgTime = previousTime;
	}
}
