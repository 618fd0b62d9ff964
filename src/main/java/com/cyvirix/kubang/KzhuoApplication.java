/*
 * Sets up the whole app at start. It records the main thread, handler and looper in statics,
 * applies the environment mode, and initializes the map SDK. Only in the main process, it then
 * sets up utilities, the crash handler, analytics, chat login with an event listener, and patch
 * loading. The chat listener sends group messages to @-acknowledgement and triggers an unread-tip
 * broadcast for new messages. Command messages go to `handleCmdMessage`, which dispatches on the
 * action string to preference counters, EventBus posts, group database writes and notification
 * settings. The static getters return null or -1 until `onCreate` has run.
 */
package com.cyvirix.kubang;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.chat.service.ChatService;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.chat.utils.ConversationManager;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.api.IntWrapper;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AdConfig;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.CrashHandler;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.utils.PatchManager;
import com.cyvirix.kubang.utils.RedTipHelper;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.EmptyHolder;
import com.cyvirix.my.model.NewCommentEvent;
import com.cyvirix.my.model.NewDashangEvent;
import com.cyvirix.weibo.event.EmptyModel;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KzhuoApplication extends Application {

    private static KzhuoApplication instance;

    private static Thread mainThread;

    private static Handler mainHandler;

    public static String appName;

    private static Looper mainLooper;

    private static ConversationManager chatUtils;

    /**
     * -1 until `onCreate` records the main thread's thread id.
     */
    private static int mainThreadId = -1;

    @Override
    public void onCreate() {
        instance = this;
        mainThreadId = android.os.Process.myTid();
        mainThread = Thread.currentThread();
        // A `Handler` built without a looper binds to the current thread's looper, which here is
        // the main thread.
        mainHandler = new Handler();
        mainLooper = getMainLooper();


        // This runs before `super.onCreate` and before any SDK setup, so every step below runs
        // after the environment is set.
        applyEnvironmentMode();
        super.onCreate();

        try {
            // The map SDK is initialized in every process of the app, unlike the steps inside the
            // process check.
            SDKInitializer.initialize(getApplicationContext());
            String processName = getProcessName(android.os.Process.myPid());
            // Only the process whose name equals the package name runs the rest. A null name from
            // the lookup also skips it.
            if (null != processName && processName.equalsIgnoreCase(getPackageName())) {

                initUtils();
                initCrashHandler();

                // 初始化统计
                AnalyticsHelper.init(this);

                // 初始化ChatSDK
                initChat();

                // 初始化patch
                RequestQueueHolder.setContext(this);
                PatchManager.getInstance(this).loadPatch(AppUtils.getVersionName(this));
            }
        } catch (Exception e) {
            // Any failure here is printed, and the remaining init steps in the block are skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // `attachBaseContext` runs before `onCreate`, so classes in secondary dex files can be
        // loaded during `onCreate`.
        MultiDex.install(this);
    }

    public static ConversationManager getChatUtils() {
        // Created lazily on first call, with no locking.
        if (chatUtils == null) {
            chatUtils = ConversationManager.getInstance();
        }
        return chatUtils;
    }

    private void initChat() {

        HxChatHelper.getInstance();

        // An automatic login happens only when the chat service has no credentials and both the
        // stored id and the stored password are non-empty.
        if (!ChatService.getInstance().hasCredentials()) {
            String usernameServer = AppPrefs.getStringDefault(this, "hxuserid");
            String pwdServer = AppPrefs.getStringDefault(this, "hxpassword");
            if (usernameServer != null && usernameServer.length() > 0 && pwdServer != null && pwdServer.length() > 0) {

                HxChatHelper.getInstance().login(usernameServer, pwdServer, null);
            }
        }

        EMEventListener listen =

                new EMEventListener() {
                    @Override
                    public void onEvent(EMNotifierEvent event) {

                        try {
                            switch (event.getEvent()) {
                                case EventNewMessage:
                                    EMMessage emMessage = (EMMessage) event.getData();
                                    if (emMessage != null) {
                                        // Only non-single chats, such as group messages, go
                                        // through @-acknowledgement; every non-null new message
                                        // triggers the unread-tip broadcast.
                                        if (emMessage.getChatType() != ChatType.Chat) {
                                            // 处理@通知
                                            AtMessageUtils.ackAtMessage(emMessage);
                                        }

                                        KzhuoMainActivity.sendRefreshUnreadTipBroadcast(KzhuoApplication.getInstance());
                                    }
                                    break;
                                case EventNewCMDMessage:
                                    handleCmdMessage((EMMessage) event.getData());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
        // 注册消息事件的listener
        EMChatManager.getInstance().registerEventListener(listen);
    }

    /**
     * Dispatches on the command body's action string, and unknown actions are ignored. The
     * `JSONException` from parsing role data reaches the listener, which catches it.
     */
    private void handleCmdMessage(EMMessage message) throws JSONException {
        String action = ((CmdMessageBody) message.getBody()).action;

        LogUtils.debugLog("test.chen", "透传消息 action ===" + action);

        if ("ad".equals(action)) {
            try {
                // Saves the four string attributes as ad config; any failure is printed and
                // ignored.
                AdConfig.saveAdConfig(this, message.getStringAttribute("id"), message.getStringAttribute("ic"), message.getStringAttribute("startT"), message.getStringAttribute("endT"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("redTip".equals(action)) {
            RedTipHelper.handleMessage(message);
            EventBus.getDefault().post(new EmptyHolder());
        } else if ("m_atMe".equals(action)) {
            //有人@你了
            // 保存红点
            AppPrefs.putInt(this, "at_me_count", AppPrefs.getIntDefault("at_me_count", 0) + 1);
            EventBus.getDefault().post(new EmptyModel());
        } else if ("m_reply".equals(action)) {
            // 谁回复我
            AppPrefs.putInt(this, "reply_me_count", AppPrefs.getIntDefault("reply_me_count", 0) + 1);
            EventBus.getDefault().post(new EmptyModel());
        } else if ("m_like".equals(action)) {
            // 谁赞了我
            AppPrefs.putInt(this, "like_me_count", AppPrefs.getIntDefault("like_me_count", 0) + 1);
            EventBus.getDefault().post(new EmptyModel());
        } else if ("m_reward".equals(action)) {
            // 谁打赏我
            AppPrefs.putBoolean(this, "is_has_new_dashang", true);
            EventBus.getDefault().post(new NewDashangEvent());
        } else if ("m_new_moments".equals(action)) {
            //点评有新评论
            // 保存红点
            AppPrefs.putBoolean(this, "is_has_new_comments", true);
            EventBus.getDefault().post(new NewCommentEvent());
        } else if ("g_assit".equals(action)) {
            // 更新活动助手红点 -- 小秘书聊天
            AppPrefs.putLong(this, "group_assist_last_msg_time", message.getMsgTime());
            int num = message.getIntAttribute("num", 0);
            int gaMsgCount = AppPrefs.getIntDefault("group_assist_msg_count", 0);
            // A negative stored count is reset to 0 before adding. For example, a stored -3 with
            // num 2 saves 2.
            if (gaMsgCount < 0) {
                gaMsgCount = 0;
            }
            AppPrefs.putInt(this, "group_assist_msg_count", gaMsgCount + num);
            EventBus.getDefault().post(new com.cyvirix.chat.common.Placeholder());// 红点提示

            LogUtils.debugLog("chenyuebo", "g_assit old=" + gaMsgCount + ",num=" + num);
        } else if ("roleChange".equals(action)) {// 某些人权限有变化
            String groupHxId = message.getTo();

            // The data attribute defaults to "[]", so a message without it updates no roles.
            JSONArray json = new JSONArray(message.getStringAttribute("data", "[]"));
            if (json != null && json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject j = json.optJSONObject(i);

                    // Each entry's integer role is mapped to `GroupRole` and written for that user
                    // in the group the message was sent to.
                    GroupDao.getInstance().setMemberRole(groupHxId, j.optString("userId"), GroupRole.valueOf(j.optInt("role")));

                }
            }
        } else if ("g_add".equals(action)) {// 有新人加群

            String groupHxId = message.getTo();

            String userId = message.getStringAttribute("userId", null);
            String hxId = message.getStringAttribute("hxId", null);
            String name = message.getStringAttribute("name", null);
            String icon = message.getStringAttribute("icon", null);
            GroupMember member = new GroupMember();
            member.userid = userId;
            member.userhxid = hxId;
            member.name = name;
            member.icon = icon;
            // A string role is preferred when present; otherwise the integer attribute is used,
            // with a default of -1.
            String roleNumber = message.getStringAttribute("role", null);
            if (TextUtils.isEmpty(roleNumber)) {
                member.role = GroupRole.valueOf(message.getIntAttribute("role", -1));
            } else {
                member.role = GroupRole.valueOfStr(roleNumber);
            }

            // The new member is saved under the group id taken from the message recipient.
            GroupDao.getInstance().saveGroupMember(groupHxId, member);
        } else if ("g_remove".equals(action)) {
            // 有人离开群

            String groupHxId = message.getTo();
            String hxId = message.getStringAttribute("hxId", "-1");
            GroupMember member = new GroupMember();
            member.userhxid = hxId;
            // A departing member is stored with the `VISITOR` role instead of being removed; a
            // missing hxId is saved as "-1".
            member.role = GroupRole.VISITOR;
            GroupDao.getInstance().saveGroupMember(groupHxId, member);
        } else if ("gRrequest".equals(action)) {
            // 入群请求
            String groupHxId = message.getTo();
            int num = message.getIntAttribute("num", 0);
            // The request count is added to the group's own red-tip count for this group id.
            RedTipType.GROUPREQUEST.addOwnTipNum(num, groupHxId);
        } else if ("g_agree".equals(action)) {
            //入群申请被通过
            GroupFragment.isRefreshing = true;
            String groupHxId = message.getStringAttribute("groupHxId", null);
            if (!TextUtils.isEmpty(groupHxId)) {
                EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
                List<String> groupsIds = chatOptions.getGroupsOfNotificationDisabled();
                // A null list from the chat options is replaced with a new one. The id is appended
                // without checking whether it is already listed.
                if (groupsIds == null) {
                    groupsIds = new ArrayList<String>();
                }
                groupsIds.add(groupHxId);
                chatOptions.setGroupsOfNotificationDisabled(groupsIds);
            }
        } else if ("g_list".equals(action)) {// 更新群表
            LogUtils.debugLog("该更新群咯");
            ContactManager.fetchGroupList(getInstance());
        } else if ("refresh_newFunsList".equals(action)) {// 通讯录新好友推送
            // The wrapped 1 is posted for subscribers to the new-friends refresh.
            EventBus.getDefault().post(new IntWrapper(1));
        }
    }

    private void applyEnvironmentMode() {
        // The stored mode is loaded first; a failure while applying it is printed and start-up
        // continues.
        int environment = AppConfig.loadEnvironmentMode();
        try {
            AppConfig.setEnvironment(environment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        try {
            // Cleared bitmaps are recycled before the framework's low-memory handling; a failure
            // there is printed.
            BitmapCache.getInstance().recycleCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

    }

    private void initUtils() {
        AppUtils.ensureImei(this);
        AppUtils.ensurePhoneInfo(this);
        // Created with a null client and not connected here.
        mMediaScanner = new MediaScannerConnection(this, null);

        initIcons();
    }

    /**
     * Only the main process runs `initUtils`, so in any other process this stays null.
     */
    private MediaScannerConnection mMediaScanner;

    /** Null until initUtils has run; StorageUtils asks for it before it has a copied file scanned. */
    public MediaScannerConnection getmMediaScanner() {
        return mMediaScanner;
    }

    private void initIcons() {
        try {
            // Copies six raw share images to their `AppConfig` paths. An `IOException` on one copy
            // skips all the copies after it.
            MediaIntentUtils.copyRawResource(this, R.raw.share_invitefriends_img, AppConfig.chifanImagePath, false);
            MediaIntentUtils.copyRawResource(this, R.raw.share_nodiscount_img, AppConfig.fanbuImagePath, false);
            MediaIntentUtils.copyRawResource(this, R.raw.share_normaldiscount_img, AppConfig.kuaiqiangfanbuImagePath, false);
            MediaIntentUtils.copyRawResource(this, R.raw.share_free_img, AppConfig.shareFreeImagePath, false);
            MediaIntentUtils.copyRawResource(this, R.raw.share_shake_img, AppConfig.shareShakeImagePath, false);
            MediaIntentUtils.copyRawResource(this, R.raw.share_rice, AppConfig.riceShareImagePath, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static KzhuoApplication getInstance() {
        return instance;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private String getProcessName(int pid) {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = processes.iterator();
        PackageManager pm = this.getPackageManager();
        // Scans running processes for the given pid and returns its name only if that name
        // resolves to an installed application.
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    // 进程名无法解析为已安装应用时抛出异常，跳过该进程
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }

        // Null when no process matches or the matching name fails to resolve, which `onCreate`
        // treats as not being the main process.
        return null;
    }
}
