/*
 * Shows the chat history list: three badge header rows (mentions, replies, likes) sit above a
 * SlideXListView. The list's adapter is rebuilt from conversations held in ConversationManager,
 * grouped by user type. onActivityCreated sets up the views, the handler, the chat SDK listeners
 * and a broadcast receiver, and onDestroy tears them down. Refreshes run through reloadAll, which
 * loads the SDK's conversations into the manager and then calls updateConversationList. That path
 * is triggered by onVisible, by EventBus Placeholder events, and by the listeners and receiver
 * this fragment hands itself to. Badge counts are read from AppPrefs on onVisible and on
 * EmptyModel events.
 */
package com.cyvirix.chat.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.cs.slideview.SlideXListView;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.cyvirix.chat.data.ConversationItem;
import com.cyvirix.chat.common.Placeholder;
import com.cyvirix.chat.model.UserType;
import com.cyvirix.chat.service.ChatService;
import com.cyvirix.chat.helper.ChatSdkHelper;
import com.cyvirix.chat.ui.ConversationListAdapter;
import com.cyvirix.chat.ui.IconTitleBadgeView;
import com.cyvirix.chat.utils.ConversationManager;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.CommonUtils;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.event.EmptyModel;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 开桌历史聊天记录fragment
 */
public class ChatAllHistoryFragment extends BaseFrament {
 
