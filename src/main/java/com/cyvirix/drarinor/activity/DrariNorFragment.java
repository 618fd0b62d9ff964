/*
 * Runs the rob screen: a pager of RobData cards from AllowanceAdapter, a balance and strength
 * header, a comment input with an expression picker, and a falling-text view. onActivityCreated
 * registers the broadcast receiver, builds the views and then starts the first list load, so views
 * exist before any task reports back. Clicks and lifecycle events start AsyncTask subclasses for
 * robbing, replying, commenting, ad callbacks, sign status and list loading. Each task is kept in
 * its own field and handed to a cancel call before a new one replaces it. Many fields are
 * package-private and visible to the task and listener classes built with this fragment.
 */
package com.cyvirix.drarinor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.anim.PathAnimation;
import com.cs.animationpager.CSViewPager;
import com.cs.config.ConfigHolder;
import com.cs.config.GuideType;
import com.cyvirix.ad.AdPlace;
import com.cyvirix.chat.ui.ExpressionAdapter;
import com.cyvirix.chat.ui.ExpressionPagerAdapter;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.bean.ApiResult;
import com.cyvirix.kubang.bean.RobData;
import com.cyvirix.kubang.callback.FragmentCallback;
import com.cyvirix.kubang.data.DataHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.AccountUtils;
import com.cyvirix.kubang.utils.AdJumpUtils;
import com.cyvirix.kubang.utils.JsonUtil;
import com.cyvirix.kubang.utils.MoneyFormatUtils;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.PraiseUtils;
import com.cyvirix.kubang.utils.RedTip;
import com.cyvirix.kubang.utils.RobDataUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.utils.TimeGap;
import com.cyvirix.kubang.utils.UserInfoUtils;
import com.cyvirix.kubang.views.ExpandGridView;
import com.cyvirix.kubang.views.RobSuccessScreenAniView;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.kubang.widget.TextFallView;
import com.cyvirix.my.activity.MyFootBalanceActivity;
import com.cyvirix.drarinor.bean.CallBackResult;
import com.cyvirix.drarinor.bean.RobSubData;
import com.cyvirix.drarinor.bean.RobedData;
import com.cyvirix.drarinor.views.LengthInputFilter;
import com.cyvirix.drarinor.views.RobItemView;
import com.cyvirix.task.TaskActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DrariNorFragment extends BaseFrament implements
		View.OnClickListener {

	private FrameLayout backgroundLayout;
	TextView moneyText;

	public UserCenterView userCenterView;
	CSViewPager robPager;
	/**
	 * True while the fragment is hidden; saved under the key "hidden" and restored in
	 * onCreateView, and it gates the refresh in onFragmentResume.
	 */
	private boolean hiddenFlag;
	FrameLayout touchLayer;

	private void initViews() {
		backgroundLayout = (FrameLayout) findView(R.id.layout_bg);
		// The girl image is listed twice, so the random pick chooses it two times in three and the
		// boy image one time in three.
		int arId[] = new int[] { R.drawable.image_boy, R.drawable.image_girl,
				R.drawable.image_girl };
		avatarBg = arId[new Random().nextInt(arId.length)];

		// Page width is 64% of the screen width; on a 1080 px wide screen that is (int) 691.2 =
		// 691 px, and the adapter sizes every page to it.
		pageWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.64);

		textFallView = (TextFallView) findView(R.id.textFallView1);

		strengthText = (TextView) findView(R.id.tv_energy);
		signImage = (ImageView) findView(R.id.iv_sign);
		initInput();
		// Must run after initInput, because updateBackground sets flyView's background and flyView
		// is assigned there.
		updateBackground();

		tipLayout = (LinearLayout) findView(R.id.layout_tips);

		moneyText = (TextView) findView(R.id.tv_money);
		moneyText.setOnClickListener(this);
		taskRedDot = findView(R.id.task_red_dot);
		findView(R.id.task_btn).setOnClickListener(this);
		userCenterView = (UserCenterView) findView(R.id.user_center);
		userCenterView.setOnClickListener(this);
		findView(R.id.btn_get_energy).setOnClickListener(this);
		findView(R.id.tv_energy).setOnClickListener(this);
		robSuccessView = (RobSuccessScreenAniView) findView(R.id.robAniView);

		pagerPanel = (RelativeLayout) findView(R.id.layout_pager_panel);
		headerText = (TextView) findView(R.id.tv_balance);
		robPager = (CSViewPager) findView(R.id.allow_pager);
		// The pager is only pageWidth wide and centred, so neighbouring pages show at its sides;
		// with 691 px pages the margin below is (int) 55.28 = 55 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.TOP;
		robPager.setLayoutParams(layoutParams);
		// Keeps two pages on each side attached, so their views stay findable through findPageView
		// and are not sent back to the adapter's pool at once.
		robPager.setOffscreenPageLimit(2);
		robPager.setPageMargin((int) (pageWidth * 0.08));

		robPager.setOnPageChangeListener(new RobPageChangeListener(this));

		touchLayer = (FrameLayout) findView(R.id.touch_layer);
		touchLayer.setOnTouchListener(new PagerTouchListener(this));
	}

	/**
	 * onFragmentResume treats a moneyText that is not yet visible as a reason to call
	 * requestStatus, so making it visible here ends those repeat requests.
	 */
	final void setMoneyText(int money) {
		moneyText.setText("X" + MoneyFormatUtils.format(money));
		moneyText.setVisibility(View.VISIBLE);
	}

	final void setStrengthText(int strength) {
		strengthText.setText("X" + strength);
	}

	/**
	 * Only acts while the rob guide is due, the adapter has items and robStatusHolder is still
	 * null.
	 */
	final void switchToOtherItem() {
		if (!ConfigHolder.shouldShow(GuideType.ROB)) {
			return;
		}
		if (adapter != null && adapter.getCount() > 0 && robStatusHolder == null) {
			RobItemView pageView = (RobItemView) adapter
					.findPageView(robPager.getCurrentItem());
			RobData data = pageView.getRobData();
			String userId = PreferenceUtils.getUserId();
			// When the current page is the user's own share, the loop looks from the end of the
			// list for the last entry shared by someone else. For [A mine, B other, C mine] it
			// skips C, takes B, sets its mMaxRobAvaliable to 2, stores it at index 0 and binds it
			// to the current page. If every entry is the user's own, the page is left as it is.
			if (userId != null && userId.equals(data.mSharedUserId)) {
				ArrayList<RobData> robDatas = adapter.getItems();
				for (int i = robDatas.size() - 1; i >= 0; i--) {
					data = robDatas.get(i);
					if (!userId.equals(data.mSharedUserId)) {
						data.mMaxRobAvaliable = 2;
						robDatas.set(0, data);
						pageView.setRobData(data);
						break;
					}
				}
			}
			// The guide is attached once the rob button has a layout, whether or not the data was
			// swapped.
			waitForLayout(pageView.findViewById(R.id.rob_btn));
		}
	}

	private void initData() {
		robManager = RobDataUtils.getInstance();
		// The first load passes true for the show-animation flag; later reloads from the rob
		// button pass false.
		refreshList(true);
	}

	/**
	 * The flag keeps the receiver from being registered twice on the host activity and lets
	 * unregisterConnReceiver skip an unregister call for a receiver that was never registered.
	 */
	private void registerConnReceiver() {
		if (!receiverRegistered) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("com.cyvirix.kubang.logined");
			hostActivity.registerReceiver(connReceiver, filter);
		}
	}

	private void unregisterConnReceiver() {
		if (receiverRegistered) {
			hostActivity.unregisterReceiver(connReceiver);
			receiverRegistered = false;
		}
	}

	AllowanceAdapter adapter;
	EditText commentEdit;
	Button sendButton;
	RelativeLayout pagerPanel;
	TextView headerText;
	int totalGrabbed;
	int strength;
	/**
	 * Only compared with null here; switchToOtherItem does nothing once it is set.
	 */
	ConfigHolder robStatusHolder;
	LinearLayout tipLayout;
	ImageView signImage;
	int pageWidth;
	DataHolder dataHolder;
	private TextView strengthText;
	int avatarBg = 0;
	TextFallView textFallView;
	TextView flyView;
	RobSuccessScreenAniView robSuccessView;
	String tipText;
	String extraText;
	FragmentCallback fragmentCallback;
	long lastRefreshTime = 0;
	private AsyncTask<String, Integer, ApiResult<JSONObject>> requestTask;
	private ImageView expressionButton;
	ViewPager expressionPager;
	private List<String> expressionNames;
	View inputPanel;
	private View headerView;
	private View taskRedDot;

	private PowerCountdownThread countdownThread;

	boolean canRob = true;

	
	private boolean receiverRegistered;

	RobDataUtils robManager;

	AsyncTask<String, Integer, Boolean> checkTask;
	AsyncTask<String, Integer, JSONObject> sendTask;

	/**
	 * Registered for connectivity changes and the login action, but only the login action leads to
	 * requestStatus; other intents have no effect.
	 */
	private BroadcastReceiver connReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.cyvirix.kubang.logined".equals(intent.getAction())) {
				requestStatus();
			}
		}
	};

	private void initInput() {
		inputPanel = findView(R.id.layout_input);
		commentEdit = (EditText) findView(R.id.et_say);
		commentEdit.setOnClickListener(this);
		commentEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter is consumed for both key-down and key-up, but sending happens only on
					// key-down, so one press sends the comment once.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					String text = commentEdit.getText().toString();
					hideInputPanel();
					if (!TextUtils.isEmpty(text)) {
						sendComment(text, false);
					}
					return true;
				}

				return false;
			}
		});
		flyView = (TextView) findView(R.id.tv_fly);
		flyView.setOnClickListener(this);
		sendButton = (Button) findView(R.id.btn_send);
		sendButton.setOnClickListener(this);
		commentEdit
				.setFilters(new InputFilter[] { new LengthInputFilter(20) });
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the send button enabled only while the box holds at least one character.
				if (s.toString().length() > 0) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
		});

		// 表情
		expressionButton = (ImageView) findView(R.id.btn_expression);
		expressionButton.setOnClickListener(this);
		expressionPager = (ViewPager) findView(R.id.viewpager_expression);
		// Builds the names ee_1 to ee_35; this must come before createExpressionPage, which slices
		// this list.
		expressionNames = buildExpressionNames(35);
		List<View> viewPagerList = new ArrayList<View>();
		View eGridView1 = createExpressionPage(1);
		View eGridView2 = createExpressionPage(2);
		viewPagerList.add(eGridView1);
		viewPagerList.add(eGridView2);
		expressionPager.setAdapter(new ExpressionPagerAdapter(viewPagerList));
	}

	private List<String> buildExpressionNames(int i) {
		List<String> names = new ArrayList<String>();
		for (int index = 1; index <= i; index++) {
			names.add("ee_" + index);
		}
		return names;
	}

	/**
	 * Page 1 gets the first 20 names (ee_1 to ee_20) and page 2 the remaining 15 (ee_21 to ee_35);
	 * each page then gets a delete entry at the end, giving 21 and 16 cells. Any other page number
	 * gets only the delete entry.
	 */
	private View createExpressionPage(int page) {
		View viewcontain = View.inflate(getActivity(),
				R.layout.viewpager_expression_layout, null);
		ExpandGridView gv = (ExpandGridView) viewcontain
				.findViewById(R.id.gridview);
		List<String> pageData = new ArrayList<String>();
		if (page == 1) {
			pageData.addAll(expressionNames.subList(0, 20));
		} else if (page == 2) {
			pageData.addAll(expressionNames.subList(20, expressionNames.size()));
		}
		pageData.add("delete_expression");
		ExpressionAdapter adapter = new ExpressionAdapter(
				getActivity(), 1, pageData);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ExpressionItemClickListener(this, adapter));
		return viewcontain;
	}

	/**
	 * Picks the day or night set of backgrounds for the screen, header and fly box once, when the
	 * views are built.
	 */
	private void updateBackground() {
		if (TimeGap.isDay()) {
			backgroundLayout.setBackgroundResource(R.drawable.d_bg_day);
			findView(R.id.layout_header).setBackgroundResource(
					R.drawable.bg_top_day);
			flyView.setBackgroundResource(R.drawable.bg_sendbox_day);
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.d_bg_night);
			findView(R.id.layout_header).setBackgroundResource(
					R.drawable.bg_top_night);
			flyView.setBackgroundResource(R.drawable.bg_sendbox_night);
		}
	}

	/**
	 * headerView must have been set through setHeaderView first, since both this and
	 * hideInputPanel change its visibility. Opening clears the old text and closes the expression
	 * picker.
	 */
	private void showInputPanel() {
		inputPanel.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.GONE);
		expressionPager.setVisibility(View.GONE);
		commentEdit.requestFocus();
		commentEdit.setText("");
		expressionButton.setSelected(false);
		TaskUtils.showKeyboard(getActivity(), commentEdit);
	}

	final void hideInputPanel() {
		inputPanel.setVisibility(View.GONE);
		headerView.setVisibility(View.VISIBLE);
		expressionPager.setVisibility(View.GONE);
		commentEdit.clearFocus();
		TaskUtils.hideKeyboard(getActivity());
	}

	/**
	 * Callers go on with their action only when this returns true.
	 */
	private boolean ensureLoggedIn() {
		return TaskUtils.checkLogin(getActivity(), new RobLoginCallback(this));
	}

	/**
	 * Does nothing while logged out. Otherwise the previous checkTask is handed to
	 * TaskUtils.cancelTasks before a new SignStatusTask takes its field.
	 */
	final void requestStatus() {
		if (PreferenceUtils.isLogined()) {
			TaskUtils.cancelTasks(true, checkTask);
			checkTask = new SignStatusTask(this);
			checkTask.execute("");
		}
	}

	final String formatAmount(int amount) {
		return "X" + MoneyFormatUtils.format(amount);
	}

	/**
	 * The result comes back through onActivityResult, which reads the powerbought extra.
	 */
	final void openBuyActivity() {
		Intent buyIntent = new Intent(getActivity(), BuyManalActivity.class);
		buyIntent.putExtra("optType", 1);
		startActivityForResult(buyIntent, 65281);
	}
	
	/**
	 * Records a rob_allowance event, then replaces robTask with a RobTask for this data.
	 */
	private void doRob(RobData myRobData) {
		TaskUtils.cancelTasks(true, robTask);
		PageStatUtils.onEvent(getActivity(), "rob_allowance");
		robTask = new RobTask(this, myRobData);
		robTask.execute(myRobData);
	}

	/**
	 * byString is false from the ib_read button and true from the ib_note button; the previous
	 * sendTask is handed to TaskUtils.cancelTasks first.
	 */
	private void sendRobRequest(RobData robData, boolean byString) {
		TaskUtils.cancelTasks(true, sendTask);
		sendTask = new RobReplyTask(this, robData, byString);
		sendTask.execute("");
	}

	AsyncTask<RobSubData, Integer, ApiResult<CallBackResult>> adTask;

	/**
	 * The previous adTask is handed to TaskUtils.cancelTasks even when no new task starts. A new
	 * AdCallbackTask starts only when robedData parses into sub data with a non-empty callBack.
	 */
	private void runCallBackTask(RobedData robedData) {
		TaskUtils.cancelTasks(true, adTask);
		if (robedData != null) {
			RobSubData subData = robedData
					.paseSubData(RobSubData.class);
			if (subData != null && !TextUtils.isEmpty(subData.callBack)) {
				adTask = new AdCallbackTask(this, robedData, subData);
				adTask.execute(subData);
			}
		}
	}

	AsyncTask<RobData, Integer, JSONObject> robTask;
	private AsyncTask<String, Integer, ApiResult<List<RobData>>> loadListTask;

	private void handleRobResult(JSONObject jsonObject, RobData myRobData) {
		final JSONObject data = jsonObject.optJSONObject("data");
		if (data != null) {
			RobSubData robSubData = JsonUtil.parseJson(data,
					RobSubData.class);
			robSubData.showType = jsonObject.optString("showType");
			robSubData.setSubJsonData(data);
			final RobAnimationListener onSubsAnimationListener = new RobAnimationListener(
					this, robSubData, myRobData);
			final RobItemView pageView = (RobItemView) adapter
					.findPageView(robPager.getCurrentItem());
			final int viewLocation[] = pageView.getRobMoenyViewLocation();
			final int grabAmount = robSubData.grabAmount;
			totalGrabbed += grabAmount;
			String replayWord = robSubData.sayWord;
			strength = robSubData.strength;
			setStrengthText(strength);
			RobedData robedData = robManager.addRobedData(myRobData.mTableId, robSubData);
			if (!TextUtils.isEmpty(replayWord)
					|| "ad".equals(robSubData.showType)) {
				robSuccessView.setSubsAnimationListener(null);
				robSuccessView.startRobAnimation(
						grabAmount / 100.0 + "", moneyText,
						formatAmount(totalGrabbed),
						viewLocation[0], viewLocation[1]);
				pageView.setAdData(robedData, onSubsAnimationListener);
			} else {
				pageView.setActionButton(false, "已抢过");
				robSuccessView
						.setSubsAnimationListener(onSubsAnimationListener);
				robSuccessView.startRobAnimation(
						grabAmount / 100.0 + "", moneyText,
						formatAmount(totalGrabbed),
						viewLocation[0], viewLocation[1]);
			}
		}
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setFragmentCallback(FragmentCallback fragmentCallback) {
		this.fragmentCallback = fragmentCallback;
	}

	/**
	 * Lets the sent word fly from the input box towards the falling text.
	 */
	private void startFlyAnimation(String word) {
		flyView.setBackgroundResource(2131230742);
		flyView.setText("");
		int left = flyView.getLeft();
		int top = flyView.getTop();
		int fallRight = textFallView.getRight();
		int fallTop = textFallView.getTop();
		Point start = new Point(left, top);
		Point point1 = new Point(-fallRight * 2 / 3, (fallTop + top) / 2);
		Point point2 = new Point(fallRight, (top + fallTop) * 2 / 3);
		Point point3 = new Point(fallRight * 2 / 3, textFallView.getBottom());
		Point point4 = new Point(fallRight * 9 / 8, fallTop);
		Point end = new Point(fallRight, fallTop * 3 / 2);
		PathAnimation pathAnimation = new PathAnimation(start, point1, point2,
				point3, point4, end);
		pathAnimation.setDuration(1500L);
		pathAnimation.setInterpolator(new DecelerateInterpolator(4.0F));
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);
		alphaAnimation.setStartOffset(1000L);
		AnimationSet flySet = new AnimationSet(true);
		flySet.addAnimation(pathAnimation);
		flySet.addAnimation(alphaAnimation);
		flySet.setAnimationListener(new FlyAnimationListener(this, word));
		AnimationSet animationSet = (AnimationSet) AnimationUtils
				.loadAnimation(getActivity(), 2130968582);
		flySet.setStartOffset(600L);
		animationSet.addAnimation(flySet);
		flyView.startAnimation(animationSet);
	}

	/**
	 * Cancelling the dialog passes loadListTask with false to TaskUtils.cancelTasks.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			TaskUtils.cancelTasks(false, loadListTask);
		}
	};

	private void refreshList(boolean showAnim) {
		// Only a task still in the RUNNING state is cancelled; a finished one is simply replaced.
		if (loadListTask != null
				&& loadListTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadListTask.cancel(true);
		}
		loadListTask = new LoadRobListTask(this, showAnim);
		loadListTask.execute("");
	}

	/**
	 * onDestroy stops only the thread held in countdownThread, so the old one is told to stop
	 * before the field is overwritten.
	 */
	public void startPowerCountdown(int seconds) {
		if (countdownThread != null) {
			countdownThread.stopCountdown();
		}
		countdownThread = new PowerCountdownThread(this, seconds);
		countdownThread.start();
	}

	/**
	 * Order matters: the receiver is registered and the views are built before initData starts the
	 * list load.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		registerConnReceiver();
		initViews();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted here. Only a positive powerbought extra starts the
		// countdown; a missing extra defaults to 0 and is ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				int powerOutTime = data.getIntExtra("powerbought", 0);
				if (powerOutTime > 0) {
					startPowerCountdown(powerOutTime);
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The whole dispatch is inside one try block, so a failed cast or a null tag prints a stack
	 * trace instead of crashing the screen.
	 */
	@Override
	public void onClick(final View view) { 
		try {
			switch (view.getId()) {
			case R.id.rob_btn:
				// Taps on the partly visible neighbouring pages are ignored; a rob button counts
				// only when its index tag matches the current item.
				if ((Integer) view.getTag(R.id.vp_item_index) == robPager
						.getCurrentItem()) {
					RobItemView robItemView = (RobItemView) view.getTag();
					// viewState 0 robs after a login check, 1 reloads the list without the
					// animation, and 3 handles the ad state; other states do nothing.
					switch (robItemView.viewState) {
					case 0:
						if (ensureLoggedIn()) {
							RobData data = robItemView.getRobData();
							if (data != null) {
								doRob(data);
							}
						}
						break;
					case 1:
						refreshList(false);
						break;
					case 3:
						if (ensureLoggedIn()) {
							RobedData robedData = robItemView.getRobedDataBean();
							RobSubData subData = robedData
									.paseSubData(RobSubData.class);
							// With robedCount 1 and a non-empty callBack the callback task runs.
							// With robedCount 2, or an empty callBack, the ad opens directly and
							// is recorded for the rob placement.
							if (robedData.robedCount <= 1
									&& !TextUtils.isEmpty(subData.callBack)) {
								runCallBackTask(robedData);
							} else {
								AdJumpUtils.open(getActivity(), subData);
								AccountUtils.recordAd(true, subData.adId,
										AdPlace.ROB);
							}
						}
						break;
					default:
						break;
					}
				}
				break;
			case R.id.tv_money:
				openActivity(hostActivity, MyFootBalanceActivity.class,
						1);
				break;
			case R.id.tv_energy:
			case R.id.btn_get_energy:
				if (ensureLoggedIn()) {
					openBuyActivity();
				}
				break;
			case R.id.tv_fly:
				if (ensureLoggedIn()) {
					showInputPanel();
				}
				break;
			case R.id.btn_send:
				String text = commentEdit.getText().toString();
				hideInputPanel();
				if (!TextUtils.isEmpty(text)) {
					sendComment(text, false);
				}
				break;
			case R.id.btn_expression:
				// Closing the picker brings the keyboard back. Opening it hides the keyboard first
				// and shows the pager 200 ms later.
				if (expressionButton.isSelected()) {
					expressionButton.setSelected(false);
					expressionPager.setVisibility(View.GONE);
					TaskUtils.showKeyboard(getActivity(), commentEdit);
				} else {
					expressionButton.setSelected(true);
					TaskUtils.hideKeyboard(getActivity()); 
					expressionPager.postDelayed(new Runnable() {

						@Override
						public void run() {
							expressionPager.setVisibility(View.VISIBLE);
						}
					}, 200);
				}
				break;
			case R.id.ib_read:
				if (ensureLoggedIn()) {
					RobData robData = (RobData) view.getTag();
					if (robData != null) {
						sendRobRequest(robData, false);
					}
				}
				break;
			case R.id.ib_note:
				if (ensureLoggedIn()){
					RobData rbd = (RobData) view.getTag();
					if(rbd != null){
						sendRobRequest(rbd, true);
					}
				}
				break;
			case R.id.et_say:
				expressionPager.setVisibility(View.GONE);
				expressionButton.setSelected(false);
				break;
			case R.id.task_btn:
				Intent taskIntent=new Intent(getActivity(),TaskActivity.class);
				startActivity(taskIntent);
				taskRedDot.setVisibility(View.GONE);
				// Opening the task screen clears the task red dot and resets its tip count to 0.
				RedTip.taskCenter.setOwnTipNum(0);
				break;
			case R.id.user_center:  
				// The side menu can only be toggled when the host is KzhuoMainActivity; any other
				// host ignores the tap.
				if(hostActivity instanceof KzhuoMainActivity){
					((KzhuoMainActivity)hostActivity).menu.toggle();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * append is false from both send paths above; the previous requestTask is handed to
	 * TaskUtils.cancelTasks first.
	 */
	private void sendComment(String myWord, boolean append) {
		TaskUtils.cancelTasks(true, requestTask);
		requestTask = new SendCommentTask(this, myWord, append);
		requestTask.execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = View.inflate(getActivity(),
				R.layout.activity_home_rob, null);
		// savedInstanceState is null on a first start, so hiddenFlag then keeps its default of
		// false.
		if (savedInstanceState != null) {
			hiddenFlag = savedInstanceState.getBoolean("hidden");
		}
		return layout;
	}

	/**
	 * Each step is inside one try block, so a failure still reaches super.onDestroy. The receiver
	 * is unregistered through the flag-guarded helper.
	 */
	@Override
	public void onDestroy() {
		try {
			if (robSuccessView != null) {
				robSuccessView.release();
			}
			if (countdownThread != null) {
				countdownThread.stopCountdown();
			}
			textFallView.setVisibility(View.GONE);
			PraiseUtils.getInstance().clear();

			TaskUtils.cancelTasks(true, sendTask, checkTask, robTask, adTask);
			unregisterConnReceiver();
			userCenterView.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Pauses and resumes only while the fall view is visible.
	 */
	public void pauseFallAnimation() {

		if (textFallView != null && textFallView.getVisibility() == View.VISIBLE) {
			textFallView.pauseFall();
		}
	}
   
	/**
	 * Hides the falling text and cancels the send, status and rob tasks while the page is not
	 * shown.
	 */
	@Override
	public void onFragmentPause() {
		PageStatUtils.onPageEnd("page_DrariNorActivity");
		super.onFragmentPause();
		try {
			textFallView.setVisibility(View.INVISIBLE);
			TaskUtils.cancelTasks(true, sendTask, checkTask, robTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by every instance; onFragmentResume clears it after it triggers a
	 * status request.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onFragmentResume() {
		PageStatUtils.onPageStart("page_DrariNorActivity");
		if (PreferenceUtils.isLogined()) {
			String headUrl = UserInfoUtils.getHeadUrl();
			UserCenterView.setHeadImage(hostActivity, headUrl);
		} else {
			UserCenterView.setHeadImage(hostActivity, "");
		}
		int newTipsCount = RedTip.SIDEMENUBTN.getRedTipNum();
		userCenterView.setShowMsgTip(newTipsCount>0);
		if (RedTip.taskCenter.getRedTipNum() > 0) {
			taskRedDot.setVisibility(View.VISIBLE);
		} else {
			taskRedDot.setVisibility(View.GONE);
		}
		try {
			if (!hiddenFlag) {
				textFallView.setVisibility(View.VISIBLE);
				// A status request goes out only when the fragment is not hidden and either the
				// balance has not been shown yet or needRefresh is set.
				if (moneyText.getVisibility() != View.VISIBLE || needRefresh) {
					requestStatus();
					needRefresh = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFragmentResume();
	}

	public void resumeFallAnimation() {
		if (textFallView != null && textFallView.getVisibility() == View.VISIBLE) {
			textFallView.resumeFall();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		try {
			hiddenFlag = hidden;
			if (hidden) {
				textFallView.setVisibility(View.INVISIBLE);
			} else {
				textFallView.setVisibility(View.VISIBLE);
				if (PreferenceUtils.isLogined()) {
					requestStatus();
				}
				// Becoming visible reloads the list with animation only when there is no adapter
				// or it holds no items; a filled list is kept.
				if (adapter == null || adapter.getItems() == null
						|| adapter.getItems().size() == 0) {
					refreshList(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the flag that onCreateView reads back under the same key.
		if (outState != null) {
			outState.putBoolean("hidden", hiddenFlag);
		}
		super.onSaveInstanceState(outState);
	}

	// Waits until the view has been laid out before showing the guide on it.
	void waitForLayout(final View needLayoutView) {
		needLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(
				new RobGuideLayoutListener(this, needLayoutView));
	}


}
