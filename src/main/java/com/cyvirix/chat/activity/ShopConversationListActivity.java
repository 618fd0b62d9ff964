/*
 * Lists the chat conversations of one category, shop or stranger, chosen by the MessageType passed
 * in the launch intent. On each resume, every SDK conversation is loaded into the shared
 * ConversationManager and filtered by category into the adapter. The rows are then sorted and
 * redrawn, and the main activity is asked to update its unread tips. A new-message listener on the
 * chat SDK and a broadcast receiver are registered once in onCreate and removed in onDestroy. The
 * hidden flag records whether the screen is paused.
 */
package com.cyvirix.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.slideview.SlideXListView;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cyvirix.chat.data.MessageType;
import com.cyvirix.chat.model.UserType;
import com.cyvirix.chat.ui.ConversationListAdapter;
import com.cyvirix.chat.utils.ConversationManager;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//店家消息页
public class ShopConversationListActivity extends BaseActivity implements View.OnClickListener {

	SlideXListView listView;
	ConversationListAdapter msgAdapter;
	/**
	 * True between onPause and the next onResume; being public, code outside this class can read
	 * whether the list is on screen.
	 */
	public boolean hidden;
	MessageType conversationType;
	private ConversationBroadcastReceiver initReceiver;
	private EMEventListener newMsgListener;
	private TopbarView topbar;
    private ArrayList<EMConversation> conversationList = new ArrayList<EMConversation>();
	private LinearLayout nodate_layout,nodatelayout;

	/**
	 * Use this to open the screen; onCreate finishes the activity when the type extra is missing.
	 */
	public static Intent getLaunchIntent(Context context, MessageType type){
		Intent intent = new Intent(context, ShopConversationListActivity.class);
		intent.putExtra("conversationType", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_chat);
        conversationType = (MessageType) getIntent().getSerializableExtra("conversationType");
        // A missing type is logged and the activity is finished, because both the title and the
        // filtering depend on it.
        if (conversationType == null) {
            LogUtils.error("devuser", "ShopConversationListActivity conversationType 不能为空");
            finish();
        }
		initView();
		registBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_ShopChatActivity");
		// Reloading on every resume brings in conversations that changed while another screen was
		// in front.
		refresh();
		hidden=false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_ShopChatActivity");
		hidden=true;
	}

	@Override
	protected void onDestroy() {
		unRegistBroadcast();
		EMChatManager.getInstance().unregisterEventListener(newMsgListener);
		super.onDestroy();
	}

	private void initView() {
	    topbar = (TopbarView) findViewById(R.id.topbar);
	    topbar.setLeftVisibility(View.VISIBLE, this);
	    topbar.setRightImage(R.drawable.sxshangjia_query, new TopbarRightClickListener(this));
        // Only Shop and Stranger get a title; any other type keeps the topbar's default.
        if (conversationType == MessageType.Shop) {
            topbar.setTitle("商户消息", null);
        } else if (conversationType == MessageType.Stranger) {
            topbar.setTitle("陌生人消息", null);
        }
        nodate_layout=(LinearLayout)findViewById(R.id.nodate_layout);
        listView = (SlideXListView) findViewById(R.id.msg_chat_history_list);
        // When the adapter has no rows, nodate_layout is shown in place of the list.
        listView.setEmptyView(nodate_layout);
		// Both pull gestures are off; the list only changes through refresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
        msgAdapter = new ConversationListAdapter(this, listView);
        // The adapter both renders the rows and handles their item clicks.
        msgAdapter.setClickListener(new ConversationActionClickListener(this));
		listView.setAdapter(msgAdapter);
        // 设置选中的callback
		listView.setOnItemClickListener(msgAdapter);
	}

	public void refresh() {
        // All SDK conversations are loaded into the shared ConversationManager first, because
        // loadData only filters what it holds. The main activity is then told to update its unread
        // tips.
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        KzhuoApplication.getChatUtils().loadConversations(conversations);
        loadData();
		KzhuoMainActivity.sendRefreshUnreadTipBroadcast(this);
	}

    private void loadData() {
        listView.notifyScrollCallback();
        // Clearing first makes a reload replace the rows rather than append; for a type other than
        // Shop or Stranger the list stays empty.
        msgAdapter.clear();
        ConversationManager conversationUtils = KzhuoApplication.getChatUtils();
        List<EMConversation> conversations;
        if (conversationType == MessageType.Shop) {
            conversations = conversationUtils
                    .getConversationsByType(new String[] { UserType.BUSINESS.toString() });
            msgAdapter.addConversations(conversations);
        }
        else if (conversationType == MessageType.Stranger) {
            conversations = conversationUtils.getOtherConversations();
            msgAdapter.addConversations(conversations);
        }
        // Sorting runs after all rows are added and before the redraw.
        msgAdapter.sortConversations();
        msgAdapter.notifyDataSetChanged();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_view:
			finish();
			break;
		default:
			break;
		}
	}

	private void registBroadcast() {
		// The null checks stop a second call from registering the listener or the receiver twice.
		if(newMsgListener == null) {
			newMsgListener = new ConversationEventListener(this);
			// 注册消息监听
			EMChatManager.getInstance().registerEventListener(newMsgListener,
					new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
		}
		
		if (initReceiver == null){
			// /创建广播接收器接收外部广播
			initReceiver = new ConversationBroadcastReceiver(this);
			// /注册意图值
			IntentFilter filter = new IntentFilter();
			// The receiver gets broadcasts sent with this action string.
			filter.addAction("com.cyvirix.kubang.conversation");
			registerReceiver(initReceiver, filter);
		}
		
		
	}

	private void unRegistBroadcast() {
		// /注销广播
		if(initReceiver!=null){
			// The SDK listener is removed separately, in onDestroy.
			unregisterReceiver(initReceiver);
		}
	}
	
}
