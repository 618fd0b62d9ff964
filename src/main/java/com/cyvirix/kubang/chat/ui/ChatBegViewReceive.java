/*
 * Shows one received text message as a chat row: its text with emoticons rendered by SmileUtils,
 * an optional timestamp, and the sender's avatar. The child views are looked up in
 * onFinishInflate, so the view must come from a layout holding the timestamp, userhead and chat
 * content ids before setEmmessage is called. setPreviousTime has to be called before setEmmessage,
 * because the timestamp choice reads the stored previous time. Tapping the avatar opens the
 * sender's personal home page when their info was found.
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

import unnamed.BitmapLoader;

public class ChatBegViewReceive extends LinearLayout implements View.OnClickListener, IChatItemView
{
	private TextView mBegText;
	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;

	private EMMessage mEmmessage;

	private ContactUseInfo mHxUserInfo;
	/**
	 * Time of the preceding message in milliseconds; any value below 1 makes the timestamp always
	 * show.
	 */
	private long previousMsgTime;

	/**
	 * Kept per view: once a non-recycled bitmap is held, later setEmmessage calls reuse it without
	 * a new sender lookup.
	 */
	private Bitmap mAvatarBit;

	public ChatBegViewReceive(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatBegViewReceive(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatBegViewReceive(Context context)
	{
		super(context);
	}

	private void initView()
	{
		mTimeStamp = (TextView) this.findViewById(R.id.timestamp);
		mUserAvatar = (CircleImageView)this.findViewById(R.id.iv_userhead);
		mUserAvatar.setOnClickListener(this);
		mBegText = (TextView) this.findViewById(R.id.tv_chatcontent);
	}

	

	@Override
	public void onClick(View v)
	{
		try
		{
			// The profile opens only if setEmmessage found sender info with a cyvirixUserId.
			if(mHxUserInfo!=null&&mHxUserInfo.cyvirixUserId!=null)
			{
				Intent i = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
				getContext().startActivity(i);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onFinishInflate()
	{
		// If an id is absent from the layout, the failure is only logged, and later setters then
		// fail inside their own catch blocks.
		try
		{
			initView();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	@Override
	public void setEmmessage(EMMessage em)
	{
		// Any exception stops the update partway and is only logged, so the row can show a mix of
		// new and old content.
		try
		{
			mEmmessage = em;

			// 消息内容
			MessageBody messageBody = mEmmessage.getBody();
			if (messageBody instanceof TextMessageBody)
			{
				TextMessageBody textMessageBody = (TextMessageBody) messageBody;
				String messageContent = textMessageBody.getMessage();
				// 显示处理过的文字表情符号
				Spannable span = SmileUtils.getSmiledText(this.getContext(), messageContent);
				mBegText.setText(span);
			}
			else
			{
				mBegText.setText("消息类型不符");
			}
			

			// 时间
			long messageTime = mEmmessage.getMsgTime();
			// Example: a previous time of 100000 and this message at 120000 differ by 20000,
			// within 25000, so the stamp is hidden; at 130000 the gap is 30000 and it shows.
			if (Math.abs(messageTime - previousMsgTime) <= 25000 && previousMsgTime >= 1)
			{// 如果和上条消息间隔时间不超过25秒，则不显示
				mTimeStamp.setVisibility(View.GONE);
			}
			else
			{
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(messageTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}

			// 显示对方头像
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{
				// This lookup also sets mHxUserInfo, which onClick uses to choose the profile to
				// open.
				mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmessage.getFrom());
				if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0)
				{
					mAvatarBit = BitmapLoader.getInstance().loadBitmap(mHxUserInfo.avatarUrl);
				}
			}
			// A missing URL, a failed load or a recycled bitmap falls back to the default contact
			// avatar.
			if (mAvatarBit == null || mAvatarBit.isRecycled())
			{
				mUserAvatar.setImageResource(R.drawable.avatar_contact);
			}
			else
			{
				mUserAvatar.setImageBitmap(mAvatarBit);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void setPreviousTime(long startTime)
	{
		previousMsgTime = startTime;
	}

}
