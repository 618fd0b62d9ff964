/*
 * Drives the personal "me" screen. The header shows either a login prompt or the stored user name,
 * id, avatar and QR entry, depending on AppPrefs login state, and each tapped row either opens a
 * login dialog or starts the matching activity. State is refreshed from three sources: onResume
 * re-reads the preferences, an EventBus subscription updates the donation red tip, and a broadcast
 * receiver is registered in onResume and removed in onPause. sendRefreshBroadcast lets other code
 * fire the action that receiver listens for.
 */
package com.cyvirix.kubang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.EnvironmentSetActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.activity.SettingActivity;
import com.cyvirix.kubang.activity.ShopAttentionActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.my.activity.MyQrcodeActivity;
import com.cyvirix.my.model.NewDashangEvent;
import com.cyvirix.weibo.activity.MyFollowTopicActivity;
import com.cyvirix.weibo.activity.MyWeiboActivity;

import de.greenrobot.event.EventBus;

/**
 * 我页面
 */
public class MyFragment extends BaseFrament implements View.OnClickListener {

    /**
     * Filled by ViewUtils.inject in onCreateView; updateUserInfo swaps these four views between
     * the logged-in and logged-out layouts.
     */
    @ViewInject(R.id.tv_fragment_my_name) private TextView userNameView;
    @ViewInject(R.id.iv_fragment_my_head_icon) private ImageView avatarView;
    @ViewInject(R.id.tv_myfragment_kzhuoid) private TextView kzhuoIdView;
    @ViewInject(R.id.tv_fragment_my_loginPrompt) private TextView loginPromptView;

    private BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver(this);
    /**
     * Tracks whether refreshReceiver is currently registered with the host activity, so each
     * resume/pause pair registers and unregisters it at most once; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(hostActivity, R.layout.fragment_my, null);
        // Binds the @ViewInject fields and the @OnClick handler against rootView; until this runs
        // the view fields are null.
        ViewUtils.inject(this, rootView);

        // This call is paired with EventBus.getDefault().unregister(this) in onDestroyView, so it
        // runs once per view lifetime.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 隐藏网络模式选择入口
        hideEntry();
    }

    /**
     * Hides the network-mode row that onClick still handles; a GONE view receives no taps, so that
     * branch only runs if something makes the row visible again.
     */
    private void hideEntry() {
        View entry = findView(R.id.view_my_message_net_mode);
        entry.setVisibility(View.GONE);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // The donation flag is re-read on every resume because onEventMainThread only receives
        // events while subscribed; a missing key defaults to false, which hides the red tip.
        boolean hasNew = AppPrefs.getBoolean(KzhuoApplication.getInstance(),
                "is_has_new_dashang", false);
        findView(R.id.view_my_donate_red_tip).setVisibility(hasNew ? View.VISIBLE : View.GONE);
        // The settings red tip shows when RedTipType.SETUPENTRY reports a count above zero, e.g. 1
        // shows it and 0 hides it; onClick hides it again on screen when settings is opened.
        findView(R.id.view_setup_red_tip)
                .setVisibility(RedTipType.SETUPENTRY.getRedTipNum() > 0 ? View.VISIBLE : View.GONE);

        if (!isHidden()) {
            updateUserInfo();
        }
        // Registration happens on every resume, guarded by receiverRegistered, and onPause undoes
        // it, so broadcasts arrive only while the fragment is resumed.
        registerRefreshReceiver();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterRefreshReceiver();
    }

    /**
     * Builds a guide over the QR icon only when GuideDialog.shouldGuide allows MYQECODE and a user
     * is logged in, which matches updateUserInfo showing that icon only to logged-in users;
     * markGuided records the guide as soon as the target is added.
     */
    public void showQrcodeTip() {
        if (GuideDialog.shouldGuide(GuideType.MYQECODE)) {
            if (AppPrefs.isLoggedIn()) {
                GuideDialog dialog = new GuideDialog(getActivity());
                final View triangle = findView(R.id.iv_fragment_my_qrCode);
                dialog.addTarget(triangle, 0, new DialogConfirmClickListener(this, dialog, triangle),
                        "你的专属名片，快让小伙伴扫一扫吧！");
                GuideDialog.markGuided(GuideType.MYQECODE);
            }
        }
    }

