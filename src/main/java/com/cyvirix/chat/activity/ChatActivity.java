/*
 * Runs one chat screen, single or group, on top of the chat SDK's EMConversation. onCreate reads
 * hxId, chatType and role from the intent and builds the views in initView. init then loads the
 * conversation, creates the ChatMessageAdapter and registers message listeners; for groups it also
 * reports the user online and attaches a sliding member list. Each send path (text, voice,
 * picture, video, menu-triggered text) adds an EMMessage to the conversation, hands it to
 * EMChatManager with the shared messageCallBack and refreshes the list. Bottom-bar panels are
 * switched mostly through setBottomBarMode, and onDestroy undoes the registrations, heartbeat and
 * background tasks started along the way.
 */
package com.cyvirix.chat.activity;

import static com.easemob.chat.EMMessage.ChatType.Chat;
import static com.easemob.chat.EMMessage.ChatType.ChatRoom;
import static com.easemob.chat.EMMessage.ChatType.GroupChat;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.easemob.util.VoiceRecorder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.selectimage.MultiImageSelectorActivity;
import com.cyvirix.chat.helper.ChatSdkHelper;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.service.ChatService;
import com.cyvirix.chat.ui.ChatMessageAdapter;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.chat.ui.VoicePlayer;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.choufan.view.CustomView;
import com.cyvirix.choufan.view.TipListener;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.activity.GroupOnlineFragment;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupMemberEntry;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.adapter.ModuleAdapter;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.ChatMenudata;
import com.cyvirix.kubang.bean.extra.ChatRefreshEvent;
import com.cyvirix.kubang.frends.widget.AnimatedDialog;
import com.cyvirix.kubang.frends.widget.HongBaoDetailView;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.CommonUtils;
import com.cyvirix.kubang.utils.FragmentUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.XListHeaderNormal;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.weibo.common.GifUtils;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The activity is its own listener for several roles: TextWatcher for the input box,
 * OnClickListener for every toolbar and panel button, TipListener for the reward view and
 * XListViewListener for pull-to-refresh. All of those callbacks therefore read and write the same
 * instance fields below.
 */
