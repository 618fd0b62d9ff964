/*
 * Hosts one chat list row and chooses which inner view renders each message, based on its
 * direction, SDK type and msg_type attribute. On each setMsgData call it keeps, swaps or inflates
 * the inner view, then passes the previous message's time and the message itself to that view. It
 * also maps a message's function_type to the screen opened when a row's button or action is
 * tapped, and the row views call handleFunctionMsgClick for this.
 */
package com.cyvirix.kubang.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.CampaignCenterActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.my.activity.MyVisitorsActivity;
import com.cyvirix.search.ShopDetailPageActivity;

import java.util.HashMap;

public class ChatItemHolder  extends FrameLayout{
	/**
	 * Views set aside when this holder switches layouts, keyed by getMsgTypeKey of the message
	 * they last showed, so switching back reuses them instead of inflating again.
	 */
	private HashMap<String, IChatItemView> viewCache;
	private Context context;
	private IChatItemView contentView;
	private EMMessage mMsg;
	public static final String KEY_FUNCTION="function_type";
	public static final int FUNCTION_WAP=1;
	public static final int FUNCTION_CAMPTAIONCENTER=2;
	public static final int FUNCTION_SHOPDETAIL=3;
	public static final int FUNCTION_CHARGEHISTORY=4;
	public static final int FUNCTION_ROBME=5;
	public static final String KEY_MSGTYPE="msg_type";
	public static final int MSGTYPE_TXT=0;
	public static final int MSGTYPE_IMAGE=5;
	public static final int MSGTYPE_DASHANG=6;
	public static final int MSGTYPE_BEG=7;
	public static final int MSGTYPE_IMGTXT=8;
	public static final int MSGTYPE_SYS=9;
	public ChatItemHolder(Context context) {
		super(context);
		this.context=context;
		viewCache=new HashMap<String, IChatItemView>();
	}
	/**
	 * 根据消息的方向和类型，实例化一个view
	 */
	private IChatItemView createNewView(EMMessage.Direct direction,int msgType,EMMessage.Type emMsgType){
		View view=null;
		if (direction==EMMessage.Direct.RECEIVE) {
			switch (msgType) {
				case MSGTYPE_TXT:
					view=View.inflate(context, R.layout.row_received_message, null);
					break;
				case MSGTYPE_DASHANG:
					view=View.inflate(context, R.layout.row_received_message_dashang, null);
					break;
				case MSGTYPE_IMGTXT:
					view=View.inflate(context, R.layout.row_received_message_imgtxt, null);
					break;
				case MSGTYPE_IMAGE:
					view=View.inflate(context, R.layout.row_received_picture, null);
					break;
				case MSGTYPE_BEG:
					view=View.inflate(context, R.layout.row_received_message_beg, null);
					break;
				case MSGTYPE_SYS:
					view=View.inflate(context, R.layout.row_system_message, null);
					// System rows span the full width, centred, with a medium side margin;
					// FrameLayout params are used because the view is added straight into this
					// FrameLayout.
					LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					params.leftMargin=params.rightMargin=(int) getResources().getDimension(R.dimen.padding_medium);
					params.gravity=Gravity.CENTER;
					view.setLayoutParams(params);
					break;
				default:
					break;
			}
			if (view==null) {
				switch (emMsgType) {
					case IMAGE:
						view=View.inflate(context, R.layout.row_received_picture, null);
						break;
					default:
						view=View.inflate(context, R.layout.row_received_message, null);
						break;
				}
			}
		}else if (direction==EMMessage.Direct.SEND) {
			switch (msgType) {
				case MSGTYPE_TXT:
					view=View.inflate(context, R.layout.row_sent_message, null);
					break;
				case MSGTYPE_DASHANG:
					view=View.inflate(context, R.layout.row_sent_message_dashang, null);
					break;
				case MSGTYPE_IMAGE:
					view=View.inflate(context, R.layout.row_sent_picture, null);
					break;
				case MSGTYPE_BEG:
					view=View.inflate(context, R.layout.row_sent_message_beg, null);
					break;
				case MSGTYPE_SYS:
					view=View.inflate(context, R.layout.row_system_message, null);
					LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					params.leftMargin=params.rightMargin=(int) getResources().getDimension(R.dimen.padding_medium);
					params.gravity=Gravity.CENTER;
					view.setLayoutParams(params);
					break;
				default:
					break;
			}
			if (view==null) {
				switch (emMsgType) {
					case IMAGE:
						view=View.inflate(context, R.layout.row_sent_picture, null);
						break;
					default:
						view=View.inflate(context, R.layout.row_sent_message, null);
						break;
				}
			}
		}
		return (IChatItemView) view;
	}
	
