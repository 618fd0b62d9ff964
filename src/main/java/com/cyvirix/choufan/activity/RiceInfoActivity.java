/*
 * Shows one red packet's details and lets the viewer act on it, in an owner mode or a friend mode.
 * onCreate reads the launch extras, decides ownership, builds the views and then starts the detail
 * load. The bottom bar switches among friend, owner and comment-input modes through
 * refreshBottombar, and the list swaps among a nearby-people adapter and two comment adapters.
 * Network actions run as AsyncTask objects kept in fields; starting one usually cancels the
 * previous task in the same field. Callbacks from several share SDKs only show toasts.
 */
package com.cyvirix.choufan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.choufan.rice.RiceBegClickListener;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.choufan.rice.RiceListAdapter;
import com.cyvirix.choufan.view.RiceInfoHeadView;
import com.cyvirix.choufan.view.RiceItemBinder;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.QqShare;
import com.cyvirix.kubang.share2.WechatShare;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.views.ShareClickListener;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 详细信息与操作界面 <br>
 * <br>
 * 1) 查看红包详情、操作红包（评论、发散、求红包、兑换） <br>
 * 2)分为“我的”与非“我的” 两种模式 <br>
 * 
 */
public class RiceInfoActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PlatformActionListener, com.sina.weibo.sdk.net.RequestListener,
		IUiListener, RiceBegClickListener, ShareClickListener {
	/**
	 * Message code for mHandler; onItemClick removes any pending message with this code before it
	 * switches the bottom bar to reply input.
	 */
	static final int HANDLER_REFRESHMODE = 0xff01;
	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject(this) runs at the start of
	 * initView, so nothing that touches them, such as setIsMineMode or refreshBottombar, may run
	 * earlier.
	 */
	@ViewInject(R.id.bottombar_mine)
	private LinearLayout bottombar_mine;
	@ViewInject(R.id.bottombar_friend)
	private LinearLayout bottombar_friend;
	@ViewInject(R.id.bottombar_input)
	LinearLayout bottombar_input;
	@ViewInject(R.id.main_bottom)
	private View bottomBarContainer;
	@ViewInject(R.id.closeRiceBtn)
	private TextView closeRiceBtn;
	@ViewInject(R.id.btn_addRice)
	private TextView dashangBtn;
	@ViewInject(R.id.ptr_listview)
	XListView mListView;
	@ViewInject(R.id.commentInput)
	private EditText commentInput;
	/**
	 * hideBottomBarMy does anything only while this holds 1.
	 */
	private int currentBottomMode; // 0 好友模式 1 我的模式 2 评论输入
	com.cyvirix.choufan.view.RewardDialog exChangeSuccessDialog;
	/**
	 * Set together with currentOptionData in onRiceBegClick, just before the beg request for that
	 * row starts.
	 */
	RiceItemBinder currentOptionItemView;
	// 记录选中情况
	com.cyvirix.choufan.rice.RiceItem currentOptionData;
	/**
	 * Comes from the "riceId" extra, but onCreate replaces it with the list entry's gameId when
	 * one was passed.
	 */
	String riceId;
	Handler mHandler;
	boolean isMine; // 当前红包是否为自己发的
	/**
	 * Gates the owner-bar slide animations in both directions; while false, hideBottomBarMy never
	 * changes the bar.
	 */
	boolean canBottomBar = false;
	/**
	 * When false, the exchange button first asks for confirmation instead of exchanging at once.
	 */
	boolean canexchange = false;
	/**
	 * The first adapter put on the list; begAll works only once it exists.
	 */
	com.cyvirix.choufan.rice.RiceListAdapter nearPeopleAdapter;
	private com.cyvirix.choufan.rice.RiceBegUser tempRiceData; // 传入的顶部显示数据
	/**
	 * Filled early from tempRiceData in initView; status 1 decides button visibility, and a null
	 * record is treated as status 1.
	 */
	com.cyvirix.choufan.rice.RiceBegRecord mRiceInfoBean; // 红包详细数据

	/**
	 * Cleared by the plain comment button and set by tapping a comment; sendComment receives it to
	 * tell a reply from a new comment.
	 */
	private com.cyvirix.choufan.rice.RiceComment replyFriendData; // 回复的好友数据
	int sysCommentPageNo = 1;
	int allCommentPageNo = 1;
	com.cyvirix.choufan.view.RiceInfoHeadView riceHeadView;
	com.cyvirix.kubang.views.WebViewDialog sharePopDialog;
	RiceCommentAdapter sysCommentAdapter, allCommentAdapter; // 系统消息Adapter，群评论Adapter
	/**
	 * One slot shared by reward, exchange, close and beg requests, so starting any of them cancels
	 * whichever of them is still running.
	 */
	private AsyncTask<String, Integer, com.cyvirix.kubang.api.ResponseHolder<JSONObject>> normalTask; // 用于一般操作
	private AsyncTask<String, com.cyvirix.kubang.api.ResponseHolder<com.cyvirix.choufan.rice.RiceComment>, com.cyvirix.kubang.api.ResponseHolder<com.cyvirix.choufan.rice.RiceComment>> commentTask; // 用于评论发送
	private AsyncTask<String, com.cyvirix.kubang.api.ResponseHolder<com.cyvirix.choufan.rice.RiceBegRecord>, Object> loadingInfoTask; // 用于获取红包详情
	private AsyncTask<String, com.cyvirix.kubang.api.ResponseHolder<List<com.cyvirix.choufan.rice.RiceComment>>, com.cyvirix.kubang.api.ResponseHolder<List<com.cyvirix.choufan.rice.RiceComment>>> loadingMoreComment; // 用于获取评论数据
	private com.cyvirix.drarinor.views.ShareDialog shareDialog;
	private AsyncTask<String, JSONObject, String> begAllTask;

	/**
	 * Writes the "riceId" and "isMine" extras that onCreate reads back.
	 */
	public static Intent getLaunchIntent(Context context, String riceId, boolean isMyself) {
		Intent intent = new Intent(context, RiceInfoActivity.class);
		intent.putExtra("riceId", riceId);
		intent.putExtra("isMine", isMyself);
		return intent;
	}

	/**
	 * Returns null when either argument is null, so callers must check before starting it. The
	 * whole entry goes under "riceListData", and onCreate derives both the id and ownership from
	 * it.
	 */
	public static Intent getLaunchIntent(Context context, com.cyvirix.choufan.rice.RiceBegUser riceUser) {
		Intent intent = null;
		if ((riceUser != null) && (context != null)) {
			intent = new Intent(context, RiceInfoActivity.class);
			intent.putExtra("riceListData", riceUser);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that injection and findViewById in initView can find the
		// views.
		setContentView(R.layout.activity_ricerinfo);
		try {
			riceId = getIntent().getStringExtra("riceId");
			isMine = getIntent().getBooleanExtra("isMine", false);
			tempRiceData = (com.cyvirix.choufan.rice.RiceBegUser) getIntent().getSerializableExtra("riceListData");
			// A list entry overrides both extras: isMine is true if isMyself is 1 or its userId
			// equals the stored user id. Example: isMyself 0, userId "u7", stored id "u7" gives
			// true.
			if (tempRiceData != null) {
				isMine = tempRiceData.isMyself == 1;
				if (!TextUtils.isEmpty(tempRiceData.userId)) {
					isMine = isMine || tempRiceData.userId.equals(AppPrefs.getUserId());
				}
				riceId = tempRiceData.gameId;
			}
			// Only when neither an id nor a list entry arrived is there nothing to show.
			if (TextUtils.isEmpty(riceId) && (tempRiceData == null)) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The order matters: initView reads tempRiceData and isMine from above, and initRiceInfo
		// needs the final riceId.
		initHandler();
		initView();
		initRiceInfo(riceId);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is closed by pageEnd in onPause.
		AnalyticsHelper.pageStart("page_RiceinfoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_RiceinfoActivity");
	}

	@Override
	protected void onDestroy() {
		// Hands the info, comment-load, comment-send and general task fields to
		// AppUtils.cancelTasks before the activity goes away.
		AppUtils.cancelTasks(true, loadingInfoTask, loadingMoreComment, commentTask, normalTask);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.cancelTasks(true, loadingInfoTask, loadingMoreComment, commentTask, normalTask);
	}

	private void initHandler() {
		mHandler = new RiceInfoHandler(this);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Must come first, since every injected field below is used right away.
		ViewUtils.inject(this);
		// 顶部条
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbar);
		topbarView.setLeftVisibility(View.VISIBLE, this); // 左侧返回按钮
		topbarView.setTitle("详情", null);
		topbarView.setBackgroundResource(R.drawable.topbar_common_bg);
		findViewById(R.id.commentBtn).setOnClickListener(this);
		findViewById(R.id.img_chat_head).setOnClickListener(this);
		dashangBtn.setOnClickListener(this);
		closeRiceBtn.setOnClickListener(this);
		findViewById(R.id.commentSend).setOnClickListener(this);
		findViewById(R.id.bottombar_shareBtn).setOnClickListener(this);
		findViewById(R.id.qiun_rice_btn).setOnClickListener(this);
		findViewById(R.id.sendRice).setOnClickListener(this);
		findViewById(R.id.closeTip).setOnClickListener(this);
		// 顶部信息头View
		riceHeadView = (RiceInfoHeadView) View.inflate(this, R.layout.view_rice_info_header, null);
		riceHeadView.setRiceHeadClickListener(this);
		// Copies the list entry into a provisional record so the header and bottom bar have data
		// before the load started in onCreate returns.
		if (tempRiceData != null) {
			mRiceInfoBean = new com.cyvirix.choufan.rice.RiceBegRecord();
			mRiceInfoBean.beg_msg = tempRiceData.begMsg;
			mRiceInfoBean.current_amt = tempRiceData.currentAmt;
			mRiceInfoBean.expire_time = tempRiceData.expireTime;
			mRiceInfoBean.beg_explain = tempRiceData.begExplain;
			mRiceInfoBean.game_id = tempRiceData.gameId;
			mRiceInfoBean.gender = tempRiceData.gender;
			mRiceInfoBean.icon = tempRiceData.icon;
			mRiceInfoBean.min_amt = tempRiceData.minAmt;
			mRiceInfoBean.max_amt = tempRiceData.maxAmt;
			mRiceInfoBean.name = tempRiceData.name;
			mRiceInfoBean.provider_id = tempRiceData.providerId;
			mRiceInfoBean.provider_name = tempRiceData.providerName;
			mRiceInfoBean.status = tempRiceData.status;
			mRiceInfoBean.user_id = tempRiceData.userId;
			riceHeadView.setRiceInfo(mRiceInfoBean);
		}
		// Runs after the record is filled because refreshBottombar reads its status.
		setIsMineMode(isMine);

		mListView.addHeaderView(riceHeadView);
		mListView.setDivider(null);
		nearPeopleAdapter = new RiceListAdapter(this, this, null);
		mListView.setAdapter(nearPeopleAdapter);
		mListView.setOnItemClickListener(this);
		// Only load-more at the list bottom is enabled; LoadMoreListener receives those requests.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new LoadMoreListener(this));
		// List touches go through GestureTouchListener to a GestureDetector whose gestures reach
		// BottomBarGestureListener.
		BottomBarGestureListener gesuterListener = new BottomBarGestureListener(this);
		GestureDetector gestouerDetector = new GestureDetector(this, gesuterListener);
		mListView.setOnTouchListener(new GestureTouchListener(this, gestouerDetector));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	final void setIsMineMode(boolean isMyself) {
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbar);
		if (isMyself) {
			topbarView.setRightText("排行榜", this);
			refreshBottombar(1, null);
		} else {
			topbarView.setRightVisibility(View.GONE, null);
			refreshBottombar(0, null);
		}
	}

	/**
	 * 不通过系统分享、直接指定渠道
	 * 
	 * @param channelCode
	 *            渠道，1：微信、2：微信朋友圈、3：QQ、4：qq空间、5：sina微博
	 * @param shareType
	 *            分享样式
	 */
	@Override
	public void onShareClick(int channelCode, int shareType, String shareTitle, String shareContent, String shareImage, String shareUrl) {
		// Stays null for unknown codes and when the needed app is missing, which skips the
		// analytics event below. Example: channel 3 without QQ shows a toast and records nothing.
		String adpage = null;
		try {
			Activity currentActivity = this;
			switch (channelCode) {
			case 1: // 微信
				// Channels 1 to 4 first check the client's package name; shareType 1 picks the
				// first variant of each call and any other value picks the second.
				if (MediaIntentUtils.isPackageInstalled(this, "com.tencent.mm")) {
					Toast.makeText(this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
					if (shareType == 1) {
						WechatShare.sendToWechat(1, this, shareTitle, null, shareUrl, shareContent, shareImage, this);
					} else {
						WechatShare.sendToWechat(2, this, shareTitle, null, shareUrl, shareContent, shareImage, this);
					}
					adpage = "weixin_client";
				} else {
					Toast.makeText(this, "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // 微信朋友圈
				if (MediaIntentUtils.isPackageInstalled(this, "com.tencent.mm")) {
					Toast.makeText(this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
					if (shareType == 1) {
						WechatShare.sendToMoments(1, this, shareTitle, null, shareUrl, shareContent, shareImage, this);
					} else {
						WechatShare.sendToMoments(2, this, shareTitle, null, shareUrl, shareContent, shareImage, this);
					}
					adpage = "weixin_friends";
				} else {
					Toast.makeText(this, "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3: // QQ
				if (MediaIntentUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
					Toast.makeText(this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
					if (shareType == 1) {
						QqShare.shareImageToQq(currentActivity, null, shareTitle, this);
					} else {
						QqShare.shareToQqSdk(currentActivity, null, shareTitle, shareImage, shareContent, shareUrl, this);
					}
					adpage = "qq_friends";
				} else {
					Toast.makeText(this, "QQ未安装，请先安装QQ", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4: // QZone
				if (MediaIntentUtils.isPackageInstalled(this, "com.tencent.mobileqq")) {
					Toast.makeText(this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
					if (shareType == 1) {
						QqShare.shareImageToQzone(this, null, shareTitle, this);
					} else {
						QqShare.shareToQzoneSdk(this, null, shareTitle, shareImage, shareContent, shareUrl, this);
					}
					adpage = "qq_qzone";
				} else {
					Toast.makeText(this, "QQ未安装，请先安装QQ", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:// 新浪微博
				// The Weibo path has no install check; it reads the stored location strings and
				// posts a ShareRunnable on the UI thread.
				String gpsy = AppPrefs.getStringDefault(this, "baidu_location_y");
				String gpsx = AppPrefs.getStringDefault(this, "baidu_location_x");
				try {
					Toast.makeText(this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
					runOnUiThread(new ShareRunnable(this, this, shareTitle, shareContent, gpsy, gpsx));
				} catch (Exception e) {
					e.printStackTrace();
				}
				adpage = "sina_weibo";
				break;
			default:
				break;
			}
			// One event per started share, tagged with the channel name in share_adpage.
			if (!TextUtils.isEmpty(adpage)) {
				// 统计分享
				HashMap<String, String> params = new HashMap<String, String>(1);
				params.put("share_adpage", adpage);
				params.put("share_places", "share_adpage"); // 分享途径
				AnalyticsHelper.recordEventWithParams(this, "ID_shares", params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This and the following callbacks come from ShareSDK's Platform listener, the Weibo
	 * RequestListener and the Tencent IUiListener; each only shows a cancel, success or failure
	 * toast and prints any exception.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		try {
			ToastUtils.showToast("取消分享");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		try {
			ToastUtils.showToast("分享成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		try {
			ToastUtils.showToast("分享失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Weibo RequestListener success, told apart from the Tencent overload below by its String
	 * parameter.
	 */
	@Override
	public void onComplete(String msg) {
		try {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
		try {
			ToastUtils.showToast("分享失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Object response) {
		try {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError error) {
		try {
			ToastUtils.showToast("分享失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		try {
			ToastUtils.showToast("取消分享");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载红包数据信息
	private void initRiceInfo(String riceId) {
		// Only a RUNNING task is cancelled; a task still PENDING is just replaced. The "" argument
		// is a placeholder for execute.
		if ((loadingInfoTask != null) && (loadingInfoTask.getStatus() == AsyncTask.Status.RUNNING)) {
			loadingInfoTask.cancel(true);
		}
		loadingInfoTask = new LoadRiceInfoTask(this, riceId);
		loadingInfoTask.execute("");
	}

	// 加载评论数据
	final void loadComment(boolean isSys, boolean isRefresh) {
		// Same replace-and-restart pattern; isSys picks the system or group list and isRefresh is
		// passed on to the task.
		if ((loadingMoreComment != null) && (loadingMoreComment.getStatus() == AsyncTask.Status.RUNNING)) {
			loadingMoreComment.cancel(true);
		}
		loadingMoreComment = new RiceCommentLoadTask(this, isRefresh, isSys);
		loadingMoreComment.execute("");
	}

	@Override
	public void onClick(View v) {
		// Every branch runs inside this try, so an exception in any action is printed rather than
		// thrown. Most actions go through checkLogin first.
		try {
			Intent intent;
			switch (v.getId()) {
			case R.id.closeTip:
				finish();
				break;
			case R.id.commentBtn: // 评论
				if (checkLogin()) {
					refreshBottombar(2, null);
					// A plain comment is not a reply, so any earlier reply target is dropped.
					replyFriendData = null;
				}
				break;
			case R.id.qiun_rice_btn: // 求红包
				begAll();
				break;
			case R.id.bottombar_shareBtn: // 分享红包操作
				if (checkLogin()) {
					Intent shareIntent = new Intent(this, ShareRiceToGroupActivity.class);
					// Falls back to the launch id when no record exists yet.
					shareIntent.putExtra("gameId", mRiceInfoBean != null ? mRiceInfoBean.game_id : riceId);
					shareIntent.putExtra("ShareType", ShredGroupType.SHREDGROUPRICE.value());
					startActivity(shareIntent);
				}
				break;
			case R.id.btn_addRice:
				if (checkLogin()) {
					startReward(false);
				}
				break;
			case R.id.img_chat_head: // 聊天
				if (checkLogin() && (mRiceInfoBean != null) && (!TextUtils.isEmpty(mRiceInfoBean.hx_user_id))) {
					startActivity(ChatActivity.getLaunchIntent(this, mRiceInfoBean.hx_user_id));
				}
				break;
			case R.id.sendRice: // 兑换红包
				if (checkLogin()) {
					// canexchange false shows a confirm dialog whose positive button goes through
					// RiceInfoExchangeListener; true exchanges directly.
					if (!canexchange) {
						showDialog("立即兑换 ", new RiceInfoExchangeListener(this), "再等等", null, "还没赢满，现在要兑换吗？", "");
					} else {
						exchangeRice();
					}
				}
				break;
			case R.id.closeRiceBtn: // 关闭红包
				if (checkLogin()) {
					showDialog("拦不住了", new RiceInfoCloseListener(this), "后悔了", null, "确认关闭吗？", "");
				}
				break;
			case R.id.rice_detail_head_tab_one: // 系统消息Btn
				// For the owner, with the record missing or at status 1, tab one shows the nearby
				// list instead of system messages. Example: isMine with status 1 gives
				// nearPeopleAdapter, but status 2 gives system comments.
				if (((mRiceInfoBean == null) || (mRiceInfoBean.status == 1)) && isMine) {
					mListView.setAdapter(nearPeopleAdapter);
					break;
				}
				// The adapter is created lazily; an empty one triggers startLoadMore to fetch its
				// first page, while a filled one is reused as is.
				if ((sysCommentAdapter == null) || (sysCommentAdapter.getCount() < 1)) {
					if (sysCommentAdapter == null) {
						sysCommentAdapter = new RiceCommentAdapter(this, null);
					}
					mListView.setAdapter(sysCommentAdapter);
					mListView.startLoadMore();
				} else {
					mListView.setAdapter(sysCommentAdapter);
				}
				break;
			case R.id.rice_detail_head_tab_two: // 群聊消息Btn
				// The group tab follows the same create, load-if-empty, reuse pattern.
				if ((allCommentAdapter == null) || (allCommentAdapter.getCount() < 1)) {
					if (allCommentAdapter == null) {
						allCommentAdapter = new RiceCommentAdapter(this, null);
					}
					mListView.setAdapter(allCommentAdapter);
					mListView.startLoadMore();
				} else {
					mListView.setAdapter(allCommentAdapter);
				}
				break;
			case R.id.commentSend:
				if (checkLogin()) {
					String content = commentInput.getText().toString();
					// Only an empty string is rejected; text made only of spaces is still sent.
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
						break;
					}
					sendComment(replyFriendData, content);
				}
				break;
			case R.id.topbar_btn_right:
				if (checkLogin()) {
					intent = new Intent(this, RiceListActivity.class);
					startActivity(intent);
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
	 * 一键发送求红包
	 */
	private void begAll() {
		// Clears each row's beg state and restarts begAllTask; does nothing while the adapter is
		// still null.
		if (nearPeopleAdapter != null) {
			nearPeopleAdapter.clearBegStates();
			AppUtils.cancelTasks(true, begAllTask);
			begAllTask = new BegSendTask(this);
			begAllTask.execute("");
		}
	}

	// 显示分享对话框
	private void showShareDialog() {
		try {
			// The dialog is built once and reused, but its listener is replaced on each call.
			if (shareDialog == null) {
				shareDialog = new com.cyvirix.drarinor.views.ShareDialog(this);
			}
			shareDialog.setShareData(ActionTag.lottery, true);
			shareDialog.setShareListener(new RiceAddAmtCallback(this));
			shareDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示创建分享信息对话框
	final void showCreateShareDialog(String url) {
		// An empty url shows nothing; otherwise a new WebViewDialog is built each time, with this
		// activity as its JS share listener.
		if (!TextUtils.isEmpty(url)) {
			sharePopDialog = new com.cyvirix.kubang.views.WebViewDialog(url, this, R.style.theme_dialog_transparent);
			sharePopDialog.setNotifyShareScene(ActionTag.publishLottery);
			sharePopDialog.setShareHandleListener(new RiceInfoRequestCallback(this));
			sharePopDialog.setOnJSStartshareListener(this);
			sharePopDialog.show();
		}
	}

	// 发送评论 @param friendData 回复的好友数据 @param content 评论内容
	private void sendComment(com.cyvirix.choufan.rice.RiceComment friendData, String content) {
		// Cancels any send still in flight so only the latest comment request runs.
		AppUtils.cancelTasks(true, commentTask);
		commentTask = new CommentSendTask(this, friendData, content);
		commentTask.execute("");
	}

	/**
	 * 更新底部操作栏
	 * 
	 * @param mode
	 *            0代表 好友操作状态、1我的操作状态、2评论输入状态
	 * @param defaultHint
	 *            评论输入框的提示文字
	 */
	final void refreshBottombar(int mode, String defaultHint) {
		// Without a loaded record, status counts as 1. Mode 0 shows the friend bar, with the
		// reward button only at status 1; mode 1 shows the owner bar only at status 1; mode 2
		// clears the input, sets the hint and opens the keyboard. Any other mode only updates
		// currentBottomMode. Example: mode 1 at status 3 hides all three bars.
		int currentRiceStatus = mRiceInfoBean != null ? mRiceInfoBean.status : 1;
		currentBottomMode = mode;
		switch (mode) {
		case 0: // 好友操作模式
			bottombar_friend.setVisibility(View.VISIBLE);
			bottombar_mine.setVisibility(View.GONE);
			bottombar_input.setVisibility(View.GONE);
			AppUtils.hideSoftInput(this);
			if (currentRiceStatus == 1) {
				dashangBtn.setVisibility(View.VISIBLE);
			} else {
				dashangBtn.setVisibility(View.GONE);
			}
			break;
		case 1: // 我的操作模式
			bottombar_friend.setVisibility(View.GONE);
			bottombar_input.setVisibility(View.GONE);
			AppUtils.hideSoftInput(this);
			if (currentRiceStatus == 1) {
				bottombar_mine.setVisibility(View.VISIBLE);
			} else {
				bottombar_mine.setVisibility(View.GONE);
			}
			break;
		case 2: // 评论操作模式
			bottombar_friend.setVisibility(View.GONE);
			bottombar_mine.setVisibility(View.GONE);
			bottombar_input.setVisibility(View.VISIBLE);
			commentInput.setText("");
			if (TextUtils.isEmpty(defaultHint)) {
				commentInput.setHint("输入评论");
			} else {
				commentInput.setHint(defaultHint);
			}
			commentInput.setFocusable(true);
			commentInput.requestFocus();
			AppUtils.showSoftInput2(this, commentInput);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only in owner mode with canBottomBar set: hiding slides the bar down if it is visible,
	 * and showing slides it up if it is not.
	 */
	final void hideBottomBarMy(boolean isHide) {
		if (currentBottomMode == 1) {
			if (isHide
					&& (canBottomBar)) {
				if (bottombar_mine.getVisibility() == View.VISIBLE) {
					Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottombar_down);
					bottombar_mine.startAnimation(translateAnimation);
					bottombar_mine.setVisibility(View.GONE);
				}
			} else {
				if ((canBottomBar) && (bottombar_mine.getVisibility() != View.VISIBLE)) {
					Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottombar_up);
					bottombar_mine.startAnimation(translateAnimation);
					bottombar_mine.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 发起打赏操作
	final void startReward(boolean isOneClick) {
		// Reward shares the normalTask slot, so it cancels a pending exchange, close or beg.
		AppUtils.cancelTasks(true, normalTask);
		normalTask = new RewardTask(this, isOneClick);
		normalTask.execute("");
	}

	/**
	 * ListView 的单击事件，点击评论进行回复
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// 去掉headview的点击动作
			if (position >= mListView.getHeaderViewsCount()) {
				mHandler.removeMessages(HANDLER_REFRESHMODE);
				Object item = parent.getItemAtPosition(position);
				if (item instanceof com.cyvirix.choufan.rice.RiceComment) {
					com.cyvirix.choufan.rice.RiceComment friendData = (com.cyvirix.choufan.rice.RiceComment) item;
					// 如果回复的是自己，则不能回复
					if (friendData.user_id.equals(AppPrefs.getUserId())) {
						Toast.makeText(this, "不可以回复自己哟~", Toast.LENGTH_SHORT).show();
					} else {
						// The hint takes the form "回复  name:", and the comment becomes a reply to
						// that user.
						refreshBottombar(2, friendData != null ? "回复  " + friendData.name + ":" : null);
						replyFriendData = friendData;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断是否登录
	private boolean checkLogin() {
		// AppUtils.requireLogin gets a MineModeTask, and its boolean decides whether the calling
		// action goes on.
		return AppUtils.requireLogin(this, new MineModeTask(this));
	}

	// 兑换红包
	final void exchangeRice() {
		// Exchange also uses the shared normalTask slot.
		AppUtils.cancelTasks(true, normalTask);
		normalTask = new ExchangeTask(this);
		normalTask.execute("");
	}

	// 关闭红包
	final void closeRice() {
		// Closing uses the same slot, so it stops any other general request.
		AppUtils.cancelTasks(true, normalTask);
		normalTask = new ConfirmDialogTask(this);
		normalTask.execute("");
	}

	@Override
	public void onRiceBegClick(RiceItemBinder itemView, RiceItem itemData) {
		try {
			currentOptionItemView = itemView;
			currentOptionData = itemData;
			startBegShop(itemData.userId, itemData.providerId, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 求单个店家红包
	final void startBegShop(String themeId, String providerId, boolean isMultiple) {
		// A single shop beg replaces whatever general task is still running.
		AppUtils.cancelTasks(true, normalTask);
		normalTask = new BegTask(this, themeId, providerId, isMultiple);
		normalTask.execute("");
	}
}