    public void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(getActivity());
        dialog.show();
    }

    // 更新个人信息显示
    public void updateUserInfo() {
        // Any exception, for example from a view that is still null before injection, is only
        // printed, and the steps after the failing one are skipped, so the header can be left half
        // updated.
        try {
            if (!AppPrefs.isLoggedIn()) {// 未登录
                loginPromptView.setVisibility(View.VISIBLE);
                avatarView.setImageResource(R.drawable.avatar_login_unmanager);
                userNameView.setVisibility(View.GONE);
                kzhuoIdView.setVisibility(View.GONE);

                findView(R.id.view_crown_badge).setVisibility(View.GONE);
                findView(R.id.iv_fragment_my_qrCode).setVisibility(View.GONE);

            } else {// 已登录
                String userName = AppPrefs.getStringDefault(getActivity(), "user_name");
                String icon = AppPrefs.getStringDefault(getActivity(), "user_icon");
                userNameView.setText(userName);
                kzhuoIdView.setVisibility(View.VISIBLE);
                kzhuoIdView.setText(AppPrefs.getStringDefault(getActivity(),
                        "user_kzhuoId"));
                userNameView.setVisibility(View.VISIBLE);
                loginPromptView.setVisibility(View.GONE);
                findView(R.id.iv_fragment_my_qrCode).setVisibility(View.VISIBLE);

                findView(R.id.view_crown_badge).setVisibility(View.VISIBLE);

                // 网络加载头像
                ImageLoader.displayWithFallback(icon, avatarView, R.drawable.avatar_login_unmanager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({
            R.id.rl_boss_head_icon,
            R.id.iv_fragment_my_qrCode,
            R.id.rl_my_purse,
            R.id.rl_my_countConsume,
            R.id.rl_my_topic,
            R.id.rl_my_topic_favorite,
            R.id.rl_my_attention_shop,
            R.id.rl_my_setting,
            R.id.view_my_message_net_mode,
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_purse://我的钱包
                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    startActivityWithAnim(hostActivity, MyMoneyPackage.class, 1);
                }
                break;
            case R.id.rl_my_countConsume://消费统计
                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    startActivityWithAnim(hostActivity, ConsumeHistoryActivity.class, 1);
                }
                break;
            case R.id.rl_my_topic://我的微说
                // requireLogin gets a null second argument; the launch intent is built with the
                // current user id from AppPrefs.
                if (AppUtils.requireLogin(hostActivity, null)) {
                    Intent intent = MyWeiboActivity.getLaunchIntent(hostActivity, AppPrefs.getUserId());
                    hostActivity.startActivity(intent);
                    hostActivity.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out
                    );
                }
                break;
            case R.id.rl_my_attention_shop:// 关注的商家
                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    Intent intent = new Intent(getActivity(), ShopAttentionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_setting:// 设置
                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    // Clears the settings red tip only on screen; onResume shows it again if
                    // RedTipType.SETUPENTRY still reports a positive count.
                    findView(R.id.view_setup_red_tip).setVisibility(View.GONE);
                    startActivityWithAnim(hostActivity, SettingActivity.class, 1);
                }
                break;
            case R.id.rl_boss_head_icon:// 点击头像
                // The sliding menu is closed before the login check, so it closes even when the
                // tap ends in the login dialog.
                if (hostActivity instanceof KzhuoMainActivity) {
                    ((KzhuoMainActivity) hostActivity).closeSlidingMenu(false);
                }

                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    Intent intent = new Intent(hostActivity, PersonalHomePageActivity.class);
                    Bundle data = new Bundle();
                    data.putString("userId1", AppPrefs.getUserId());
                    intent.putExtras(data);
                    startActivity(intent);
                    hostActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.rl_my_topic_favorite:// 话题收藏
                if (AppUtils.requireLogin(hostActivity, null)) {
                    startActivityWithAnim(hostActivity, MyFollowTopicActivity.class, 1);
                }
                break;
            case R.id.iv_fragment_my_qrCode:// 二维码
                if (!AppPrefs.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    startActivityWithAnim(hostActivity, MyQrcodeActivity.class, 0);
                }
                break;
            case R.id.view_my_message_net_mode://网络模式选择
                // The host activity is finished right after environment settings is started, so
                // leaving that screen does not return to this one.
                startActivityWithAnim(hostActivity, EnvironmentSetActivity.class, 0);
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * greenrobot EventBus calls this on the main thread for each posted NewDashangEvent while the
     * fragment is registered. The event's contents are ignored: the red tip follows only the
     * is_has_new_dashang preference, the same value onResume reads.
     */
    public void onEventMainThread(NewDashangEvent event) {
        try {
            boolean hasNew = AppPrefs.getBoolean(KzhuoApplication.getInstance(),
                    "is_has_new_dashang", false);
            findView(R.id.view_my_donate_red_tip).setVisibility(hasNew ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Event delivery stops before the view is destroyed, so onEventMainThread does not run
        // against a torn-down view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * The flag is set before registerReceiver. The filter covers two actions: the one
     * sendRefreshBroadcast sends, and a login action.
     */
    private void registerRefreshReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.cyvirix.kubang.mine");
            intentFilter.addAction("com.cyvirix.kubang.logined");
            hostActivity.registerReceiver(refreshReceiver, intentFilter);
        }
    }

    private void unregisterRefreshReceiver() {
        if (receiverRegistered) {
            hostActivity.unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Sends the action refreshReceiver listens for, with the refresh type under the extra
     * "refreshType"; this fragment receives it only while resumed, because the receiver is
     * unregistered in onPause.
     */
    public static void sendRefreshBroadcast(Context context, RefreshType type) {
        Intent intent = new Intent("com.cyvirix.kubang.mine");
        intent.putExtra("refreshType", type);
        context.sendBroadcast(intent);
    }

}
