package com.cyvirix.kubang;

import static com.cyvirix.testing.Ui.allowCrash;
import static com.cyvirix.testing.Ui.clickText;
import static com.cyvirix.testing.Ui.fragment;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.type;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForDialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.chat.activity.ChatCenterFragment;
import com.cyvirix.kubang.activity.HandlerCrashActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.NewGuideActivity;
import com.cyvirix.kubang.activity.SettingActivity;
import com.cyvirix.kubang.activity.StartActivity;
import com.cyvirix.kubang.fragment.FrendsFragment;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.login.EditUserInfoActivity;
import com.cyvirix.login.EditUserInfoActivityTwo;
import com.cyvirix.login.GetbackPwdActivity;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.login.ModifyLoginPwdActivity;
import com.cyvirix.login.RegisterActivity;
import com.cyvirix.my.activity.AboutKZhuoActivity;
import com.cyvirix.takeallowance.TakeAllowanceFragment;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MeHandler;
import server.Store;
import server.User;

/** Start path and account jobs: launch, guide, main screen tabs and side menu, register, log in, passwords. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private Application app;
	private Store store;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstLaunchShowsGuideThenMainScreenWithTabs() {
		Activity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
		idle(1100);
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(start.isFinishing());

		NewGuideActivity guideScreen = Robolectric.buildActivity(NewGuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) guideScreen.findViewById(R.id.vpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		idle(100);
		View enter = shownView(pager, R.id.btn_guide_enter);
		assertNotNull("the last page shows the enter button", enter);
		enter.performClick();
		assertEquals(AppUtils.getVersionCode(app), AppPrefs.getVersionCode(app));
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(KzhuoMainActivity.class.getName(), main.getComponent().getClassName());

		KzhuoMainActivity mainScreen = Robolectric.buildActivity(KzhuoMainActivity.class, main).setup().get();
		idle(500);
		assertTrue(mainScreen.findViewById(R.id.kzhuomain_bottombar).isShown());
		assertTrue(shown(mainScreen, TakeAllowanceFragment.class));
		assertFalse(shown(mainScreen, ChatCenterFragment.class));

		// the next launch of the same version goes straight to the main screen
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(StartActivity.class, launcher()).setup();
		idle(1100);
		assertEquals(KzhuoMainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchAndSideMenuOpens() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		main.findViewById(R.id.kzhuomain_msgbtncontainer).performClick();
		assertTrue(shown(main, ChatCenterFragment.class));
		assertFalse(shown(main, TakeAllowanceFragment.class));
		main.findViewById(R.id.kzhuomain_frends).performClick();
		assertTrue(shown(main, FrendsFragment.class));
		assertFalse(shown(main, ChatCenterFragment.class));

		assertFalse(main.menu.isMenuShowing());
		main.findViewById(R.id.kzhuomain_msgbtncontainer).performClick();
		fragment(main, ChatCenterFragment.class).getView().findViewById(R.id.userCenterView).performClick();
		assertTrue(main.menu.isMenuShowing());
		assertTrue(fragment(main, MyFragment.class).getView().isShown());
		main.closeSlidingMenu(false);
		assertFalse(main.menu.isMenuShowing());
		com.cyvirix.testing.Ui.waitForTasks(); // the screens' background loads have answered
	}

	@Test
	public void updateCheckOffersTheNewestVersionTheServerHolds() {
		String file = store.putFile("apk", new byte[] { 1 });
		// a newer version: the start offers it, and 立即更新 opens its file
		store.setNewestVersion("3.7.0", file, "修复了已知问题", 1);
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		clickText(waitForDialogShowing("修复了已知问题").getWindow().getDecorView(), "立即更新");
		assertEquals(Uri.parse(file), nextStarted(main).getData());
		// the app's own version: no red dot, and About's 检查更新 says it is the latest
		store.setNewestVersion(AppUtils.getVersionName(app), "", "", 0);
		Robolectric.buildActivity(KzhuoMainActivity.class).setup();
		waitFor(() -> RedTipType.APPUPDATE.getRedTipNum() == 0);
		Ui.press(about(), R.id.rl_check_update_layout);
		waitForDialogShowing("已经是最新版本");
		// the newer one again: About shows the red dot, 检查更新 offers it and 立即更新 opens its file
		store.setNewestVersion("3.7.0", file, "修复了已知问题", 1);
		Robolectric.buildActivity(KzhuoMainActivity.class).setup();
		waitFor(() -> RedTipType.APPUPDATE.getRedTipNum() == 1);
		AboutKZhuoActivity about = about();
		assertTrue(about.findViewById(R.id.update_msgtip).isShown());
		Ui.press(about, R.id.rl_check_update_layout);
		clickText(waitForDialogShowing("检测到新版本，立即更新？").getWindow().getDecorView(), "立即更新");
		assertEquals(Uri.parse(file), nextStarted(about).getData());
	}

	@Test
	public void textCampaignShowsAtStart() {
		store.setCampaign(1, "周末满减", "满100减20，本周末有效", "");
		// the start shows a campaign only once the grab guide is done
		GuideDialog.markGuided(GuideType.ROB);
		Robolectric.buildActivity(KzhuoMainActivity.class).setup();
		assertTrue(holdsText(waitForDialogShowing("满100减20，本周末有效").getWindow().getDecorView(), "周末满减"));
	}

	@Test
	public void registerThenLogInToMainScreen() {
		String phone = "13800000001";
		// users whose avatars the profile wizard may show
		User she1 = store.addUser("13800000011", "pass1234");
		she1.gender = "女";
		she1.icon = store.putFile("jpg", new byte[] { 1 });
		User she2 = store.addUser("13800000012", "pass1234");
		she2.gender = "女";
		she2.icon = store.putFile("jpg", new byte[] { 2 });
		User he = store.addUser("13800000013", "pass1234");
		he.gender = "男";
		he.icon = store.putFile("jpg", new byte[] { 3 });
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.reg_phone_number, phone);
		register.findViewById(R.id.reg_request_sms).performClick();
		waitFor(() -> store.smsCode(phone) != null);
		type(register, R.id.reg_pwd, "secret123");
		// a wrong SMS code is refused with the server's words
		type(register, R.id.reg_code_number, "123456".equals(store.smsCode(phone)) ? "654321" : "123456");
		register.findViewById(R.id.reg_doregisted).performClick();
		waitForDialogShowing("验证码错误").dismiss();
		assertFalse(register.isFinishing());
		assertNull(store.userByPhone(phone));
		type(register, R.id.reg_code_number, store.smsCode(phone));
		register.findViewById(R.id.reg_doregisted).performClick();
		waitFor(register::isFinishing);
		assertNotNull(store.userByPhone(phone));
		assertTrue(AppPrefs.isLoggedIn());

		// the profile wizard: name and gender, then the second step shows photos of the other gender
		EditUserInfoActivity stepOne = Robolectric.buildActivity(EditUserInfoActivity.class, nextStarted(register)).setup().get();
		// 返回 leaves the wizard's first step
		EditUserInfoActivity left = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		left.findViewById(R.id.iv_back_btn).performClick();
		assertTrue(left.isFinishing());
		type(stepOne, R.id.et_nickname, "小新");
		stepOne.findViewById(R.id.rb_male).performClick();
		stepOne.findViewById(R.id.bt_next_step).performClick();
		EditUserInfoActivityTwo stepTwo = Robolectric.buildActivity(EditUserInfoActivityTwo.class, nextStarted(stepOne)).setup().get();
		waitFor(() -> stepTwo.findViewById(R.id.ll_imgs_container).isShown());
		assertEquals(she1.icon, stepTwo.findViewById(R.id.iv_beauty_img1).getTag());
		assertEquals(she2.icon, stepTwo.findViewById(R.id.iv_beauty_img2).getTag());
		assertNull(stepTwo.findViewById(R.id.iv_beauty_img3).getTag());

		AppPrefs.setLoginStatus(false, null);
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		LoginDialog login = new LoginDialog(main);
		login.show();

		// an empty phone field is refused before any request
		login.findViewById(R.id.login_certain).performClick();
		assertEquals("请输入11位电话号码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_numinput, phone);
		type(login, R.id.login_pwdinput, "wrongpass1");
		login.findViewById(R.id.login_certain).performClick();
		Dialog tip = waitForDialogShowing("密码错误");
		assertNotNull(tip.findViewById(R.id.logintip_switchbtn));
		assertFalse(AppPrefs.isLoggedIn());

		tip.findViewById(R.id.logintip_cancel).performClick();
		type(login, R.id.login_pwdinput, "secret123");
		login.findViewById(R.id.login_certain).performClick();
		// the friend list that login downloads is saved too (its end rebuilds the contacts table)
		waitFor(() -> !login.isShowing() && AppPrefs.getBoolean(main, "init_contact_success", false));
		assertTrue(AppPrefs.isLoggedIn());
		assertEquals(store.userByPhone(phone).userId, AppPrefs.getUserId());
		assertTrue(main.findViewById(R.id.kzhuomain_bottombar).isShown());
	}

	/** A login whose connection ends without a reply answers with the error code, as a register does. */
	@Test
	public void aLoginWhoseConnectionEndsWithoutAReplyGivesTheErrorCode() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try {
					while (true) {
						try (Socket s = silent.accept()) {
							s.shutdownOutput();
							while (s.getInputStream().read() != -1) {
							}
						}
					}
				} catch (IOException closed) {
				}
			}).start();
			System.setProperty(AppConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
			assertEquals("9999", ApiRequests.loginWithMode("13800000004", null, false, AppUtils.md5Hex("secret123"), null).getCode());
		} finally {
			TestServer.start();
		}
	}

	@Test
	public void resetForgottenPassword() {
		String phone = "13800000002";
		store.addUser(phone, "oldpass123");
		GetbackPwdActivity screen = Robolectric.buildActivity(GetbackPwdActivity.class).setup().get();
		type(screen, R.id.code_phone, phone);
		screen.findViewById(R.id.request_authcode).performClick();
		waitFor(() -> store.smsCode(phone) != null);
		type(screen, R.id.authcode_input, store.smsCode(phone));
		type(screen, R.id.login_pwd_input, "newpass456");
		type(screen, R.id.login_pwd_confirm, "newpass456");
		screen.findViewById(R.id.login_reset_done).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Store.md5("newpass456"), store.userByPhone(phone).password);
	}

	@Test
	public void changeLoginPassword() {
		String phone = "13800000003";
		store.addUser(phone, "oldpass123");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		LoginDialog login = new LoginDialog(main);
		login.show();
		type(login, R.id.login_numinput, phone);
		type(login, R.id.login_pwdinput, "oldpass123");
		login.findViewById(R.id.login_certain).performClick();
		waitFor(() -> AppPrefs.isLoggedIn() && AppPrefs.getBoolean(main, "init_contact_success", false));

		ModifyLoginPwdActivity screen = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
		type(screen, R.id.et_password_old, "wrongold99");
		type(screen, R.id.et_password1, "newpass789");
		type(screen, R.id.et_password2, "newpass789");
		screen.findViewById(R.id.tv_confirm_btn).performClick();
		waitForDialogShowing("原密码错误");
		assertFalse(screen.isFinishing());
		User user = store.userByPhone(phone);
		assertEquals(Store.md5("oldpass123"), user.password);

		type(screen, R.id.et_password_old, "oldpass123");
		screen.findViewById(R.id.tv_confirm_btn).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Store.md5("newpass789"), user.password);
	}

	@Test
	public void crashOpensTheCrashPageWhichSendsTheReportAndOffersRestart() throws Exception {
		allowCrash();
		Robolectric.buildActivity(SettingActivity.class).setup();
		shadowOf(app).clearNextStartedActivities();
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in the settings screen");
		});
		worker.start();
		worker.join();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(HandlerCrashActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(android.os.Process.myPid(), open.getIntExtra("pid", 0));

		HandlerCrashActivity page = Robolectric.buildActivity(HandlerCrashActivity.class, open).setup().get();
		page.findViewById(R.id.btn_right).performClick();
		waitFor(() -> "重新启动".equals(text(page, R.id.btn_right)));
		assertTrue(MeHandler.FEEDBACK.get(MeHandler.FEEDBACK.size() - 1)[1].contains("boom in the settings screen"));
	}

	/** About, opened from the settings' 关于我们. */
	private AboutKZhuoActivity about() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Ui.press(settings, R.id.rl_aboutUs);
		return Robolectric.buildActivity(AboutKZhuoActivity.class, nextStarted(settings)).setup().get();
	}

	private Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, StartActivity.class.getName());
	}

	private static boolean shown(FragmentActivity a, Class<? extends Fragment> type) {
		Fragment f = fragment(a, type);
		return f != null && f.isVisible();
	}

	private static View shownView(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shownView(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