public class ChatActivity extends BaseFragmentActivity implements
        DialogInterface.OnDismissListener, TextWatcher, View.OnClickListener, TipListener,
        XListViewListener {

    public final static String COPY_IMAGE = "EASEMOBIMG";
    /**
     * Used both as the PendingIntent request code and as the notification id in notifyNewMessage,
     * so each new notification occupies the same slot as the previous one.
     */
    private final static int notifiId = 11;
    /**
     * ChatTitleReceiver is registered in setUpViewStatus with an IntentFilter for exactly this
     * action string.
     */
    public static final String ACTION_REFRESHNAME = "chat_refreshname";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /**
     * The request codes are derived from one base. 0xff04 is 65284, so REQUEST_TAKEPHOTO is 65283,
     * REQUEST_IMAGE is 65285 and REQUEST_VIDEO is 65286. onActivityResult switches on these, so
     * moving the base shifts all four together, and they must stay distinct from the literal 240
     * handled there.
     */
    public static final int REQUEST_CHOOSEPIC = 0xff04;
    public static final int REQUEST_TAKEPHOTO = REQUEST_CHOOSEPIC - 1;
    private static final int REQUEST_IMAGE = REQUEST_CHOOSEPIC + 1;
    private static final int REQUEST_VIDEO = REQUEST_IMAGE + 1;

    private NotificationManager notificationManager;
    private ArrayList<String> mSelectPath;

    /**
     * Set in setUpViewStatus, which runs only from init, and cleared in onDestroy. It stays null
     * while autoLogin is still pending and after the screen is destroyed.
     */
    public static ChatActivity activityInstance = null;

    private EMEventListener cmdListener;
    XListView listView;
    private WeiboEditText mEditTextContent;
    ContactInfo mFriendUserInfo;
    boolean showXiaoKaiMsg;
    Bitmap ownAvatar, friendAvatar;
    /**
     * Static copy of the role from the locally stored GroupSummary, written in
     * initPersonOrGroupInfo. It is separate from the instance field groupRole, which comes from
     * the launch intent, and the two are not kept in sync.
     */
    public static GroupRole mGroupRole;// 我在群中的身份
    /** 判断是单聊还是群聊 */
    EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
    /**
     * onActionUpOrTimeOut compares this against the value returned by voiceRecorder.stopRecoding,
     * in the same unit. A recording longer than 60 is only toasted as too long and is never sent.
     */
    int MAX_VOICE_LENGTH = 60;
    public String playMsgId;
    PowerManager.WakeLock wakeLock;
    Handler handler;
    private View buttonSend;
    /**
     * Null until init runs. The send methods, onXRefresh and initGroupMsgTip all dereference it,
     * so they rely on init having completed.
     */
    EMConversation conversation;
    long resultTime;
    long startTime;
    private File photoFile;
    VoiceRecorder voiceRecorder;
    GroupSummary mGroupInfo;
    boolean hasAutoSendVoice;
    String xiaokai_talk;
    /**
     * Cleared when a database page returns fewer than pagesize messages. Once it is false,
     * pull-to-refresh only stops the header and loads nothing.
     */
    boolean haveMoreData = true;// 数据库是否有更多消息
    TextView mZiliaoView, attentionV, onlineNumV,
            recording_deadline, recording_hint, buttonPressToSpeak;
    private TextView gInTextV;
    CustomView dashangview;
    /**
     * Read once in init, before any messages are marked read by the list. It enlarges the first
     * database page and drives the group unread tip.
     */
    private int unRead;
    ImageView micImage;
    ChatMessageAdapter adapter;
    /**
     * Created by a field initializer, so it exists before onCreate. initView hands it to the
     * VoiceRecorder, and it cycles through micImages while recording.
     */
    private Handler micImageHandler = new VoiceRecordHandler(this);
    Drawable[] micImages;
    ResponseHolder<List<DynamicModules>> chatdyMenu;
    private String ownUserName;

    private AsyncTask<String, String, Boolean> mloadInfoTask;
    private AsyncTask<String, ?, ResponseHolder<Object>> commonTask;
    /**
     * Each background task is kept in a field so it can be passed to AppUtils.cancelTasks before
     * being replaced, and again in onDestroy.
     */
    private AsyncTask<String, Integer, List<EMMessage>> loadMsgTask;
    private AsyncTask<String, ?, ResponseHolder<JSONObject>> rewardTask;
    private AsyncTask<String, String, ResponseHolder<ChatMenudata>> commonMenuTask;
    private AsyncTask<String, ResponseHolder<Object>, Integer> goInGroupTask;
    /**
     * Handler message codes; what_msgProgress is therefore 0xff02.
     */
    private final int what_msgRefres = 0xff01;
    private final int what_msgProgress = what_msgRefres + 1;// 刷新消息进度
    /**
     * startHeartbreak removes any pending message with this code before posting a new one, so at
     * most one heartbeat is queued at a time.
     */
    private final int what_heartBeat = 0x0f03;
    private final int what_msg_fail = 0x0f04;
    /**
     * Number of messages per database page. onXRefresh uses it both as the request size and as the
     * threshold for haveMoreData.
     */
    private final int pagesize = 30;
    private final int maxVisitorNum = 50;
    private InputMethodManager manager;
    AnimatedDialog cyviRixDialog;
    /** 扩展工具栏 */
    LinearLayout btnContainer, emoji_container;
    View recording_container;
    private LinearLayout bar_bottom;
    /** 动态聊天工具栏 */
    MyGridView chatnewMenu;
    View buttonMore;
    ImageView btnEmoji;
    private ImageView btnRecord;
    private BroadcastReceiver refreshNameReceiver;
    private PopupWindow popupWindow;
    Handler heartBeatHander;
    TextView mTitleView, mGroupUnreadTipV;
    private ImageView gInAvatarV;
    private ExpressionPanelView emojiHolder;
    private View gInContainerV;
    /**
     * Taken from the "role" intent extra and left as VISITOR when that extra is missing or of
     * another type. It feeds GroupOnlineFragment and the red-tip check in onResume.
     */
    GroupRole groupRole = GroupRole.VISITOR;// 我在群中的身份

    private AnimationSet animationOneIn;

    /**
     * Set in init when a group or room conversation has no local messages. setUpViewStatus then
     * skips addXiaokaiMsg, so the helper message is not inserted into a list that is still
     * loading.
     */
    private boolean loadMsgFromNet = false;

    private List<DynamicModules> menuModules = null;
    private ModuleAdapter mAdapter;

    public SlidingMenu menu;
    String hxId;// 与谁会话消息
    /**
     * True only when the server menu answered code "000" with a non-null module list. In that case
     * setBottomBarMode(2) shows the dynamic grid instead of the fixed btnContainer.
     */
    private boolean canshowdefalutchatmenu = false;

    /**
     * The extra keys must match what onCreate reads. "chatType" is stored as a Serializable
     * ChatType, and onCreate ignores it if it is of any other type.
     */
    public static Intent getLaunchIntent(Context context, String ufrendsweihxd) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", Chat);
        intent.putExtra("hxId", ufrendsweihxd);
        return intent;
    }

    /**
     * Adds the caller's GroupRole under "role". onCreate copies it into groupRole, and
     * GroupOnlineFragment receives it later.
     */
    public static Intent getGroupLaunchIntent(Context context,
            String grouphxid, GroupRole role) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", GroupChat);
        intent.putExtra("role", role);
        intent.putExtra("hxId", grouphxid);
        return intent;
    }

    /**
     * Static field written from mGroupInfo.grouphxid. It keeps the value of the last group opened,
     * even after this activity is destroyed.
     */
    public static String groupHxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatactivity_weibo);
        // A failure to set the window format is only printed, so setup continues either way.
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here and unregistered in onDestroy. With greenrobot EventBus, the
        // onEventMainThread methods below receive ChatRefreshEvent and GroupMemberEntry posts on
        // the UI thread.
        EventBus.getDefault().register(this);
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            hxId = getIntent().getStringExtra("hxId");
            // chatType and groupRole must be read before initView, because initView and
            // initEdittext branch on chatType to hide views and pick the @-mention mode.
            Serializable seria = getIntent().getSerializableExtra("chatType");
            if (seria != null) {
                if (seria instanceof ChatType) {
                    chatType = (ChatType) seria;
                }
            }

            Serializable role = getIntent().getSerializableExtra("role");
            if (role != null) {
                if (role instanceof GroupRole) {
                    this.groupRole = (GroupRole) role;
                }
            }

            // 初始化布局
            initView();
            // There are three outcomes. Without hxId the screen closes. Without stored
            // credentials, HxChatHelper.autoLogin is started with a ChatCallback, and the
            // "connecting" dialog is shown only if autoLogin returns true. Otherwise init runs at
            // once. initView has already run in every case, so the views exist even while init is
            // pending.
            if (hxId == null) {
                finish();
            } else if (!ChatService.getInstance().hasCredentials()) {
                if (HxChatHelper.getInstance().autoLogin(this,
                        new ChatCallback(this))) {
                    showProgressDialog("连接服务器中", null);
                }
            } else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the message ChatType to the conversation type; ChatRoom and GroupChat map directly and
     * anything else is treated as a single chat. It then fetches the conversation, preloads
     * history, wires the adapter and listeners, and for groups starts the online status and
     * sliding menu. Any exception is only printed, which can leave conversation or adapter null.
     */
    final void init() {
        try {
            EMConversationType type = EMConversationType.Chat;
            if (chatType == GroupChat) {
                type = EMConversationType.GroupChat;
            } else if (chatType == ChatRoom) {
                type = EMConversationType.ChatRoom;
            }

            conversation = EMChatManager.getInstance().getConversationByType(
                    hxId, type);

            String lastMsgId = null;
            if (conversation.getLastMessage() != null) {
                lastMsgId = conversation.getLastMessage().getMsgId();
            }
            unRead = conversation.getUnreadMsgCount();

            // History is preloaded only when memory holds fewer messages than are unread, or at
            // most one message. The page size grows by the unread count. For example, with 1
            // message in memory and unRead 5, 35 messages older than lastMsgId are loaded from the
            // database.
            if ((conversation.getMsgCount() < unRead)
                    || (conversation.getMsgCount() <= 1)) {
                if (chatType == Chat) {
                    conversation.loadMoreMsgFromDB(lastMsgId, pagesize
                            + unRead);
                } else {
                    conversation.loadMoreGroupMsgFromDB(lastMsgId, pagesize
                            + unRead);
                }
            }
            // ChatLayoutListener is attached to the list's layout pass, after the list has been
            // preloaded but before the adapter is set in setUpViewStatus.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ChatLayoutListener(this));
            // Only group and room conversations fall back to the server when they are empty; an
            // empty single chat stays empty.
            if (conversation.getMsgCount() == 0 && chatType != Chat) {
                loadMsgFromNet = true;
                startLoadmsgFromServer();
            }

            // The user's name becomes the escaped "nick" attribute on every outgoing message; it
            // is skipped when empty.
            ownUserName = AppPrefs.loadUser().getName();

            // The order matters. initPersonOrGroupInfo needs conversation for the last received
            // nick. setUpViewStatus creates the adapter and reads loadMsgFromNet. The message
            // handler is created last.
            initPersonOrGroupInfo();
            setUpViewStatus();
            initHandler();
            EMChat.getInstance().setAppInited();
            if (chatType == GroupChat) {
                // The group is reported as entered here and as left in onDestroy, each time
                // through a fresh XiaokaiLoadTask.
                setGroupOnlineStatus(true);
                initSlidingMenu();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the server-driven module grid and the fixed button panel. Any result other
     * than code "000" with non-null data falls back to btnContainer and clears
     * canshowdefalutchatmenu. An empty module list still sets the flag but hides the grid.
     */
    final void initchatmenu() {
        try {
            if ((chatdyMenu != null) && chatdyMenu.code.equals("000")) {
                menuModules = chatdyMenu.data;
                if (menuModules != null) {
                    chatnewMenu.setVisibility(View.VISIBLE);
                    btnContainer.setVisibility(View.GONE);
                    canshowdefalutchatmenu = true;
                    mAdapter = new ModuleAdapter(ChatActivity.this,
                            (ArrayList<DynamicModules>) menuModules);
                    mAdapter.setClickListener(this);
                    if ((menuModules == null) || (menuModules.size() == 0)) {
                        chatnewMenu.setVisibility(View.GONE);
                    } else {
                        // The grid is at most 4 columns wide and narrower for short lists: 3
                        // modules give 3 columns, 6 modules give 4 columns in two rows.
                        if (menuModules.size() < 4) {
                            chatnewMenu.setNumColumns(menuModules.size());
                        } else {
                            chatnewMenu.setNumColumns(4);
                        }
                    }
                    chatnewMenu.setAdapter(mAdapter);
                } else {
                    chatnewMenu.setVisibility(View.GONE);
                    btnContainer.setVisibility(View.VISIBLE);
                    canshowdefalutchatmenu = false;
                }
            } else {
                chatnewMenu.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                canshowdefalutchatmenu = false;
            }
            // Mode 3 hides every panel without touching focus or the keyboard. The visibilities
            // set just above are a preference for later and take effect when the user opens
            // "more".
            setBottomBarMode(3);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * 显示未读消息tip(群聊)
     */
    final void initGroupMsgTip() {

        // Group and room chats only. The tip first shows the unread count when more than 14
        // messages are unread. If an @-message for this user sits above the visible area, the tip
        // is replaced by a "mentioned you" text. A click or scroll listener is attached only while
        // the tip is visible.
        if (chatType == Chat) {
            return;
        }

        mGroupUnreadTipV.setVisibility(View.GONE);
        if (unRead > 14) {// 未读消息超过一页
            // Position of the first unread message, clamped to the list. For example, 40 messages
            // with 20 unread give max(0, 20) = 20, then min(39, 20) = 20. With 50 unread and 40
            // loaded, the value clamps to 0.
            int last = Math.max(0, conversation.getMsgCount() - unRead);
            last = Math.min(conversation.getMsgCount() - 1, last);
            mGroupUnreadTipV.setTag(R.id.first_visible_position, last);// unRead
                                                                       // 最小值
            mGroupUnreadTipV.setVisibility(View.VISIBLE);
            mGroupUnreadTipV.setText(unRead + "条新消息");
        }
        // AtMessageUtils stores the id of the last @-message per group hxId.
        // conversation.getMessage returns null when that message is not loaded in memory, and the
        // @ text is skipped.
        String groupAtMsgId = AtMessageUtils.getAtMessageId(hxId);
        EMMessage msg = null;
        if (!TextUtils.isEmpty(groupAtMsgId)) {
            msg = conversation.getMessage(groupAtMsgId);
        }

        if (msg != null) {
            int pos = conversation.getMessagePosition(msg);
            // The @ text replaces the unread-count text only when the mention is above the first
            // visible row. A mention already on screen leaves the tip as it was.
            if (pos < listView.getFirstVisiblePosition()) {
                // The sender's display name is taken from the message's "nick" attribute, then
                // from ContactCache, and finally falls back to a generic "someone" text.
                String nickName = msg.getStringAttribute("nick", null);
                if (!TextUtils.isEmpty(nickName)) {
                    mGroupUnreadTipV.setText(nickName + "@了你");
                } else {
                    ContactInfo contact = ContactCache.getContact(
                            msg.getFrom(), null);
                    if (contact != null
                            && !TextUtils.isEmpty(contact.userNickName)) {
                        mGroupUnreadTipV.setText(contact.userNickName + "@了你");
                    } else {
                        mGroupUnreadTipV.setText("有人@了你");
                    }
                }
                mGroupUnreadTipV.setTag(R.id.unread_msg_tag, pos);
                mGroupUnreadTipV.setVisibility(View.VISIBLE);
            }

        }

        if (mGroupUnreadTipV.getVisibility() == View.VISIBLE) {// 点击将视图定位到第一条未读消息
            mGroupUnreadTipV.setOnClickListener(new GroupUnreadTipClickListener(
                    this));

            Object unreadTag = mGroupUnreadTipV.getTag(R.id.unread_msg_tag);
            int unreadPos = 0;
            if (unreadTag != null) {
                unreadPos = (Integer) unreadTag;
            }
            Object postionTag = mGroupUnreadTipV
                    .getTag(R.id.first_visible_position);
            // The scroll listener receives both targets. When no unread-count position was stored,
            // the @-message position is used for both; when neither tag is set, both default to 0.
            int firstUnreadPos = postionTag != null ? (Integer) postionTag : unreadPos;
            listView.setOnScrollListener(new UnreadTipScrollListener(this,
                    unreadPos, firstUnreadPos));
        }

    }

    /**
     * 添加小开助手消息，每天最多一次
     */
    final void addXiaokaiMsg() {
        // The helper message is allowed once per calendar day, in UTC days since the epoch. The
        // stored timestamp and now are each divided by 86,400,000 ms, so any two moments with the
        // same quotient count as the same day. The method only acts when showXiaoKaiMsg is true
        // and always clears it after inserting.
        if ((AppPrefs.getLong(ChatActivity.this,
                "first_into_offical_group_timestamp", 0)
                / TimeUnit.DAYS.toMillis(1)) == (System.currentTimeMillis() / TimeUnit.DAYS
                .toMillis(1))) {
            showXiaoKaiMsg = false;
        }
        if (showXiaoKaiMsg) {
            // A locally built "received" message that is added to the conversation and never sent.
            // msgId "1" and hasMsgId false mark it, so onXRefresh ignores it as a paging anchor.
            EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
            message.setMsgId("1");
            message.setAttribute("hasMsgId", false);
            message.setChatType(chatType);
            TextMessageBody textBody = new TextMessageBody(xiaokai_talk);
            message.setAttribute("msg_type", ChatMsgType.MSGTYPE_TXT.toInt());
            message.setAttribute("nick", "小开助手");
            message.setFrom(AppPrefs.getStringDefault(
                    ChatActivity.this.getApplicationContext(),
                    "xiaokaizhushou_hxid"));
            message.direct = EMMessage.Direct.RECEIVE;
            // set the message body
            message.addBody(textBody);
            message.setReceipt(hxId);
            message.status = EMMessage.Status.SUCCESS;
            conversation.addMessage(message);
            adapter.notifyDataSetChanged();
            // The timestamp is stored only after a successful insert, so the day check above
            // blocks a second insert on the same day.
            AppPrefs.putLong(ChatActivity.this,
                    "first_into_offical_group_timestamp",
                    System.currentTimeMillis());
            showXiaoKaiMsg = false;
        }

    }

    /** 初始化控件 */
    protected void initView() {

        listView = (XListView) findViewById(R.id.list);
        // The pull-down header is 150 high. Only pull-to-refresh is enabled; it loads older
        // history through onXRefresh, and pull-up loading is off.
        listView.setHeaderView(new XListHeaderNormal(this), 150);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        registerForContextMenu(listView);

        initEdittext();
        buttonSend = findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(this);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        // hxId is already set from the intent at this point, so a chat with the helper account
        // gets the fixed helper title before any profile is loaded.
        String xk_hxid = AppPrefs.getStringDefault(ChatActivity.this,
                "xiaokaizhushou_hxid");
        if (xk_hxid != null && xk_hxid.equals(hxId)) {
            mTitleView.setText("小开助手");
        }

        emoji_container = (LinearLayout) this.findViewById(R.id.emoji_container);
        emojiHolder = new ExpressionPanelView();
        // The expression panel writes into the same WeiboEditText that sendText reads, so it must
        // be created after initEdittext.
        emojiHolder.setEditText(mEditTextContent);
        emoji_container.addView(emojiHolder.createView(this));

        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        chatnewMenu = (MyGridView) findViewById(R.id.chatmenu);
        bar_bottom = (LinearLayout) findViewById(R.id.bottom_bar);

        btnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        btnEmoji.setOnClickListener(this);
        btnRecord = (ImageView) findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
        mZiliaoView = (TextView) findViewById(R.id.toolbar_right);
        mZiliaoView.setOnClickListener(this);
        buttonMore = findViewById(R.id.btn_more);
        buttonMore.setSelected(false);
        buttonMore.setOnClickListener(this);

        onlineNumV = (TextView) findViewById(R.id.onlineNum);
        onlineNumV.setOnClickListener(this);

        View backBtn = findViewById(R.id.back2);
        backBtn.setOnClickListener(this);

        View photoBtn = findViewById(R.id.btn_photo);
        View videoBtn = findViewById(R.id.btn_video);
        photoBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        attentionV = (TextView) findViewById(R.id.groupdesc);
        attentionV.setOnClickListener(this);
        dashangview = (CustomView) findViewById(R.id.dashangview);
        dashangview.setdashangLisetner(this);
        mGroupUnreadTipV = (TextView) findViewById(R.id.tv_group_unread);

        // Group chats hide the reward, attention and online-count views; they are used for single
        // chats only.
        if (chatType == GroupChat) {
            dashangview.setVisibility(View.GONE);
            attentionV.setVisibility(View.GONE);
            onlineNumV.setVisibility(View.GONE);
        }

        buttonPressToSpeak = (TextView) findViewById(R.id.btn_press_to_speak);
        // ChatInputTouchListener handles press-and-hold recording. Releasing or timing out ends in
        // onActionUpOrTimeOut.
        buttonPressToSpeak.setOnTouchListener(new ChatInputTouchListener(this));
        recording_container = findViewById(R.id.recording_container);
        recording_deadline = (TextView) findViewById(R.id.recording_deadline);
        recording_hint = (TextView) findViewById(R.id.recording_hint);

        // Seven animation frames, indexed by the VoiceRecordHandler while recording.
        micImages = new Drawable[] {
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07) };
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceRecorder = new VoiceRecorder(micImageHandler);
    }

    final void dismissPopupWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @SuppressWarnings("deprecation")
    final void showPopupWindow() {
        if (popupWindow == null) {
            View view = new View(this);
            view.setBackgroundColor(0x00FF0000);// 透明
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setOutsideTouchable(false);
        // 屏幕中心
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    private void initEdittext() {
        mEditTextContent = (WeiboEditText) findViewById(R.id.et_sendmessage2);

        mEditTextContent.addTextChangedListener(this);
        // In groups the box works in @-mention mode: typing @ calls GroupAtSelectorListener, and
        // the selected members are returned to onActivityResult under request code 240.
        if (chatType == ChatType.GroupChat) {
            mEditTextContent.setMode(WeiboEditMode.MODE_GROUPAT);
            TextView tagView = (TextView) findViewById(R.id.tag);
            mEditTextContent.setCanvasTextView(tagView);
            mEditTextContent.setOnAtListener(new GroupAtSelectorListener(this));
        } else {
            mEditTextContent.setMode(WeiboEditMode.MODE_NORMAL);
        }

    }

    @SuppressWarnings("deprecation")
    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // The menu leaves a fifth of the screen width uncovered; on a 1080 px wide display the
        // behind offset is 216 px.
        menu.setBehindOffset(this.getWindowManager().getDefaultDisplay()
                .getWidth() / 5);
        menu.setBackgroundColor(Color.parseColor("#17171F"));
        menu.setFadeEnabled(true);
        menu.setAboveFadeEnabled(true);
        menu.setAboveFadeDegree(0.5f);
        menu.setFadeDegree(0.5f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.groom_member_list_menu);

        // The online-member list lives in a fragment inside the sliding menu. Its
        // SelectionListener and the open/close listeners call back into this activity.
        groupOnlineFragment = new GroupOnlineFragment();
        groupOnlineFragment.setGroup(hxId, groupRole);
        groupOnlineFragment.setListener(new SelectionListener(this));
        menu.setOnOpenedListener(new OnlineListOpenListener(this));
        menu.setOnClosedListener(new OnlineListCloseListener(this));
        FragmentUtils.showFragment(this, R.id.groom_member_list_menu,
                groupOnlineFragment, false);
    }

    GroupOnlineFragment groupOnlineFragment;

    /** 2实例化消息输入工具栏 */
    private void setUpViewStatus() {
        // activityInstance is published only here, that is, only after init got this far.
        activityInstance = this;
        manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard starts hidden. setBottomBarMode(0) or a tap on the box brings it up.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // Screen-dim wake lock. This method does not acquire it; onPause and onActionUpOrTimeOut
        // release it when it is held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        adapter = new ChatMessageAdapter(this, conversation);
        // The helper message is inserted after the adapter exists, because addXiaokaiMsg calls
        // adapter.notifyDataSetChanged.
        if (loadMsgFromNet == false) {
            addXiaokaiMsg();
        }
        listView.setAdapter(adapter);
        // Jumps to the newest message. With an empty list getCount is 0, and the selection is
        // skipped.
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
        listView.setOnTouchListener(new ChatListTouchListener(this));
        // New-message events are observed for every chat type. Command events are observed for
        // groups only, and the null check keeps cmdListener from being registered twice.
        EMChatManager.getInstance().registerEventListener(newMsgListener,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it
        // and nulls the field.
        if (refreshNameReceiver == null) {
            refreshNameReceiver = new ChatTitleReceiver(this);// 注册广播
            IntentFilter intentFilter = new IntentFilter(ACTION_REFRESHNAME);
            registerReceiver(refreshNameReceiver, intentFilter);
        }
        if (chatType == GroupChat) {
            if (cmdListener == null) {
                cmdListener = new ChatCmdEventListener(this);
                EMChatManager
                        .getInstance()
                        .registerEventListener(
                                cmdListener,
                                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage });
            }

        }
    }

    /**
     * Created with the activity, so it exists before init. onDestroy unregisters it even when init
     * never registered it.
     */
    private EMEventListener newMsgListener = new MessageEventListener(this);

    /** 4初始化handler */
    private void initHandler() {
        // handler is null until init reaches this point. Code that posts to it relies on init
        // having run.
        handler = new ChatMessageHandler(this);
    }

    /**
     * 显示有人进来提示
     */
    final void showSomeOneIn(GroupMember user) {
        // Views are looked up once and kept. The avatar comes only from the image cache, so a
        // member not yet cached is shown with whatever loadCachedBitmap returns.
        if (gInContainerV == null) {
            gInContainerV = findViewById(R.id.enter_msg_tip);
            gInAvatarV = ((ImageView) findViewById(R.id.avatar));
            gInTextV = ((TextView) findViewById(R.id.content));
        }
        Bitmap bmp = ImageLoader
                .loadCachedBitmap(user.icon);
        gInAvatarV.setImageBitmap(bmp);
        gInTextV.setText(user.name + "进来了");
        // The animation is loaded once and later reset for reuse. clearAnimation before
        // startAnimation restarts it when another member enters during a running animation.
        if (animationOneIn == null) {

            animationOneIn = (AnimationSet) AnimationUtils.loadAnimation(this,
                    R.anim.anim_someonein);
            animationOneIn.setFillAfter(true);
            animationOneIn.setFillBefore(true);
            animationOneIn.setDuration(1000);
        } else {
            animationOneIn.reset();
        }
        gInContainerV.setVisibility(View.VISIBLE);
        gInContainerV.clearAnimation();
        gInContainerV.startAnimation(animationOneIn);
    }

    /**
     * 初始化对方或者群组信息
     */
    private void initPersonOrGroupInfo() {
        // Picks the title and right-hand button. For a single chat the title prefers the contact's
        // noteName, then the nick of the last received message, then the contact's nickname. For a
        // group it uses the stored group name and role. In both cases it starts ProfileLoadTask.
        String chatName = null;
        String noteName = null;
        String userNickName = null;
        if (chatType == Chat) {
            EMMessage msg = conversation.getLastMessage();
            if (msg != null && msg.direct == EMMessage.Direct.RECEIVE) {
                chatName = msg.getStringAttribute("nick", "");
            }

            mFriendUserInfo = ContactCache.getContact(hxId, null);
            if (mFriendUserInfo != null) {
                noteName = mFriendUserInfo.noteName;
                userNickName = mFriendUserInfo.userNickName;
                if (mFriendUserInfo.avatarUrl != null
                        && mFriendUserInfo.avatarUrl.length() > 0) {
                    friendAvatar = BitmapCache.getInstance().get2(
                            mFriendUserInfo.avatarUrl);
                }
                mZiliaoView.setVisibility(View.VISIBLE);
                // A contact with userType 2 gets a read-only screen: the input area, bottom bar
                // and reward view are removed, and the profile button is made invisible.
                if (mFriendUserInfo.userType == 2) {
                    findViewById(R.id.bottom_container).setVisibility(
                            View.GONE);
                    mZiliaoView.setVisibility(View.INVISIBLE);
                    bar_bottom.setVisibility(View.GONE);
                    dashangview.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(noteName)) {
                mTitleView.setText(noteName);
            } else if (!TextUtils.isEmpty(chatName)) {
                mTitleView.setText(chatName);
            } else if (!TextUtils.isEmpty(userNickName)) {
                mTitleView.setText(userNickName);
            }
        } else {
            mGroupInfo = GroupDao.getInstance().getGroup(hxId);
            if (mGroupInfo != null) {
                groupHxId = mGroupInfo.grouphxid;
                mTitleView.setText(mGroupInfo.name);
                mGroupRole = mGroupInfo.role;
                // Visitors and members see a group-info label, while managers and owners see a
                // group-management label; the button opens GroupInfoActivity in either case.
                switch (mGroupInfo.role) {
                case VISITOR:
                case MEMBER:
                    mZiliaoView.setText("群资料");
                    break;
                case MANAGER:
                case OWNER:
                    mZiliaoView.setText("群管理");
                    break;
                }
                mZiliaoView.setVisibility(View.VISIBLE);
            }
        }
        String ownIcon = AppPrefs.getStringDefault(this, "user_icon");
        ownAvatar = BitmapCache.getInstance().get2(ownIcon);

        // Only a task that is still RUNNING is cancelled. A PENDING one is simply replaced by the
        // new ProfileLoadTask.
        if (mloadInfoTask != null
                && mloadInfoTask.getStatus() == Status.RUNNING) {
            mloadInfoTask.cancel(true);
        }
        mloadInfoTask = new ProfileLoadTask(this);
        mloadInfoTask.execute("");
    }

    final void setOnlineNum(int num) {

    }

    final void addOnLineNum() {

    }

    final void reduceOnlineNum() {

    }

    // 点击事件监听
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
            case R.id.back2:
                finish();
                break;
            case R.id.toolbar_right:
                if (chatType == Chat) {
                    // Contacts with userType 4 open a shop page. Every other type opens the
                    // personal page and closes this chat.
                    switch (mFriendUserInfo.userType) {
                    case 4:
                        startActivity(ShopDetailPageActivity
                                .getShopDetailPageActivity(ChatActivity.this,
                                        mFriendUserInfo.providerId));
                        break;
                    default:
                        startActivity(PersonalHomePageActivity.getLaunchIntent(
                                ChatActivity.this, mFriendUserInfo.cyvirixUserId));
                        finish();
                        break;
                    }

                } else {
                    startActivity(GroupInfoActivity.getLaunchIntent(
                            ChatActivity.this, mGroupInfo));
                }

                break;
            case R.id.btn_send:
                // The text is trimmed before sending, so whitespace-only input reaches sendText as
                // an empty string and sends nothing.
                sendText(mEditTextContent.getText().toString().trim(),
                        ChatMsgType.MSGTYPE_TXT.toInt());
                break;
            case R.id.btn_record:
                // Each panel button toggles: pressing it while selected returns to mode 0
                // (keyboard), otherwise it opens its own mode.
                if (btnRecord.isSelected())
                    setBottomBarMode(0);
                else
                    setBottomBarMode(4);
                break;
            case R.id.btn_more:
                if (view.isSelected())
                    setBottomBarMode(0);
                else
                    setBottomBarMode(2);
                break;
            case R.id.btn_video:
                Intent videoIntent = new Intent(this, VideoRecordActivity.class);
                startActivityForResult(videoIntent, REQUEST_VIDEO);
                break;
            case R.id.et_sendmessage2:
                listView.setSelection(listView.getCount() - 1);
                setBottomBarMode(0);
                break;
            case R.id.btn_emoji:
                if (btnEmoji.isSelected())
                    setBottomBarMode(0);
                else
                    setBottomBarMode(1);
                break;
            case R.id.btn_photo:
                // The picker allows up to 9 images with the camera offered. Each chosen path is
                // sent as its own image message in onActivityResult under REQUEST_IMAGE.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.groupdesc:
                addFriendAddtention();
                break;
            case R.id.onlineNum:
                menu.toggle(true);
                break;
            case R.id.container:
                // ModuleAdapter cells use this id and carry their DynamicModules in the view tag,
                // so clicks in the dynamic grid arrive here.
                onItemClick((DynamicModules) view.getTag());
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addFriendAddtention() {
        AppUtils.cancelTasks(true, commonTask);
        commonTask = new AttentionTask(this);
        commonTask.execute("");
    }

    /**
     * Builds and sends one text message. msg_type is added only when it is 0 or more. In a group
     * the @ list is copied into attributes and then cleared. The message is added to the
     * conversation before sending, so the list shows it immediately. Send exceptions are printed,
     * and the message stays in the list with the status chosen below.
     */
    final void sendText(String content, int msg_type) {
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(Type.TXT);
            // 如果是群聊，设置chattype,默认是单聊
            message.setChatType(chatType);
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            if (msg_type > -1) {
                message.setAttribute("msg_type", msg_type);
            }
            if (!TextUtils.isEmpty(ownUserName)) {
                message.setAttribute("nick",
                        ChatMessageUtils.escapeJson(ownUserName));
            }
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(hxId);
            if (chatType == GroupChat) {
                AtMessageUtils.setAtAttributes(message,
                        mEditTextContent.getAtedList());
                mEditTextContent.clear();
            }
            // Without a network the message is marked FAIL before sending, so the list shows it as
            // failed at once.
            if (NetUtils.hasNetwork(ChatActivity.this))
                message.status = EMMessage.Status.CREATE;
            else
                message.status = EMMessage.Status.FAIL;
            conversation.addMessage(message);
            try {
                EMChatManager.getInstance().sendMessage(message,
                        messageCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知Adapter消息改变
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            mEditTextContent.setText("");
        }
    }

    /**
     * Returns silently if the recorded file is missing. length is parsed as an integer, so a
     * non-numeric string throws and is caught by the outer try, and nothing is sent.
     */
    private void sendVoice(String filePath, String fileName, String length,
            boolean isResend) {// 发送语音消息
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(Type.VOICE);
            message.setChatType(chatType);
            if (!TextUtils.isEmpty(ownUserName)) {
                message.setAttribute("nick",
                        ChatMessageUtils.escapeJson(ownUserName));
            }
            message.setReceipt(hxId);
            // The duration in the voice body is exactly the integer returned by stopRecoding.
            int len = Integer.parseInt(length);
            VoiceMessageBody voiceBody = new VoiceMessageBody(new File(
                    filePath), len);
            message.addBody(voiceBody);
            if (chatType == GroupChat) {
                AtMessageUtils.setAtAttributes(message,
                        mEditTextContent.getAtedList());
                mEditTextContent.clear();
            }

            conversation.addMessage(message);
            try {
                EMChatManager.getInstance().sendMessage(message,
                        messageCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            mEditTextContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image messages carry msg_type MSGTYPE_IMAGE and the sender's nick. Each call sends one file,
     * so a multi-select sends one message per path.
     */
    private void sendPicture(String pathName) {
        EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
        message.setReceipt(hxId);
        ImageMessageBody body = new ImageMessageBody(new File(pathName));
        // GIF files are sent with setSendOriginalImage(true), which keeps the original file rather
        // than a compressed copy.
        if (GifUtils.isGif(pathName)) {
            body.setSendOriginalImage(true);
        }
        message.addBody(body);
        message.setAttribute("msg_type", ChatMsgType.MSGTYPE_IMAGE.toInt());
        if (!TextUtils.isEmpty(ownUserName)) {
            message.setAttribute("nick",
                    ChatMessageUtils.escapeJson(ownUserName));
        }

        // 如果是群聊，设置chattype,默认是单聊
        message.setChatType(chatType);
        if (chatType == GroupChat) {
            AtMessageUtils.setAtAttributes(message,
                    mEditTextContent.getAtedList());
            mEditTextContent.clear();
        }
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
     * The video body records the file's size from File.length, which is 0 when the file does not
     * exist. Status is set from HttpUtil's connectivity check rather than NetUtils.
     */
    private void sendVideo(String pathName, String thumbPath, int duration) {
        EMMessage message = EMMessage.createSendMessage(Type.VIDEO);
        message.setReceipt(hxId);
        File file = new File(pathName);

        VideoMessageBody body = new VideoMessageBody(file, thumbPath, duration,
                file.length());
        message.addBody(body);
        if (!TextUtils.isEmpty(ownUserName)) {
            message.setAttribute("nick",
                    ChatMessageUtils.escapeJson(ownUserName));
        }
        message.setChatType(chatType);
        if (chatType == GroupChat) {
            AtMessageUtils.setAtAttributes(message,
                    mEditTextContent.getAtedList());
            mEditTextContent.clear();
        }
        if (HttpUtil.isNetworkConnected(this)) {
            message.status = EMMessage.Status.CREATE;
        } else {
            message.status = EMMessage.Status.FAIL;
        }
        try {
            EMChatManager.getInstance().sendMessage(message, messageCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        conversation.addMessage(message);
        adapter.refresh();
        listView.setSelection(listView.getCount() - 1);
        mEditTextContent.setText("");
    }

    /**
     * 发生点击事件的消息
     */
    final void Commendsend(String txt, String txtname, String pic_url,
            int function_type, int type, HashMap<String, String> map) {
        // Sends a text message produced by a menu action. It sets msg_type, function_type,
        // isclick=true, icon (from txtname) and title (from pic_url), plus every entry of the
        // optional map. It then follows the same @, status, add, send and refresh steps as
        // sendText.
        if (txt.length() > 0) {

            EMMessage message = EMMessage.createSendMessage(Type.TXT);
            // 如果是群聊，设置chattype,默认是单聊
            message.setChatType(chatType);

            TextMessageBody txtBody = new TextMessageBody(txt);
            // 设置消息body
            message.setAttribute("msg_type", type);
            message.setAttribute("function_type", function_type);
            message.setAttribute("isclick", true);
            message.setAttribute("icon", txtname);
            message.setAttribute("title", pic_url);
            if (map != null) {
                // Map entries are written after the fixed attributes, so a key such as "msg_type"
                // in the map overwrites the value set above; "nick", written after the map, cannot
                // be overridden this way.
                for (Map.Entry<String, String> ent : map.entrySet()) {
                    message.setAttribute(ent.getKey(), ent.getValue());
                }
            }
            if (!TextUtils.isEmpty(ownUserName)) {
                message.setAttribute("nick",
                        ChatMessageUtils.escapeJson(ownUserName));
            }
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(hxId);
            if (chatType == GroupChat) {
                AtMessageUtils.setAtAttributes(message,
                        mEditTextContent.getAtedList());
                mEditTextContent.clear();
            }
            if (NetUtils.hasNetwork(ChatActivity.this))
                message.status = EMMessage.Status.CREATE;
            else
                message.status = EMMessage.Status.FAIL;
            conversation.addMessage(message);
            try {
                EMChatManager.getInstance().sendMessage(message,
                        messageCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 通知Adapter消息改变
            adapter.refresh();
            listView.setSelection(listView.getCount() - 1);
            mEditTextContent.setText("");
        }
    }

    // 赞赏
    @Override
    public void dashang() {
        // The reward view's callback always starts a reward in the non-cut mode.
        startReward(false);
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so other code stops seeing this screen as the open chat while teardown
        // runs.
        activityInstance = null;
        try {
            EMChatManager.getInstance().unregisterEventListener(
                    newMsgListener);
            EMChatManager.getInstance().getOfflineMessageBroadcastAction();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (chatType == GroupChat) {
                // A group leaves the online list through another XiaokaiLoadTask. The heartbeat
                // and the pending tasks are stopped before the receiver is unregistered.
                setGroupOnlineStatus(false);
            }
            stopHeartBeat();
            AppUtils.cancelTasks(true, mloadInfoTask, rewardTask, loadMsgTask,
                    commonTask, commonMenuTask);
            // unregisterReceiver throws if the receiver was never registered, for example when
            // init did not run. The surrounding try keeps super.onDestroy reachable in that case.
            unregisterReceiver(refreshNameReceiver);
            refreshNameReceiver = null;
            if (cmdListener != null) {
                EMChatManager.getInstance().unregisterEventListener(cmdListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing a dialog cancels the profile and reward tasks tied to it; the message and menu
        // tasks keep running.
        AppUtils.cancelTasks(true, mloadInfoTask, rewardTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_ChatActivity");
        if (adapter != null) {
            adapter.refresh();
        }
        if (chatType == GroupChat) {
            // The double negative means the red tip is updated only when groupRole is MANAGER or
            // OWNER; other roles never see it change here.
            if (!(groupRole != GroupRole.MANAGER && groupRole != GroupRole.OWNER)) {
                if (RedTipType.CHAT_GROUPBTN.getRedTipNum(hxId) > 0) {
                    findViewById(R.id.btn_redtip).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_redtip).setVisibility(View.GONE);
                }
            }
        }
        resultTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the wake lock, stops any voice playback and throws away an
        // in-progress recording, so a recording never survives a pause.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        try {
            if (VoicePlayer.isPlaying) {
                if (VoicePlayer.currentPlayer != null)
                    VoicePlayer.currentPlayer.stopPlaying();
            }
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recording_container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsHelper.pageEnd("page_ChatActivity");
    }

    /**
     * 点击阿胶，关闭软键盘
     */
    final void hideKeyboard() {
        // The keyboard is left alone when the window already asks for it hidden.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
        } else {
            // manager is assigned in setUpViewStatus, so this relies on init having run. Nothing
            // happens when no view has focus.
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void back(View view) {
        finish();
    }

    /**
     * 覆盖手机返回键
     */
    @Override
    public void onBackPressed() {
        try {
            // While the button panel or emoji panel is open, the first back press only closes the
            // panels; a second press leaves the screen. If checking the panels throws, back falls
            // through to the default behaviour.
            if ((btnContainer.getVisibility() == View.VISIBLE)
                    || (emoji_container.getVisibility() == View.VISIBLE)) {
                btnContainer.setVisibility(View.GONE);
                chatnewMenu.setVisibility(View.GONE);
                emoji_container.setVisibility(View.GONE);
                btnEmoji.setSelected(false);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("hxId");
        // A notification tap for the same hxId keeps this instance. A different hxId finishes this
        // screen and starts a new one, so only one chat screen exists at a time.
        if (hxId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * 显示或隐藏图标按钮页
     */
    private void setBottomBarMode(int mode) {
        // Mode 0 shows the text box, focuses it and opens the keyboard. Mode 1 shows emoji, mode 2
        // shows the extra buttons or dynamic grid, mode 3 hides all panels and mode 4 shows
        // press-to-speak. Case 0 has no break, so after opening the keyboard it also runs the mode
        // 3 steps.
        switch (mode) {
        case 0: {
            btnEmoji.setSelected(false);
            btnRecord.setSelected(false);
            buttonMore.setSelected(false);
            buttonPressToSpeak.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.VISIBLE);
            recording_container.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            chatnewMenu.setVisibility(View.GONE);
            emoji_container.setVisibility(View.GONE);

            mEditTextContent.requestFocus();
            AppUtils.showSoftInput2(ChatActivity.this, mEditTextContent);
        }
        case 3:
            btnEmoji.setSelected(false);
            btnRecord.setSelected(false);
            buttonMore.setSelected(false);
            buttonPressToSpeak.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.VISIBLE);
            recording_container.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            chatnewMenu.setVisibility(View.GONE);
            emoji_container.setVisibility(View.GONE);
            break;
        case 1:
            hideKeyboard();
            buttonMore.setSelected(false);
            btnContainer.setVisibility(View.GONE);
            chatnewMenu.setVisibility(View.GONE);
            buttonPressToSpeak.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.VISIBLE);
            recording_container.setVisibility(View.GONE);
            btnEmoji.setSelected(true);
            btnRecord.setSelected(false);
            emoji_container.setVisibility(View.VISIBLE);
            break;
        case 2:
            hideKeyboard();
            buttonMore.setSelected(true);
            // canshowdefalutchatmenu, set by initchatmenu, decides which of the two "more" panels
            // appears.
            if (canshowdefalutchatmenu) {
                btnContainer.setVisibility(View.GONE);
                chatnewMenu.setVisibility(View.VISIBLE);
            } else {
                btnContainer.setVisibility(View.VISIBLE);
                chatnewMenu.setVisibility(View.GONE);
            }

            btnRecord.setSelected(false);
            buttonPressToSpeak.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.VISIBLE);
            mEditTextContent.requestFocus();
            recording_container.setVisibility(View.GONE);
            btnEmoji.setSelected(false);
            emoji_container.setVisibility(View.GONE);
            break;
        case 4:
            hideKeyboard();
            btnRecord.setSelected(true);
            btnEmoji.setSelected(false);
            buttonMore.setSelected(false);
            // Voice mode replaces the text box with the hold-to-talk button; mode 0 or mode 3
            // brings the text box back.
            buttonPressToSpeak.setVisibility(View.VISIBLE);
            recording_container.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.GONE);
            chatnewMenu.setVisibility(View.GONE);
            btnContainer.setVisibility(View.GONE);
            emoji_container.setVisibility(View.GONE);
            break;
        default:
            break;
        }

    }

    public String getToChatUsername() {
        return hxId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        try {
            // Spaces and line breaks are stripped before the check. For example, "  \n" shows the
            // more button and hides send, while "a " shows send.
            if (TextUtils.isEmpty(s.toString().replaceAll("[ \\n\\r]", ""))) {
                buttonMore.setVisibility(View.VISIBLE);
                buttonSend.setVisibility(View.GONE);
            } else {
                buttonMore.setVisibility(View.GONE);
                buttonSend.setVisibility(View.VISIBLE);
            }
            // Enabling uses the raw text, so whitespace-only input enables the send button even
            // though it is hidden.
            if (!TextUtils.isEmpty(s)) {
                buttonSend.setEnabled(true);
            } else {
                buttonSend.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super.onActivityResult is also called only in
        // that branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 240 returns the members picked after typing @ as a Serializable "selectedData" list;
            // they are added as mentions to the input box.
            case 240:
                try {
                    @SuppressWarnings("unchecked")
                    ArrayList<GroupMember> users = (ArrayList<GroupMember>) data
                    .getSerializableExtra("selectedData");
                    mEditTextContent.addAtUsersByHxId(users);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_TAKEPHOTO:
                try {
                    // photoFile is never assigned in this class, so this branch sends only when
                    // something else has set it.
                    if (photoFile != null) {
                        sendPicture(photoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CHOOSEPIC:
                try {
                    // getFilePath may return null, in which case sendPicture's File constructor
                    // throws and the catch below swallows it.
                    sendPicture(getFilePath(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_IMAGE:
                try {
                    mSelectPath = data
                            .getStringArrayListExtra("select_result");
                    if (mSelectPath != null) {
                        for (String path : mSelectPath) {
                            sendPicture(path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_VIDEO:
                try {
                    // The video screen returns "videoPath", "thumbPath" and "duration". duration
                    // defaults to -1 when it is missing.
                    if(data!=null){
                    String videoPath = data.getStringExtra("videoPath");
                    String thumbPath = data.getStringExtra("thumbPath");
                    int duration = data.getIntExtra("duration", -1);
                    sendVideo(videoPath, thumbPath, duration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:

                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String getFilePath(Intent intent) {
        // Resolves a content Uri through the MediaStore DATA column and falls back to the Uri's
        // own path when the query finds nothing. A null intent or Uri gives null.
        if ((intent == null) || (intent.getData() == null)) {
            return null;
        }

        String filePath = null;
        Uri uri = intent.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, filePathColumn, null,
                    null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            }
            // 查询不到路径时直接使用uri的路径
            if (filePath == null) {
                filePath = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when reading the column
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    @Override
    public void onXRefresh() {
        try {
            // Pull-to-refresh loads one older page from the database, anchored at the first
            // message in the adapter. An empty or failed page falls back to the server task and
            // leaves the header spinning, while a full page keeps haveMoreData true.
            if (haveMoreData) {
                List<EMMessage> messages;
                try {
                    String lastMsgId = null;
                    if ((adapter != null) && (adapter.getMessage(0) != null)) {
                        EMMessage firstMsg = adapter.getMessage(0);
                        // A first message without a real id, such as the inserted helper message,
                        // gives a null anchor. Paging then starts from the newest stored message.
                        if (firstMsg
                                .getBooleanAttribute("hasMsgId", true) == false) {
                            lastMsgId = null;
                        } else {
                            lastMsgId = firstMsg.getMsgId();
                        }
                    }
                    if (chatType == Chat) {
                        messages = conversation.loadMoreMsgFromDB(lastMsgId,
                                pagesize);
                    } else {
                        messages = conversation.loadMoreGroupMsgFromDB(
                                lastMsgId, pagesize);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    messages = null;
                }
                adapter.notifyDataSetChanged();
                if ((messages == null) || (messages.size() == 0)) {
                    startLoadmsgFromServer();
                } else {
                    // Keeps the previous top message in place. For example, 30 loaded messages
                    // select position 29, the last of the new rows. A page of 12 then sets
                    // haveMoreData to false, since 12 is less than 30.
                    listView.setSelection(messages.size() - 1);
                    if (messages.size() < pagesize) {
                        haveMoreData = false;
                    } else {
                        haveMoreData = true;
                    }
                    listView.stopRefresh();
                }
            } else {
                listView.stopRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXLoadMore() {
    }

    /**
     * Any earlier reward task is cancelled first. cutOrDashang is passed through unchanged to
     * RewardTask.
     */
    final void startReward(boolean cutOrDashang) {
        AppUtils.cancelTasks(true, rewardTask);
        rewardTask = new RewardTask(this, cutOrDashang);
        rewardTask.execute("");
    }

    /**
     * Posts a status-bar notification only while the app is in the foreground, and builds the
     * ticker from the message summary. Tapping it opens the main screen in message mode.
     */
    protected void notifyNewMessage(EMMessage message) {

        // 通知新消息
        if (!EasyUtils.isAppRunningForeground(this)) {
            return;
        }

        // 取得默认的Notification对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this).setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        String header = CommonUtils.getMessageSummary(message, this);
        String emojiText = ChatActivity.this.getResources().getString(R.string.qqbiaoqing);
        if (message.getType() == Type.TXT) {
            // Text messages have each bracketed 2–3 character token replaced by the expression
            // label. For example, "hi [ab]" becomes "hi " followed by that label.
            header = header.replaceAll("\\[.{2,3}\\]", emojiText);
        }

        // 设置状态栏文字
        builder.setTicker(message.getFrom() + ": " + header);

        builder.setTicker(header);
        // The body text is shown only when ChatSdkHelper allows message content; otherwise only
        // the ticker is set.
        if (ChatSdkHelper.getInstance().isShowMessageContent()) {
            builder.setContentText(message.getBody().toString());
        }
        Intent intent = KzhuoMainActivity.getLaunchIntent(this, KzhuoMainActivity.MODE_MESSAGE);
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen in the task instead of stacking
        // another. FLAG_ONE_SHOT lets the PendingIntent be used once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId,
                intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notificationManager.notify(notifiId, notification);
        notificationManager.cancel(notifiId);
    }

    /**
     * 消息发送回调
     */
    private EMCallBack messageCallBack = new SendCallback(this);

    private void startLoadmsgFromServer() {
        // A new server-history task starts only when none exists or the last one has FINISHED, so
        // a pending or running load is never duplicated.
        if ((loadMsgTask == null)
                || (loadMsgTask.getStatus() == Status.FINISHED)) {
            loadMsgTask = new HistoryLoadTask(this);
            loadMsgTask.execute("");
        }
    }

    /**
     * Entering and leaving the group use the same task field, and each call cancels the previous
     * one first.
     */
    private void setGroupOnlineStatus(boolean isInGroup) {
        AppUtils.cancelTasks(true, goInGroupTask);
        this.goInGroupTask = new XiaokaiLoadTask(this, isInGroup);
        this.goInGroupTask.execute("");
    }

    /**
     * The heartbeat runs on its own HandlerThread, created on first use. Each call drops any
     * queued beat and schedules one 30,000 ms (30 s) later.
     */
    final void startHeartbreak() {
        if (heartBeatHander == null) {
            HandlerThread thread = new HandlerThread("heartbeat", 1);
            thread.start();
            heartBeatHander = new HeartbeatHandler(ChatActivity.this,
                    thread.getLooper());
        }
        heartBeatHander.removeMessages(what_heartBeat);
        heartBeatHander.sendEmptyMessageDelayed(what_heartBeat, 30 * 1000);
    }

    /**
     * Quitting the looper also ends the heartbeat thread. heartBeatHander is left non-null after
     * this.
     */
    private void stopHeartBeat() {
        if (heartBeatHander != null) {
            heartBeatHander.removeMessages(what_heartBeat, null);
            heartBeatHander.getLooper().quit();
        }
    }

    /**
     * Any ChatRefreshEvent redraws the list. Before init the adapter is null, and the event is
     * ignored.
     */
    public void onEventMainThread(ChatRefreshEvent entry) {

        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always hides the recording overlay and releases the wake lock. A timeout discards the
     * recording. Otherwise the length from stopRecoding decides the outcome: above 60 is too long,
     * 1–60 is sent, -1011 means no recording permission, and anything else, such as 0, is too
     * short.
     */
    final void onActionUpOrTimeOut(boolean isTimeOut) {

        recording_container.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isTimeOut) {
            voiceRecorder.discardRecording();
            return;
        }
        String noPermissionText = getResources().getString(R.string.Recording_without_permission);
        String sendFailedText = getResources().getString(R.string.send_failure_please);
        try {
            int length = voiceRecorder.stopRecoding();
            if (length > MAX_VOICE_LENGTH) {
                ToastUtils.showToast("时间过长");
            } else if (length > 0) {
                sendVoice(voiceRecorder.getVoiceFilePath(),
                        voiceRecorder.getVoiceFileName(hxId),
                        Integer.toString(length), false);
                // sendVoice already scrolls to the end; this repeats it after the send returns.
                listView.setSelection(listView.getCount() - 1);
            } else if (length == -1011) {
                Toast.makeText(getApplicationContext(), noPermissionText, Toast.LENGTH_SHORT)
                        .show();
            } else {
                ToastUtils.showToast("说话时间太短");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ChatActivity.this, sendFailedText, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 群头像的操作事件
     */
    public void onEventMainThread(GroupMemberEntry entry) {

        // Handles actions on a member avatar. "at" adds the member as a mention, "dashang" starts
        // a reward for that member, "attention" follows them, and any other note is ignored. An
        // entry without a member does nothing.
        if (entry.getMember() != null) {
            String note = entry.getNote();
            switch (note) {
            case "at":
                ArrayList<GroupMember> users = new ArrayList<GroupMember>();
                users.add(entry.getMember());
                mEditTextContent.addAtUsersByHxId(users);
                break;
            case "dashang":
                startReward(entry.getMember(), false);
                break;
            case "attention":
                addFriendAddtention(entry.getMember().getUserId());
                break;

            default:
                break;
            }
        }
    }

    /**
     * Same task field as the argument-free version, so following a specific member cancels a
     * pending follow of the chat partner, and the reverse.
     */
    private void addFriendAddtention(String userId) {
        AppUtils.cancelTasks(true, commonTask);
        commonTask = new AddAttentionTask(this, userId);
        commonTask.execute("");
    }

    /**
     * Shares rewardTask with startReward(boolean), so starting either kind cancels any reward
     * already in flight.
     */
    final void startReward(GroupMember _member, boolean cutOrDashang) {
        AppUtils.cancelTasks(true, rewardTask);
        rewardTask = new DashangTask(this, _member, cutOrDashang);
        rewardTask.execute("");
    }

    /**
     * Menu modules without built-in handling go to the server through ChatMenuTask, one at a time,
     * because each call cancels the previous one.
     */
    private void chatmenuOperation(DynamicModules moduleInfo) {
        AppUtils.cancelTasks(true, commonMenuTask);
        commonMenuTask = new ChatMenuTask(this, moduleInfo);
        commonMenuTask.execute("");
    }

    /**
     * 聊天动态菜单出来事件
     */
    public void onItemClick(DynamicModules moduleInfo) {
        // Module ids with built-in behaviour are handled locally: image picker, video recorder,
        // follow and red-packet dialog. Every other id is passed to chatmenuOperation.
        String moduleId = moduleInfo.getModuleId();
        switch (moduleId) {
        case "tupian":
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
            break;
        case "weishipin":
            Intent videoIntent = new Intent(this, VideoRecordActivity.class);
            startActivityForResult(videoIntent, REQUEST_VIDEO);
            break;
        case "guanzhu":
            addFriendAddtention();
            break;
        case "hongbao":
            showHongBaoDialog(moduleInfo.getModuleId());
            break;
        default:
            chatmenuOperation(moduleInfo);
            break;
        }

    }

    /**
     * Needs a network; otherwise only an error toast is shown. The dialog hosts HongBaoDetailView
     * at the bottom, and the back listener and animation-end listener both call back into this
     * activity.
     */
    private void showHongBaoDialog(String moduleId) {
        if (HttpUtil.isNetworkConnected(this)) {
            HongBaoDetailView demoDetailView = new HongBaoDetailView(this,
                    moduleId, chatType, hxId,"发红包");
            cyviRixDialog = new AnimatedDialog(this, demoDetailView,
                    Gravity.BOTTOM, AnimatedDialog.MODE_NO_ANIMATE);
            demoDetailView.setOnBackClickListener(new DialogProgressListener(
                    this));

            List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
            // Slides the view down by its measured height over 200 ms, from TRANSLATION_Y 0 to the
            // measured height; the dialog's show duration is 350.
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(demoDetailView, View.TRANSLATION_Y, 0,
                            demoDetailView.getMeasuredHeight());
            animator.setDuration(200);
            animators.add(animator);
            cyviRixDialog.setAnimatorListener(new AnimationEndListener(
                    this, demoDetailView));
            cyviRixDialog.setAnimators(animators);
            cyviRixDialog.setShowDuration(350);
            cyviRixDialog.show();
        } else {
            ToastUtils.showToast(getResources().getString(R.string.network_error));
        }
    }

}
