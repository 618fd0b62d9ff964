/*
 * Renders one incoming chat message as a row with smiley-converted text, an optional timestamp and
 * the sender's avatar. onFinishInflate binds the child views, and setEmmessage fills them. To find
 * an avatar URL, setEmmessage looks up the sender's contact record by the message's sender id,
 * which also sets the user id that an avatar tap opens. setPreviousTime stores the preceding
 * message time that setEmmessage compares against.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

import unnamed.nu;

public class ChatDashangViewReceive extends LinearLayout implements View.OnClickListener, IChatItemView
{
	private CircleImageView mUserAvatar;
	private EMMessage		mEmmessage;

	private TextView		mContentText;
	private TextView		mTimeStamp;
	private long			previousMsgTime;
	private Bitmap			mAvatarBit;
	/**
	 * Sender's contact record. It is null until setEmmessage looks it up, and while it is null an
	 * avatar tap does nothing.
	 */
	private ContactUseInfo	mHxUserInfo;

	public ChatDashangViewReceive(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatDashangViewReceive(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatDashangViewReceive(Context context)
	{
		super(context);
	}

	/**
	 * Only the avatar gets this view as click listener, so onClick needs no check of the view id.
	 */
	private void initView()
	{
		mTimeStamp = (TextView) findViewById(R.id.timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.avatar);
		mUserAvatar.setOnClickListener(this);
		mContentText = (TextView) findViewById(R.id.beg_from_content);
	}

	/**
	 * The personal page opens only when a contact record with a non-null user id is known.
	 */
	@Override
	public void onClick(View v)
	{

		try
		{
			if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null)
			{
				Intent i = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
				getContext().startActivity(i);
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
			initView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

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
				mContentText.setText(span, TextView.BufferType.SPANNABLE);
			}
			else
			{
				mContentText.setText("消息类型不符");
			}

			// 设置时间
			long originalMsgTime = mEmmessage.getMsgTime();
			// A gap above 25000 shows the stamp: 20000 hides it and 30000 shows it. A previous
			// time below 1, such as the default 0, always shows it.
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

			// The contact lookup runs only when no usable bitmap is held, so mHxUserInfo is set in
			// that same pass and kept while the bitmap is reused.
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{
				// 设置头像
				// 根据发送者的用户信息获取头像路径
				mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmessage.getFrom());
				// A missing contact or an empty avatar URL leaves mAvatarBit null, which selects
				// the default drawable below.
				if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0)
				{
					mAvatarBit = nu.a().a(mHxUserInfo.avatarUrl);
				}
			}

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
		// Only stores the value for the next setEmmessage call, so it must be called before that
		// call to affect its timestamp.
		previousMsgTime = previousTime;
	}
}
