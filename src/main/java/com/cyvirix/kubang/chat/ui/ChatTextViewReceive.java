/*
 * Shows a received plain-text message as an avatar, smiley-rendered text and a timestamp that
 * appears only when the gap to the previous message is large. ChatItemHolder inflates the layout,
 * then calls setPreviousTime and setEmmessage in that order. Tapping the avatar opens the sender's
 * personal home page, using the contact record fetched during the avatar lookup.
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

import unnamed.ImageCache;

public class ChatTextViewReceive extends LinearLayout implements View.OnClickListener,IChatItemView {
	private CircleImageView mUserAvatar;
    private EMMessage mEmmessage;
    private Bitmap mAvatarBit;
    private TextView mTimeStamp;
    private TextView mContentText;
    /**
     * Previous message time in milliseconds, set before each setEmmessage call; any value below 1
     * forces the timestamp row to show.
     */
    private long previousMsgTime;
    private ContactUseInfo mHxUserInfo;
	public ChatTextViewReceive(Context context) {
		super(context);
	}

	public ChatTextViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ChatTextViewReceive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private void initView(){
    	mTimeStamp=(TextView) findViewById(R.id.time_stamp);
    	mUserAvatar=(CircleImageView) findViewById(R.id.avatar);
    	// Only the avatar is clickable in this row.
    	mUserAvatar.setOnClickListener(this);
    	mContentText=(TextView) findViewById(R.id.content);
    }
    
    @Override
    protected void onFinishInflate() {
	    try {
	        initView();
        } catch (Exception e) {
	        e.printStackTrace();
        };
    	super.onFinishInflate();
    }
	@Override
	public void setEmmessage(final EMMessage emmsage) {
		try {
			mEmmessage=emmsage;
	        MessageBody messageBody = mEmmessage.getBody();

	        // 设置内容
	        if(messageBody instanceof TextMessageBody){
	            Spannable span = SmileUtils.getSmiledText(getContext(), ((TextMessageBody) messageBody).getMessage());
	            mContentText.setText(span, TextView.BufferType.SPANNABLE);
	        }else{
	        	mContentText.setText("消息类型不符");
	        }
	        // 设置时间
	        long msgTime=mEmmessage.getMsgTime();
	        // The timestamp shows when the messages are more than 25 seconds apart: 40000 ms after
	        // the previous one shows it, and 10000 ms apart hides it.
	        if (Math.abs(msgTime - previousMsgTime)>25*1000 || previousMsgTime<1) {
	        	mTimeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
	        	mTimeStamp.setVisibility(View.VISIBLE);
	        } else {
	        	mTimeStamp.setVisibility(View.GONE);
	        }
			// The contact record is refreshed only while no live bitmap is held, so after an
			// avatar loads, mHxUserInfo keeps the contact found then, and onClick uses that
			// record.
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmessage.getFrom());
				if (mHxUserInfo != null) {
					if (mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0) {
						mAvatarBit = ImageCache.getInstance().getBitmap(mHxUserInfo.avatarUrl);
					}
				}
			}
			if (mAvatarBit!=null && !mAvatarBit.isRecycled()) {
				mUserAvatar.setImageBitmap(mAvatarBit);
			}else {
				mUserAvatar.setImageResource(R.drawable.default_icon_userhead_sb);
			}
        } catch (Exception e) {
	        e.printStackTrace();
        };
	}

	@Override
	public void setPreviousTime(long previousTimeStamp) {
		previousMsgTime=previousTimeStamp;
	}

	@Override
	public void onClick(View v) {
		try {
			// Without a contact record or its user id, a tap does nothing.
			if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null) {
				Intent chatIntent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.cyvirixUserId);
				getContext().startActivity(chatIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
