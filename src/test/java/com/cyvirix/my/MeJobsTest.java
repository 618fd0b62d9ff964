package com.cyvirix.my;

import static com.cyvirix.testing.Ui.clickText;
import static com.cyvirix.testing.Ui.fragment;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.logInByApi;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.type;
import static com.cyvirix.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.ConsumeHistoryDetailActivity;
import com.cyvirix.kubang.activity.FanTuanActivity;
import com.cyvirix.kubang.activity.KimsVolumeActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PasswordManageActivity;
import com.cyvirix.kubang.activity.PersonInfoMoreActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.activity.ShopAttentionActivity;
import com.cyvirix.kubang.activity.EnvironmentSetActivity;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.activity.PrivateSettingActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.activity.Rice2CashActivity;
import com.cyvirix.kubang.activity.StartActivity;
import com.cyvirix.kubang.activity.SettingActivity;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.my.activity.AboutKZhuoActivity;
import com.cyvirix.my.activity.ActivityType;
import com.cyvirix.my.activity.CaptureActivity;
import com.cyvirix.my.activity.ModifyBirthdayActivity;
import com.cyvirix.my.activity.ModifyNoteActivity;
import com.cyvirix.my.activity.MyQrcodeActivity;
import com.cyvirix.my.activity.XiuGaiMyInfoActivity;
import com.cyvirix.my.holder.ExchangeHolder;
import com.cyvirix.kubang.bean.KimsVolumesBean;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.frends.widget.SwitchButton;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.PushConfig;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.views.ShitsActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;
import com.selectimage.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CommunityHandler;
import server.FriendsHandler;
import server.HomeHandler;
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
		logInByApi(me, "mypass1234");
	}

	/** The side menu shows who is logged in, and its rows open the wallet and the settings. */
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

	/** Consumption history lists the paid orders from the server; a row opens its pay record. */
	@Test
	public void consumptionHistoryListsOrdersAndOpensOne() {
		logIn();
		String shop = PayHandler.shop("P300", "湘味小馆", 10, 500);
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

	/** The detail screen (opened from a chat consume card) shows the shop of the transaction. */
	@Test
	public void consumptionDetailShowsShop() {
		logIn();
		String shop = PayHandler.shop("P301", "老街面馆", 10, 500);
		String tx = MeHandler.addPaidOrder(me, shop, 2500, "2026.12.02 18:00");
		Intent intent = new Intent(app, ConsumeHistoryDetailActivity.class)
				.putExtra("transactionId", tx).putExtra("consumeType", "00");
		ConsumeHistoryDetailActivity screen = Robolectric.buildActivity(ConsumeHistoryDetailActivity.class, intent).setup().get();
		waitFor(() -> "老街面馆".equals(text(screen.getWindow().getDecorView(), R.id.order_shpoName)));
	}

	/** Privacy switches show the server's settings, and a tap stores the new one there. */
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
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The wallet's "更多" menu leads to pay password management. */
	@Test
	public void walletMoreMenuOpensPasswordManagement() {
		logIn();
		MyMoneyPackage wallet = Robolectric.buildActivity(MyMoneyPackage.class).setup().get();
		idle(300);
		TopbarView bar = (TopbarView) wallet.findViewById(R.id.tv_wallet_topbar);
		assertEquals("钱包", bar.getTopbarTitleView().getText().toString());
		Ui.press(bar.getTopbarRightView()); // 更多
		assertEquals("the bar heads the page", 0, bar.getTop());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.tv_pop_modify).performClick();
		assertEquals(PasswordManageActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
		assertFalse(popup.isShowing());
	}

	/** The wallet's grid (the server's modules) opens the rice wallet, which shows what the server holds with the slot game's win; 提现 shows what it cashes for and cashes. */
	@Test
	public void fanTuanShowsRiceWallet() {
		logIn();
		store.addWalletModule("fantuan", "返团", "");
		store.addWalletModule("fanbu", "返不", "");
		store.addWalletModule("youhuiquan", "优惠券", "");
		store.addWalletModule("wap", "开桌卡", "");
		MeHandler.setRice(me, "360", "4", "6", "120", true, "打赏好友", "2026-12-01", "-6");
		// 40 rice won in the slot game go to the same wallet
		HomeHandler.setNextSpin(2, 4000);
		TigerRiceActivity game = Robolectric.buildActivity(TigerRiceActivity.class).setup().get();
		waitFor(() -> "X0".equals(text(game, R.id.tiger_amount)));
		game.findViewById(R.id.tiger_createbtn).performClick();
		waitFor(() -> "X40".equals(text(game, R.id.tiger_amount)));
		MyMoneyPackage wallet = Robolectric.buildActivity(MyMoneyPackage.class).setup().get();
		GridView grid = (GridView) wallet.findViewById(R.id.wallet_dynamicitem);
		waitFor(() -> grid.getAdapter() != null); // the server's modules are in
		Ui.press(Ui.rowWith(grid, "优惠券").findViewById(R.id.item_group_item));
		assertEquals(KimsVolumeActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
		Ui.press(Ui.rowWith(grid, "返团").findViewById(R.id.item_group_item));
		FanTuanActivity screen = Robolectric.buildActivity(FanTuanActivity.class, nextStarted(wallet)).setup().get();
		waitFor(() -> "400".equals(text(screen.getWindow().getDecorView(), R.id.currentleft)));
		assertEquals("4人", text(screen.getWindow().getDecorView(), R.id.helpers_count));
		// today's 6 rice and the 40 won; the win heads the log
		assertEquals("46", text(screen.getWindow().getDecorView(), R.id.usable));
		ListView log = (ListView) screen.findViewById(R.id.fantuan_lv);
		assertEquals(2, log.getAdapter().getCount());
		assertEquals("+40", text(log.getAdapter().getView(0, null, log), R.id.fantuan_item_amount));
		assertTrue(text(log.getAdapter().getView(0, null, log), R.id.fantuan_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(holdsText(log.getAdapter().getView(1, null, log), "打赏好友"));

		((TopbarView) screen.findViewById(R.id.top_bar)).getTopbarRightView().performClick();
		Rice2CashActivity cash = Robolectric.buildActivity(Rice2CashActivity.class, nextStarted(screen)).setup().get();
		waitFor(() -> "400".equals(text(cash, R.id.tv_int_indicator)));
		assertEquals("100:1", text(cash, R.id.tv_ratio_indicator));
		assertEquals("¥50.0", text(cash, R.id.tv_mycash_today));
		assertEquals("¥4.0", text(cash, R.id.tv_mycash_total));
		// 提现 opens the dialog; 300 rice are cashed and the balance is read again
		assertTrue(clickText(cash.getWindow().getDecorView(), "提现"));
		Dialog dialog = Ui.waitForDialogShowing("确认提现");
		type(dialog, R.id.tv_int_canWithdraw, "300");
		dialog.findViewById(R.id.btn_ok_cash_2).performClick();
		Ui.waitForDialogShowing("提现成功");
		waitFor(() -> "100".equals(text(cash, R.id.tv_int_indicator)));
		assertEquals("¥1.0", text(cash, R.id.tv_mycash_total));
		// back on the wallet: the cash-out heads the log, today's rice stay
		FanTuanActivity again = Robolectric.buildActivity(FanTuanActivity.class).setup().get();
		waitFor(() -> "100".equals(text(again.getWindow().getDecorView(), R.id.currentleft)));
		assertEquals("46", text(again.getWindow().getDecorView(), R.id.usable));
		ListView after = (ListView) again.findViewById(R.id.fantuan_lv);
		assertEquals(3, after.getAdapter().getCount());
		assertEquals("-300", text(after.getAdapter().getView(0, null, after), R.id.fantuan_item_amount));
	}

	/** Rule: 提现 tapped while the cash info is missing (here its request fails: not logged in) does nothing. */
	@Test
	public void withdrawWithoutCashInfoDoesNothing() {
		Rice2CashActivity cash = Robolectric.buildActivity(Rice2CashActivity.class).setup().get();
		assertTrue(clickText(cash.getWindow().getDecorView(), "提现"));
		assertFalse(cash.isFinishing());
	}

	/** The app binds to push at login and at start; the logged-in user's push id is sent to the server. */
	@Test
	public void pushBindSendsPushIdToServer() {
		logIn();
		waitFor(() -> PushConfig.isPushStarted(app));
		String pushId = AppPrefs.getBaiduUuid(app);
		assertEquals(pushId, me.baiduUuid);
		PushConfig.setPushStarted(app, false);
		me.baiduUuid = "";
		Activity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, StartActivity.class.getName())).setup().get();
		// the start screen moves on to the guide after its second; a tap before that meets the guide's start
		waitFor(() -> PushConfig.isPushStarted(app) && pushId.equals(me.baiduUuid) && start.isFinishing());

		// from the home screen: a message, then a tap on a wallet notification, as the push service sends them
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher2", "com.android.launcher2.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message_string", "零钱到账"));
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
				.putExtra("notification_title", "零钱").putExtra("notification_content", "零钱到账")
				.putExtra("extra_extra_custom_content", "{\"module_id\":2002}"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MyMoneyPackage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// a tap on a campaign notification opens the campaign page with its URL
		String pageUrl = TestServer.url() + "campaign/7.html";
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
				.putExtra("notification_title", "活动").putExtra("notification_content", "新活动")
				.putExtra("extra_extra_custom_content", "{\"module_id\":2011,\"page_url\":\"" + pageUrl + "\"}"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent campaign = shadowOf(app).getNextStartedActivity();
		ResolveInfo opens = app.getPackageManager().resolveActivity(campaign, 0);
		assertNotNull("no activity takes " + campaign, opens);
		assertEquals(PushCampaignCenterActivity.class.getName(), opens.activityInfo.name);
		PushCampaignCenterActivity page = Robolectric.buildActivity(PushCampaignCenterActivity.class, campaign).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.base_webview_customer)).getLastLoadedUrl().startsWith(pageUrl));
	}

	/** A tap on a wallet notification while the app has no task open still opens the wallet. */
	@Test
	public void pushTapWithNoTaskOpenOpensTheWallet() {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
				.putExtra("extra_extra_custom_content", "{\"module_id\":2002}"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MyMoneyPackage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Someone's home page shows the profile; follow, then "更多": note saved, blacklist; both seen on reopening. */
	@Test
	public void homePageFollowsAndSetsNote() throws IOException {
		logIn();
		User wang = store.addUser("13900000052", "pass5678");
		wang.name = "老王";
		wang.signature = "爱吃辣";
		ByteArrayOutputStream zone = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB), "png", zone);
		wang.backgroundImgUrl = store.putFile("png", zone.toByteArray());
		for (byte b = 1; b <= 8; b++) {
			wang.imageWall.add(store.putFile("jpg", new byte[] { b }));
		}
		CommunityHandler.addMoment(wang, "今天吃火锅");
		FriendsHandler.addGroup(wang, "火锅群", "", "美食");
		PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class,
				PersonalHomePageActivity.getLaunchIntent(app, wang.userId)).setup().get();
		View root = page.getWindow().getDecorView();
		waitFor(() -> "老王".equals(text(root, R.id.tv_title)));
		assertEquals("爱吃辣", text(root, R.id.tv_user_signature));
		GridView photos = (GridView) page.findViewById(R.id.gv_user_icons);
		assertEquals(8, photos.getAdapter().getCount());
		Ui.press(photos.getChildAt(7)); // the second row's last, below the window until the page scrolls
		photos.performItemClick(photos.getChildAt(7), 7, 0);
		assertEquals(7, nextStarted(page).getIntExtra("position", -1));
		assertEquals("今天吃火锅", text(root, R.id.tv_weibo_content));
		assertEquals("1", text(root, R.id.tv_weibo_num));
		assertTrue(Ui.rowWith((GridView) page.findViewById(R.id.gv_groups), "火锅群") != null);
		assertEquals("关注", text(root, R.id.tv_follow_btn));
		Ui.press(page, R.id.tv_follow_btn);
		waitFor(() -> "已关注".equals(text(root, R.id.tv_follow_btn)));

		Ui.press(page, R.id.userInfo_more);
		PersonInfoMoreActivity more = Robolectric.buildActivity(PersonInfoMoreActivity.class, nextStarted(page)).setup().get();
		// a stranger's page: the blacklist and the note under their words, no manager switch
		View moreRoot = more.getWindow().getDecorView();
		assertTrue(holdsText(moreRoot, "更多") && holdsText(moreRoot, "加入黑名单") && holdsText(moreRoot, "备注"));
		assertFalse(more.findViewById(R.id.btn_manager).isShown());
		com.cyvirix.testing.Ui.press(more, R.id.btn_blackList);
		waitFor(() -> ChatMessageUtils.getBlacklist().contains(wang.hxUserId));
		com.cyvirix.testing.Ui.press(more, R.id.tv_note_name);
		ModifyNoteActivity note = Robolectric.buildActivity(ModifyNoteActivity.class, nextStarted(more)).setup().get();
		assertEquals("老王", ((EditText) note.findViewById(R.id.input)).getText().toString());
		((EditText) note.findViewById(R.id.input)).setText("王哥");
		((TopbarView) note.findViewById(R.id.topbar)).getTopbarRightView().performClick();
		waitFor(() -> "王哥".equals(me.notes.get(wang.userId)) && note.isFinishing());
		assertTrue(clickText(moreRoot, "返回") && more.isFinishing());

		PersonalHomePageActivity again = Robolectric.buildActivity(PersonalHomePageActivity.class,
				PersonalHomePageActivity.getLaunchIntent(app, wang.userId)).setup().get();
		View root2 = again.getWindow().getDecorView();
		waitFor(() -> "王哥".equals(text(root2, R.id.tv_title)));
		assertEquals("已关注", text(root2, R.id.tv_follow_btn));

		// my own page: no 聊天 or 关注; a new 打赏 shows its red tip by my latest post; its posts row opens my posts
		CommunityHandler.addMoment(me, "我的帖子");
		AppPrefs.putBoolean(app, "is_has_new_dashang", true);
		PersonalHomePageActivity mine = Robolectric.buildActivity(PersonalHomePageActivity.class,
				PersonalHomePageActivity.getLaunchIntent(app, me.userId)).setup().get();
		waitFor(() -> "小明".equals(text(mine.getWindow().getDecorView(), R.id.tv_title)));
		assertTrue(mine.findViewById(R.id.iv_red_tip).isShown() && mine.findViewById(R.id.iv_red_tip).getWidth() > 0);
		assertFalse(holdsText(mine.getWindow().getDecorView(), "聊天"));
		assertFalse(mine.findViewById(R.id.tv_follow_btn).isShown());
		Ui.press(mine, R.id.rl_weibo);
		Intent posts = nextStarted(mine);
		assertEquals("com.cyvirix.weibo.activity.MyWeiboActivity", posts.getComponent().getClassName());
		assertEquals(me.userId, posts.getStringExtra("viewUserId"));
	}

	/** "编辑" on my own home page: name, signature and birthday are saved and shown again on reopening. */
	@Test
	public void editProfileSavedAndSeenOnReopening() throws IOException {
		// the phone's storage, where the screen keeps its crops
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn();
		PersonalHomePageActivity mine = Robolectric.buildActivity(PersonalHomePageActivity.class,
				PersonalHomePageActivity.getLaunchIntent(app, me.userId)).setup().get();
		waitFor(() -> "小明".equals(text(mine.getWindow().getDecorView(), R.id.tv_title)));
		// no posts and no new 打赏: no red tip, no post picture
		assertFalse(mine.findViewById(R.id.iv_red_tip).isShown() || mine.findViewById(R.id.iv_weibo_user_icon).isShown());
		Ui.press(mine, R.id.userInfo_more);
		Intent open = nextStarted(mine);
		XiuGaiMyInfoActivity edit = Robolectric.buildActivity(XiuGaiMyInfoActivity.class, open).setup().get();
		Ui.press(edit, R.id.tv_user_name);
		type(edit, R.id.tv_user_name, "大明");
		Ui.press(edit, R.id.tv_user_signature);
		type(edit, R.id.tv_user_signature, "今天吃什么");
		assertEquals("职业", ((EditText) edit.findViewById(R.id.tv_user_work)).getHint().toString());
		Ui.press(edit, R.id.tv_user_work);
		type(edit, R.id.tv_user_work, "厨师");

		Ui.press(edit, R.id.ll_user_birth);
		Intent pick = nextStarted(edit);
		ModifyBirthdayActivity birth = Robolectric.buildActivity(ModifyBirthdayActivity.class, pick).setup().get();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		birth.onBackPressed();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(birth).getResultIntent());
		assertEquals("1990-05-20", text(edit.getWindow().getDecorView(), R.id.tv_user_birth));

		// a photo for the wall (uploaded on saving) and a background (sent at once)
		File image = pickableImage();
		GridView wall = (GridView) edit.findViewById(R.id.noScrollgridview);
		Ui.press(wall.getChildAt(0).findViewById(R.id.my_photo_add_icon));
		assertTrue(holdsText(wall.getChildAt(0), "添加"));
		wall.performItemClick(wall.getChildAt(0), 0, 0);
		pickAndCrop(edit, image);
		Ui.press(edit, R.id.tv_zone_bg);
		pickAndCrop(edit, image);
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

		Ui.press(edit, R.id.tv_right);
		waitFor(edit::isFinishing);
		assertEquals("大明", me.name);
		assertEquals("厨师", me.job);
		assertEquals(1, me.imageWall.size());
		assertEquals(me.imageWall.get(0), me.icon);
		shadowOf(mine).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("大明", text(mine.getWindow().getDecorView(), R.id.tv_title));

		XiuGaiMyInfoActivity reopened = Robolectric.buildActivity(XiuGaiMyInfoActivity.class,
				new Intent(app, XiuGaiMyInfoActivity.class)).setup().get();
		View r = reopened.getWindow().getDecorView();
		waitFor(() -> "大明".equals(text(r, R.id.tv_user_name)));
		assertEquals("今天吃什么", text(r, R.id.tv_user_signature));
		assertEquals("1990-05-20", text(r, R.id.tv_user_birth));
		// the photo and the "add" cell; the background the server kept
		GridView wall2 = (GridView) reopened.findViewById(R.id.noScrollgridview);
		assertEquals(2, wall2.getAdapter().getCount());
		Ui.press(wall2.getChildAt(0).findViewById(R.id.my_photo_img));
		assertEquals("the photo fills its cell", wall2.getChildAt(0).findViewById(R.id.my_photo_container).getHeight(),
				wall2.getChildAt(0).findViewById(R.id.my_photo_img).getHeight());
		Ui.press(wall2.getChildAt(1).findViewById(R.id.my_photo_add_icon));
		assertEquals("four to a row", wall2.getChildAt(0).getTop(), wall2.getChildAt(1).getTop());
		assertEquals(me.backgroundImgUrl, reopened.findViewById(R.id.iv_zone_bg).getTag());
	}

	/** A birthday after today is refused: back returns the date picked before it. */
	@Test
	public void aFutureBirthdayIsNotReturned() {
		ModifyBirthdayActivity birth = Robolectric.buildActivity(ModifyBirthdayActivity.class).setup().get();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.press(birth, R.id.ll_userinfo_birthday_layout);
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2100, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("选择的生日大于当前日期,更正后才能设置。", ShadowToast.getTextOfLatestToast());
		birth.onBackPressed();
		assertEquals("1990-05-20", shadowOf(birth).getResultIntent().getStringExtra("callback_birthday"));
	}

	/** A voucher row is made with its background and exchange button; binding a voucher fills it and shows the button. */
	@Test
	public void anExchangeRowShowsItsVoucher() {
		ExchangeHolder holder = new ExchangeHolder();
		KimsVolumesBean.KimsVolumesData voucher = new KimsVolumesBean().new KimsVolumesData();
		voucher.providerName = "老街面馆";
		voucher.amt = "20";
		holder.setData(voucher);
		assertEquals("老街面馆", text(holder.getView(), R.id.provider));
		assertTrue(holder.getView().findViewById(R.id.volume_exchange).getVisibility() == View.VISIBLE);
	}

	/** A JPEG alone in a folder of its own, for the image picker stand-in. */
	private File pickableImage() throws IOException {
		File dir = new File(app.getCacheDir(), "pick");
		dir.mkdirs();
		File image = new File(dir, "photo.jpg");
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", image);
		return image;
	}

	/** The screen's picker answers with the image; the crop it then asks for writes the image where the screen wants it. */
	private static void pickAndCrop(Activity screen, File image) throws IOException {
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		System.setProperty("kzhuo.pick.dir", image.getParent());
		try {
			Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
			shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		} finally {
			System.clearProperty("kzhuo.pick.dir");
		}
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra("output");
		Files.copy(image.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	/** My QR code, saved as an image: my own scan says so, a friend's scan from the gallery opens my home page. */
	@Test
	public void qrCodeFromImageOpensProfile() throws IOException {
		logIn();
		MyQrcodeActivity qr = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		ImageView code = (ImageView) qr.findViewById(R.id.qr_code_info);
		waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
		assertEquals("小明", text(qr.getWindow().getDecorView(), R.id.user_name));
		assertEquals("开桌号：" + me.kubangId, text(qr.getWindow().getDecorView(), R.id.user_saying));
		File image = new File(app.getCacheDir(), "my_qr.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		GalleryProvider.path = image.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
		CaptureActivity mine = Robolectric.buildActivity(CaptureActivity.class,
				CaptureActivity.getLaunchIntent(app, ActivityType.COMMON)).setup().get();
		shadowOf(mine).callOnActivityResult(100, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		waitFor(() -> "扫的是自己的二维码".equals(ShadowToast.getTextOfLatestToast()));
		idle(2100);

		User wang = store.addUser("13900000052", "pass5678");
		logInByApi(wang, "pass5678");
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
				CaptureActivity.getLaunchIntent(app, ActivityType.COMMON)).setup().get();
		shadowOf(scan).callOnActivityResult(100, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		Intent open = nextStarted(scan);
		assertEquals(PersonalHomePageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(me.userId, open.getStringExtra("userId1"));
	}

	/** Settings → about shows the server's text; logout asks, then ends the session here and on the server. */
	@Test
	public void settingsAboutAndLogout() {
		logIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_aboutUs).performClick();
		Intent about = nextStarted(settings);
		assertEquals(AboutKZhuoActivity.class.getName(), about.getComponent().getClassName());
		AboutKZhuoActivity aboutScreen = Robolectric.buildActivity(AboutKZhuoActivity.class, about).setup().get();
		waitFor(() -> "开桌：吃饭、优惠、交友。".equals(text(aboutScreen.getWindow().getDecorView(), R.id.telephoneinfo)));

		settings.findViewById(R.id.btn_setting_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(me.loggedIn);
		assertTrue(holdsText(confirm.getWindow().getDecorView(), "确定退出帐号吗？"));
		clickText(confirm.getWindow().getDecorView(), "退出");
		assertFalse(AppPrefs.isLoggedIn());
		assertEquals(KzhuoMainActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		waitFor(() -> !me.loggedIn);
		// the app handles the server's reply: the main screen once more
		assertEquals(KzhuoMainActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	/** Settings → support, with no support chat set, opens the feedback screen; the text sent is kept on the server. */
	@Test
	public void feedbackFromSettingsReachesServer() {
		logIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_support).performClick();
		Intent open = nextStarted(settings);
		assertEquals(ShitsActivity.class.getName(), open.getComponent().getClassName());
		ShitsActivity screen = Robolectric.buildActivity(ShitsActivity.class, open).setup().get();
		// the screen names itself and says what to write
		assertEquals("联系客服", ((TopbarView) screen.findViewById(R.id.top_bar)).getTopbarTitleView().getText().toString());
		assertEquals("请输入您的问题或建议", ((EditText) screen.findViewById(R.id.shits_et)).getHint().toString());
		type(screen, R.id.shits_et, "菜单的字太小");
		((TopbarView) screen.findViewById(R.id.top_bar)).getTopbarRightView().performClick();
		waitFor(() -> text(screen, R.id.shits_et).isEmpty());
		String[] sent = MeHandler.FEEDBACK.get(MeHandler.FEEDBACK.size() - 1);
		assertEquals(me.userId, sent[0]);
		assertEquals("菜单的字太小", sent[1]);
	}

	/** The side menu's network-mode entry opens the environment screen; picking one switches the environment. */
	@Test
	public void environmentSwitch() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		myFragment(main).getView().findViewById(R.id.view_my_message_net_mode).performClick();
		Intent open = nextStarted(main);
		assertEquals(EnvironmentSetActivity.class.getName(), open.getComponent().getClassName());
		EnvironmentSetActivity env = Robolectric.buildActivity(EnvironmentSetActivity.class, open).setup().get();
		try {
			Spinner spinner = (Spinner) env.findViewById(R.id.change_to_other_url);
			assertEquals(0, spinner.getSelectedItemPosition());
			spinner.setSelection(1);
			idle(100);
			assertEquals(2, AppConfig.getUsingMode());
			assertEquals("kzhuo#kzhuotest", AppConfig.getServerEnvironment().easemobAppKey);
		} finally {
			AppConfig.setEnvironment(AppConfig.environmentMode);
		}
	}

	/** Followed shops, from the side menu, say when there are none, then list the followed shop; a row opens it. */
	@Test
	public void followedShopsListAndOpen() throws Exception {
		logIn();
		CommunityHandler.clear();
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		myFragment(main).getView().findViewById(R.id.rl_my_attention_shop).performClick();
		Intent start = nextStarted(main);
		ShopAttentionActivity none = Robolectric.buildActivity(ShopAttentionActivity.class, start).setup().get();
		waitFor(() -> none.findViewById(R.id.lv_items).getVisibility() == View.GONE);
		assertEquals("暂无关注的店", text(none, R.id.void_shop));
		assertEquals(View.VISIBLE, none.findViewById(R.id.void_shop).getVisibility());

		String shopId = CommunityHandler.addShop("川香阁", "02800000000", "春熙路1号");
		CommunityHandler.addShop("未关注小店", "02800000001", "春熙路2号");
		assertEquals("000", ApiRequests.setShopCollection(shopId, true, "qrCode").optString("code"));

		ShopAttentionActivity screen = Robolectric.buildActivity(ShopAttentionActivity.class, start).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 1);
		int pos = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(pos, null, list);
		assertTrue(holdsText(row, "川香阁"));
		list.performItemClick(row, pos, 0);
		Intent open = nextStarted(screen);
		assertEquals(ShopDetailPageActivity.class.getName(), open.getComponent().getClassName());
	}

	/** The phone's gallery as the scan screen queries it: one image whose file path is {@link #path}. */
	public static class GalleryProvider extends com.cyvirix.testing.Ui.QueryProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}

	private static MyFragment myFragment(KzhuoMainActivity main) {
		MyFragment f = fragment(main, MyFragment.class);
		assertNotNull("no MyFragment on the main screen", f);
		return f;
	}

	private static int dataCount(ListView list) {
		ListAdapter a = list.getAdapter();
		return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
