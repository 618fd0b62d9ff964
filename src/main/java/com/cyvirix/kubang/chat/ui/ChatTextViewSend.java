/*
 * A chat list row for a text message the local user sent. After inflation it binds its child
 * views, and setEmmessage fills them with the message text (with smiley spans), an optional
 * timestamp, the send status and the user's avatar. setPreviousTime must be called before
 * setEmmessage, because the timestamp decision compares against the stored previous time.
 * refreshStatus maps the message status onto the spinner and the failure icon. Tapping that icon
 * resends a failed message when a network is available, then refreshes on the UI thread.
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

/**
 * 我的聊天item的视图
 * 
 */
public class ChatTextViewSend extends LinearLayout implements View.OnClickListener,IChatItemView {
	private CircleImageView mUserAvatar;// 发送人的头像
	private TextView mContentText;// 消息内容
	private ImageView mMsgStatus;// 消息状态
	private EMMessage mEmmessage;// 消息的对象
	private TextView mTimeStamp;// 时间戳
	private ProgressBar mProgressBar;// ITEM的进度条
	private TextView mDelivered;
	private ContactUseInfo mHxUserInfo;// 对方的信息对象
	/**
	 * Cached across rebinds of this row, so the avatar is loaded only when missing or recycled.
	 */
	private Bitmap mAvatarBit;
	private Toast mToast;

	/**
	 * Send time in milliseconds of the message shown above this one; a value below 1 means there
	 * is none and forces the timestamp to show.
	 */
	private long previousMsgTime;
	public ChatTextViewSend(Context context) {
		super(context);
	}

	public ChatTextViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatTextViewSend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Child lookups need the inflated layout, so this runs from onFinishInflate; taps on the text,
	 * status icon and avatar all go to onClick.
	 */
	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.chat_item_date);
		mUserAvatar = (CircleImageView) findViewById(R.id.iv_userhead);
		mUserAvatar.setOnClickListener(this);
		mContentText = (TextView) findViewById(R.id.tv_chatcontent);
		mMsgStatus = (ImageView) findViewById(R.id.msg_status);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_sending);
		mDelivered = (TextView) findViewById(R.id.tv_delivered);
		mContentText.setOnClickListener(this);
		mMsgStatus.setOnClickListener(this);
	}

	/**
	 * CREATE and INPROGRESS show the spinner, FAIL shows the tappable retry icon, and any other
	 * status leaves both views as they were.
	 */
	final void refreshStatus() {
		try {
			switch (mEmmessage.status) {
			case CREATE:
			case INPROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				mMsgStatus.setVisibility(View.GONE);
				break;
			case SUCCESS:
				mMsgStatus.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				break;
			case FAIL:
				mMsgStatus.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_userhead: {
				if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity
							.getLaunchIntent(getContext(),
									mHxUserInfo.cyvirixUserId);
					getContext().startActivity(intent);
				}
				break;
			}
			case R.id.msg_status:
				// 消息状态处理
				if (mEmmessage.status == EMMessage.Status.FAIL) {
					if (!NetUtils.hasNetwork(getContext())) {
						// The earlier toast is cancelled so that repeated taps while offline don't
						// queue a row of toasts.
						if(mToast != null){
							mToast.cancel();
						}
						mToast = Toast.makeText(getContext(),
								"网络无连接，好无奈呀",
								Toast.LENGTH_SHORT);
						mToast.show();
						return;
					}
					// Resetting to CREATE shows the spinner at once, and a second tap during the
					// resend is ignored because the status is no longer FAIL.
					mEmmessage.status = EMMessage.Status.CREATE;
					refreshStatus();
					// 重新发送
					EMChatManager.getInstance().sendMessage(mEmmessage,
							new EMCallBack() {

								public void onSuccess() {
									// post runs the view update on the UI thread, whatever thread
									// the send callback arrives on.
									post(new Runnable() {
										@Override
										public void run() {
											refreshStatus();
											Toast.makeText(getContext(),
													"重新发送成功",
													Toast.LENGTH_SHORT).show();
										}
									});
								}

								public void onProgress(int progress, String status) {
								}

								// No message is shown here; refreshStatus displays whatever status
								// the message was left with after the failed send.
								public void onError(int code, String message) {
									post(new Runnable() {
										@Override
										public void run() {
											refreshStatus();
										}
									});
								}
							});
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		try {
			// Exceptions are caught, so a layout missing one of the ids leaves some fields null
			// instead of failing inflation.
			this.initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}
	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
			this.mEmmessage = emmessage;
			// 设置消息
			MessageBody txtbdy = this.mEmmessage.getBody();
			if (txtbdy instanceof TextMessageBody) {
				TextMessageBody msg = (TextMessageBody) txtbdy;
				Spannable span = SmileUtils.getSmiledText(getContext(),
						msg.getMessage());
				mContentText.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				mContentText.setText("消息类型不符");
			}

			// 设置值
			long msgTime = this.mEmmessage.getMsgTime();
			// The timestamp shows when the gap is over 25 seconds either way. For example,
			// previous 100000 and this 120000 gives a gap of 20000, so it is hidden; this 130000
			// gives 30000, so it shows.
			if (Math.abs(msgTime - previousMsgTime ) > 25 * 1000
					|| (previousMsgTime < 1)) {
				mTimeStamp.setText(DateUtils.getTimestampString((new Date(
						msgTime))));
				mTimeStamp.setVisibility(View.VISIBLE);
			} else {
				mTimeStamp.setVisibility(View.GONE);
			}
			refreshStatus();
			if(mAvatarBit == null || mAvatarBit.isRecycled()){
				//获取头像
				String avatarImgPath = ng.b(getContext(),"user_icon");
				// A null or empty path leaves the bitmap null, so the default avatar is used
				// below.
				if(avatarImgPath != null && avatarImgPath.length() > 0){
					mAvatarBit = nu.a().a(avatarImgPath);
				}
			}
			// This is checked again because the load above may fail or return a recycled bitmap.
			if(mAvatarBit == null || mAvatarBit.isRecycled()){
				//设置头像
				mUserAvatar.setImageResource(R.drawable.default_useravatar);
			}else{
				//设置头像
				mUserAvatar.setImageBitmap(mAvatarBit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long previousTime) {
		this.previousMsgTime = previousTime;
	}

}
