package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.slideview.SlideView;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

import java.util.Date;

import unnamed.nu;
import unnamed.ol;

public class ConversationHistoryItemView extends SlideView {

    private AsyncTask loadingTask;


    private TextView mName;
    private TextView mMessageTxt;
    private CircleImageView mAvatar;
    private TextView mUnreadText;

    private ImageView   deleteTv;
    private Drawable defaultAvatar;



    public ConversationHistoryItemView(Context context)
    {
        super(context);
        setRightHolderWidth(100);
        initView();
    }

    


    private TextView mTimeStamp;

    private EMConversation mConversation;

    private String getMessageDigest(EMMessage message,Context context){
		String digest = "";

		switch (message.getType()) {
			case LOCATION:
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = String.format(context.getString(R.string.location_recv),
							message.getFrom());
				} else {
					digest = context.getString(R.string.location_prefix);
				}
				break;
			case IMAGE:
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				digest = context.getString(R.string.picture) + imageBody.getFileName();
				break;
			case VOICE:
				digest = context.getString(R.string.voice_prefix);
				break;
			case VIDEO:
				digest = context.getString(R.string.video) ;
				break;
			case TXT:
				if(!message.getBooleanAttribute("is_voice_call", false)){
					
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
					
				}else{
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = context.getString(R.string.voice_call) + txtBody.getMessage();
				}
				break;
		case FILE:
		    digest = context.getString(R.string.file) ;
		default:
			break;
		}

		return digest;
	}
      

  
 
    
    private void initView(){
        View view = View.inflate(getContext() , R.layout.activity_conversation_history_item, null);
        setContentView(view);

        deleteTv = new ImageView(getContext());
        deleteTv.setBackgroundResource(R.drawable.yc_del_selector);
        deleteTv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteTv.setImageResource(R.drawable.yc_icon_del);
        setRightSideView(deleteTv);

        mAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mName = (TextView) findViewById(R.id.tv_name);
        mMessageTxt = (TextView) findViewById(R.id.tv_message);
        mTimeStamp = (TextView)findViewById(R.id.tv_time);
        mUnreadText = (TextView)findViewById(R.id.unread_msg_number);
        defaultAvatar = getResources().getDrawable(R.drawable.default_useravatar);
    }

    public void setConversationData(final EMConversation conversation){
    	if(conversation != null){
    		this.mConversation = conversation;
    		EMMessage lastMessage = conversation.getLastMessage();
          String digestString = lastMessage.getStringAttribute("short_msg", null);
          if(digestString != null && digestString.length() > 0){
        	  mMessageTxt.setText(SmileUtils.getSmiledText(getContext(),digestString));
          }else{
        	  digestString = getMessageDigest(lastMessage, getContext());
        	  mMessageTxt.setText(SmileUtils.getSmiledText(getContext(),digestString));
          }
    		mTimeStamp.setText(DateUtils.getTimestampString((new Date(lastMessage.getMsgTime()))));
    		deleteTv.setTag(conversation);
    		
    		// 显示与此用户的消息未读数
    		if (mConversation.getUnreadMsgCount() > 0) {
    			mUnreadText.setVisibility(View.VISIBLE);
    			mUnreadText.setText(""+ mConversation.getUnreadMsgCount());
    		} else {
    			mUnreadText.setVisibility(View.GONE);
    		}
    		String hxUserName = mConversation.getUserName();
    		ContactUseInfo hxUser = HXUserHelper.getHXUserInfo(hxUserName);
    		if(hxUser != null){
    			if(hxUser.userNickName != null && hxUser.userNickName.length() > 0){
    				mName.setText(hxUser.userNickName);
    			}else{
    				mName.setText(hxUserName);
    			}
    			if(hxUser.avatarUrl != null){
    				Bitmap avatarImg = nu.a().a(hxUser.avatarUrl);
    				if(avatarImg == null || avatarImg.isRecycled()){
    	        		if (loadingTask != null && loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
    						loadingTask.cancel(true);
    					}
    	                loadingTask = ol.a(hxUser.avatarUrl, mAvatar, defaultAvatar);
    	        	}else{
    	        		mAvatar.setImageBitmap(avatarImg);
    	        	}
    			}
    		}else{
    			//通过环信ID 来获取用户信息
	        	if (loadingTask != null && loadingTask.getStatus() == AsyncTask.Status.RUNNING) {
					loadingTask.cancel(true);
				}
	        	loadingTask = HXUserHelper.setBitmapForUser(hxUserName,mAvatar,defaultAvatar,mName,hxUserName);
    		}

    	}

    }

    public void setRightOnClickListener(View.OnClickListener l)
    {
        deleteTv.setOnClickListener(l);

    }
}
