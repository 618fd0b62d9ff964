/*
 * Renders one outgoing message row in the dashang layout: the text body with smileys, an optional
 * timestamp, the sender's avatar and a send-state indicator. onFinishInflate binds the children,
 * setPreviousTime records the preceding message time, and setEmmessage fills the row and ends the
 * status step with refreshStatus. A tap on the retry icon of a failed message resends it through
 * EMChatManager and refreshes the indicator from the callbacks, posted back to the UI thread. The
 * avatar bitmap is kept in a field and reused until it is recycled.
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

public class ChatDashangViewSend extends LinearLayout implements View.OnClickListener, IChatItemView
{
	private CircleImageView mUserAvatar;
	/**
	 * Message being displayed. Its status field drives refreshStatus and decides whether a retry
	 * tap resends, so setEmmessage must have run before either of them.
	 */
	private EMMessage		mEmmessage;

	private ImageView		mMsgStatus;
	private TextView		mDashangContent;
	private TextView		mTimeStamp;
	private ProgressBar		mProgressBar;
	private TextView		mDelivered;
	/**
	 * Kept so that repeated no-network taps replace the toast rather than stacking new ones.
	 */
	private Toast			mToast;
	/**
	 * Defaults to 0, which makes setEmmessage show the timestamp until setPreviousTime supplies a
	 * real value.
	 */
	private long			previousMsgTime;
	private Bitmap			mAvatarBit;

	public ChatDashangViewSend(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatDashangViewSend(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatDashangViewSend(Context context)
	{
		super(context);
	}

	/**
	 * Must run after the layout is inflated, since findViewById returns children only once they
	 * exist. It wires the text, the avatar and the status icon to this listener.
	 */
	private void initView()
	{
		mDashangContent = (TextView) findViewById(R.id.dashang_content);
		mTimeStamp = (TextView) findViewById(R.id.timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.avatar);
		mUserAvatar.setOnClickListener(this);
		mMsgStatus = (ImageView) findViewById(R.id.msg_status);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mDelivered = (TextView) findViewById(R.id.tv_delivered);

		mDashangContent.setOnClickListener(this);
		mMsgStatus.setOnClickListener(this);
	}

	/**
	 * Maps the status to the two indicators: SUCCESS hides both, FAIL shows the retry icon, and
	 * INPROGRESS and CREATE show the spinner. A status not listed leaves both views unchanged.
	 */
	final void refreshStatus()
	{
		try
		{
			switch (mEmmessage.status)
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
					// Any status other than FAIL ignores the tap.
					if (mEmmessage.status == EMMessage.Status.FAIL)
					{
						// The network check comes first, so an offline tap only shows a toast and
						// leaves the message in FAIL.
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
						mEmmessage.status = EMMessage.Status.CREATE;
						refreshStatus();
						EMChatManager.getInstance().sendMessage(mEmmessage, new EMCallBack()
						{

							@Override
							public void onSuccess()
							{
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
								// On error, the refresh re-reads the status and shows whichever
								// indicator it now selects; no toast is shown.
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
		// Exceptions from a missing child id are printed, not thrown, so inflation still
		// completes, with some fields null.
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
			mEmmessage = message;
			// 首先判断消息类型
			// 文本格式的消息
			MessageBody body = mEmmessage.getBody();
			if (body instanceof TextMessageBody)
			{
				TextMessageBody textBody = (TextMessageBody) body;
				Spannable span = SmileUtils.getSmiledText(getContext(), textBody.getMessage());
				mDashangContent.setText(span, TextView.BufferType.SPANNABLE);
			}
			else
			{
				mDashangContent.setText("消息类型不符");
			}

			// 设置时间
			long originalMsgTime = mEmmessage.getMsgTime();
			// For example, with previous 50000, current 70000 gives 20000 and hides the stamp,
			// while 80000 gives 30000 and shows it. A previous time below 1 always shows the
			// stamp.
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

			// The lookup by the user_icon key runs only without a usable bitmap, and a null or
			// empty result keeps the field unchanged.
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

			// Falls back to the default drawable whenever no live bitmap is available.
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
		// Takes effect only at the next setEmmessage call.
		previousMsgTime = previousTime;
	}
}
