/*
 * Renders a system notice row: sender avatar and nickname, message time, smiley-rendered text and,
 * for function messages, an action button with a divider. ChatItemHolder inflates it and calls
 * setEmmessage. The button passes the bound message to ChatItemHolder.handleFunctionMsgClick.
 * Unlike the receive views, it always shows the timestamp and ignores the previous message time.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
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
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

import unnamed.ImageCache;

public class ChatSystemMsgView extends LinearLayout implements View.OnClickListener,IChatItemView{
	private TextView mUserName;
	private TextView mContentText;
	private TextView mTimeStamp;
	private View mDividerView;
	private TextView mActionBtn;
	private CircleImageView mAvatarView;
	private EMMessage mEmmsage;
	private Bitmap mAvatarBit;
	public ChatSystemMsgView(Context context) {
		super(context);
	}
	public ChatSystemMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void initView(){
		mUserName=(TextView)findViewById(R.id.tv_sys_msg_username);
		mContentText=(TextView)findViewById(R.id.tv_sys_msg_content);
		mTimeStamp=(TextView)findViewById(R.id.tv_sys_msg_time);
		mDividerView=(View)findViewById(R.id.system_msg_divider);
		mActionBtn=(TextView)findViewById(R.id.system_msg_action);
		mAvatarView=(CircleImageView)findViewById(R.id.aciv_system_msg_avatar);
		// Only the action button is clickable; it is hidden unless the message carries a
		// function_type.
		mActionBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		try {
			ChatItemHolder.handleFunctionMsgClick(getContext(), mEmmsage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onFinishInflate() {
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}
	@Override
	public void setEmmessage(EMMessage emmsage) {
		try {
			// A null message leaves the row showing whatever it displayed before.
			if (emmsage!=null) {
				mEmmsage=emmsage;
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(mEmmsage.getMsgTime())));
				MessageBody body=mEmmsage.getBody();
				// Shown when the body is not text, so other payloads still display a notice.
				String msg="不支持的格式，请更新最新版本";
				if (body instanceof TextMessageBody) {
					msg=((TextMessageBody) body).getMessage();
				}
				Spannable span = SmileUtils.getSmiledText(getContext(),msg);
				mContentText.setText(span);
				// A function_type of 0, or none, hides both button and divider. Otherwise the
				// button shows btn_text, or keeps the layout's own label when that attribute is
				// missing.
				int funcType=emmsage.getIntAttribute(ChatItemHolder.KEY_FUNCTION, 0);
				if (funcType==0) {
					mActionBtn.setVisibility(View.GONE);
					mDividerView.setVisibility(View.GONE);
				}else {
					mActionBtn.setVisibility(View.VISIBLE);
					mDividerView.setVisibility(View.VISIBLE);
					String label=mEmmsage.getStringAttribute("btn_text", null);
					if (label!=null) {
						mActionBtn.setText(label);
					}
				}
				// Avatar and nickname are looked up together, and only while no live bitmap is
				// held, so once an avatar has loaded the name field keeps its last value.
				if (mAvatarBit == null || mAvatarBit.isRecycled()) {
					ContactUseInfo mHxUserInfo = HXUserHelper.getHXUserInfo(mEmmsage.getFrom());
					if (mHxUserInfo != null) {
						if (mHxUserInfo.avatarUrl != null && mHxUserInfo.avatarUrl.length() > 0) {
							mAvatarBit = ImageCache.getInstance().getBitmap(mHxUserInfo.avatarUrl);
						}
						if (mHxUserInfo.userNickName != null && mHxUserInfo.userNickName.length() > 0) {
							mUserName.setText(mHxUserInfo.userNickName);
						}
					}
				}
				if (mAvatarBit!=null && !mAvatarBit.isRecycled()) {
					mAvatarView.setImageBitmap(mAvatarBit);
				}else {
					mAvatarView.setImageResource(R.drawable.default_icon_userhead_xd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setPreviousTime(long previousTimeStamp) {
	}
}
