/*
 * Runs the app's main screen: one content container whose fragment is swapped by "mode", with a
 * sliding side menu behind it. onCreate builds both containers, fetches the account if logged in,
 * starts the location client and starts an update check. Intents that arrive later carry an int
 * "mode_mainactivity" extra, which onNewIntent hands to setResultMode; each set*Mode method
 * replaces the fragment in fragmentcontent_main, and some also close the menu or toggle it through
 * setNavigationEnable. The location client starts in onCreate, stops in onPause, restarts in
 * onResume and is released in onDestroy. Both the title-bar back button and the hardware back key
 * go through onBackClick.
 */
package com.cyvirix.kubang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.EntryMainFragment;
import com.cyvirix.kubang.fragment.NearShopFragment;
import com.cyvirix.kubang.fragment.NoInternetFragment;
import com.cyvirix.kubang.fragment.PaymentSuccessFragment;
import com.cyvirix.kubang.fragment.SearchShopFagment;
import com.cyvirix.kubang.fragment.SideNavigationFragment;
import com.cyvirix.kubang.fragment.WhereToEatFragment;
import com.cyvirix.kubang.views.CommonDialogView;

import unnamed.BaiduLocationListener;
import unnamed.CheckUpdateTask;
import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.ActivityHelper;
import unnamed.FragmentTransactionUtil;
import unnamed.GetAccountTask;
import unnamed.NoInternetRetryListener;
import unnamed.PageStatisticsUtil;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.UpdateConfirmListener;
import unnamed.UpdateLaterListener;
import unnamed.VersionInfo;
import unnamed.t;
import unnamed.v;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, t, v {

	/**
	 * Mode values come from the "mode_mainactivity" extra and are dispatched by setResultMode; a
	 * mode with no case in that switch does nothing.
	 */
	public static final int MODE_PAYSUCCESS = 65283;
	public static final int REQUESTCODE_PAYMENT = 65281;
	public static final int MODE_NOINTERNET = 65284;
	public static final int MODE_SEARCHRESULT = 65285;
	public static final int MODE_NEARSHOPLIST = 65288;

	public static final int MODE_SEARCH = 65282;
	public static final int MODE_WHERE_TO_EAT = 65286;
	public static final int MODE_ENTRY_MAIN = 65287;
	public static final int MODE_MERCHANTCOMMENT = 65296;

	/**
	 * Taken from getSlidingMenu in initView; setNavigationEnable dereferences it, so initView must
	 * run first.
	 */
	private SlidingMenu slidingMenu;
	private SideNavigationFragment sideNavigationFragment;
	public EntryMainFragment entryMainFragment;

	/**
	 * These strings start out empty rather than null, so their getters return "" until a setter
	 * runs.
	 */
	private String xPos = "";
	private String yPos = "";
	private String addr = "";

	private PaymentSuccessFragment mPaySuccessFragment;
	public LocationClient mLocClient;
	/**
	 * Kept so a running check can be cancelled before a new one starts and again in onDestroy.
	 */
	private CheckUpdateTask updateTask;
	/**
	 * getMyAccount uses its status to allow at most one account task at a time.
	 */
	private AsyncTask<String, Integer, String> mHasConsumeAccountTask;
	BaiduLocationListener myListener;

	private NoInternetFragment mNoInterNetFragment;
	public SearchShopFagment mToSearchFragment;
	public WhereToEatFragment eatFragment;
	public final Handler handler = new Handler();

	CommonDialog mCommonDialog;
	CommonDialogView mDialogView;
	ProgressDialog mProgressDialog;

	/**
	 * A ShareSDK init failure is reported but does not stop the update check. Cancellation is
	 * requested for any check still RUNNING before a fresh task starts.
	 */
	private void checkUpdate() {
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {
			ActivityHelper.reportException(this, e);
			e.printStackTrace();
		}
		if (updateTask != null
				&& updateTask.getStatus() == AsyncTask.Status.RUNNING) {
			updateTask.cancel(true);
		}
		updateTask = new CheckUpdateTask(this);
		updateTask.execute();
	}

	private void getMyAccount() {
		// A call made while the previous task is still RUNNING is ignored rather than queued.
		if (mHasConsumeAccountTask == null
				|| mHasConsumeAccountTask.getStatus() != AsyncTask.Status.RUNNING) {
			mHasConsumeAccountTask = new GetAccountTask(this);
			mHasConsumeAccountTask.execute("");
		}
	}

	private void initView() {
		// Both the content view and the behind view must be set before getSlidingMenu is
		// configured.
		setContentView(R.layout.activity_main_layout);
		setBehindContentView(R.layout.behindcontent_sidenavigation_layout);
		slidingMenu = getSlidingMenu();
		slidingMenu.j(R.dimen.slidingmenu_offset);
		slidingMenu.c(1);
		slidingMenu.i(R.drawable.border_shadow);
		slidingMenu.e(R.dimen.slidingmenu_shadow_width);
		slidingMenu.b(0.35f);
		slidingMenu.g(1);
		slidingMenu.a((v) this);

		sideNavigationFragment = new SideNavigationFragment();
		entryMainFragment = new EntryMainFragment();

		// Neither initial fragment goes on the back stack, so from the first screen there is
		// nothing to pop; onBackClick finishes the activity there instead.
		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.behindcontent_sidenavigation, sideNavigationFragment,
				false);
		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.fragmentcontent_main, entryMainFragment, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		if (AppConfig.isLoggedIn()) {
			getMyAccount();
		}

		// A location setup failure is handled here so that the update check below still runs.
		try {
			initBMapLocationClient();
		} catch (Exception e) {
			ActivityHelper.handleException(this, e);
			e.printStackTrace();
		}

		checkUpdate();
	}

	/**
	 * The listener is registered before start() so that it receives the first fix.
	 * setIsNeedAddress asks for address text along with the coordinates.
	 */
	public void initBMapLocationClient() {
		mLocClient = new LocationClient(this);
		myListener = new BaiduLocationListener(this);
		mLocClient.registerLocationListener(myListener);// 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000 * 60 * 2);// 设置发起定位请求的间隔时间为2分钟
		option.setProdName("开桌");

		option.setIsNeedAddress(true);

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes first to whichever fragment now fills the main content container, then
		// to the superclass. If the container is empty, only the superclass sees it.
		Fragment fragment = FragmentTransactionUtil.findFragment(
				this.getSupportFragmentManager(), R.id.fragmentcontent_main);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The raw id literal is compared as it stands and toggles the side menu.
		case 2131100198:
			toggle();
			break;
		// The search button and the footer location button both open the nearby-shop list.
		case R.id.titlebar_search_btn:
			setNearShopListMode();
			break;
		case R.id.titlebar_back:
			onBackClick();
			break;

		case R.id.footer_location:
			setNearShopListMode();
			break;

		default:
			break;
		}

	}

	/**
	 * On the entry or no-internet screen, back closes the activity. On the payment-success screen
	 * it returns to the entry screen without adding a back-stack entry. Any other screen uses the
	 * default back handling. It always returns true.
	 */
	private boolean onBackClick() {
		Fragment currentFragment = FragmentTransactionUtil.findFragment(
				this.getSupportFragmentManager(), R.id.fragmentcontent_main);
		if (currentFragment instanceof NoInternetFragment
				|| currentFragment instanceof EntryMainFragment) {
			this.finish();
		} else if (currentFragment instanceof PaymentSuccessFragment) {
			setEntryMainMode(false);
		} else {
			onBackPressed();
		}
		return true;
	}

	public final void showUpdateDialog(final VersionInfo vi) {

		if (vi != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("版本更新提示");
			// A null or empty description falls back to the generic prompt.
			if (vi.getDescription() == null || "".equals(vi.getDescription()))
				builder.setMessage("检测到新版本，立即更新？");
			else
				builder.setMessage(vi.getDescription());

			builder.setPositiveButton("立即更新", new UpdateConfirmListener(
					MainActivity.this, vi));

			builder.setNegativeButton("稍后再说", new UpdateLaterListener(
					MainActivity.this, vi));
			Dialog upgradeDialog = builder.create();

			// A forced update makes the dialog non-cancelable, so back cannot dismiss it and the
			// user must press one of the two buttons.
			if (vi != null && vi.isForceUpdate())
				upgradeDialog.setCancelable(false);
			else
				upgradeDialog.setCancelable(true);
			// show() can throw when the activity window can no longer host a dialog; the exception
			// is handled rather than crashing.
			try {
				upgradeDialog.show();
			} catch (Exception e) {
				ActivityHelper.handleException(this, e);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both tasks are cancelled so they do not keep running after the activity is gone.
		if (updateTask != null) {
			updateTask.cancel(true);
		}

		if (mHasConsumeAccountTask != null) {
			mHasConsumeAccountTask.cancel(true);
		}

		try {
			ShareSDK.stopSDK(this);
			// The listener is unregistered before stop(), and the field is set to null so that
			// onResume and requestLocation skip the client.
			if (mLocClient != null) {
				if (myListener != null) {
					mLocClient.unRegisterLocationListener(myListener);
					mLocClient.stop();
					mLocClient = null;
				}

			}

			AppManager.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		if (null != intent) {
			// A missing extra yields -2, and only positive values are dispatched. For example,
			// 65287 reaches setEntryMainMode, while an intent without the extra leaves the screen
			// unchanged.
			int mode = intent.getIntExtra("mode_mainactivity", -2);
			if (mode > 0) {
				setResultMode(mode, intent);
			}
		}
	}

	// 设置首页模式
	public void setEntryMainMode(boolean isBackstack) {

		// The instance created in initView is reused and recreated only when null; isBackstack
		// decides whether this replace can be popped.
		if (entryMainFragment == null) {
			entryMainFragment = new EntryMainFragment();
		}

		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.fragmentcontent_main, entryMainFragment, isBackstack);

	}

	// 设置手机没有网络模式
	private void setNoInternetMode() {
		// 判断slidingMenu是否显示出来了
		if (isMenuShowing()) {
			toggle();
		}

		// The fragment and its retry listener are created once and reused on every later
		// no-internet switch.
		if (mNoInterNetFragment == null) {
			mNoInterNetFragment = new NoInternetFragment();
			mNoInterNetFragment.setRetryListener(new NoInternetRetryListener(this));
		}

		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.fragmentcontent_main, mNoInterNetFragment, false);
		// Navigation is set to the disabled value while this screen is showing.
		setNavigationEnable(false);
	}

	public void setNearShopListMode() {
		if (isMenuShowing()) {
			toggle();
		}
		// Each call creates a new fragment and adds it to the back stack, so back pops to the
		// previous screen.
		NearShopFragment shopFragment = new NearShopFragment();
		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.fragmentcontent_main, shopFragment, true);
	}

	public void setSearchMode(boolean isFromSideMenu, boolean isBackStack) {
		if (isMenuShowing()) {
			toggle();
		}
		// The host is set before the fragment is placed. When isFromSideMenu is true, the replace
		// uses the state-loss-allowing variant, which tolerates running after state has been
		// saved.
		mToSearchFragment = new SearchShopFagment();
		mToSearchFragment.setHostActivity(this);
		if (isFromSideMenu) {
			FragmentTransactionUtil.replaceFragmentAllowingStateLoss(getSupportFragmentManager(),
					R.id.fragmentcontent_main, mToSearchFragment, isBackStack);
		} else {
			FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
					R.id.fragmentcontent_main, mToSearchFragment, isBackStack);
		}
		setNavigationEnable(false);
	}

	public void setWhereToEatMode() {
		// One instance is reused across calls; onClosed relies on it being the fragment this
		// method places.
		if (eatFragment == null) {
			eatFragment = new WhereToEatFragment();
		}
		FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
				R.id.fragmentcontent_main, eatFragment, true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is not handled here; it is handled on key up.
		return super.onKeyDown(keyCode, event);
	}

	public String getxPos() {
		return xPos;
	}

	public void setxPos(String xPos) {
		this.xPos = xPos;
	}

	public String getyPos() {
		return yPos;
	}

	public void setyPos(String yPos) {
		this.yPos = yPos;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	private void setResultMode(int mode, Intent intent) {
		try {
			switch (mode) {
			case MODE_PAYSUCCESS:
				// These defaults are used only when the intent is null. When the intent lacks an
				// extra, getStringExtra gives null instead and getIntExtra gives 0.
				String bonusAmt = "";
				String reserveId = "";
				TableInfo tbInfo = null;
				String amount = "";
				String tradeId = "";
				int sharedBonusMoney = 0;
				String paperAmt = "";

				if (intent != null) {
					bonusAmt = intent.getStringExtra("bonusamt");
					reserveId = intent.getStringExtra("reserveId");
					tbInfo = (TableInfo) intent.getSerializableExtra("tableInfo");
					amount = intent.getStringExtra("amount");
					tradeId = intent.getStringExtra("tradeId");
					sharedBonusMoney = intent.getIntExtra("shareBonusMoney", 0);
					paperAmt = intent.getStringExtra("paperAmt");
				}
				setPaySuccessMode(bonusAmt, reserveId, amount, tradeId,
						sharedBonusMoney, tbInfo,paperAmt);
				break;
			case MODE_NOINTERNET:
				setNoInternetMode();
				break;
			case MODE_SEARCH:
				// With no intent, search opens without the state-loss variant. Otherwise the
				// "saveinstance" extra, which defaults to false, chooses the variant; the back
				// stack is used in both cases.
				if (intent == null) {
					setSearchMode(false, true);
				} else {
					boolean addBackStack = intent.getBooleanExtra(
							"saveinstance", false);
					setSearchMode(addBackStack, true);
				}
				break;
			case MODE_NEARSHOPLIST:
				setNearShopListMode();
				break;
			case MODE_WHERE_TO_EAT:
				setWhereToEatMode();
				break;
			case MODE_ENTRY_MAIN:
				// The "addbackstack" extra defaults to true, the same as the null-intent branch.
				if (intent == null) {
					setEntryMainMode(true);
				} else {
					boolean addBackStack = intent.getBooleanExtra(
							"addbackstack", true);
					setEntryMainMode(addBackStack);
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			ActivityHelper.handleException(this, e);
			e.printStackTrace();
		}

	}

	// 设置支付后跳转的页面
	public void setPaySuccessMode(String bonusAmt, String reserveId,
			String amount, String tradeId, int sharedBonusMoney,
			TableInfo tbInfo,String paperAmt) {
		// The menu is closed first so the new screen is visible.
		if (isMenuShowing()) {
			toggle();
		}

		try {
			// One fragment is reused; its payment data is set before the replace so it is present
			// when the fragment is shown.
			if (mPaySuccessFragment == null) {
				mPaySuccessFragment = new PaymentSuccessFragment();
			}
			mPaySuccessFragment.setPaymentData(amount, bonusAmt, tbInfo,
					reserveId, tradeId, sharedBonusMoney,paperAmt);
			FragmentTransactionUtil.replaceFragment(getSupportFragmentManager(),
					R.id.fragmentcontent_main, mPaySuccessFragment, true);
			// Navigation is set back to the enabled value, unlike the search and no-internet
			// modes.
			setNavigationEnable(true);
		} catch (Exception e) {
			ActivityHelper.handleException(this, e);
			e.printStackTrace();
		}

	}

	@Override
	public void onClosed() {

		// Only when the where-to-eat screen is current is eatFragment told that the menu closed.
		Fragment currentFragment = FragmentTransactionUtil.findFragment(
				this.getSupportFragmentManager(), R.id.fragmentcontent_main);
		if (currentFragment != null && currentFragment instanceof WhereToEatFragment) {
			eatFragment.onMenuClosed();
		}
	}

	@Override
	public void onOpened() {
		// The side navigation is refreshed on every opening.
		sideNavigationFragment.refresh();
		// Both flags default to true. The menu guide is shown once, and only after
		// "newbieguidepaymentsuccess_" has been set false; clearing its own flag stops it from
		// appearing on later openings.
		if (!AppConfig.getBoolean(this, "newbieguidepaymentsuccess_", true)) {
			if (AppConfig.getBoolean(this, "newbieGuidemainactivity_", true)) {
				AppConfig.putBoolean(this, "newbieGuidemainactivity_", false);
				sideNavigationFragment.showNewbieGuide();
			}
		}
	}

	public void setNavigationEnable(boolean enable) {
		// true passes 1, the value initView sets; false passes 2.
		if (enable) {
			slidingMenu.g(1);
		} else {
			slidingMenu.g(2);
		}
	}

	public void showProgressDialog(String msg,
			DialogInterface.OnDismissListener listener) {
		// One dialog is created lazily with the first msg and reused after that. A null listener
		// keeps the dismiss listener from an earlier call, and a null msg keeps the current text.
		if (mProgressDialog == null) {
			mProgressDialog = DialogFactory.createProgressDialog(this, msg);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		if (listener != null) {
			mProgressDialog.setOnDismissListener(listener);
		}

		if (msg != null) {
			mProgressDialog.setMessage(msg);
		}

		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// This does nothing if no dialog has been created or if it is not showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void showDialog(String posText, View.OnClickListener posListener,
			String negText, View.OnClickListener negListener, String Contents) {
		// The dialog and its view are created once; the buttons are rebound on each call, and a
		// null Contents keeps the previous text.
		if (mCommonDialog == null) {
			mCommonDialog = DialogFactory.createCommonDialog(this, 65281);
			mDialogView = (CommonDialogView) mCommonDialog.getContentView();
		}

		mDialogView.setPositiveButton(posListener, posText);
		mDialogView.setNegativeButton(negListener, negText);
		if (Contents != null) {
			mDialogView.setContent(Contents);
		}
		mCommonDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This restarts the client stopped in onPause and then asks for a fix right away instead
		// of waiting for the two-minute interval.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
		requestLocation();
		PageStatisticsUtil.onResume(this);

	}

	public void requestLocation() {
		// A fix is requested only from a client that exists and has started.
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A failure while stopping is only printed, so the statistics call below still runs.
		try {
			if (mLocClient != null) {

				// The client is stopped while paused and started again in onResume.
				if (mLocClient.isStarted()) {
					mLocClient.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		PageStatisticsUtil.onPause(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back is always consumed, returning true after onBackClick; every other key goes to the
		// superclass.
		boolean done = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClick();
			break;
		default:
			done = super.onKeyUp(keyCode, event);
			break;
		}

		return done;
	}
}
