/*
 * Fragment for the user's own page. It shows profile data (name, gender badge, age, constellation,
 * avatar) and the power and coin counts, and lets the user buy power, edit the profile or open the
 * balance screen. initData runs from onActivityCreated after initView; it starts a user info
 * request on the shared Volley queue and, when logged in, a power refresh AsyncTask held in
 * loadTask, where each new refresh cancels the previous one. Helper classes in this package are
 * built with this fragment and can reach its package-private members such as bindUserInfo,
 * setPowerCount and setMoney. The login receiver registered in onActivityCreated is unregistered
 * in onDestroy, which also stops the timer thread and the load task.
 */
package com.drarinor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.views.RectImageView;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.my.activity.MyFootBalanceActivity;
import com.cyvirix.my.activity.XiuGaiMyInfoActivity;
import com.cyvirix.my.model.UserInfo;
import com.cyvirix.drarinor.activity.BuyManalActivity;

import java.util.Date;

/**
 * <p/>
 * 我页面的抢零花
 */
public class MYDrariNorFragment extends BaseFrament implements View.OnClickListener {
    private FrameLayout headerLayout;
    private TextView countText;
    private TextView moneyText;
    UserInfo userInfo;
    private int contentWidth;
    LinearLayout infoLayout;
    private FrameLayout listLayout;
    private RectImageView avatarImage;
    private TextView nameText;
    private TextView ageText;
    private TextView constellationText;
    private TextView hiddenText;
    LocationService loader;
    /**
     * Timer thread started by startPowerTask with a bought power count. The previous thread is
     * cancelled before a new one starts, and onDestroy cancels it.
     */
    private MYRobTimerThread powerThread;
    /**
     * Current power refresh task. loadPowerData cancels it before replacing it, and onInvisible
     * and onDestroy cancel it too.
     */
    AsyncTask<String, Integer, Boolean> loadTask;
    int remainCount;
    String latitude;
    String longitude;
    boolean autoRefresh = true;
    int bonusBalance;
    /**
     * 背景图
     */
    ImageView backgroundImage;
    private boolean hidden;
    /**
     * Static flag read in onVisible: when it is set, the next visible showing reloads power data
     * and then clears it. Being static and public, it is shared by every instance and can be set
     * from other classes.
     */
    public static boolean needRefresh = false;
    /**
     * Registered for the login broadcast in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new MYRobBroadcastReceiver(this);
    private DialogInterface.OnCancelListener cancelListener = new MYRobCancelListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_my_drarinor, null);
        // Restores the hidden flag saved by onSaveInstanceState, so that onVisible after
        // recreation still knows whether the fragment was hidden.
        if (savedInstanceState != null) {
            hidden = savedInstanceState.getBoolean("hidden");
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("hidden", hidden);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView();
        initData();
        // Registered on hostActivity, and onDestroy unregisters it on the same context, which the
        // pairing requires.
        hostActivity.registerReceiver(receiver, new android.content.IntentFilter("com.cyvirix.kubang.logined"));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The try keeps a failing cleanup step from stopping super.onDestroy; a step that throws
        // skips the steps after it.
        try {
            if (powerThread != null) {
                powerThread.cancel();
                powerThread = null;
            }
            AppUtils.cancelTasks(true, loadTask);
            hostActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            this.hidden = hidden;
            // Coming back into view while logged in refreshes power data. Becoming hidden only
            // records the flag.
            if (!hidden && AppPrefs.isLoggedIn()) {
                loadPowerData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onVisible() {
        AnalyticsHelper.pageStart("page_DrariNorActivity");
        // On each visible showing, sends the user's icon URL to UserCenterView, or an empty string
        // when logged out.
        if (AppPrefs.isLoggedIn()) {
            String imgUrl = UserInfoHelper.getUserIcon();
            UserCenterView.sendUserInfoChange(hostActivity, imgUrl);
        } else {
            UserCenterView.sendUserInfoChange(hostActivity, "");
        }
        try {
            if (!hidden) {
                // Reloads when the coin text is not visible or needRefresh was set. In this class
                // only setMoney makes the coin text visible. The flag is cleared right after the
                // reload starts.
                if (moneyText.getVisibility() != View.VISIBLE || needRefresh) {
                    loadPowerData();
                    needRefresh = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onVisible();
    }

    @Override
    public void onInvisible() {
        AnalyticsHelper.pageEnd("page_DrariNorActivity");
        super.onInvisible();
        try {
            // Leaving the screen cancels any running power refresh; onVisible starts a new one
            // when needed.
            AppUtils.cancelTasks(true, loadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onLoadHook() {

    }

    private void initView() {
        headerLayout = (FrameLayout) findView(R.id.header_layout);
        // 屏幕宽度的64%
        contentWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.64);

        countText = (TextView) findView(R.id.count_text);
        backgroundImage = (ImageView) findView(R.id.header_image);
        setupUnused();
        infoLayout = (LinearLayout) findView(R.id.info_layout);
        moneyText = (TextView) findView(R.id.rob_allowance_jinbi_amout);
        moneyText.setOnClickListener(this);
        findView(R.id.rob_allowance_jinridaifubi).setOnClickListener(this);
        findView(R.id.count_text).setOnClickListener(this);
        findView(R.id.cancel_image).setOnClickListener(this);

        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        listLayout = (FrameLayout) findView(R.id.list_layout);

        // 个人信息
        findView(R.id.editInfoTextView).setOnClickListener(this);
        avatarImage = (RectImageView) findView(R.id.user_avatar);
        ageText = (TextView) findView(R.id.ageText);
        constellationText = (TextView) findView(R.id.constellationText);
        nameText = (TextView) findView(R.id.nameText);
        hiddenText = (TextView) findView(R.id.power_deducted_hidden_layout);
        hiddenText = (TextView) findView(R.id.power_deducted_hidden_layout);
        hiddenText.setVisibility(View.GONE);
    }

    private void initData() {
        setLoader(null);
        loadUserInfo();
        // Power data needs a logged-in user, but user info is requested in either case.
        if (AppPrefs.isLoggedIn()) {
            loadPowerData();
        }
    }

    /**
     * set loader
     */
    public void setLoader(LocationService loader) {
        this.loader = new LocationService(getActivity());
    }

