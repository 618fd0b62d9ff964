package com.cyvirix.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.ConsumeHistoryDetailActivity;
import com.cyvirix.kubang.activity.FanTuanActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PasswordManageActivity;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.activity.PrivateSettingActivity;
import com.cyvirix.kubang.activity.SettingActivity;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.frends.widget.SwitchButton;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.receiver.MyPushMessageReceiver;
import com.cyvirix.kubang.utils.PushConfig;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.testing.TestServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MeHandler;
import server.PayHandler;
import server.Store;
import server.User;

/** Me, account and settings: side menu, wallet, consumption history, privacy, rice wallet. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	private Application app;
	private Store store;
	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		PayHandler.clear();
		app = RuntimeEnvironment.getApplication();
		me = store.addUser("13900000051", "mypass1234");
		me.name = "小明";
	}

	private void logIn() {
		LoginReturn login = ApiRequests.loginWithMode(me.mobileNumber, null, false, AppUtils.md5Hex("mypass1234"), null);
		assertEquals("000", login.getCode());
		AppPrefs.setLoginStatus(true, login.getUserInfo());
	}

	/** Job 1: the side menu shows who is logged in, and its rows open the wallet and the settings. */
	@Test
	public void sideMenuShowsUserAndOpensWalletAndSettings() {
		logIn();
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		View menu = myFragment(main).getView();
		assertEquals(AppPrefs.getStringDefault(app, "user_name"), text(menu, R.id.tv_fragment_my_name));
		assertEquals(View.GONE, menu.findViewById(R.id.tv_fragment_my_loginPrompt).getVisibility());

		menu.findViewById(R.id.rl_my_purse).performClick();
		assertEquals(MyMoneyPackage.class.getName(), nextStarted(main).getComponent().getClassName());
		menu.findViewById(R.id.rl_my_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/** Rule: a logged-out user tapping the wallet gets the login dialog, not the wallet. */
	@Test
	public void sideMenuAsksLoggedOutUserToLogIn() {
		AppPrefs.setLoginStatus(false, null);
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		View menu = myFragment(main).getView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_fragment_my_loginPrompt).getVisibility());
		menu.findViewById(R.id.rl_my_purse).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Job 6: consumption history lists the paid orders from the server; a row opens its pay record. */
	@Test
	public void consumptionHistoryListsOrdersAndOpensOne() {
		logIn();
		PayHandler.Shop shop = PayHandler.shop("P300", "湘味小馆", 10, 500);
		String tx = MeHandler.addPaidOrder(me, shop, 8800, "2026.12.01 12:30");

		ConsumeHistoryActivity screen = Robolectric.buildActivity(ConsumeHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.consum_history_xlist);
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 1);
		View row = list.getAdapter().getView(2, null, list);
		assertTrue(holdsText(row, "湘味小馆"));

		list.performItemClick(row, 2, 0);
		Intent open = nextStarted(screen);
		assertEquals(PaySuccessActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(tx, open.getStringExtra("reserveid"));
	}

	/** Job 6: the detail screen (opened from a chat consume card) shows the shop of the transaction. */
	@Test
	public void consumptionDetailShowsShop() {
		logIn();
		PayHandler.Shop shop = PayHandler.shop("P301", "老街面馆", 10, 500);
		String tx = MeHandler.addPaidOrder(me, shop, 2500, "2026.12.02 18:00");
		Intent intent = new Intent(app, ConsumeHistoryDetailActivity.class)
				.putExtra("transactionId", tx).putExtra("consumeType", "00");
		ConsumeHistoryDetailActivity screen = Robolectric.buildActivity(ConsumeHistoryDetailActivity.class, intent).setup().get();
		waitFor(() -> "老街面馆".equals(text(screen.getWindow().getDecorView(), R.id.order_shpoName)));
	}

	/** Job 7: privacy switches show the server's settings, and a tap stores the new one there. */
	@Test
	public void privacySwitchesFollowServer() {
		logIn();
		MeHandler.privacy(me.userId).put("isForbidInvited", 1);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_private).performClick();
		Intent open = nextStarted(settings);
		assertEquals(PrivateSettingActivity.class.getName(), open.getComponent().getClassName());

		PrivateSettingActivity screen = Robolectric.buildActivity(PrivateSettingActivity.class, open).setup().get();
		SwitchButton invite = (SwitchButton) screen.findViewById(R.id.invite_togglebtn);
		SwitchButton phone = (SwitchButton) screen.findViewById(R.id.phone_togglebtn);
		waitFor(invite::isOpened);
		assertFalse(phone.isOpened());

		phone.performClick();
		waitFor(() -> Integer.valueOf(1).equals(MeHandler.privacy(me.userId).get("isForbidFindedMobileNumber")));
	}

	/** Job 8: the wallet's "更多" menu leads to pay password management (its rows were never handled). */
	@Test
	public void walletMoreMenuOpensPasswordManagement() {
		logIn();
		MyMoneyPackage wallet = Robolectric.buildActivity(MyMoneyPackage.class).setup().get();
		idle(300);
		TopbarView bar = (TopbarView) wallet.findViewById(R.id.tv_wallet_topbar);
		bar.getTopbarRightView().performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.tv_pop_modify).performClick();
		assertEquals(PasswordManageActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
		assertFalse(popup.isShowing());
	}

	/** Job 5: the rice wallet shows what the server holds for the user. */
	@Test
	public void fanTuanShowsRiceWallet() {
		logIn();
		MeHandler.setRice(me, "36", "4", "6", "120", false, "打赏好友", "2026-12-01", "-6");
		FanTuanActivity screen = Robolectric.buildActivity(FanTuanActivity.class).setup().get();
		waitFor(() -> "36".equals(text(screen.getWindow().getDecorView(), R.id.currentleft)));
		assertEquals("4人", text(screen.getWindow().getDecorView(), R.id.helpers_count));
		ListView log = (ListView) screen.findViewById(R.id.fantuan_lv);
		assertEquals(1, log.getAdapter().getCount());
		assertTrue(holdsText(log.getAdapter().getView(0, null, log), "打赏好友"));
	}

	/** Job 11: when the push SDK reports a bind, the logged-in user's push id is sent to the server once. */
	@Test
	public void pushBindSendsPushIdToServer() {
		logIn();
		PushConfig.setPushStarted(app, false);
		new MyPushMessageReceiver().onBind(app, 0, "app1", "push-user-7", "channel1", "req1");
		waitFor(() -> "push-user-7".equals(me.baiduUuid));
	}

	private static MyFragment myFragment(KzhuoMainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) {
				return (MyFragment) f;
			}
		}
		throw new AssertionError("no MyFragment on the main screen");
	}

	private static int dataCount(ListView list) {
		ListAdapter a = list.getAdapter();
		return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View root, int id) {
		View v = root.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static boolean holdsText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holdsText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle(50);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("condition not reached", done.getAsBoolean());
	}
}
