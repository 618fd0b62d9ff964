/*
 * Binds a received picture-and-text message into a row with a sender avatar, an optional title and
 * icon, smiley-rendered body text, a timestamp and an optional action button. ChatItemHolder
 * inflates the layout, then calls setPreviousTime and setEmmessage in that order. The stored
 * previous time decides whether the timestamp shows. The avatar bitmap and the icon loading task
 * stay in fields while the same view is reused for other messages.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.TaskUtils;

public class ChatImgTxtReceive extends LinearLayout implements View.OnClickListener,IChatItemView {
    private CircleImageView avatarView;
    private EMMessage mEmmessage;
    private Bitmap mAvatarBit;
    private TextView timeStamp;
    private TextView titleView;
    private TextView contentView;
    private TextView lookBtnView;
    private ImageView iconView;
    private ContactUseInfo mHxUserInfo;
    /**
     * Send time of the message above this one, in milliseconds. It must be set before setEmmessage
     * reads it, and any value below 1, such as the -1 passed for the first message, forces the
     * timestamp to show.
     */
    private long previousMsgTime;
    /**
     * Handle of the icon load started by the last setEmmessage call, kept so the next call can
     * pass it to TaskUtils.cancelTask when this view is bound to another message.
     */
    private AsyncTask iconLoadingTask;
    public ChatImgTxtReceive(Context context) {
        super(context);
    }

    public ChatImgTxtReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void initView(){
        timeStamp=(TextView) findViewById(R.id.imgtxt_time_stamp);
        avatarView=(CircleImageView) findViewById(R.id.imgtxt_avatar);
        titleView=(TextView) findViewById(R.id.imgtxt_title);
        contentView=(TextView) findViewById(R.id.imgtxt_content);
        iconView=(ImageView) findViewById(R.id.imgtxt_icon);
        lookBtnView=(TextView) findViewById(R.id.imgtxt_button);
        // Only this button is clickable; it hands the bound message to
        // ChatItemHolder.handleFunctionMsgClick.
        lookBtnView.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		try {
			ChatItemHolder.handleFunctionMsgClick(getContext(), mEmmessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @Override
    protected void onFinishInflate() {
	    try {
	        // Child views exist only once inflation finishes, so the lookups happen here. A
	        // failure is printed and leaves the fields null, after which setEmmessage fails inside
	        // its own try block.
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
	            contentView.setText(span, TextView.BufferType.SPANNABLE);
	        }else{
	            contentView.setText("消息类型不符");
	        }
	        // 设置时间
	        long msgTime=mEmmessage.getMsgTime();
	        // The timestamp shows when the gap exceeds 25 seconds. With a previous time of 100000
	        // and this one at 130000, the gap is 30000 and the row shows; at 120000 the gap is
	        // 20000 and the row is hidden.
	        if (Math.abs(msgTime - previousMsgTime)>25*1000 || previousMsgTime<1) {
	            timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
	            timeStamp.setVisibility(View.VISIBLE);
	        } else {
	            timeStamp.setVisibility(View.GONE);
	        }
			// The sender lookup and cache read run only while no live bitmap is held; once one is
			// loaded, later messages bound to this view reuse it.
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmessage.getFrom());
				if (mHxUserInfo != null) {
					if (mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0) {
						mAvatarBit = ImageCache.getInstance().getBitmap(mHxUserInfo.avatarUrl);
					}
				}
			}
			if (mAvatarBit!=null && !mAvatarBit.isRecycled()) {
				avatarView.setImageBitmap(mAvatarBit);
			}else {
				avatarView.setImageResource(R.drawable.default_icon_userhead_sb);
			}
			// A function_type of 0, which is also the result when the attribute is absent, hides
			// the button, so only function messages offer an action.
			int functionType=mEmmessage.getIntAttribute("function_type", 0);
			if (functionType==0) {
				lookBtnView.setVisibility(View.GONE);
			}else {
				lookBtnView.setVisibility(View.VISIBLE);
			}
			String title=mEmmessage.getStringAttribute("title", null);
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			}else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
			// Because this view is rebound as the list scrolls, the previous icon task goes to
			// TaskUtils.cancelTask before any new load is started.
			TaskUtils.cancelTask(true, iconLoadingTask);
			String iconUrl=mEmmessage.getStringAttribute("icon", null);
			if (TextUtils.isEmpty(iconUrl)) {
				iconView.setVisibility(View.GONE);
			}else {
				iconView.setVisibility(View.VISIBLE);
				iconLoadingTask=ImageLoader.loadImage(iconUrl, iconView, null);
			}
        } catch (Exception e) {
	        e.printStackTrace();
        };
	}
	@Override
	public void setPreviousTime(long previousTimeStamp) {
		previousMsgTime=previousTimeStamp;
	}
}
