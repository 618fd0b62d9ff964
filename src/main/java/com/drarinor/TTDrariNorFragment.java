/*
 * Shows a swipeable stack of cards and lets a logged-in user act on the top card: skip it, grab
 * it, or open a chat with its owner. It also handles typed or emoji text sent through a search
 * panel, a purchase screen for strength, and a countdown that starts afterwards. The adapter's
 * item 0 is always the card that buttons and dialog callbacks act on, and a load of more cards
 * starts when the stack runs low. Each kind of background request is held in its own task field,
 * and the old task is cancelled before the field is replaced. onActivityCreated wires views, then
 * the card stack, then data, then the broadcast receiver, and onDestroy tears them down.
 */
package com.drarinor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.drarinor.lib.CardClickListener;
import com.drarinor.lib.CardFlingListener;
import com.drarinor.lib.SwipeFlingAdapterView;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.ui.ExpressionAdapter;
import com.cyvirix.chat.ui.ExpressionPagerAdapter;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share.ShareBonusDialog;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.RobCache;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.utils.VoucherManager;
import com.cyvirix.kubang.views.ExpandGridView;
import com.cyvirix.kubang.views.RobSuccessScreenAniView;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.my.activity.MyFootBalanceActivity;
import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.drarinor.model.AdInfo;
import com.cyvirix.drarinor.views.CharLimitFilter;
import com.cyvirix.drarinor.views.SelectCallback;
import com.cyvirix.drarinor.views.SelectDialog;
import com.cyvirix.task.TaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTDrariNorFragment extends BaseFrament implements
        View.OnClickListener, CardClickListener, CardFlingListener,
		SelectCallback {

    /**
     * Static, so it is shared by every instance; onVisible refreshes user info while it is set and
     * then clears it.
     */
    public static boolean needReload = false;
	SwipeFlingAdapterView cardStack;
	LocationService dataHelper;
    RelativeLayout bottomBar;
    private FrameLayout headerFrame;
    LinearLayout bottomLayout;
	private ImageView emojiButton;
	/** 表情选择 */
	ViewPager emojiPager;
	/** 搜索输入框 */
	EditText searchInput;
	/** 搜索提示 */
	TextView searchHint;
	Button searchButton;
    public UserCenterView userCenter;

	String latitude;
	String longitude;

	/**
	 * Taken from the three action buttons in initCardFrames; each button's image must be an
	 * AnimationDrawable or the cast there fails.
	 */
	AnimationDrawable leftAnimation, centerAnimation, rightAnimation;
	/**
	 * One field per kind of request: each starter cancels the previous task of its kind before
	 * storing a new one, so only the latest request of each kind is kept.
	 */
	private AsyncTask<String, Integer, ResponseHolder> listTask;
	private AsyncTask<String, Integer, ResponseHolder<JSONObject>> barrageTask;
	private AsyncTask<String, Integer, ResponseHolder> messageTask;
	private AsyncTask<String, Integer, ResponseHolder> actionTask;
	AsyncTask<DrariNorInfo, Integer, JSONObject> grabTask;
	AsyncTask<AdInfo, Integer, ResponseHolder<Object>> submitTask;
	AsyncTask<String, Integer, JSONObject> infoTask;
	AsyncTask<String, Integer, Boolean> checkTask;

    TextView rewardText, grabText;
    private RobTimerThread powerThread;
	private FrameLayout touchLayer;
	/**
	 * Paging position and size, starting at page 1 with 15 items per page; public, so code outside
	 * this class can read and change them.
	 */
	public int pageIndex = 1, pageSize = 15;
	private View taskCenterTip;
	private VoucherManager voucherManager;
	private RobSuccessScreenAniView successView;
    /**
     * hidden mirrors onHiddenChanged and survives recreation through the saved-state key "hidden";
     * receiverRegistered keeps registerReceiver and unregisterReceiver from running twice.
     */
    private boolean hidden, receiverRegistered;
    private PopupWindow tipPopup;
	private View mainContent;
	SelectDialog selectDialog;
	private List<String> emojiNames;
	private TextView strengthText;
	int strength;
    ShareBonusDialog shareBonusDialog;
    RobListAdapter cardAdapter;
    /**
     * totalGrabAmount sums grabAmount from every successful grab result and is shown by
     * formatCoins; grabAmount itself is shown divided by 100.
     */
    int totalGrabAmount, cardWidth;
	long lastClickTime = 0;
    ImageView headerImage, leftButton, centerButton, rightButton;
	View searchPanel;
	boolean skipNextConnectivityChange = true;
	/**
	 * menuWidth is 64% of the screen width; touchOffset is added to the card's on-screen y when
	 * placing the success animation.
	 */
	private int menuWidth, touchOffset;
	int cardHeight;
	private RelativeLayout skipPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent; the saved "hidden" flag is restored here so onVisible knows
		// whether the fragment was hidden before recreation.
		View view = View
				.inflate(getActivity(), R.layout.layf_tt_rob_card_1, null);
        if (savedInstanceState != null) {
            hidden = savedInstanceState.getBoolean("hidden");
        }
		return view;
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
		// Views must be found before the card stack uses them, and the adapter must exist before
		// initData starts loading cards; the receiver is registered last and is released in
		// onDestroy.
		initViews();
		initCardStack();
		initData();
        registerReceiver();
        super.onActivityCreated(savedInstanceState);
	}

	private void initCardStack() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float scale = dm.density;
		// Example at density 2.0, densityDpi 320 and a 1080 px wide screen: cardWidth = 1080 - 120
		// = 960, cardHeight = 610 and touchOffset = 200 + 320 = 520.
		cardWidth = (int) (dm.widthPixels - 60 * scale);
		cardHeight = (int) (305 * scale);
        touchOffset = (int) (100 * scale + dm.densityDpi);
		cardStack = (SwipeFlingAdapterView) findView(R.id.frame);
		cardStack.setIsNeedSwipe(true);
		cardStack.setFlingListener(this);
		cardStack.setOnItemClickListener(this);
		cardStack.setClipChildren(false);
		cardAdapter = new RobListAdapter(this);
		cardStack.setAdapter(cardAdapter);
		skipPanel = (RelativeLayout) findView(R.id.include_panel_skip);
        leftButton = (ImageView) findView(R.id.imageView_place_holder_l_1);
        centerButton = (ImageView) findView(R.id.imageView_place_holder_c_1);
        rightButton = (ImageView) findView(R.id.imageView_place_holder_r_1);
		// The skip panel starts hidden and is shown only after a card is swiped away in either
		// direction.
		skipPanel.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		initCardFrames();
	}

	/**
	 * A single listener instance is added to the view tree observer of all three action buttons.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new FragmentPreDrawListener(this);

    private void initCardFrames() {
        this.leftAnimation = (AnimationDrawable) this.leftButton.getDrawable();
        this.leftButton.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        this.centerAnimation = (AnimationDrawable) this.centerButton.getDrawable();
        this.centerButton.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        this.rightAnimation = (AnimationDrawable) this.rightButton.getDrawable();
        this.rightButton.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
	    // A failure in any cleanup step skips the steps after it, but it is caught, so
	    // super.onDestroy still runs.
	    try {
            if (successView != null) {
                successView.release();
            }
            if (powerThread != null) {
                powerThread.cancel();
            }
            // RobCache is a process-wide singleton, so clearing it here affects every other user
            // of that cache.
            RobCache.getInstance().clear();
            AppUtils.cancelTasks(true, infoTask, checkTask, grabTask,
                    submitTask);
            unregisterReceiver();
            userCenter.unregisterUserInfoReceiver();
        } catch (Exception e) {
	        e.printStackTrace();
        }
	    super.onDestroy();
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            this.hidden = hidden;
            // When the fragment becomes visible again, it refreshes user info for a logged-in user
            // and reloads the cards, with progress shown, if the adapter is missing or has no
            // items.
            if (!hidden) {
                if (AppPrefs.isLoggedIn()) {
                    refreshUserInfo();
                }
                if (null == cardAdapter || null == cardAdapter.getItems()
                        || cardAdapter.getItems().size() == 0) {
                    loadCards(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onVisible() {
        AnalyticsHelper.pageStart("page_DrariNorActivity");

        //判断用户是否登录 改变userCenter图标
        if (AppPrefs.isLoggedIn()) {
            //设置头像
            String userIcon = UserInfoHelper.getUserIcon();
            UserCenterView.sendUserInfoChange(hostActivity, userIcon);
        } else {
            //设置为默认头像
            UserCenterView.sendUserInfoChange(hostActivity, "");
        }

        if (RedTipType.SIDEMENUBTN.getRedTipNum() > 0) {
            userCenter.setShowMsgTip(true);
        } else {
            userCenter.setShowMsgTip(false);
        }

        if (RedTipType.taskCenter.getRedTipNum() > 0) {
            taskCenterTip.setVisibility(View.VISIBLE);
        } else {
            taskCenterTip.setVisibility(View.GONE);
        }
        try {
            // grabText becomes visible only through showGrabAmount, so info is fetched until a
            // balance has been shown once, and after that only when needReload is set.
            if (!hidden && (grabText.getVisibility() != View.VISIBLE || needReload)) {
                refreshUserInfo();
                needReload = false;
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
            // Pending info, check and grab requests are cancelled whenever the page stops being
            // visible.
            AppUtils.cancelTasks(true, infoTask, checkTask, grabTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	final void doNothing() {};

	/** initialize views */
    private void initViews() {
        this.headerFrame = (FrameLayout) findView(R.id.layout_header);
        this.mainContent = findView(R.id.layout_main_content);
        // Example: a 1080 px wide screen gives a menuWidth of 691 (691.2 truncated).
        this.menuWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.64);
        strengthText = (TextView) findView(R.id.textView_remain);
		headerImage = (ImageView) findView(R.id.imageView_header_png);
        this.initEmojiViews();
        this.initExtras();
        this.bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
		grabText = (TextView) findView(R.id.textView_balance);
		grabText.setOnClickListener(this);
		taskCenterTip = findView(R.id.imageView_center_task);
		findView(R.id.relativeLayout_center_task).setOnClickListener(this);

		// Menu
		userCenter = (UserCenterView) findView(R.id.imageView_user_accounts);
		userCenter.setOnClickListener(this);
		findView(R.id.layout_strength).setOnClickListener(this);
		findView(R.id.textView_remain).setOnClickListener(this);
		successView = (RobSuccessScreenAniView) findView(R.id.sendGiftAction);
		bottomBar = (RelativeLayout) findView(R.id.relativeLayout_bottom_bar);
		rewardText = (TextView) findView(R.id.textView_rice_allowance);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.menuWidth,
		        ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        touchLayer = (FrameLayout) findView(R.id.touch_mask);
        touchLayer.setOnTouchListener(new ListTouchListener(this));
	}

	private void initData() {
		this.initDataHelper(null);
		this.voucherManager = VoucherManager.getInstance();
		this.loadCards(true);
	}

	/**
	 * 初始化表情和搜索界面
	 */
    private void initEmojiViews() {
        searchPanel = findView(R.id.include_panel_search);
		searchInput = (EditText) findView(R.id.editText_search_friend);
		searchInput.setOnClickListener(this);
		// Key events and text changes in the search box go to KeyListener and InputWatcher, each
		// given this fragment; input passes through a CharLimitFilter built with 20.
		searchInput.setOnKeyListener(new KeyListener(this));
		searchHint = (TextView) findView(R.id.textView_search_hint);
		searchHint.setOnClickListener(this);
		searchButton = (Button) findView(R.id.button_search_friend);
		searchButton.setOnClickListener(this);

		searchInput.setFilters(new InputFilter[] { new CharLimitFilter(20) });
		searchInput.addTextChangedListener(new InputWatcher(this));
		emojiButton = (ImageView) findView(R.id.face_button);
        emojiButton.setOnClickListener(this);

        emojiPager = (ViewPager) findView(R.id.vPager);
        // Builds 35 names, ee_1 to ee_35; page 1 gets ee_1 to ee_20 and page 2 gets ee_21 to
        // ee_35, each with a delete entry added.
        this.emojiNames = this.createEmojiNames(35);
		List<View> views = new ArrayList<View>();

		View view1 = this.createEmojiPage(1);
		View view2 = this.createEmojiPage(2);
		views.add(view1);
		views.add(view2);
		ExpressionPagerAdapter vAdapter = new ExpressionPagerAdapter(views);
		emojiPager.setAdapter(vAdapter);
    }

    private List<String> createEmojiNames(int count) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			names.add("ee_" + i);
		}
		return names;
	}

	/**
     * 创建表情分页
	 */
	private View createEmojiPage(int page) {
		View view = View.inflate(getActivity(),
				R.layout.layf_chat_new_graphic_emotion, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);

		List<String> list = new ArrayList<String>();
		if (page == 1) {
			// subList(0, 20) needs at least 20 names; page 1 shows 21 cells including the delete
			// entry, and page 2 shows 16.
			list.addAll(this.emojiNames.subList(0, 20));
		} else if (page == 2) {
			list.addAll(this.emojiNames.subList(20,
					this.emojiNames.size()));
		}

		// Any page number other than 1 or 2 gets a grid holding only the delete entry.
		list.add("delete_expression");
		ExpressionAdapter emojiAdapter = new ExpressionAdapter(
				getActivity(), 1, list);
        gv.setAdapter(emojiAdapter);
        gv.setOnItemClickListener(new SmileItemClickListener(this, emojiAdapter));
		return view;
	}

	public void initDataHelper(LocationService dataHelper) {
		// Builds a new LocationService bound to the current activity and stores it in dataHelper.
		this.dataHelper = new LocationService(getActivity());

	}

    private void initExtras() {
    }

    void loadCards(boolean showProgress) {
		// A previous load that is still running is cancelled, so replacing the field never leaves
		// two running list loads tracked.
		if (this.listTask != null
				&& this.listTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.listTask.cancel(true);
		}
        this.listTask = new LoadDataTask(this, showProgress);
        this.listTask.execute("");
	}

    private void grabCard(DrariNorInfo entity, View card) {
		// Any earlier grab request is cancelled first; the new task gets both the entity and the
		// tapped view.
		AppUtils.cancelTasks(true, grabTask);
        AnalyticsHelper.recordEvent(this.getActivity(), "rob_allowance");
        this.grabTask = new QueryDetailTask(this, card, entity);
        this.grabTask.execute(entity);
	}

    void handleRobResult(JSONObject response, DrariNorInfo robEntity) {
		// Does nothing unless the response holds a "data" object. Otherwise it flings the top card
		// right, parses the data into AdInfo with Gson, and takes showType from the top level of
		// the response.
		JSONObject data = response.optJSONObject("data");
		if (data != null) {
            this.cardStack.flingTopCardRight();
			Gson gson = new Gson();
			AdInfo bonusInfo = gson.fromJson(data.toString(), AdInfo.class);
			bonusInfo.setSubJsonData(data.optJSONObject("subData"));
			bonusInfo.showType = response.optString("showType");
			bonusInfo.setSubJsonData(data);
            RobResultHandler resultListener = new RobResultHandler(this, bonusInfo, robEntity);
            View card = this.cardStack.getSelectedView();
			int[] cardLocation = new int[2];
            card.getLocationOnScreen(cardLocation);
            int grabAmount = bonusInfo.grabAmount;
            // Running totals: the grab adds to totalGrabAmount, and strength is replaced by the
            // server value and redrawn at once.
            this.totalGrabAmount += grabAmount;
			String chatMsg = bonusInfo.sayWord;
            this.strength = bonusInfo.strength;
			showStrength(strength);
            // The parsed result is kept in VoucherManager under the card's mTableId.
            this.voucherManager.put(robEntity.mTableId, bonusInfo);
			FragmentAnimationListener animationListener = new FragmentAnimationListener(
					this);
			// A say-word or an "ad" show type plays the success animation with
			// FragmentAnimationListener; any other result ends with RobResultHandler, which holds
			// the result and entity.
			if (!TextUtils.isEmpty(chatMsg) || "ad".equals(bonusInfo.showType)) {
				this.successView.setSubsAnimationListener(animationListener);
                // grabAmount is in hundredths: 250 is shown as "2.5" and 300 as "3.0"; the
                // animation starts at the card's screen x and at its y plus touchOffset.
                this.successView.showMessage(grabAmount / 100.0 + "", this.grabText,
                        this.formatCoins(this.totalGrabAmount), cardLocation[0], cardLocation[1] + this.touchOffset);
			} else {
				this.successView.setSubsAnimationListener(resultListener);
                this.successView.showMessage(grabAmount / 100.0 + "", this.grabText,
                        formatCoins(this.totalGrabAmount), cardLocation[0], cardLocation[1] + this.touchOffset);
			}
		}
	}

	private String formatCoins(int coins) {
		// Adds an "X" prefix to the AmountFormatter output, matching the format of showGrabAmount.
		return "X" + AmountFormatter.format(coins);
	}

    final void showStrength(int strength) {
        this.strengthText.setText("X" + strength);
	}

    final void showGrabAmount(int amount) {
        this.grabText.setText("X" + AmountFormatter.format(amount));
        // Making the balance visible is what stops onVisible from refreshing user info on every
        // visit.
        this.grabText.setVisibility(View.VISIBLE);
	}

	@Override
    public void onCardClick(MotionEvent event, View view, Object data) {
		try {
		    // Tapping the avatar opens the home page for the card's mSharedUserId; data must be a
		    // DrariNorInfo. A tap on the name does nothing.
		    if (view.getId() == R.id.avatar) {
                DrariNorInfo info = (DrariNorInfo) data;
                Intent intent = PersonalHomePageActivity.getLaunchIntent(
                        getActivity(),
                        info.mSharedUserId);
				getActivity().startActivity(intent);
            } else if (view.getId() == R.id.avatar_name) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	@Override
	public void removeTopCard() {
        // Index 0 is the top card, so the adapter drops the card that has just left the stack.
        this.cardAdapter.removeItem(0);
	}

	@Override
	public void onCardLeftSwipe(Object data) {
        // Swipes in either direction have the same effect: the skip panel is shown and the chat
        // button is hidden.
        this.skipPanel.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCardRightSwipe(Object data) {
        this.skipPanel.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCardsRemaining(int count) {
		// Only an exact count of 3 triggers a silent load of more cards; for example, a stack
		// going from 4 to 3 loads once, and other counts load nothing.
		if (count == 3) {
            this.loadCards(false);
		}
	}

	@Override
	public void onScroll(float scrollProgressPercent, float scrollAmount) {
	}

	@Override
	public void onSelect(RiceRollStage selected) {
		if (selected != null) {
            // The chosen stage is sent for the current top card; a null selection, such as a
            // cancelled dialog, sends nothing.
            sendTip(this.cardAdapter.getItemAt(0), selected);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			DrariNorInfo info;
            switch (v.getId())
			{
                case R.id.textView_remain:
                case R.id.layout_strength:
					// Buy actions require login; checkLogin returns false when the user must log
					// in first.
					if (checkLogin()) {
                    openBuyPower();
                }
					break;

				case R.id.textView_balance:
					startActivityWithAnim(hostActivity, MyFootBalanceActivity.class, 1);
					break;

				case R.id.button_search_friend:
					// The text is read before the panel is hidden; only non-empty text is sent,
					// and it goes out unconfirmed.
					String text = searchInput.getText().toString();
                    hideSearchInput();
					if (!TextUtils.isEmpty(text)) {
                        sendBarrage(text, false);
					}
					break;

				case R.id.face_button:

					// Toggles between the keyboard and the emoji pager. When switching to emoji,
					// the keyboard is hidden first and the pager is shown by a runnable posted 200
					// ms later.
					if (emojiButton.isSelected()) {
						emojiButton.setSelected(false);
						emojiPager.setVisibility(View.GONE);
						AppUtils.showSoftInput2(getActivity(), searchInput);
					} else {
						emojiButton.setSelected(true);
						AppUtils.hideSoftInput(getActivity());
                        emojiPager.postDelayed(new FragmentShowRunnable(this), 200);
					}

					break;

				case R.id.editText_search_friend:
					emojiPager.setVisibility(View.GONE);
					emojiButton.setSelected(false);
					break;

				case R.id.relativeLayout_center_task:
					startActivity(new Intent(getActivity(), TaskActivity.class));
                    this.taskCenterTip.setVisibility(View.GONE);
					// Opening the task center clears its red tip, both on screen and in the stored
					// count.
					RedTipType.taskCenter.setOwnTipNum(0);
					break;

                case R.id.imageView_user_accounts:

                    // The side menu toggles only when the host is KzhuoMainActivity; with any
                    // other host, the tap is ignored.
                    if (hostActivity instanceof KzhuoMainActivity) {
                        KzhuoMainActivity menuAct = (KzhuoMainActivity) hostActivity;
                        menuAct.menu.toggle();
                    }
                    break;

                case R.id.imageView_place_holder_l_1:
                    if (checkLogin()) {
                        // Skip, grab and chat all act on the adapter's top card; skip and grab are
                        // ignored when there is none.
                        info = this.cardAdapter.getItemAt(0);
                        if (info != null) {
                            submitAction(false, info);
                        }
                    }
                    break;

                case R.id.imageView_place_holder_c_1:
					if (checkLogin()) {
                        info = this.cardAdapter.getItemAt(0);
						if (info != null) {
                            grabCard(info, v);
						}
					}
					break;

                case R.id.imageView_place_holder_r_1:
                    if (checkLogin()) {
                        DrariNorInfo entity = this.cardAdapter.getItemAt(0);
                        startActivity(ChatActivity.getLaunchIntent(getActivity(), entity.userHxId));
                    }

                    break;

				case R.id.textView_search_hint:
					if (checkLogin()) {
                        showSearchInput();
                    }
                    break;
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示查询输入框
	 */
	private void showSearchInput() {
        // Replaces the main content with the search panel, clears earlier text, and opens the
        // keyboard with the emoji pager closed.
        this.searchPanel.setVisibility(View.VISIBLE);
        this.mainContent.setVisibility(View.GONE);
        this.emojiPager.setVisibility(View.GONE);
		searchInput.requestFocus();
		searchInput.setText("");
		emojiButton.setSelected(false);
        AppUtils.showSoftInput2(getActivity(), searchInput);
	}

	/**
	 * 隐藏搜索查询框
	 */
    final void hideSearchInput() {
        this.searchPanel.setVisibility(View.GONE);
        this.mainContent.setVisibility(View.VISIBLE);
        this.emojiPager.setVisibility(View.GONE);
		this.searchInput.clearFocus();
		AppUtils.hideSoftInput(getActivity());
	}

	void sendBarrage(final String text, boolean confirmed) {
		// The confirmed flag is passed to DrariNorTask; the button path sends false.
		AppUtils.cancelTasks(true, barrageTask);
        this.barrageTask = new DrariNorTask(this, text, confirmed);
        this.barrageTask.execute("");
	}

	private boolean checkLogin() {
		// Returns whether the user is logged in per AppUtils.requireLogin, which receives a
		// RefreshBalanceTask built for this fragment.
		return AppUtils.requireLogin(getActivity(),
				new RefreshBalanceTask(this));
	}

	/** 刷新用户信息 */
    final void refreshUserInfo() {
		// Does nothing for a guest; otherwise any earlier check task is cancelled and replaced.
		if (AppPrefs.isLoggedIn())
		{
			AppUtils.cancelTasks(true, this.checkTask);
            this.checkTask = new UpdateInfoTask(this);
            this.checkTask.execute("");
		}
	}

	final void openBuyPower() {
        Intent intent = new Intent(getActivity(), BuyManalActivity.class);
		intent.putExtra("optType", 1);
        // Request code 0xff01 is the one matched in onActivityResult; optType 1 is passed to the
        // buy screen.
        startActivityForResult(intent, 0xff01);
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
        if (request == 0xff01) {
			if (result == Activity.RESULT_OK && data != null) {
				try {
					// Only an OK result with data counts; the "powerbought" extra defaults to 0,
					// and only a positive value starts the countdown.
					int powerCountWhenTimeUp = data.getIntExtra(
							"powerbought", 0);
					if (powerCountWhenTimeUp > 0) {
						startPowerCountdown(powerCountWhenTimeUp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(request, result, data);
	}

	public void startPowerCountdown(int powerCountWhenTimeUp) {
        // At most one countdown thread is kept: a running one is cancelled before the new one
        // starts.
        if (this.powerThread != null) {
            this.powerThread.cancel();
		}
        this.powerThread = new RobTimerThread(this, powerCountWhenTimeUp);
        this.powerThread.start();
	}

    private void registerReceiver() {
        // Listens for connectivity changes and for the login broadcast; the receiver is registered
        // on the host activity, so it must be unregistered there too.
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("com.cyvirix.kubang.logined");
            this.hostActivity.registerReceiver(connectReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (this.receiverRegistered) {
            this.hostActivity.unregisterReceiver(connectReceiver);
            this.receiverRegistered = false;
        }
    }

	/**
	 * These listeners are field initializers, built with this fragment when it is constructed.
	 */
	private BroadcastReceiver connectReceiver = new NetworkReceiver(this);
	DialogInterface.OnCancelListener cancelListener = new CancelListener(this);

    private void sendTip(DrariNorInfo robEntity, RiceRollStage action) {
		// Any earlier tip request is cancelled before a GrabTask is started for the entity and
		// stage.
		AppUtils.cancelTasks(true, messageTask);
        messageTask = new GrabTask(this, robEntity, action);
        messageTask.execute("");
	}

    private void submitAction(boolean showProgress, DrariNorInfo robEntity) {
		// Any earlier action request is cancelled before a LoadListTask is started for the entity.
		AppUtils.cancelTasks(true, actionTask);
        actionTask = new LoadListTask(this, robEntity);
        actionTask.execute("");
	}

	void sendTextMessage(String content, int msgType, String participant) {
		// Empty content sends nothing. A msgType below 0 leaves out the msg_type attribute, and
		// the sender nick is JSON-escaped and added only when present.
		if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// set message type
            message.setChatType(EMMessage.ChatType.Chat);
			TextMessageBody txtBody = new TextMessageBody(content);
			// set message content
			if (msgType > -1) {
				message.setAttribute("msg_type", msgType);
			}
			String nick = AppPrefs.loadUser().getName();
			if (!TextUtils.isEmpty(nick)) {
				message.setAttribute("nick",
						ChatMessageUtils.escapeJson(nick));
			}
			message.setAttribute("tip", AppPrefs.getUserId());
			message.addBody(txtBody);
			// set the receiver
			message.setReceipt(participant);
			// send message
			if (NetUtils.hasNetwork(getActivity())) {
				message.status = EMMessage.Status.CREATE;
			} else {
				message.status = EMMessage.Status.FAIL;
			}
			try {
				EMChatManager.getInstance().sendMessage(message, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	AnimationSet createFlyAnimation(ImageView fromView,
            int duration, ImageView toView) {
		AnimationSet animationSet = new AnimationSet(true);
		int[] sourceLocation = new int[2];
        fromView.getLocationOnScreen(sourceLocation);
		int[] doteLocation = new int[2];
        toView.getLocationOnScreen(doteLocation);
		// Slides only along x, from the gap between the two views back to rest, while fading in.
		// Example: source x 100 and target x 400 start 300 px to the left.
		TranslateAnimation translateAnimation = new TranslateAnimation(
                -(doteLocation[0] - sourceLocation[0]), 0, 0, 0);
		translateAnimation.setDuration(duration);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(duration);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		return animationSet;
	}

	void showPopupTip(View parent, int style, String text) {
		View view = View
				.inflate(getActivity(), R.layout.layf_add_tip_tips, null);
		LinearLayout node = (LinearLayout) view
                .findViewById(R.id.linearLayout_node);
		TextView content = (TextView) view
                .findViewById(R.id.textView_content);
		// Styles 1 and 0 pick a background; any other style sets the text but does not show the
		// popup.
		if (style == 1) {
			view.setBackgroundResource(R.drawable.ic_addtip_zan);
		} else if (style == 0) {
			view.setBackgroundResource(R.drawable.ic_addtip_word);
		}
		content.setText(text);
		content.setTextColor(getResources().getColor(R.color.black));
        // The popup is created once and reused, with its content view replaced on each call.
        if (tipPopup == null) {
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
        tipPopup.setContentView(view);
        tipPopup.setOutsideTouchable(true);
        // A non-null background is set together with outside touchability, which older Android
        // versions need so outside touches dismiss the popup.
        tipPopup.setBackgroundDrawable(new BitmapDrawable());
        tipPopup.setAnimationStyle(R.style.Animation_Popup);
		if (style == 1) {
            // The negative offset lifts the popup above its anchor by the anchor's height plus
            // dpToPx(58).
            tipPopup.showAsDropDown(parent, 0,
					-(parent.getHeight() + AndroidUtils.dpToPx(58)));
		} else if (style == 0) {
            tipPopup.showAsDropDown(parent, 0,
					-(parent.getHeight() + AndroidUtils.dpToPx(58)));
		}
	}

}
