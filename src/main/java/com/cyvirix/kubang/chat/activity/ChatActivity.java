/*
 * Runs a one-to-one chat screen on the Easemob chat SDK: it shows a conversation's messages, sends
 * text and image messages, and keeps the list current from SDK broadcasts and send callbacks.
 * onCreate binds the views, then calls init() straight away if the SDK is logged in, or only after
 * a login callback succeeds. init() loads the peer's profile, builds the conversation, adapter,
 * emoji pages and receivers, then shows a one-time tip. Sends add the message to the conversation
 * before handing it to EMChatManager, and SDK callbacks post refreshes through a Handler. A reward
 * button runs a background request whose success reply is sent as a chat message of type 6.
 */
package com.cyvirix.kubang.chat.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.chat.controller.ChatHXSDKHelperIMP;
import com.cyvirix.kubang.chat.db.ContactUseInfo;
import com.cyvirix.kubang.chat.db.HXUserHelper;
import com.cyvirix.kubang.chat.db.KzhuoDbHelper;
import com.cyvirix.kubang.chat.ui.ChatMessageAdapter;
import com.cyvirix.kubang.chat.ui.ExpressionAdapter;
import com.cyvirix.kubang.chat.ui.ExpressionPagerAdapter;
import com.cyvirix.kubang.chat.utils.Chatutils;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.ExpandGridView;
import com.cyvirix.kubang.views.PasteEditText;
import com.cyvirix.kubang.views.XListHeaderNormal;
import com.cyvirix.kubang.views.XListView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.ik;
import unnamed.mu;
import unnamed.ng;
import unnamed.nu;
import unnamed.oa;
import unnamed.ol;
import unnamed.oh;
import unnamed.oo;
import unnamed.ou;
import unnamed.pg;
import unnamed.pl;
import unnamed.pm;
import unnamed.tj;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener,TextWatcher,View.OnClickListener,tj {
    // 给谁发送消息
    String hxUserId;
    /**
     * Created in onCreate; notifyNewMessage uses it to post and cancel under notifiId.
     */
    private NotificationManager notificationManager;
    TextView mTitleView;
    TextView mZiliaoView;
    
    /** 显示消息条目的ListView **/
    XListView listView;
    
    /** 聊天消息适配器 **/
    ChatMessageAdapter adapter;
    /** 消息输入框 **/
    PasteEditText mEditTextContent;
    /** 发送消息按钮 **/
    private View buttonSend;
    /** 显示发布按钮 **/
    private View buttonMore;
    LinearLayout btnContainer;
    ImageView btnEmoji;
    ViewPager expressionViewpager;
    private PowerManager.WakeLock wakeLock;
    
    /**
     * 不是聊天室
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /**
     * Read from the "chatType" intent extra, with CHATTYPE_SINGLE as the default; it picks group
     * or single history paging in onXRefresh and the group chat type in sendText.
     */
    private int chatType;
    private EMConversation conversation;
    private InputMethodManager manager;
    private List<String> reslist;
    /**
     * The only message code the handler switches on; both outcomes of messageCallBack post it, so
     * any send result refreshes the adapter.
     */
    private final int what_msgRefres = 0xff01;
    private final int what_msgProgress = 0xff02;
    ContactUseInfo mFriendUserInfo;
    
    Handler handler;
    /**
     * Used as both the notification id and the PendingIntent request code, so each new
     * notification replaces the previous one.
     */
    private static final int notifiId = 11;
    public String playMsgId;
    
    /**
     * Number of older messages asked for per history page, both on first load in setUpView and on
     * each pull-to-refresh.
     */
    private final int pagesize = 20;
    /**
     * Cleared once a history page comes back shorter than pagesize; after that onXRefresh stops
     * querying the database.
     */
    private boolean haveMoreData = true;
    /**
     * Set when the camera button is tapped and read back in onActivityResult for
     * REQUEST_TAKEPHOTO, so the result must arrive in this same instance.
     */
    private File photoFile;
    
    public static final String COPY_IMAGE = "EASEMOBIMG";
    /**
     * Both bitmaps start null; initNameAndAvatar fills them from the value nu.a().a returns and
     * then from the background task.
     */
    Bitmap friendAvatar = null;
    Bitmap ownAvatar = null;
    // 进来大回馈
    private boolean isGreatReward;
    
    /**
     * Static handle to the live screen, set in setUpView and cleared first in onDestroy, so it is
     * null before init has run or after destruction.
     */
    public static ChatActivity activityInstance = null;
    /**
     * 触发启动此页的Activity请求码 - 拍照
     */
    public static final int REQUEST_TAKEPHOTO = 0xff03;
    /**
     * 触发启动此页的Activity资源 - 选择照片
     */
    public static final int REQUEST_CHOOSEPIC = 0xff04;

    /**
     * 获取表情
     * 
     * @param length
     * @return
     */
    private List<String> getExpressionRes(int length) {
        // Builds names "ee_1" to "ee_<length>"; each name is later looked up as a field of
        // SmileUtils, so length must not go past the fields that class declares.
        List<String> reslist = new ArrayList<String>();
        for (int i = 1; i <= length; i++) {
            reslist.add("ee_" + i);
        }
        return reslist;
    }
    
    /**
     * Turns a gallery pick result into a file path, giving null when the intent or its data URI is
     * missing.
     */
    private String getFilePath(Intent intent) {
        String path = null;
        Cursor cursor = null;
        
        if (intent == null || intent.getData() == null) {
            return null;
        }
        
        Uri uri = intent.getData();
        
        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        
        try {
            cursor = this.getContentResolver().query(uri, proj, null, null, null);
            
            // An empty cursor or a null cursor skips the column read and leaves path null for the
            // fallback below.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                path = cursor.getString(column_index);
            }
            // Falls back to the URI's own path when the media store gives no DATA value, e.g. for
            // a plain file URI.
            if (path == null) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including when the query or column lookup
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
    
    /**
     * 根据表情页号获取表情
     * 
     * @param i
     * @return
     */
    private View getGridChildView(int i) {
        // Builds one emoji page as a grid; page numbers other than 1 and 2 get only the delete
        // key.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // With reslist holding 35 names, page 1 gets "ee_1" to "ee_20" (indices 0–19) and page 2
        // gets "ee_21" to "ee_35" (indices 20–34); reslist must hold at least 20 names or subList
        // throws.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        // Every page ends with the delete key, so a 20-emoji page has 21 cells.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(ChatActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.cyvirix.kubang.utils.SmileUtils");
                        // The tapped name, such as "ee_3", names a public static String field of
                        // SmileUtils; its value is turned into smiley text and appended at the end
                        // of the input. Any lookup failure is swallowed by the catch below, so the
                        // tap does nothing.
                        Field field = clz.getField(filename);
                        mEditTextContent.append(SmileUtils.getSmiledText(ChatActivity.this,
                                (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            // At cursor position 0 there is nothing before the cursor, so the
                            // delete key does nothing.
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // For input "ab[xy]" with the cursor at 6, lastIndexOf finds "["
                                // at 2 and cs becomes "[xy]".
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    // If "[xy]" is a known smiley key the range 2–6 is removed in
                                    // one step; otherwise only the character just before the
                                    // cursor is removed, as it is when no "[" exists.
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText()
                                                .delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText()
                                            .delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                        
                    }
                } catch (Exception e) {
                }
                
            }
        });
        return view;
    }
    
    /**
     * The friend id goes in the "userId" extra; onCreate finishes at once when that extra is
     * absent.
     */
    public static Intent getLaunchIntent(Context cxt, String friendUserId) {
        Intent intent = new Intent(cxt, ChatActivity.class);
        intent.putExtra("userId", friendUserId);
        return intent;
    }
    
    /**
     * Adds the "isGreatReward" flag, read in onCreate with false as its default.
     */
    public static Intent getLaunchIntent(Context cxt, String friendUserId, boolean isGreatReward) {
        Intent intent = new Intent(cxt, ChatActivity.class);
        intent.putExtra("userId", friendUserId);
        intent.putExtra("isGreatReward", isGreatReward);
        return intent;
    }
    
    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        // Only asks the input method to hide when the window is not already in the hidden
        // soft-input state and some view holds focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Order matters: initNameAndAvatar first sets mFriendUserInfo from the cache, which setUpView
     * reads to decide on the emoji pages; setUpView must run before handler use and before
     * showGuideTip. Any exception stops the remaining steps and is only logged.
     */
    final void init() {
        try {
            initNameAndAvatar();
            setUpView();
            initHandler();
            EMChat.getInstance().setAppInited();
            showGuideTip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initHandler() {
        // The no-argument Handler binds to the looper of the creating thread; init runs on the
        // main thread, either from onCreate or runOnUiThread, so refreshes posted from SDK
        // callbacks run there.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    
                    case what_msgRefres:
                        adapter.refresh();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    
    private void initNameAndAvatar() {
        // The cached profile gives an immediate title and avatar; the task below replaces it
        // later.
        mFriendUserInfo = HXUserHelper.getHXUserInfo(hxUserId);
        if (mFriendUserInfo != null) {
            if (mFriendUserInfo.userNickName != null && mFriendUserInfo.userNickName.length() > 0) {
                mTitleView.setText(mFriendUserInfo.userNickName);
            }
            if (mFriendUserInfo.avatarUrl != null && mFriendUserInfo.avatarUrl.length() > 0) {
                // 显示用户头像
                friendAvatar = nu.a().a(mFriendUserInfo.avatarUrl);
            }
            mZiliaoView.setVisibility(View.VISIBLE);
        }
        // The own avatar is resolved from the stored "user_icon" value, whether or not the friend
        // lookup found anything.
        String ownAvatarPath = ng.b(this, "user_icon");
        // 显示用户头像
        ownAvatar = nu.a().a(ownAvatarPath);
        // A task still running from an earlier call is cancelled before a new one replaces the
        // field, so only the newest task owns mloadInfoTask.
        if (mloadInfoTask != null && mloadInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            mloadInfoTask.cancel(true);
        }
        
        // Runs off the main thread to refresh the friend record and both avatars; result is true
        // when either avatar bitmap was obtained, so onPostExecute redraws the list.
        mloadInfoTask = new AsyncTask<String, String, Boolean>() {
            
            @Override
            protected Boolean doInBackground(String... params) {
                boolean result = false;
                try {
                    ContactUseInfo cachedInfo = mFriendUserInfo;
                    // cachedInfo keeps the earlier record so its avatar URL can be compared with
                    // the fresh one.
                    mFriendUserInfo = oo.h(hxUserId);
                    if (mFriendUserInfo != null) {
                        publishProgress(mFriendUserInfo.userNickName);
                        // 保存朋友信息
                        HXUserHelper.addFriendCache(mFriendUserInfo, null, -1);
                        String nowAvatar = "" + mFriendUserInfo.avatarUrl;
                        String cacheAvatar = cachedInfo != null ? cachedInfo.avatarUrl : null;
                        // The friend avatar is reloaded when none is loaded yet or when the URL
                        // differs from the cached record, e.g. cached "a.png" versus fresh
                        // "b.png".
                        if (friendAvatar == null || !nowAvatar.equals(cacheAvatar)) {
                            // 更新头像缓存
                            if (!TextUtils.isEmpty(nowAvatar)) {
                                friendAvatar = ol.b(nowAvatar);
                                if (friendAvatar == null) {
                                    // 下载头像,从网络加载新头像
                                    friendAvatar = ol.e(nowAvatar);
                                    // 保存头像
                                    ol.a(nowAvatar, friendAvatar);
                                }
                                if (friendAvatar != null) {
                                    result = true;
                                    nu.a().a(nowAvatar, friendAvatar);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Runs in its own try so a failure in the friend block does not stop the
                // own-avatar step; it only acts while ownAvatar is still null.
                try {
                    // 更新头像缓存
                    if (ownAvatar == null) {
                        String ownUserUrl = ng.b(ChatActivity.this, "user_icon");
                        if (ownUserUrl != null && ownUserUrl.length() > 0) {
                            ownAvatar = ol.b(ownUserUrl);
                            if (ownAvatar == null) {
                                // 下载头像,从网络加载新头像
                                ownAvatar = ol.e(ownUserUrl);
                                // 保存头像
                                ol.a(ownUserUrl, ownAvatar);
                            }
                            if (ownAvatar != null) {
                                result = true;
                                nu.a().a(ownUserUrl, ownAvatar);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                // The adapter may be null if init failed, so the redraw is skipped then.
                if (result && adapter != null) {
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPostExecute(result);
            }
            
            @Override
            protected void onProgressUpdate(String... values) {
                try {
                    // values[0] is the nickname passed to publishProgress; an empty or null name
                    // falls back to showing the raw user id.
                    String nameNic = values[0];
                    if (nameNic != null && nameNic.length() > 0) {
                        mTitleView.setText(mFriendUserInfo.userNickName);
                    } else {
                        mTitleView.setText(hxUserId);
                    }
                    // userType 0 or 1 shows the profile link and the reward button, 2 hides the
                    // appointment container, and any other value hides the reward button but keeps
                    // the profile link.
                    if (mFriendUserInfo.userType == 0 || mFriendUserInfo.userType == 1) {
                        mZiliaoView.setVisibility(View.VISIBLE);
                        findViewById(R.id.buddha_button).setVisibility(View.VISIBLE);
                    } else if (mFriendUserInfo.userType == 2) {
                        findViewById(R.id.appointment_container).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.buddha_button).setVisibility(View.GONE);
                        mZiliaoView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressUpdate(values);
            }
        };
        mloadInfoTask.execute("");
    }
    
    private AsyncTask<String, String, Boolean> mloadInfoTask;
    
    private void sendPicture(String filePath) {
        // Image messages carry the "msg_type" attribute 5 and, unlike sendText, get no network
        // status or group chat type.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setReceipt(hxUserId);
        ImageMessageBody body = new ImageMessageBody(new File(filePath));
        message.addBody(body);
        message.setAttribute("msg_type", 5);
        // The message joins the conversation before sending, so the refresh below shows it even if
        // sendMessage throws.
        conversation.addMessage(message);
        try {
            EMChatManager.getInstance().sendMessage(message, messageCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.refresh();
        listView.setSelection(listView.getCount() - 1);
        mEditTextContent.setText("");
    }
    
    /**
     * 发送文本消息
     * 
     * @param content
     *            message content
     * @param msgType
     *            消息类型，为-1则不设置消息类型
     */
    final void sendText(String content, int msgType) {
        
        // Empty content sends nothing; a msgType of -1 or lower leaves out the "msg_type"
        // attribute, while the send button passes 0 and the reward flow passes 6.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            
            TextMessageBody txtBody = new TextMessageBody(content);
            // With no network the message is marked FAIL before it is queued, so the list can show
            // it as failed at once.
            if (msgType > -1) {
                message.setAttribute("msg_type", msgType);
            }
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(hxUserId);
            if (NetUtils.hasNetwork(this))
                message.status = EMMessage.Status.CREATE;
            else
                message.status = EMMessage.Status.FAIL;
            
            // 把messgage加到conversation中
            conversation.addMessage(message);
            // Send errors are only logged; the send outcome reaches the UI through messageCallBack
            // and the handler.
            try {
                EMChatManager.getInstance().sendMessage(message, messageCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 通知adapter有消息变动
            adapter.refresh();
            
            // Scrolls to the newest row and clears the input, which in turn makes afterTextChanged
            // swap the send button back to the more button.
            listView.setSelection(listView.getCount() - 1);
            mEditTextContent.setText("");
            
        }
    }
    
    /**
     * Mode 1 shows the emoji pager, 2 the extra button panel, 3 prepares for keyboard typing and 0
     * collapses both panels; modes 1 and 2 also hide the keyboard, and other values change
     * nothing.
     */
    private void setBottomBarMode(int mode) {
        switch (mode) {
            case 1:
                // 显示表情输入面板
                hideKeyboard();
                buttonMore.setSelected(false);
                btnContainer.setVisibility(View.GONE);
                btnEmoji.setSelected(true);
                expressionViewpager.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 显示更多
                hideKeyboard();
                buttonMore.setSelected(true);
                btnContainer.setVisibility(View.VISIBLE);
                btnEmoji.setSelected(false);
                expressionViewpager.setVisibility(View.GONE);
                break;
            case 3:
                // 显示键盘输入
                btnEmoji.setSelected(false);
                buttonMore.setSelected(false);
                btnContainer.setVisibility(View.GONE);
                expressionViewpager.setVisibility(View.GONE);
                break;
            case 0:
                // 收起表情和更多面板
                btnEmoji.setSelected(false);
                buttonMore.setSelected(false);
                btnContainer.setVisibility(View.GONE);
                expressionViewpager.setVisibility(View.GONE);
                
                break;
            default:
                break;
        }
    }
    
    private void setUpView() {
        // Reads hxUserId and the views bound in initView, so it must run after both are set.
        activityInstance = this;
        btnEmoji.setOnClickListener(this);
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // The wake lock is created here but only released in onPause when held.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // Defaults to a single chat when the launcher gives no "chatType" extra.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        conversation = EMChatManager.getInstance().getConversation(hxUserId);
        // 把此会话的未读数置为0
        conversation.resetUnreadMsgCount();
        // When the conversation holds a single message, up to pagesize earlier messages are loaded
        // from the database before the adapter is built, so the screen opens with history.
        if (conversation.getMsgCount() == 1) {
            EMMessage msg = conversation.getMessage(0);
            conversation.loadMoreMsgFromDB(msg.getMsgId(), pagesize);
        }
        // Only a cached record with userType 2 hides the appointment container; every other case,
        // including no cached record, builds the 35 emojis into two pages.
        boolean isFriend = mFriendUserInfo != null && mFriendUserInfo.userType == 2;
        if (isFriend) {
            findViewById(R.id.appointment_container).setVisibility(View.GONE);
        } else {
            reslist = getExpressionRes(35);
            List<View> views = new ArrayList<View>();
            View gv1 = getGridChildView(1);
            View gv2 = getGridChildView(2);
            views.add(gv1);
            views.add(gv2);
            expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        }
        adapter = new ChatMessageAdapter(this, conversation);
        // 显示消息
        listView.setAdapter(adapter);
        // Scrolls to the last row so the newest message shows on entry; an empty list is left at
        // the top.
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
        
        // Touching the list hides the keyboard and both panels.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                btnEmoji.setSelected(false);
                expressionViewpager.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                // Returning false lets the list still scroll and handle taps normally.
                return false;
            }
        });
        
        // 注册接收消息广播
        receiver = new NewMessageBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // All three receivers use priority 5 on ordered broadcasts, so their abortBroadcast calls
        // keep lower-priority receivers from seeing the same event.
        intentFilter.setPriority(5);
        registerReceiver(receiver, intentFilter);
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(5);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
        
        // 注册一个已发送消息回执消息的BroadcastReceiver
        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getDeliveryAckMessageBroadcastAction());
        deliveryAckMessageIntentFilter.setPriority(5);
        registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);
    }
    
    /**
     * 显示一次添加的tip,如果已经显示则不在显示
     */
    private void showGuideTip() {
        // The tip is shown once per friend id; the id is recorded right after showing so later
        // visits skip it.
        boolean hasShow = KzhuoDbHelper.checkHasGuideFri(hxUserId);
        if (!hasShow) {
            LinearLayout view = new LinearLayout(this);
            int padding = (int) getResources().getDimension(R.dimen.dialog_padding);
            view.setPadding(padding, padding, padding, padding);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView tipView = new TextView(this);
            tipView.setTextSize(15);
            tipView.setTextColor(getResources().getColor(R.color.color_text_gray));
            tipView.setText("求赏的人很多,而Ta只打赏给有趣的人，和Ta聊聊吧...");
            view.addView(tipView);
            TextView tipSubView = new TextView(this);
            tipSubView.setTextSize(11);
            tipSubView.setTextColor(getResources().getColor(R.color.color_text_gray_little));
            tipSubView.setText("请保持社交礼仪，文明用语");
            view.addView(tipSubView);
            mu.a(1, mEditTextContent, view);
            KzhuoDbHelper.insertGuideFri(hxUserId);
        }
    }
    
    private AsyncTask<String, Integer, ik<JSONObject>> rewardTask;
    
    /**
     * The previous rewardTask is passed to pg.a before a new task replaces the field.
     */
    private void startReward() {
        pg.a(true, rewardTask);
        rewardTask = new AsyncTask<String, Integer, ik<JSONObject>>() {
            
            @Override
            protected ik<JSONObject> doInBackground(String... params) {
                ik<JSONObject> result = new ik<JSONObject>();
                try {
                    // The server record is fetched again when no cyvirixUserId is known yet, for
                    // example when the cached lookup found nothing.
                    if (mFriendUserInfo == null || mFriendUserInfo.cyvirixUserId == null) {
                        mFriendUserInfo = oo.h(hxUserId);
                    }
                    // The reward request needs a cyvirixUserId; if the lookup above also returns
                    // null, the exception lands in the catch and sets code "9999".
                    JSONObject jobj = oo.m(mFriendUserInfo.cyvirixUserId, null);
                    result.a = jobj.optString("code");
                    result.b = jobj.optString("msg");
                    result.c = jobj.optJSONObject("data");
                } catch (Exception e) {
                    // "9999" marks a local failure, so onPostExecute takes the error branch with
                    // an empty message.
                    result.a = "9999";
                    e.printStackTrace();
                }
                return result;
            }
            
            @Override
            protected void onCancelled() {
                dismissProgressDialog();
                super.onCancelled();
            }
            
            @Override
            protected void onPostExecute(ik<JSONObject> result) {
                try {
                    dismissProgressDialog();
                    // Only code "000" counts as success; any other code, including "9999", goes
                    // with its message to pg.a.
                    if ("000".equals(result.a)) {
                        // 成功 处理数据
                        String msg = null;
                        try {
                            if (result.c != null) {
                                // The message text comes from data.begRes.msg; a missing part
                                // leaves msg null or empty and the default text is used.
                                JSONObject jsonObject = result.c.optJSONObject("begRes");
                                msg = jsonObject.optString("msg");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "赏你了";
                        }
                        // The reward reply goes out as an ordinary text message tagged with
                        // msg_type 6.
                        sendText(msg, 6);
                    } else {
                        pg.a(ChatActivity.this, result.a, result.b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
            
            @Override
            protected void onPreExecute() {
                showProgressDialog("", ChatActivity.this);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("rewardplace", "chatActivity");
                pl.a(ChatActivity.this, "dashang", data);
                super.onPreExecute();
            }
        };
        rewardTask.execute("");
    }
    
    @Override
    public void afterTextChanged(Editable arg0) {
        // One typed character or more shows the send button in place of the more button; clearing
        // the input swaps them back.
        if (arg0 != null && arg0.length() >= 1) {
            buttonMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        }
        // The send button's enabled state follows the same empty check, so an empty input cannot
        // be sent from it.
        if (!TextUtils.isEmpty(arg0)) {
            buttonSend.setEnabled(true);
        } else {
            buttonSend.setEnabled(false);
        }
    }
    
    public void back(View view) {
        finish();
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    public String getToChatUsername() {
        return hxUserId;
    }
    
    protected void initView() {
        listView = (XListView) findViewById(R.id.xlv_contact);
        listView.a(new XListHeaderNormal(this), 150);
        listView.b(false);
        listView.a(true);
        listView.a(this);
        mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
        mEditTextContent.addTextChangedListener(this);
        buttonSend = findViewById(R.id.btn_send);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleView.setText(hxUserId);
        expressionViewpager = (ViewPager) findViewById(R.id.vPager);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        btnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        mZiliaoView = (TextView) findViewById(R.id.friend_ziliao_button);
        mZiliaoView.setOnClickListener(this);
        buttonMore = findViewById(R.id.btn_more);
        buttonMore.setSelected(true);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.picture_button).setOnClickListener(this);
        findViewById(R.id.takingpic_button).setOnClickListener(this);
        findViewById(R.id.buddha_button).setOnClickListener(this);
    }
    
    /**
     * Only posts while the app is in the foreground; the notification opens the main screen with
     * code 0xff04 and is cancelled right after notify.
     */
    protected void notifyNewMessage(EMMessage message) {
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ChatActivity.this)
                    .setSmallIcon(ChatActivity.this.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            
            // For text messages any bracketed 2–3 character token is replaced with the image
            // label, e.g. "hi[ab]" becomes "hi" plus that label.
            String ticker = oa.a(message, ChatActivity.this);
            String content = ChatActivity.this.getResources().getString(
                    R.string.chatlistview_message_type_img);
            
            if (message.getType() == EMMessage.Type.TXT)
                ticker = ticker.replaceAll("\\[.{2,3}\\]", content);
            
            builder.setTicker(message.getFrom() + ": " + ticker);
            builder.setTicker(ticker);
            // The flags reuse an existing main screen instance instead of stacking a new one.
            Intent intent = KzhuoMainActivity.getLaunchIntent(ChatActivity.this, 0xff04);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(ChatActivity.this, notifiId,
                    intent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(notifiId, notification);
            notificationManager.cancel(notifiId);
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; the gallery path goes through getFilePath and the camera
        // path uses the file saved when the camera was opened.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == REQUEST_CHOOSEPIC) {
                    String filePath = getFilePath(data);
                    sendPicture(filePath);
                } else if (requestCode == REQUEST_TAKEPHOTO && photoFile!=null) {
                    String filePath = photoFile.getAbsolutePath();
                    sendPicture(filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back first collapses an open emoji or button panel, and only leaves the screen when
        // neither is showing.
        if (btnContainer.getVisibility() == View.VISIBLE
                || expressionViewpager.getVisibility() == View.VISIBLE) {
            btnContainer.setVisibility(View.GONE);
            expressionViewpager.setVisibility(View.GONE);
            btnEmoji.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.buddha_button:
                    startReward();
                    break;
                case R.id.back_button:
                    finish();
                    break;
                case R.id.btn_emoji:
                    // 隐藏表情输入框
                    if (btnEmoji.isSelected()) {
                        // The emoji button toggles: selected collapses the panels, unselected
                        // opens the emoji pager.
                        setBottomBarMode(0);
                    } else {
                        setBottomBarMode(1);
                    }
                    break;
                case R.id.et_sendmessage:
                    listView.setSelection(listView.getCount() - 1);
                    setBottomBarMode(3);
                    break;
                case R.id.btn_send:
                    sendText(mEditTextContent.getText().toString(), 0);
                    break;
                case R.id.btn_more:
                    // 先收起软键盘
                    if (v.isSelected()) {
                        setBottomBarMode(0);
                    } else {
                        setBottomBarMode(2);
                    }
                    break;
                case R.id.picture_button:
                    pm.a(this,REQUEST_CHOOSEPIC);
                    break;
                case R.id.takingpic_button:
                    // Keeps the File that pm.a returns so onActivityResult can send that same
                    // path.
                    photoFile = pm.a(this, REQUEST_TAKEPHOTO,oh.a);
                    break;
                case R.id.friend_ziliao_button:
                    // Needs mFriendUserInfo; when it is null the exception is caught and the tap
                    // does nothing.
                    startActivity(PersonalHomePageActivity.getLaunchIntent(this, mFriendUserInfo.cyvirixUserId));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initView();
        // 获取用户id
        try {
            hxUserId = getIntent().getStringExtra("userId");
            isGreatReward = getIntent().getBooleanExtra("isGreatReward", false);
            // A missing "userId" extra ends the screen at once, before any SDK or profile work.
            if (hxUserId == null) {
                // 没用获取userid 则不显示
                finish();
            } else {
                if (isGreatReward) {
                    
                }
                // If not logged in, init waits for the login callback; the progress dialog shows
                // only when loginHXAndKzhuo returns true, and both callbacks dismiss it on the UI
                // thread.
                if (!ChatHXSDKHelperIMP.getInstance().isLogined()) {
                    if (Chatutils.getInstance().loginHXAndKzhuo(this, new EMCallBack() {
                        
                        @Override
                        public void onError(int arg0, String arg1) {
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    Toast.makeText(ChatActivity.this, "连接服务器失败,请重新登录", Toast.LENGTH_SHORT).show();
                                    dismissProgressDialog();
                                }
                            });
                        }
                        
                        @Override
                        public void onProgress(int arg0, String arg1) {
                            
                        }
                        
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    init();
                                }
                            });
                        }
                    })) {
                        // An error callback only shows a toast, so init never runs and the screen
                        // stays without a conversation.
                        showProgressDialog("连接服务器中", null);
                    }
                } else {
                    init();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Cleared first so no other code reaches a screen that is being destroyed.
        activityInstance = null;
        try {
            // Unregistering a receiver that was never registered throws, e.g. when init never ran,
            // so each step is guarded and errors are ignored.
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackMessageReceiver);
            ackMessageReceiver = null;
            unregisterReceiver(deliveryAckMessageReceiver);
            deliveryAckMessageReceiver = null;
            pg.a(true, mloadInfoTask, rewardTask);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    @Override
    public void onDismiss(DialogInterface arg0) {
        // Closing a dialog passes both background tasks to pg.a.
        pg.a(true, mloadInfoTask, rewardTask);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // The same friend keeps this screen; another friend's intent finishes it and starts a new
        // screen, so only one chat screen stays open.
        if (hxUserId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock only if held, since releasing one that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        pl.b("page_ChatActivity");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        pl.a("page_ChatActivity");
        // Refreshes on every return to the screen so messages that arrived while paused show; the
        // adapter is null until init runs.
        if (adapter != null) {
            adapter.refresh();
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void onXLoadMore() {
        
    }
    
    @Override
    public void onXRefresh() {
        try {
            // Once haveMoreData is false the database is not queried again, but listView.c() below
            // still runs.
            if (haveMoreData) {
                int count = 0;
                List<EMMessage> messages = null;
                try {
                    if (chatType == CHATTYPE_SINGLE) {
                        // Pages backwards from the oldest shown message; an empty adapter makes
                        // getItem(0) throw, which is caught and ends the refresh.
                        messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(),
                                pagesize);
                    } else {
                        messages = conversation.loadMoreGroupMsgFromDB(adapter.getItem(0).getMsgId(),
                                pagesize);
                    }
                } catch (Exception e1) {
                    listView.c();
                    return;
                }
                // The new messages are put ahead of the old ones, so selecting index size-1 keeps
                // the row just above the previous top in view.
                if (messages.size() != 0) {
                    // 刷新ui
                    adapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                    count = messages.size();
                    // With pagesize 20, a page of 20 keeps paging on, while 7 or 0 means the start
                    // of history has been reached.
                    if (count != pagesize) {
                        haveMoreData = false;
                    } else {
                        haveMoreData = true;
                    }
                } else {
                    haveMoreData = false;
                }
            }
            // Runs whether or not a page was loaded, so the list's pull state is always passed
            // back.
            listView.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Holds the screen it was made for and routes each new SDK message either into this list or
     * into a notification.
     */
    class NewMessageBroadcastReceiver extends BroadcastReceiver {
        
        final ChatActivity activity;
        
        NewMessageBroadcastReceiver(ChatActivity chatActivity) {
            this.activity = chatActivity;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast so lower-priority receivers never see it.
            abortBroadcast();
            // 发消息的人的username(userid)
            String from = intent.getStringExtra("from");
            // 消息id
            String msgId = intent.getStringExtra("msgid");
            // The message is fetched by id from the SDK; for group chats the conversation key is
            // the group id in getTo(), not the sender.
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            // 群聊消息按群id匹配当前会话
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                from = message.getTo();
            }
            // A message for another conversation triggers a notification; one for this
            // conversation refreshes the list and scrolls to its end.
            if (!from.equals(activity.hxUserId)) {
                // 消息不属于当前会话，发出通知
                activity.notifyNewMessage(message);
                return;
            } else {
                activity.adapter.refresh();
                activity.listView.setSelection(activity.listView.getCount() - 1);
            }
        }
    }
    
    /**
     * 消息回执BroadcastReceiver
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read receipts mark the message as acked in the sender's conversation; an unknown
            // conversation or message id changes nothing but the list is redrawn anyway.
            abortBroadcast();
            
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            ou.a("test.chen", "消息回执from == " + from);
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                
                if (msg != null) {
                    
                    // isAcked is set on the same object that conversation.getMessage returns, and
                    // notifyDataSetChanged then redraws the rows.
                    msg.isAcked = true;
                }
            }
            
            // Redraws on every receipt, even when no matching message was found.
            adapter.notifyDataSetChanged();
        }
    };
    
    /**
     * 消息已发送回执BroadcastReceiver
     */
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            ou.a("test.chen", "消息送达 from == " + from);
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // Delivery receipts set isDelivered the same way read receipts set isAcked.
                    msg.isDelivered = true;
                }
            }
            
            adapter.notifyDataSetChanged();
        }
    };
    private NewMessageBroadcastReceiver receiver;
    
    /**
     * 消息发送回调
     */
    private EMCallBack messageCallBack = new EMCallBack() {
        
        @Override
        public void onSuccess() {
            // SDK callbacks are not run on the main thread, so both outcomes post what_msgRefres
            // to the handler to refresh the adapter there.
            handler.sendEmptyMessage(what_msgRefres);
        }
        
        @Override
        public void onProgress(int arg0, String arg1) {
        }
        
        @Override
        public void onError(int arg0, String arg1) {
            ou.a("test.chen", " EMCallBack  onError ===" + arg1);
            handler.sendEmptyMessage(what_msgRefres);
        }
    };
    
}
