/*
 * Shows the conversations that hold at least one message, newest last message first, and swaps to
 * a placeholder layout when there are none. refresh clears and refills the one conversationList
 * field, and refreshMode toggles the views and builds the adapter over that list on first use. A
 * static receiver, registered with priority 3, handles new-message broadcasts while the fragment
 * is visible: it posts a notification and refreshes unless the message belongs to the chat that is
 * open. A connection listener schedules a delayed message on mHandler when the connection drops
 * and removes it on reconnect, so initHandler must run before that listener is added. onDestroy
 * undoes the receiver, the pending message and the listener.
 */
package com.cyvirix.kubang.chat.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cs.slideview.ListViewCompat;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.chat.controller.ChatHXSDKHelperIMP;
import com.cyvirix.kubang.chat.ui.ChatAllHistoryAdapter;
import com.cyvirix.kubang.chat.utils.Chatutils;
import com.cyvirix.kubang.fragment.BaseFrament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import unnamed.ng;
import unnamed.oa;
import unnamed.ou;
import unnamed.pl;

/**
 * 聊天记录fragment
 */
public class ChatAllHistoryFragment extends BaseFrament {

    // 消息广播接收者
    private NewMessageBroadcastReceiver msgReceiver;
    // 连接监听listener
    private MyConnectionListener mConnectionListener;
    /** 会话列表 */
    private ArrayList<EMConversation> conversationList = new ArrayList<EMConversation>();
    /** 会话列表view */
    ListViewCompat listView;
    /**
     * Set in onActivityCreated; hideSoftKeyboard needs it, so the list's touch listener must not
     * fire before then.
     */
    private InputMethodManager inputMethodManager;
    // 消息管理
    private ChatAllHistoryAdapter msgAdapter;
    /**
     * Used both as the PendingIntent request code and as the notification id in notifyNewMessage.
     */
    private static final int notifiId = 11;
    /**
     * Last value passed to onHiddenChanged. It starts false, so a fragment that was never hidden
     * counts as visible to onResume and to the receiver.
     */
    boolean hidden;
    LinearLayout nodatelayout;
    /**
     * MyConnectionListener uses the literal 0xff01 instead of this field, so a change here must be
     * made there too.
     */
    private final int CODE_CONNECTIONFAIL = 0xff01;
    Handler mHandler;

    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus, because the window token comes from the focused view.
     */
    final void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * CODE_CONNECTIONFAIL arrives 1000 ms after a disconnect unless a reconnect removed it first.
     * The connection-fail toast is shown whether or not a network is present at that moment.
     */
    private void initHandler() {
        // A Handler built without a Looper binds to the current thread's looper, which here is the
        // main thread that runs onActivityCreated, so the toast is shown on the UI thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_CONNECTIONFAIL:
                        // Fragment.getResources throws when the fragment is detached. The catch
                        // keeps that, or any other failure, inside the handler.
                        try {
                            String ok = getResources().getString(R.string.title_connect_success);
                            String no = getResources().getString(R.string.title_connect_fail);
                            if (NetUtils.hasNetwork(getActivity()))
                                Toast.makeText(getActivity(), no, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getActivity(), no, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * The null checks let this run again without adding a second receiver or listener. The
     * connection listener is added only when ng.g() returns true.
     */
    private void initHxFunction() {

        // 注册一个接收消息的BroadcastReceiver
        if (msgReceiver == null) {
            msgReceiver = new NewMessageBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
            // Priority matters only for ordered broadcasts: receivers with a higher priority get
            // the intent first, and abortBroadcast in onReceive stops it reaching receivers below
            // 3.
            intentFilter.setPriority(3);
            getActivity().registerReceiver(msgReceiver, intentFilter);
        }
        // 注册一个监听连接状态的listener
        if (mConnectionListener == null && ng.g()) {
            mConnectionListener = new MyConnectionListener(this);
            EMChatManager.getInstance().addConnectionListener(mConnectionListener);
        }
        // 进入主页面
        EMChat.getInstance().setAppInited();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The views are looked up before the receiver is registered because the receiver can call
        // refresh, which touches listView and nodatelayout.
        listView = (ListViewCompat) getView().findViewById(R.id.list);
        nodatelayout = (LinearLayout) getView().findViewById(R.id.nodatelayout);
        // initHandler must run before initHxFunction, since onDisconnected posts to mHandler.
        initHandler();
        initHxFunction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chatall_history, container, false);
    }

    @Override
    public void onDestroy() {
        // All three cleanup calls share one try, so an exception from an earlier call skips the
        // later ones without any report.
        try {
            getActivity().unregisterReceiver(msgReceiver);
            // Drops a connection-fail toast that is still pending so it cannot run after the
            // fragment is gone.
            mHandler.removeMessages(CODE_CONNECTIONFAIL);
            EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            // pl.a runs when the page shows and pl.b when it hides or pauses, always with the same
            // key string; keep the two keys identical.
            pl.a("page_chatHistory");
            refresh();
        } else {
            pl.b("page_chatHistory");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pl.b("page_chatHistory");

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!hidden) {
                try {
                    pl.a("page_chatHistory");
                    // Login runs asynchronously and the callback only logs failures, so nothing
                    // here waits for it.
                    if (!ChatHXSDKHelperIMP.getInstance().isLogined()) {
                        Chatutils.getInstance().loginHXAndKzhuo(getActivity(), new EMCallBack() {

                            @Override
                            public void onError(int arg0, String arg1) {
                                ou.a("test.chen", "chatmain login fail ==" + arg1);
                            }

                            @Override
                            public void onProgress(int arg0, String arg1) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs straight away rather than after login completes, so the list is built from
                // the conversations already available at this point.
                refresh();
            }
            // Runs on every resume, even while the fragment is hidden.
            EMChatManager.getInstance().activityResumed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /***
     * 载入所有有过聊天记录的EMConversation,
     * 
     * @param conversationList
     */
    private void loadConversationsWithRecentChat(ArrayList<EMConversation> conversationList) {
        if (conversationList == null)
            return;

        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Conversations with no messages are left out, so a table that holds only empty
        // conversations still shows the placeholder.
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                conversationList.add(conversation);
            }
        }
        // 排序
        sortConversationByLastChatTime(conversationList);
    }

    /**
     * With an empty list, it hides the list and shows the placeholder without creating the
     * adapter. The adapter is built once, on the first non-empty refresh, and later refreshes
     * reuse it through notifyDataSetChanged.
     */
    private void refreshMode() {
        if (conversationList.size() == 0) {
            listView.setVisibility(View.GONE);
            nodatelayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            nodatelayout.setVisibility(View.GONE);
            if (msgAdapter == null) {
                // It gets the conversationList field, which refresh clears and refills in place
                // rather than replacing.
                msgAdapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
                msgAdapter.setOnItemDeleteListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (listView != null) {
                            listView.a();
                        }
                        Hashtable<String, EMConversation> allConversations = EMChatManager.getInstance()
                                .getAllConversations();
                        // Checks the chat manager's full conversation table, not conversationList.
                        // Only when that table is null or empty does the view switch to the
                        // placeholder.
                        if (allConversations == null || allConversations.size() == 0) {
                            listView.setVisibility(View.GONE);
                            nodatelayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // 设置adapter
                listView.setAdapter(msgAdapter);
                listView.setOnItemClickListener(msgAdapter);
                registerForContextMenu(listView);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the keyboard is hidden.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        hideSoftKeyboard();
                        return false;
                    }
                });

            }
        }

    }

    /**
     * 根据最后一条消息的时间排序
     * 
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Sorts newest first by last message time. For times 100 and 200 as con1 and con2, compare
        // returns 1, so con2 sorts ahead. Equal times return 0, and Collections.sort is stable, so
        // those keep the table's iteration order.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Builds a notification only while the app is in the foreground. The notification auto-cancels
     * and opens the main activity through a pending intent.
     */
    protected void notifyNewMessage(EMMessage message) {
        // 判断app是否在前台
        if (EasyUtils.isAppRunningForeground(getActivity())) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity()).setSmallIcon(
                    getActivity().getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

            String ticker = oa.a(message, getActivity());
            String msgShow = getResources().getString(R.string.express);
            // For text messages, each bracketed run of two or three characters is replaced by the
            // express string, so "[ab]hi" becomes that string followed by "hi".
            if (message.getType() == EMMessage.Type.TXT)
                ticker = ticker.replaceAll("\\[.{2,3}\\]", msgShow);

            // set ticker text "yourname: message content"
            mBuilder.setTicker(message.getFrom() + ": " + ticker);
            mBuilder.setTicker(ticker);

            Intent mIntent = KzhuoMainActivity.getLaunchIntent(getActivity(), 65284);
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and clears
            // the activities above it, instead of stacking a new copy.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT means this pending intent can be sent only once.
            PendingIntent intentCreator = PendingIntent.getActivity(getActivity(), notifiId, mIntent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(intentCreator);

            // 发起通知
            Notification notification = mBuilder.build();
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.notify(notifiId, notification);
            manager.cancel(notifiId);
        }
    }

    /**
     * Called from onHiddenChanged, onResume and the receiver. It touches views, so it relies on
     * those callbacks running on the main thread, which is the default for a receiver registered
     * without a Handler.
     */
    public void refresh() {
        conversationList.clear();
        loadConversationsWithRecentChat(conversationList);
        refreshMode();
        if (msgAdapter != null)
            msgAdapter.notifyDataSetChanged();
    }

    /**
     * 新消息广播接收者
     */
    static class NewMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * The class is static and keeps an explicit reference to the fragment, from which it reads
         * hidden and calls notifyNewMessage and refresh.
         */
        final ChatAllHistoryFragment fragment;

        NewMessageBroadcastReceiver(ChatAllHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看
                if (!fragment.hidden) {
                    ou.a("接受消息");
                    String from = intent.getStringExtra("from");
                    // 消息id
                    String msgid = intent.getStringExtra("msgid");
                    EMMessage message = EMChatManager.getInstance().getMessage(msgid);

                    // With no ChatActivity open, every message is handled here. Otherwise group
                    // messages are matched by recipient and other messages by sender against the
                    // open chat's username. A match is skipped, so the broadcast goes on to
                    // lower-priority receivers.
                    if (ChatActivity.activityInstance == null) {
                        // 响应消息到达事件
                        abortBroadcast();
                        fragment.notifyNewMessage(message);
                        fragment.refresh();
                    } else {
                        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                            if (!message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
                                abortBroadcast();
                                fragment.notifyNewMessage(message);
                                fragment.refresh();
                            }
                        } else {
                            if (!from.equals(ChatActivity.activityInstance.getToChatUsername())) {
                                // 响应消息到达事件
                                abortBroadcast();
                                fragment.notifyNewMessage(message);
                                fragment.refresh();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 连接监听listener
     */
    static class MyConnectionListener implements EMConnectionListener {

        final ChatAllHistoryFragment fragment;

        MyConnectionListener(ChatAllHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onConnected() {
            // 0xff01: 连接失败提示的消息码
            fragment.mHandler.removeMessages(0xff01);
        }

        @Override
        public void onDisconnected(int error) {
            // Each disconnect queues another message, so several drops within one second queue
            // several toasts. removeMessages in onConnected clears every pending one at once.
            fragment.mHandler.sendEmptyMessageDelayed(0xff01, 1000);
        }
    }
}
