package com.cyvirix.kubang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.chat.activity.ChatCenterFragment;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.AppUpdateInfo;
import com.cyvirix.kubang.fragment.CommunityFragment;
import com.cyvirix.kubang.fragment.FrendsFragment;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.utils.TabEvent;
import com.cyvirix.takeallowance.TakeAllowanceFragment;
import com.easemob.chat.EMChatManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部四个标签（首页、社区、消息、好友），左侧滑出的菜单放“我的”。
 */
public class KzhuoMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 刷新未读消息提示的广播 */
	public static final String ACTION_REFRESH_UNREAD_TIP = "com.cyvirix.kubang.refreshunreadtip";
	private static final String EXTRA_MODE = "mode_kzhuomain";

	/** 打开消息标签 */
	public static final int MODE_MESSAGE = 65284;
	/** 退出登录后回到首页 */
	public static final int MODE_LOGOUT = 65286;
	/** 首页 */
	public static final int MODE_HOME = 65287;
	/** 社区，第一个子标签 */
	public static final int MODE_COMMUNITY = 65289;
	/** 社区，关注的子标签 */
	public static final int MODE_COMMUNITY_FOLLOW = 65296;
	/** 好友：好友、群组、关注和粉丝 */
	public static final int MODE_FRIENDS = 1044497;
	public static final int MODE_GROUPS = 1044498;
	public static final int MODE_FANS = 1044499;

	public SlidingMenu menu;

	private TakeAllowanceFragment homeFragment;
	private CommunityFragment communityFragment;
	private ChatCenterFragment chatCenterFragment;
	private FrendsFragment frendsFragment;
	private MyFragment myFragment;

	private View[] tabButtons;
	private TextView msgTip;
	private AppUpdateTask updateTask;
	private final BroadcastReceiver unreadTipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUnreadTip();
		}
	};

	public static Intent getLaunchIntent(Context context, int mode) {
		Intent intent = new Intent(context, KzhuoMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_MODE, mode);
		return intent;
	}

	public static void sendRefreshUnreadTipBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_REFRESH_UNREAD_TIP));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kzhuomain);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.view_main_left_menu);

		tabButtons = new View[] { findViewById(R.id.kzhuomain_first_btn),
				findViewById(R.id.kzhuomain_consumeallowance),
				findViewById(R.id.kzhuomain_msgbtncontainer),
				findViewById(R.id.kzhuomain_frends) };
		for (View tab : tabButtons) {
			tab.setOnClickListener(this);
		}
		msgTip = (TextView) findViewById(R.id.kzhuomain_msgtip);

		homeFragment = new TakeAllowanceFragment();
		communityFragment = new CommunityFragment();
		chatCenterFragment = new ChatCenterFragment();
		frendsFragment = FrendsFragment.newInstance(tabTypeOf(getIntent().getIntExtra(EXTRA_MODE, 0)));
		myFragment = new MyFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.menu_fragmentcontainer, myFragment).commitNow();

		EventBus.getDefault().register(this);
		registerReceiver(unreadTipReceiver, new IntentFilter(ACTION_REFRESH_UNREAD_TIP));

		selectTab(0);
		handleMode(getIntent());
		refreshUnreadTip();

		updateTask = new AppUpdateTask(this);
		updateTask.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleMode(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiver(unreadTipReceiver);
		if (updateTask != null) {
			updateTask.cancel(true);
		}
		super.onDestroy();
	}

	/** 社区的子标签事件：切到社区标签，由 CommunityFragment 自己选子标签 */
	public void onEventMainThread(TabEvent event) {
		selectTab(1);
	}

	private void handleMode(Intent intent) {
		int mode = intent == null ? 0 : intent.getIntExtra(EXTRA_MODE, 0);
		switch (mode) {
		case MODE_MESSAGE:
			selectTab(2);
			break;
		case MODE_LOGOUT:
		case MODE_HOME:
			selectTab(0);
			fillUserInfo();
			break;
		case MODE_COMMUNITY:
		case MODE_COMMUNITY_FOLLOW:
			selectTab(1);
			EventBus.getDefault().post(new TabEvent(mode == MODE_COMMUNITY ? 1 : 2));
			break;
		case MODE_FRIENDS:
		case MODE_GROUPS:
		case MODE_FANS:
			selectTab(3);
			break;
		default:
			return;
		}
		closeSlidingMenu(false);
	}

	private static int tabTypeOf(int mode) {
		return mode == MODE_GROUPS ? 1 : mode == MODE_FANS ? 2 : 0;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabButtons.length; i++) {
			if (tabButtons[i] == v) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		Fragment[] tabs = { homeFragment, communityFragment, chatCenterFragment, frendsFragment };
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setSelected(i == index);
		}
		if (!tabs[index].isAdded()) {
			// 标签第一次打开时才加入，隐藏的标签不会在视图建好之前收到 onHiddenChanged
			getSupportFragmentManager().beginTransaction().add(R.id.kzhuomain_fragmentcontainer, tabs[index]).commitNow();
		}
		showFragment(tabs[index]);
		getSupportFragmentManager().executePendingTransactions();
	}

	public void closeSlidingMenu(boolean animate) {
		if (menu.isMenuShowing()) {
			menu.showContent(animate);
		}
	}

	/** 刷新侧边菜单里的用户信息 */
	public void fillUserInfo() {
		if (myFragment.isAdded()) {
			myFragment.updateUserInfo();
		}
	}

	private void refreshUnreadTip() {
		int unread = 0;
		try {
			unread = EMChatManager.getInstance().getUnreadMsgsCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		msgTip.setText(unread > 99 ? "99+" : String.valueOf(unread));
		msgTip.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	/** 版本更新提示；强制更新（updateType 2）时不能取消 */
	public void showUpdateDialog(final AppUpdateInfo info) {
		if (info == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新提示");
		builder.setMessage(TextUtils.isEmpty(info.getDescription()) ? "检测到新版本，立即更新？" : info.getDescription());
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!TextUtils.isEmpty(info.getFilePath())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getFilePath())));
				}
			}
		});
		if (info.getUpdateType() != 2) {
			builder.setNegativeButton("稍后再说", null);
		}
		AlertDialog dialog = builder.create();
		dialog.setCancelable(info.getUpdateType() != 2);
		dialog.show();
	}
}