    private void setupUnused() {
    }

    /**
     * 设置power数量
     *
     * @param count
     */
    final void setPowerCount(int count) {
        // Shown as "X" followed by the count, so 3 becomes X3.
        countText.setText("X" + count);
    }

    /**
     * setMoney
     *
     * @param money
     */
    final void setMoney(int money) {

        // After formatting, the text is made visible, and onVisible relies on that visibility to
        // tell whether data has loaded.
        moneyText.setText("X" + AmountFormatter.format(money));
        moneyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Both the power count and its label open the buy screen, but only after canRob
                // passes.
                case R.id.count_text:
                case R.id.rob_allowance_jinridaifubi:
                    if (canRob()) {
                        openBuyPower();
                    }
                    break;
                case R.id.cancel_image:
                    // The menu is toggled only when the host is KzhuoMainActivity; in any other
                    // host this tap does nothing.
                    if (hostActivity instanceof KzhuoMainActivity) {
                        ((KzhuoMainActivity) hostActivity).menu.toggle();
                    }
                    break;
                case R.id.editInfoTextView:
                    if (userInfo != null) {
                        // The request code must match the case in onActivityResult. The current
                        // userInfo is passed when it is already known.
                        startActivityForResult(XiuGaiMyInfoActivity.getLaunchIntent(hostActivity, userInfo), XiuGaiMyInfoActivity.CODE_MODIFYINFO);
                    } else {
                        startActivityForResult(new Intent(hostActivity, XiuGaiMyInfoActivity.class), XiuGaiMyInfoActivity.CODE_MODIFYINFO);
                    }
                    break;
                case R.id.rob_allowance_jinbi_amout:
                    startActivityWithAnim(hostActivity, MyFootBalanceActivity.class, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean canRob() {
        // The boolean from AppUtils.requireLogin decides whether onClick goes on to openBuyPower.
        return AppUtils.requireLogin(getActivity(), new MYRobLoadTask(this));
    }

    /**
     * 加载Power信息
     */
    final void loadPowerData() {
        // Login is checked here because callers such as onVisible call this without checking it.
        // The previous task is cancelled first, so only the latest refresh stays in flight.
        if (AppPrefs.isLoggedIn()) {
            AppUtils.cancelTasks(true, loadTask);
            loadTask = new MYRobRefreshTask(this);
            loadTask.execute("");
        }
    }

    /**
     * 打开购买
     */
    private void openBuyPower() {
        final Intent intent = new Intent(getActivity(), BuyManalActivity.class);
        intent.putExtra("optType", 1);
        // This request code must equal the case in onActivityResult that reads the purchase
        // result.
        startActivityForResult(intent, 65281);
    }

    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 65281:
                        if (data != null) {
                            // A positive "powerbought" count starts the timer thread. A missing
                            // extra defaults to 0 and starts nothing.
                            int powerCount = data.getIntExtra("powerbought", 0);
                            if (powerCount > 0) {
                                startPowerTask(powerCount);
                            }

                            // Separately from the count, a true "dataChanged" extra requests user
                            // info from the server again.
                            boolean dataChanged = data.getBooleanExtra("dataChanged", false);
                            if (dataChanged) {
                                loadUserInfo();
                            }
                        }
                        break;
                    case XiuGaiMyInfoActivity.CODE_MODIFYINFO:
                        if (data != null) {
                            // The edited UserInfo replaces the field, so a later edit tap passes
                            // the newest data.
                            UserInfo newUserInfo = (UserInfo) data.getSerializableExtra("userInfo");
                            if (newUserInfo != null) {
                                this.userInfo = newUserInfo;
                                bindUserInfo(newUserInfo);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动power线程
     *
     * @param powerCount
     */
    public void startPowerTask(int powerCount) {
        // The running timer is cancelled first, so only the new thread keeps counting.
        if (powerThread != null) {
            powerThread.cancel();
        }
        powerThread = new MYRobTimerThread(this, powerCount);
        powerThread.start();
    }

    private void loadUserInfo() {
        final MYUserInfoResponseListener responseListener = new MYUserInfoResponseListener(
                MYDrariNorFragment.this);
        MYRobErrorListener errorListener = new MYRobErrorListener(this);
        // 查询用户信息

        final StringRequest req = ApiRequests.buildUserInfoRequest(
                AppPrefs.getUserId(), null, null, responseListener, errorListener);
        showProgressDialog("", null);
        // Tagging the request with this fragment lets the Volley queue cancel its requests by tag.
        req.setTag(this);
        RequestQueueHolder.getRequestQueue().add(req);
    }

    /**
     * 绑定用户信息
     */
    void bindUserInfo(UserInfo info) {
        // The note name wins over the plain name. When both are empty, the name text keeps its
        // previous value.
        if (!TextUtils.isEmpty(info.getNoteName())) {
            nameText.setText(info.getNoteName());
        } else if (!TextUtils.isEmpty(info.getName())) {
            nameText.setText(info.getName());
        }
        // Any gender string other than the two matched leaves the badge background unchanged.
        if ("男".equals(info.getGender())) {
            ageText.setBackgroundResource(R.drawable.male);
        } else if ("女".equals(info.getGender())) {
            ageText.setBackgroundResource(R.drawable.female);
        }
        // The birthday is parsed as yyyy-MM-dd. A null result shows the placeholder constellation
        // and age 0.
        Date birthday = BirthdayUtils.reformatDate(info.getBirthday(),
                "yyyy-MM-dd");
        if (birthday != null) {
            String age = "" + BirthdayUtils.getAge(birthday, new Date());
            String constellation = BirthdayUtils.getConstellation(birthday);
            // An empty constellation falls back to the same placeholder used when the birthday is
            // missing.
            constellation = TextUtils.isEmpty(constellation) ? "神马座" : constellation;
            constellationText.setText(constellation);
            ageText.setText(age);
        } else {
            constellationText.setText("神马座");
            ageText.setText("0");
        }
        // The resize suffix is stripped from the icon URL before loading, and head_loading is the
        // fallback image.
        ImageLoader.displayWithFallback(
                ImageLoader.stripResizeSuffix(info.getIcon()), avatarImage,
                R.drawable.head_loading);
    }
}