	SlideXListView listView;
	private LinearLayout emptyView;
	private List<ConversationItem> conversations = new ArrayList<ConversationItem>();
	ConversationListAdapter conversationAdapter;
	Handler handler;
	/**
	 * Message code for the delayed connection-failure toast; onDestroy removes pending ones.
	 */
	private final int connectFailMessageWhat = 0xff01;
	private ConnectionStateListener connectionListener;
	private IconTitleBadgeView atMeItem;
	private IconTitleBadgeView replyItem;
	private IconTitleBadgeView likeItem;
	private InputMethodManager inputMethodManager;
	/**
	 * Registered on hostActivity, not on this fragment, and guarded by receiverRegistered so that
	 * repeated register or unregister calls do nothing.
	 */
	private BroadcastReceiver receiver = new ConversationBroadcastReceiver(this);
	private boolean receiverRegistered = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can be created more than once for the same fragment instance, and greenrobot
		// EventBus throws if a subscriber is registered twice, so the check is needed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return inflater.inflate(R.layout.fragment_chat_history, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews runs first so that listView and the adapter exist before the handler,
		// listeners and receiver that receive this fragment are set up.
		initViews();
		initHandler();
		registerListeners();
		registerReceiver();
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (SlideXListView) findView(R.id.lv_all);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false); 
		emptyView = (LinearLayout) findView(R.id.emptyView); 
		// The header rows are added here, before setAdapter further down; keep that order when
		// adding headers.
		initAtMeItem(); 
		initReplyItem();
		initLikeItem();	
		listView.setEmptyView(emptyView); 
		// The adapter is also the item click listener; updateConversationList swaps both out for
		// EmptyListAdapter and back.
		conversationAdapter = new ConversationListAdapter(getActivity(), listView);
		conversationAdapter.setClickListener(new ConversationActionClickListener(this));
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(conversationAdapter);
		listView.setOnTouchListener(new HistoryTouchListener(this));
	}

	/**
	 * Each init*Item method builds one header row with an icon, a title and a click listener; its
	 * badge count is filled in later by onVisible or by the EmptyModel event.
	 */
	private void initAtMeItem() {
		atMeItem = new IconTitleBadgeView(hostActivity);
		atMeItem.setIconAndTitle(R.drawable.lmb_icon_atme, "@我的");
		atMeItem.getView().setOnClickListener(new AtMeClickListener(this)); 
		listView.addHeaderView(atMeItem.getView()); 
	}
	
	private void initReplyItem() {
		replyItem = new IconTitleBadgeView(hostActivity);
		replyItem.setIconAndTitle(R.drawable.lmb_icon_reply, "评论");
		replyItem.getView().setOnClickListener(new ReplyMeClickListener(this)); 
		listView.addHeaderView(replyItem.getView()); 
	}
	
	private void initLikeItem() {
		likeItem = new IconTitleBadgeView(hostActivity);
		likeItem.setIconAndTitle(R.drawable.lmb_icon_mylike, "赞");
		likeItem.getView().setOnClickListener(new LikeMeClickListener(this)); 
		listView.addHeaderView(likeItem.getView()); 
	}
	

	@Override
	public void onDestroy() { 
		// All cleanup shares one try block, so an exception in any step skips the steps after it;
		// the exception is swallowed and super.onDestroy still runs.
		try {
			EventBus.getDefault().unregister(this);
			EMChatManager.getInstance().unregisterEventListener(eventListener); 
			unregisterReceiver();
			handler.removeMessages(connectFailMessageWhat);
			EMChatManager.getInstance().removeConnectionListener(
					connectionListener);
		} catch (Exception e) {
		}
		super.onDestroy();

	}

	private void registerListeners() {	 
		// Only new-message events are delivered to eventListener.
		EMChatManager.getInstance().registerEventListener(eventListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		// The connection listener is added at most once, and only if the user is logged in when
		// the activity is created; no later call adds it.
		if (connectionListener == null && AppPrefs.isLoggedIn()) {
			connectionListener = new ConnectionStateListener(this);
			EMChatManager.getInstance().addConnectionListener(
					connectionListener);
		}
		EMChat.getInstance().setAppInited();
	}
 
	/**
	 * 程序前台的会话列表刷新
	 */
	private EMEventListener eventListener = new ConversationEventListener(this);

	private void initHandler() {
		handler = new NetworkStatusHandler(this);
	}
 
	final void hideKeyboard() {
		// The keyboard is hidden only when the window's soft input mode isn't already STATE_HIDDEN
		// and some view has focus, because that view's window token is required.
		if(getActivity().getWindow().getAttributes().softInputMode !=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getActivity().getCurrentFocus()!=null)
			{
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 获取所有会话
	 */
	final void reloadAll() { 
		// The manager must be loaded first, because updateConversationList reads only from
		// ConversationManager and never from the SDK directly.
		Hashtable<String, EMConversation> allConversations = EMChatManager
				.getInstance().getAllConversations();
		KzhuoApplication.getChatUtils().loadConversations(allConversations); 
		updateConversationList();  
		KzhuoMainActivity.sendRefreshUnreadTipBroadcast(hostActivity);
	}

	/**
	 * 刷新页面
	 */
	public void updateConversationList() { 
		listView.notifyScrollCallback();
		// The count is taken before clear to tell whether conversationAdapter was already attached
		// with rows. For example, 0 before and 5 after reattaches the adapter; 5 before and 5
		// after only notifies it.
		boolean hasMsg = conversationAdapter.getCount() > 0 ? true : false;
		conversationAdapter.clear(); 
		ConversationManager cm = KzhuoApplication.getChatUtils();
		
		List<EMConversation> allBusiness = cm.getConversationsByType(UserType.BUSINESS.toString() );
		// All business conversations collapse into a single shop row. It shows the business unread
		// count and the time of the first conversation after sorting.
		if(allBusiness.size() > 0)
		{
			ConversationManager.sortConversations( allBusiness);
			long time = allBusiness.get(0).getLastMessage().getMsgTime();
			int unread = cm.getUnreadCount(UserType.BUSINESS.toString());
			conversationAdapter.updateShop( unread, time);
		}
		
		List<EMConversation> allSystem = cm.getConversationsByType(UserType.SYSTEM.toString() );
		conversationAdapter.addConversations(allSystem);
		// The group assistant row comes from prefs alone: the count is -1 when nothing has been
		// stored and the time is 0.
		int groupCount = AppPrefs.getIntDefault("group_assist_msg_count", -1);
		long groupTime = AppPrefs.getLong(hostActivity, "group_assist_last_msg_time", 0L);
		conversationAdapter.updateGroupAssistant(groupCount, groupTime);
		
		// Other conversations collapse into one stranger row whose unread count is their sum, for
		// example 2 + 0 + 3 gives 5.
		List<EMConversation> others = cm.getOtherConversations() ;
		if(others.size() > 0)
		{
			ConversationManager.sortConversations( others);
			int unread = 0;
			for(EMConversation c : others)
			{
				unread += c.getUnreadMsgCount();
			}
			long time = others.get(0).getLastMessage().getMsgTime();
			conversationAdapter.updateStranger( unread, time);
		}
		 
		List<EMConversation> xiaokai = cm.getConversationsByType(UserType.XIAOKAI.toString());
		List<EMConversation> normal = cm.getConversationsByType(UserType.NORMAL.toString() , UserType.VIRTUAL.toString() );
		List<EMConversation> sort = cm.getPendingConversations();
		List<EMConversation> group = cm.getGroupConversations();
		//过滤掉陌生人中的用户
		xiaokai.removeAll(others);
		normal.removeAll(others);
		conversationAdapter.addConversations(xiaokai);
		conversationAdapter.addConversations(normal);
		conversationAdapter.addConversations(sort);
		conversationAdapter.addConversations(group);
		// The final row order comes from the adapter's own sort, not from the order in which the
		// lists were added.
		conversationAdapter.sortConversations();
		 
		 //更新UI
		if (hasMsg) { 
			if (conversationAdapter.getCount() > 0) {
				// 这里做判断，避免重新加载
				conversationAdapter.notifyDataSetChanged();
			} else {
				// The item click listener is cleared so that taps on the empty placeholder never
				// reach conversationAdapter.
				listView.setAdapter(new EmptyListAdapter(hostActivity));
				listView.setOnItemClickListener(null);
			}
		} else { 
			if (conversationAdapter.getCount() > 0) {
				listView.setAdapter(conversationAdapter);
				listView.setOnItemClickListener(conversationAdapter);
			} else {
				listView.setAdapter(new EmptyListAdapter(hostActivity));
				listView.setOnItemClickListener(null);
			}

		} 
	}
  
	/**
	 * Runs a full reload on the main thread; any exception is printed and dropped.
	 */
	public void onEventMainThread(Placeholder e){
		try
		{	reloadAll();
			KzhuoMainActivity.sendRefreshUnreadTipBroadcast(hostActivity); 
		}catch(Exception exe)
		{
			exe.printStackTrace();
		}
		
	} 
	
	/**
	 * Refreshes the three header badges from prefs, where a missing count shows as 0.
	 */
	public void onEventMainThread(EmptyModel e){
		try
		{
			atMeItem.setBadgeCount(AppPrefs.getIntDefault("at_me_count", 0));
			replyItem.setBadgeCount(AppPrefs.getIntDefault("reply_me_count", 0));
			likeItem.setBadgeCount(AppPrefs.getIntDefault("like_me_count", 0));
			KzhuoMainActivity.sendRefreshUnreadTipBroadcast(hostActivity);
		}catch(Exception exe)
		{
			exe.printStackTrace();
		}
	}
	
 
	@Override
	public void onVisible() {
		AnalyticsHelper.pageStart("page_chatHistory");
		atMeItem.setBadgeCount(AppPrefs.getIntDefault("at_me_count", 0));
		replyItem.setBadgeCount(AppPrefs.getIntDefault("reply_me_count", 0));
		likeItem.setBadgeCount(AppPrefs.getIntDefault("like_me_count", 0));
		try{
			// Auto-login runs only when no stored username or password is available. reloadAll
			// runs right after without waiting for the login callback.
			if(!ChatService.getInstance().hasCredentials()){
				HxChatHelper.getInstance().autoLogin(getActivity(), new LoginCallback(this));
			}
			reloadAll(); 
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onVisible();
	}
	@Override
	public void onInvisible() {
		AnalyticsHelper.pageEnd("page_chatHistory"); 
		super.onInvisible();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			EMChatManager.getInstance().activityResumed(); 
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void showNotification(EMMessage message) { 
		// Returns early unless the app is in the foreground.
		if (!EasyUtils.isAppRunningForeground(getActivity())) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getActivity()).setSmallIcon(
				getActivity().getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);

		String ticker = CommonUtils.getMessageSummary(message, getActivity());
		String producttext = getResources().getString(R.string.pdt_text);
		if (message.getType() == EMMessage.Type.TXT) {
			// In text messages, any bracketed tag of 2 or 3 characters is replaced with pdt_text,
			// so "hi [ab]" becomes "hi " followed by that string.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", producttext);
		}
		mBuilder.setTicker(message.getFrom() + ": " + ticker); 
		mBuilder.setTicker(ticker);
		if (ChatSdkHelper.getInstance().isShowMessageContent()) {
			mBuilder.setContentText(message.getBody().toString());
		}
		Intent intent = KzhuoMainActivity.getLaunchIntent(
				getActivity(), KzhuoMainActivity.MODE_MESSAGE);
		// CLEAR_TOP with SINGLE_TOP reuses an existing main activity instead of stacking a new
		// one. NEW_TASK lets the intent start from outside an activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The same value 11 is used as the pending intent request code and as the notification id.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getActivity(), 11, intent,
				PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager) getActivity()
				.getSystemService(getActivity().NOTIFICATION_SERVICE);
		notificationManager.notify(11, notification);
		notificationManager.cancel(11);
	}
   
	@Override
	public boolean isRefreshEnabled() { 
		return super.isRefreshEnabled();
	}

	private void deleteConversation(EMConversation conversation) {
		conversations.remove(conversation);
		EMChatManager.getInstance().deleteConversation(
				conversation.getUserName(), conversation.isGroup());
		KzhuoApplication.getChatUtils().removeConversation(conversation);
		reloadAll();
	}
 
	private void registerReceiver(){
		// The flag is set before registering so that onDestroy's unregisterReceiver knows a
		// registration was made.
		if(!receiverRegistered)
		{
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.cyvirix.kubang.conversation");
			hostActivity.registerReceiver(receiver,filter);
		}	
	}
	
	private void unregisterReceiver(){
		if(receiverRegistered)
		{	hostActivity.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}
	
}