	/***
	 * 返回消息的唯一标记
	 */
	private String getMsgTypeKey(EMMessage msg){
		// Joins direction, SDK type and msg_type (-1 when absent) into one string. Messages with
		// equal keys get the same layout from createNewView, so a view can be reused between them.
		String key=""+msg.direct+"_"+msg.getType()+msg.getIntAttribute(KEY_MSGTYPE, -1);
		return key;
	}
	/**
	 * 处理消息，是否属于功能性消息，并做相应动作.
	 */
	public static void handleFunctionMsgClick( Context context,EMMessage message) {
		try {
			int functionType = 0;
			try {
				// The attribute is read as an int first. If that fails or gives 0, the string form
				// is parsed below, so a value stored as the text "3" still opens the shop page. A
				// non-numeric string makes Integer.valueOf throw; the outer catch swallows it and
				// nothing opens.
				functionType = message.getIntAttribute(KEY_FUNCTION, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (functionType == 0) {
				String function = message.getStringAttribute(KEY_FUNCTION, "0");
				functionType = Integer.valueOf(function);
			}
			switch (functionType) {
			case FUNCTION_WAP://1
			{
				String wapUrl=message.getStringAttribute("wap_url", null);
				// Without a non-empty wap_url nothing is opened.
				if (wapUrl!=null && wapUrl.length()>0) {
					Intent intent=new Intent(context,PushCampaignCenterActivity.class);
					intent.putExtra("page_url", wapUrl);
					context.startActivity(intent);
				}
				break;
			}
			case FUNCTION_CAMPTAIONCENTER://2
			{
				Intent intent = new Intent(context, CampaignCenterActivity.class);
				context.startActivity(intent);
				break;
			}
			case FUNCTION_SHOPDETAIL://3
			{
				String providerId=message.getStringAttribute("providerid", null);
				// A missing providerid attribute means the tap does nothing.
				if (providerId!=null) {
					Intent intent=ShopDetailPageActivity.getShopDetailPageActivity(context, providerId);
					context.startActivity(intent);
				}
				break;
			}
			case FUNCTION_CHARGEHISTORY://4
			{
				Intent whintent = new Intent(context, MyMoneyPackage.class);
				whintent.setData(Uri.parse("kzhuo://redirect_charge_record"));
				context.startActivity(whintent);
				break;
			}
			case FUNCTION_ROBME://5
			{
				MyVisitorsActivity.gotoMyVisitorsActivity(context, 1);
				break;
			}
			default:
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 设置消息数据
	 */
	public void setMsgData(EMMessage emMsg,EMMessage preMessage){
		try {
			int msgType=emMsg.getIntAttribute(KEY_MSGTYPE, -1);
			String key=getMsgTypeKey(emMsg);
			// The first bind inflates a view. Later binds replace it only when the new message's
			// key differs from the last one shown; a matching key keeps the current view.
			if (contentView==null) {
				contentView=createNewView(emMsg.direct, msgType,emMsg.getType());
				removeAllViews();
				addView((View) contentView);
			}else if (mMsg!=null && !getMsgTypeKey(mMsg).equals(key)) {
				IChatItemView itemView=viewCache.get(key);
				if (itemView==null) {
					itemView=createNewView(emMsg.direct, msgType,emMsg.getType());
				}
				// The outgoing view is parked under the previous message's key before the swap, so
				// a later message of that kind can take it back from viewCache.
				viewCache.put(getMsgTypeKey(mMsg),contentView);
				contentView=itemView;
				removeAllViews();
				addView((View) contentView);
			}
			mMsg=emMsg;
			long preMsgTime=-1;
			if (preMessage!=null) {
				preMsgTime=preMessage.getMsgTime();
			}
			// The previous time has to reach the view before setEmmessage, which reads it to
			// decide on the timestamp; -1 is passed when there is no earlier message.
			contentView.setPreviousTime(preMsgTime);
			contentView.setEmmessage(emMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
