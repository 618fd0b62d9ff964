/*
 * Runs a slot-machine game for winning shop discounts. The user checks a shop in a paged list and
 * then starts a round whose tip wheel and three digit wheels scroll to the values given to
 * setTigerWheelValue. Background tasks load the game totals, shop pages and shop cost, and they
 * begin, create and retry rounds; they call back into the package-private fields and methods here.
 * onDestroy cancels those tasks, releases the sound pool and stops the auto-scroll Timer. A shop
 * chosen elsewhere arrives as a RiceItem under "shopselected" with status 101, and a shop already
 * marked 101 is reset to 100.
 */
package com.cyvirix.choufan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.drawable.DashAnimationDrawable;
import com.cs.tiger.WheelView;
import com.cyvirix.choufan.rice.RiceCancelInfo;
import com.cyvirix.choufan.rice.RiceDiscountInfo;
import com.cyvirix.choufan.rice.RiceGameType;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.choufan.view.RiceItemBinder;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.WebViewDialog;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.drarinor.views.ShareDialog;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class TigerRiceActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
	/**
	 * Each task field holds at most one running task, and the start methods cancel the previous
	 * task before replacing it.
	 */
	private AsyncTask<String, Integer, Object> shopTipTask;
	private AsyncTask<String, Integer, Object> shopTask;
	TigerItemAdapter riceAdapter;
	private TigerItemAdapter searchAdapter;
	private Timer autoUpdate;
	private TextView toptitle;
	private TextView topright;
	private TextView topleft;
	private TextView shopTipV;
	/**
	 * Wraps the given shop fields in a RiceItem with status 101 and starts this activity with it.
	 * init reads that item as the current choice, and onNewIntent handles it when it is delivered
	 * to a running instance.
	 */
	public static void startWitchShopSelected(Context context, String providerName, String providerId, String distance, String providerIcon) {
		Intent intent = new Intent(context, TigerRiceActivity.class);
		RiceItem shop = new RiceItem();
		shop.providerId = providerId;
		shop.name = providerName;
		shop.distance = distance;
		shop.icon = providerIcon;
		shop.status = 101;
		intent.putExtra("shopselected", shop);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so views, sounds and the first tasks exist before the
		// base class's onCreate runs.
		setContentView(R.layout.activity_tigerrice);
		init();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			try {
				RiceItem data = (RiceItem) intent.getSerializableExtra("shopselected");
				if (data != null) {
					// The previously marked shop is demoted to 100 and its row rebound only when
					// its row view is known; otherwise only its status stays as it was.
					if (currentOptionData != null && currentOptionData.status == 101) {
						if (currentOptionItemView != null) {
							currentOptionData.status = 100;
							currentOptionItemView.bindRiceData(currentOptionData);
						}
					}
					data.status = 101;
					if (riceAdapter != null) {
						// The new shop is handed to the adapter at position 0.
						// currentOptionItemView is cleared because rows are rebound after
						// notifyDataSetChanged, so the old view no longer matches.
						riceAdapter.bindItem(data, 0);
						currentOptionData = data;
						riceAdapter.notifyDataSetChanged();
						currentOptionItemView = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onNewIntent(intent);
	}

	private void init() {
		// The pool plays one stream at a time. load returns the ids kept in soundCreateRice and
		// soundSeleteShop, and releaseSound frees the pool in onDestroy.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		soundCreateRice = mSoundPool.load(this, R.raw.rice_sound, 5);
		soundSeleteShop = mSoundPool.load(this, R.raw.sound_shopseleted, 5);
		initView();
		if (getIntent() != null) {
			// Set only when the activity was started through startWitchShopSelected or with an
			// equivalent extra; otherwise it is null until a row is checked.
			currentOptionData = (RiceItem) getIntent().getSerializableExtra("shopselected");
		}
		locClient = new LocationService(this);
		// Gives the start position: the tip wheel goes to 0, and each digit wheel goes to item 0,
		// because setTigerWheelValue adds one to each digit and -1 + 1 = 0.
		setTigerWheelValue(0, -1, -1, -1);
		setHasRiceingMode(false, null);
		initinfo();
		startLoadShopList(true);
		startAutoScroll();
	}

	private AsyncTask<String, Integer, Object> gameDataTask;
	private LocationService locClient;

	private void initinfo() {
		gameDataTask = new LoadGameDataTask(this);
		gameDataTask.execute("");
	}

	/**
	 * Shows the remaining count and today's three totals prefixed with "X", and the power cost
	 * prefixed with "-". data.todayTotal must be non-null.
	 */
	final void SetGamedata(RiceDiscountInfo data) {
		shopTipV.setText("X" + data.leftRice);
		costedPowerV.setText("-" + data.power);
		tiger_power.setText("X" + data.todayTotal.getTiger_power());
		tiger_amount.setText("X" + data.todayTotal.getTiger_amount());
		tiger_coupon.setText("X" + data.todayTotal.getTiger_coupon());
	}

	@Override
	protected void onStop() {
		// The dash animation runs only between onResume and onStop, at normalInterval, which is
		// also the rate set in initView.
		dashAniDrawableUp.stop();
		super.onStop();
		AnalyticsHelper.pageEnd("page_tigerRice");
	}

	@Override
	protected void onResume() {
		dashAniDrawableUp.start(normalInterval);
		super.onResume();
		AnalyticsHelper.pageStart("page_tigerRice");
	}

	@Override
	protected void onDestroy() {
		try {
			// Cancels the shop-list, begin, game-data, create and retry tasks. Any exception here
			// is printed so that super.onDestroy still runs.
			AppUtils.cancelTasks(true, shopTask, startgame, gameDataTask, creteRiceTask,retryTask);
			releaseSound();
			if (autoUpdate != null)
				autoUpdate.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void startAutoScroll() {
		autoUpdate = new Timer();
		// Runs AutoScrollTask at once and then every 2000 ms on the Timer's own thread, until
		// onDestroy cancels it.
		autoUpdate.schedule(new AutoScrollTask(this), 0, 2000);
	}

	private void initView() {
		iv_tiger_title_loading = (ImageView) findViewById(R.id.iv_tiger_title_loading);
		loadingAnimationDrawable = (AnimationDrawable) iv_tiger_title_loading.getDrawable();
		shopTipV = (TextView) findViewById(R.id.tiger_titlev);
		costedPowerV = (TextView) findViewById(R.id.tiger_powercosted);
		tiger_power = (TextView) findViewById(R.id.tiger_power);
		tiger_amount = (TextView) findViewById(R.id.tiger_amount);
		tiger_coupon = (TextView) findViewById(R.id.tiger_coupon);
		searchTextV = (TextView) findViewById(R.id.tiger_searchtext);
		searchTextV.addTextChangedListener(new SearchTextWatcher(this));
		tiger_topbar = (LinearLayout) findViewById(R.id.tiger_topbar);
		topleft = (TextView) tiger_topbar.findViewById(R.id.tipbar_left);
		toptitle = (TextView) tiger_topbar.findViewById(R.id.tipbar_title);
		topright = (TextView) tiger_topbar.findViewById(R.id.tipbar_right);
		topleft.setText("发现");
		toptitle.setText("玩游戏,赢优惠");
		topright.setText("游戏规则");
		topright.setOnClickListener(this);
		topleft.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.tiger_xlistview);
		// Single choice is what startCreateRice reads through getCheckedItemPosition to find the
		// chosen shop.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setPullRefreshEnable(false);
		mListView.setClickable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		TextView emptyView = new TextView(this);
		emptyView.setBackgroundResource(R.color.tiger_list_footer_bg);
		emptyView.setText("");
		emptyView.setGravity(Gravity.CENTER);
		Resources res = getResources();
		float topHeight = res.getDimension(R.dimen.tiger_top_height);
		float originHeight = res.getDimension(R.dimen.tiger_origin_height);
		float bottomHeight = res.getDimension(R.dimen.tiger_bottom_height);
		// The footer fills the remaining height: tiger_top_height minus tiger_origin_height minus
		// tiger_bottom_height, in pixels, truncated to int. For example, 300 - 120 - 100 gives 80.
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (topHeight - originHeight - bottomHeight)));
		// Added as not selectable, so the footer can never become the checked item.
		mListView.addFooterView(emptyView, null, false);
		riceAdapter = new TigerItemAdapter(this, null);
		mListView.setAdapter(riceAdapter);
		mListView.setFooterHint("", "");
		mListView.setOnScrollListener(new ListScrollListener(this));
		exchangeBtn = (TextView) findViewById(R.id.tiger_exchangeBtn);
		wheelTip = (WheelView) findViewById(R.id.tiger_wheeltip);
		wheelBai = (WheelView) findViewById(R.id.tiger_wheela);
		wheelShi = (WheelView) findViewById(R.id.tiger_wheelb);
		wheelGe = (WheelView) findViewById(R.id.tiger_wheelc);
		initTWheel(wheelTip);
		initWheel(wheelBai);
		initWheel(wheelShi);
		initWheel(wheelGe);
		// Of the four wheels, only wheelBai reports scroll events.
		wheelBai.addScrollListener(new WheelScrollListener(this));
		int width = (int) res.getDimension(R.dimen.tiger_dash_width);
		int height = (int) res.getDimension(R.dimen.tiger_dash_height);
		Drawable dashLine1 = getResources().getDrawable(2130838026);
		Drawable dashLine2 = getResources().getDrawable(2130838027);
		dashAniDrawableUp = new DashAnimationDrawable(dashLine1, dashLine2);
		dashAniDrawableUp.setSize(width, height);
		((ImageView) findViewById(R.id.tiger_downlight)).setImageDrawable(dashAniDrawableUp);
		dashAniDrawableUp.start(normalInterval);
		setOnViewClickListeners(this, R.id.tiger_createbtn, R.id.tiger_createbtn, R.id.tiger_retrybtn,
				R.id.tiger_exchangeBtn, R.id.tiger_searchbtn);
	}

	private void initWheel(WheelView wheel) {
		// 设置转盘的适配器（数字或者其他）
		wheel.setViewAdapter(new RiceImageAdapter(this));
		// 设置转盘的起始位置
		wheel.setCurrentItem(0);
		// 设置为循环滚动
		wheel.setCyclic(true);
		// 设置不可操作
		wheel.setEnabled(false);
	}

	/**
	 * Differs from initWheel only in the adapter, RiceShortImageAdapter, which is used for the tip
	 * wheel.
	 */
	private void initTWheel(WheelView twheel) {
		// 设置转盘的适配器（数字或者其他）
		twheel.setViewAdapter(new RiceShortImageAdapter(this));
		// 设置转盘的起始位置
		twheel.setCurrentItem(0);
		// 设置为循环滚动
		twheel.setCyclic(true);
		// 设置不可操作
		twheel.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tipbar_left:
				finish();
				break;
			case R.id.tipbar_right:
				// Opens the rules page, built from the base URL plus a signed query, inside
				// PushCampaignCenterActivity.
				Intent riceIntent = PushCampaignCenterActivity.getLaunchIntent(this, AppUtils.appendSignedQuery(AppConfig.getBaseUrl() + "campaign/rule/index.php?method=laohuji"));
				startActivity(riceIntent);
				break;
			case R.id.tiger_createbtn:
				startGame(v);
				break;
			case R.id.tiger_exchangeBtn:
				// Needs mRiceInfoBean from a previous round. If it is null, the resulting
				// exception is caught and printed below, and nothing opens.
				Intent intent = RiceInfoActivity.getLaunchIntent(this, mRiceInfoBean.game_id, true);
				startActivity(intent);
				finish();
				break;
			case R.id.tiger_retrybtn:
				startRetryRice();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AsyncTask<String, Integer, Object> startgame;

	private void startGame(View v) {
		startgame = new BeginRiceTask(this, v);
		startgame.execute("");
	}

	/**
	 * Each digit is raised by one before scrolling, so digit d lands on adapter item d + 1. For
	 * example, (2, 1, 0, 7) scrolls wheelTip to 2, wheelBai to 2, wheelShi to 1 and wheelGe to 8.
	 * The last argument rises from 1000 for the tip wheel to 1500, 2000 and 4000 for the others.
	 */
	final void setTigerWheelValue(int tip, int bai, int shi, int ge) {
		int baiItem = bai;
		int shiItem = shi;
		int geItem = ge;
		if (bai == 0) {
			if (shi == 0) {
				if (ge == 0) {
					baiItem = 0;
					shiItem = 0;
					geItem = 0;
				} else {
					baiItem = 0;
					shiItem = 0;
				}
			} else {
				baiItem = 0;
			}
		}
		wheelTip.scrollToItem(tip, 30, 1000);
		wheelGe.scrollToItem(++geItem, 30, 4000);
		wheelShi.scrollToItem(++shiItem, 30, 2000);
		wheelBai.scrollToItem(++baiItem, 30, 1500);
	}

	private WheelView wheelTip;
	private WheelView wheelBai;
	private WheelView wheelShi;
	WheelView wheelGe;
	private TextView exchangeBtn;
	private TextView searchTextV;
	private LinearLayout tiger_topbar;
	private ImageView iv_tiger_title_loading;
	private TextView costedPowerV;
	private AnimationDrawable loadingAnimationDrawable;
	DashAnimationDrawable dashAniDrawableUp;
	private TextView tiger_power;
	private TextView tiger_amount;
	private TextView tiger_coupon;
	RiceBegRecord mRiceInfoBean;
	/**
	 * Passed to dashAniDrawableUp.start in initView and in onResume.
	 */
	int normalInterval = 450;
	int fastInterval = 200;


	final void refreshShopSelectedSataus() {
		// Posts SelectVisibleItemRunnable to the list's UI-thread queue with a 10 ms delay, so it
		// runs after the current work.
		mListView.postDelayed(new SelectVisibleItemRunnable(this), 10);
	}

	final void startLoadShopList(boolean reload) {
		// Cancels any shop load still in flight, so only one LoadShopListTask updates the list at
		// a time. Pull-to-load is then re-enabled for paging.
		AppUtils.cancelTasks(true, shopTask);
		mListView.setPullLoadEnable(true);
		shopTask = new LoadShopListTask(this, reload);
		shopTask.execute("");
	}

	private AsyncTask<String, Integer, Object> creteRiceTask;
	XListView mListView;
	int shopPageNo = 1;
	private int shopPageSize = 20;
	RiceGameType shopCostData;
	RiceItem currentOptionData;
	private RiceItemBinder currentOptionItemView;
	SoundPool mSoundPool;
	private int soundSeleteShop;
	int soundCreateRice;
	/**
	 * Static, so the once-per-process check survives activity recreation and resets only when the
	 * process restarts.
	 */
	private static boolean hasShowCreateRiceTips = false;

	final void startCreateRice(final boolean startRice) {
		int pos = mListView.getCheckedItemPosition();
		// currentOptionData is overwritten by the checked row, so a shop from an intent counts
		// only once its row is checked.
		currentOptionData = (RiceItem) mListView.getItemAtPosition(pos);
		if (currentOptionData == null || TextUtils.isEmpty(currentOptionData.providerId)) {
			showSimpleDialog("", "请先选择一家商户");
			return;
		}
		// The first call in a process shows the cost dialog while the stored count is under 3,
		// starting no task itself. Otherwise, and on later calls, CreateRiceTask starts directly.
		if (!hasShowCreateRiceTips) {
			int times = AppPrefs.getIntDefault(RICE_TIMES, 0);
			if (times < 3) {
				showDialog("确定", new CreateRiceClickListener(this), "取消", null, "每局消耗五个体力值", null);
				// The stored counter rises only when the dialog is shown, so the cost dialog
				// appears in at most three processes (counts 0, 1 and 2).
				AppPrefs.putInt(getApplicationContext(), RICE_TIMES, times + 1);
			} else {
				creteRiceTask = new CreateRiceTask(this, startRice);
				creteRiceTask.execute("");
			}
			hasShowCreateRiceTips = true;
		} else {
			creteRiceTask = new CreateRiceTask(this, startRice);
			creteRiceTask.execute("");
		}
	}

	private AsyncTask<String, Integer, Object> retryTask;
	private static boolean hasShowRetryRiceTips = false;
	private static final String RICE_TIMES = "rice_times";
	private static final String RETRY_RICE_TIMES = "retry_rice_times";

	/**
	 * Follows the same scheme as startCreateRice with a limit of one. The confirm dialog appears
	 * only in a process where RETRY_RICE_TIMES is still 0. Other calls cancel any pending
	 * ConfirmRiceTask and start a new one. The quoted cost falls back to 5 while shopCostData has
	 * not loaded.
	 */
	final void startRetryRice() {
		if (!hasShowRetryRiceTips) {
			int times = AppPrefs.getIntDefault(RETRY_RICE_TIMES, 0);
			if (times < 1) {
				int power = shopCostData != null ? shopCostData.power : 5;
				showDialog("确定", new RetryRiceClickListener(this), "取消", null, "再来一局会消耗" + power + "个体力值哦", null);
				AppPrefs.putInt(getApplicationContext(), RETRY_RICE_TIMES, 1);
			} else {
				AppUtils.cancelTasks(true, retryTask);
				retryTask = new ConfirmRiceTask(this);
				retryTask.execute("");
			}
			hasShowRetryRiceTips = true;
		} else {
			AppUtils.cancelTasks(true, retryTask);
			retryTask = new ConfirmRiceTask(this);
			retryTask.execute("");
		}
	}

	private void startRefreshShopRiceTip(String shopId) {
		AppUtils.cancelTasks(true, shopTipTask);
		shopTipTask = new LoadShopCostTask(this, shopId);
		shopTipTask.execute("");
	}

	@Override
	public void onXRefresh() {
	}



	@Override
	public void onXLoadMore() {
		// Loading more restarts the shop list with reload set to true, the same call init makes.
		startLoadShopList(true);
	}

	private ShareDialog shareDialog;

	final void showBuyPowerDialog() {
		// The request code BUYPOWER (0xFF01, which is 65281) identifies this launch when the
		// result reaches onActivityResult.
		startActivityForResult(new Intent(this, BuyManalActivity.class), BUYPOWER);
		ToastUtils.show("体力不足，请补充体力再来筹钱");
	}

	final void setTigerTitle(boolean showLoading, int col, int num) {
	}

	/**
	 * True hides R.id.tiger_createbtn, the view that starts a game in onClick, and shows R.id.tiger_exchangecontainer; false
	 * does the reverse. msg is not used.
	 */
	final void setHasRiceingMode(boolean result, String msg) {
		if (result) {
			findViewById(R.id.tiger_createbtn).setVisibility(View.GONE);
			findViewById(R.id.tiger_exchangecontainer).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tiger_createbtn).setVisibility(View.VISIBLE);
			findViewById(R.id.tiger_exchangecontainer).setVisibility(View.GONE);
		}
	}

	private void showShareDialog() {
		try {
			// Created once and reused; its share data and listener are set again on every show.
			if (shareDialog == null) {
				shareDialog = new ShareDialog(this);
			}
			shareDialog.setShareData(ActionTag.lottery, true);
			shareDialog.setShareListener(new RiceInfoCallback(TigerRiceActivity.this));
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	WebViewDialog sharePopDialog;

	final void showCreateShareDialog(String channel) {
		// A null or empty channel shows nothing. Otherwise a new WebViewDialog is built on each
		// call and kept in sharePopDialog.
		if (!TextUtils.isEmpty(channel)) {
			sharePopDialog = new WebViewDialog(channel, this, R.style.dialog_bottom);
			sharePopDialog.setNotifyShareScene(ActionTag.publishLottery);
			sharePopDialog.setShareHandleListener(new ShareRewardCallback(TigerRiceActivity.this));
			sharePopDialog.show();
		}
	}

	private static final int BUYPOWER = 0xFF01;
	private Handler hander = new Handler();

	private void releaseSound() {
		// After release, the ids in soundCreateRice and soundSeleteShop no longer refer to loaded
		// samples.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		if (result == Activity.RESULT_OK && data != null) {
			try {
				data.getIntExtra("powerbought", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(request, result, data);
	}
}
