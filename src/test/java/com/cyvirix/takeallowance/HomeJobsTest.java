package com.cyvirix.takeallowance;

import static com.cyvirix.testing.Ui.first;
import static com.cyvirix.testing.Ui.fragment;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.layOut;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForDialogShowing;
import static com.cyvirix.testing.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.ad.AdImgTxtView;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.choufan.activity.RiceInfoActivity;
import com.cyvirix.choufan.activity.RiceListActivity;
import com.cyvirix.choufan.activity.ShareRiceToGroupActivity;
import com.cyvirix.choufan.rice.RiceBegUser;
import com.cyvirix.choufan.view.RewardDialog;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.QRcodeActivity;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.kubang.views.XListViewFooter;
import com.cyvirix.share.ShareDialog;
import com.cyvirix.share.ShareItem;
import com.cyvirix.share.SharePlatform;
import com.cyvirix.task.TaskActivity;
import com.cyvirix.testing.TestServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CommunityHandler;
import server.FriendsHandler;
import server.GrabHandler;
import server.HomeHandler;
import server.Store;
import server.User;

/** Home tab, slot game, beg games (list, page, share to a group), task centre, shop-list ads and the share grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private Store store;
	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		HomeHandler.clear();
		CommunityHandler.clear();
		me = store.addUser("13900000061", "homepass12");
		me.name = "小林";
		LoginReturn login = ApiRequests.loginWithMode(me.mobileNumber, null, false, AppUtils.md5Hex("homepass12"), null);
		assertEquals("000", login.getCode());
		AppPrefs.setLoginStatus(true, login.getUserInfo());
	}

	/** The home tab shows the server's modules and shops; the top-up module opens the top-up screen, a shop its page. */
	@Test
	public void homeTabShowsModulesAndShopsAndOpensTopUp() {
		HomeHandler.addModule("chongzhi", "充值", "", true);
		HomeHandler.addModule("maidan", "买单", "", false);
		CommunityHandler.addShop("P601", "老街面馆", "", "东四北大街12号", "116.412", "39.906");
		CommunityHandler.addShop("P602", "湘味小馆", "", "", "116.405", "39.903");
		for (int i = 3; i <= 13; i++) {
			CommunityHandler.addShop("P6" + (10 + i), "小店" + i, "", "", "", "");
		}
		HomeHandler.addAd("AD8", "textPicture", 1, "新店开业", 19, "", "");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		View home = homeFragment(main).getView();
		ListView list = (ListView) home.findViewById(R.id.take_allowance_list_view);
		waitFor(() -> findRow(list, "湘味小馆") != null);
		assertNotNull(findRow(list, "老街面馆"));
		// the first page holds 10 rows, 9 shops and the ad; the footer loads the next page
		assertNull(findRow(list, "小店10"));
		first(layOut(list), XListViewFooter.class).performClick();
		waitFor(() -> findRow(list, "小店13") != null);
		assertNotNull(findRow(list, "小店10"));

		GridView modules = (GridView) home.findViewById(R.id.moduleGrid);
		waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getCount() == 2);
		View topUp = modules.getAdapter().getView(0, null, modules);
		assertTrue(holdsText(topUp, "充值"));
		topUp.findViewById(R.id.module_view).performClick();
		assertEquals(ChargeDialog.class.getName(), nextStarted(main).getComponent().getClassName());

		// the home list's shop is the one its page shows
		list.performItemClick(findRow(list, "老街面馆"), rowPosition(list, "老街面馆"), 0);
		Activity page = Robolectric.buildActivity(ShopDetailPageActivity.class, nextStarted(main)).setup().get();
		waitFor(() -> withText(page.getWindow().getDecorView(), "东四北大街12号") != null);
	}

	/** Opened offline, the home tab says the network is unavailable, and nothing says the server is busy. */
	@Test
	public void offlineTheHomeTabSaysTheNetworkIsUnavailable() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		homeFragment(Robolectric.buildActivity(KzhuoMainActivity.class).setup().get());
		com.cyvirix.testing.Ui.waitForTasks();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(holdsText(d.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.default_error_msg)));
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_no_network), ShadowToast.getTextOfLatestToast());
	}

	/** "start rice" opens the slot game when the user runs no game, else that game's page. */
	@Test
	public void startRiceOpensSlotGameOrTheRunningGame() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		View home = homeFragment(main).getView();
		idle(300);
		shadowOf(main).clearNextStartedActivities();
		home.findViewById(R.id.layout_take_allowance_start_rice).performClick();
		assertEquals(TigerRiceActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		String gameId = HomeHandler.addGame(me, "P601", "老街面馆", 12);
		idle(300);
		shadowOf(main).clearNextStartedActivities();
		home.findViewById(R.id.layout_take_allowance_start_rice).performClick();
		Intent open = nextStarted(main);
		assertEquals(RiceInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(gameId, open.getStringExtra("riceId"));
	}

	/** A spin costs power on the server and the won amount shows once the wheels stop. */
	@Test
	public void slotGameSpinShowsServerResult() {
		HomeHandler.setNextSpin(2, 45600);
		TigerRiceActivity game = Robolectric.buildActivity(TigerRiceActivity.class).setup().get();
		TextView amount = (TextView) game.findViewById(R.id.tiger_amount);
		waitFor(() -> "X0".equals(amount.getText().toString()));

		game.findViewById(R.id.tiger_createbtn).performClick();
		waitFor(() -> "X456".equals(amount.getText().toString()));
		assertEquals(HomeHandler.START_POWER - HomeHandler.SPIN_COST, HomeHandler.power(me));
		// one purse: the power spent here is gone for grabs
		assertEquals(HomeHandler.START_POWER - HomeHandler.SPIN_COST, GrabHandler.purse(me).power);
		assertEquals("-" + HomeHandler.SPIN_COST, ((TextView) game.findViewById(R.id.tiger_powercosted)).getText().toString());
	}

	/** Without enough power the server answers 811 and the game opens the buy-power screen. */
	@Test
	public void slotGameWithoutPowerOpensBuyPower() {
		HomeHandler.setPower(me, 0);
		TigerRiceActivity game = Robolectric.buildActivity(TigerRiceActivity.class).setup().get();
		idle(300);
		shadowOf(game).clearNextStartedActivities();
		game.findViewById(R.id.tiger_createbtn).performClick();
		assertEquals(BuyManalActivity.class.getName(), nextStarted(game).getComponent().getClassName());
		assertEquals(0, HomeHandler.power(me));
		assertTrue(game.findViewById(R.id.tiger_createbtn).isEnabled());
	}

	/** The task centre lists the tasks; a task's button completes it; its row opens its target. */
	@Test
	public void taskCentreListsStartsAndOpensTask() {
		String taskId = HomeHandler.addTask("每日充值", "充值送体力", "去完成", 21, "");
		TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListView list = (ListView) tasks.findViewById(R.id.acitivity_task_xlistview);
		waitFor(() -> findRow(list, "每日充值") != null);

		int pos = rowPosition(list, "每日充值");
		View row = list.getAdapter().getView(pos, null, list);
		row.findViewById(R.id.task_item_btn).performClick();
		waitFor(() -> Integer.valueOf(0).equals(HomeHandler.task(taskId).get("showButton"))
				&& "已完成".equals(((TextView) row.findViewById(R.id.task_item_btn)).getText().toString()));
		assertNotNull(ShadowDialog.getLatestDialog());

		list.performItemClick(row, pos, 0);
		assertEquals(ChargeDialog.class.getName(), nextStarted(tasks).getComponent().getClassName());
	}

	/** A row reused from a finished task still completes the open task it now shows. */
	@Test
	public void taskButtonWorksOnRowReusedFromFinishedTask() {
		HomeHandler.task(HomeHandler.addTask("每日签到", "签到送体力", "已完成", 21, "")).put("showButton", 0);
		String taskId = HomeHandler.addTask("每日充值", "充值送体力", "去完成", 21, "");
		TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListView list = (ListView) tasks.findViewById(R.id.acitivity_task_xlistview);
		waitFor(() -> findRow(list, "每日签到") != null && findRow(list, "每日充值") != null);

		View row = list.getAdapter().getView(rowPosition(list, "每日充值"), findRow(list, "每日签到"), list);
		row.findViewById(R.id.task_item_btn).performClick();
		waitFor(() -> Integer.valueOf(0).equals(HomeHandler.task(taskId).get("showButton")));
	}

	/** An ad of the shop list is shown by its type; a click is reported and routed by its jump type. */
	@Test
	public void shopListAdShownReportedAndRouted() {
		CommunityHandler.addShop("P601", "老街面馆", "", "", "116.412", "39.906");
		CommunityHandler.addShop("P602", "湘味小馆", "", "", "116.405", "39.903");
		HomeHandler.addAd("AD7", "textPicture", 1, "新店开业", 19, "", "");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		ListView list = (ListView) homeFragment(main).getView().findViewById(R.id.take_allowance_list_view);
		waitFor(() -> findRow(list, "新店开业") != null);
		View ad = findRow(list, "新店开业");
		assertTrue(ad instanceof AdImgTxtView);
		assertTrue(rowPosition(list, "新店开业") > rowPosition(list, "老街面馆"));

		shadowOf(main).clearNextStartedActivities();
		ad.performClick();
		assertEquals(RiceListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		waitFor(() -> HomeHandler.adClicks().contains("AD7@shopList"));
	}

	/** An ad of a type the app has no view for is left out, so the shops after it still show. */
	@Test
	public void shopListLeavesOutAnAdOfUnknownType() {
		CommunityHandler.addShop("P601", "老街面馆", "", "", "116.412", "39.906");
		CommunityHandler.addShop("P602", "湘味小馆", "", "", "116.405", "39.903");
		HomeHandler.addAd("AD9", "video", 1, "新店开业", 19, "", "");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		ListView list = (ListView) homeFragment(main).getView().findViewById(R.id.take_allowance_list_view);
		com.cyvirix.testing.Ui.waitForRow(list, "湘味小馆");
	}

	/** The share grid lists the page's platforms; choosing one that is not installed says so. */
	@Test
	public void shareGridReportsPlatformNotInstalled() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		BaseJSWebView web = new BaseJSWebView(page);
		web.setShareParams("[{\"shareChannel\":\"1\",\"shareMode\":\"1\",\"shareTitle\":\"开桌\",\"shareContent\":\"来吃饭\","
				+ "\"imageUrl\":\"\",\"targetUrl\":\"http://127.0.0.1/\",\"scene\":\"\"},"
				+ "{\"shareChannel\":\"3\",\"shareMode\":\"1\",\"shareTitle\":\"开桌\",\"shareContent\":\"来吃饭\","
				+ "\"imageUrl\":\"\",\"targetUrl\":\"http://127.0.0.1/\",\"scene\":\"\"}]");
		ShareDialog dialog = web.createShareDialog();
		dialog.show();
		idle(300);
		GridView grid = (GridView) dialog.findViewById(R.id.gv_share);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		idle(100);
		assertEquals("QQ未安装，请先安装QQ", ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isShowing());
	}

	/** The share grid's QR code item opens the download code, which the back button closes. */
	@Test
	public void shareGridQrCodeItemShowsTheDownloadCode() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		ShareGridView share = (ShareGridView) View.inflate(page, R.layout.layout_share_grid, null);
		share.setShareItems(new ArrayList<ShareItem>(Collections.singletonList(
				new ShareItem(SharePlatform.QRcode, null))), 3);
		GridView grid = (GridView) share.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class, nextStarted(page)).setup().get();
		assertEquals("下载开桌", ((TextView) qr.findViewById(R.id.common_top_title)).getText().toString());
		assertTrue(((ImageView) qr.findViewById(R.id.qr_img)).getDrawable() instanceof BitmapDrawable);
		qr.findViewById(R.id.common_top_back).performClick();
		assertTrue(qr.isFinishing());
	}

	/** The list of games opens the page of the game clicked. */
	@Test
	public void riceListOpensTheGameClicked() {
		User friend = store.addUser("13900000062", "friendpass1");
		friend.name = "阿青";
		String gameId = HomeHandler.addGame(friend, "P601", "老街面馆", 12);
		RiceListActivity games = Robolectric.buildActivity(RiceListActivity.class).setup().get();
		ListView rows = first(games.findViewById(R.id.ricelistcontainer), ListView.class);
		waitFor(() -> findRow(rows, "阿青") != null);
		int pos = rowPosition(rows, "阿青");
		shadowOf(games).clearNextStartedActivities();
		rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, 0);
		Intent open = nextStarted(games);
		assertEquals(RiceInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(gameId, ((RiceBegUser) open.getSerializableExtra("riceListData")).gameId);
	}

	/** A friend's game shows its comments; a typed comment is sent to the server and listed. */
	@Test
	public void begGameShowsCommentsAndSendsOne() {
		User friend = store.addUser("13900000062", "friendpass1");
		friend.name = "阿青";
		String gameId = HomeHandler.addGame(friend, "P601", "老街面馆", 12);
		HomeHandler.addComment(gameId, friend, "谁请我吃面");
		RiceInfoActivity page = Robolectric.buildActivity(RiceInfoActivity.class,
				RiceInfoActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), gameId, false)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.ptr_listview);
		waitFor(() -> findRow(list, "谁请我吃面") != null);
		// the served comment carries its time, which the row shows
		assertFalse(((TextView) findRow(list, "谁请我吃面").findViewById(R.id.rice_comment_layout_post_time)).getText().toString().isEmpty());

		page.findViewById(R.id.rice_detail_head_tab_two).performClick();
		waitFor(() -> findRow(list, "谁请我吃面") != null);
		page.findViewById(R.id.commentBtn).performClick();
		((EditText) page.findViewById(R.id.commentInput)).setText("我请你");
		page.findViewById(R.id.commentSend).performClick();
		waitFor(() -> findRow(list, "我请你") != null);
		List<Map<String, Object>> comments = HomeHandler.comments(gameId);
		assertEquals("我请你", comments.get(comments.size() - 1).get("content"));
		assertEquals(me.userId, comments.get(comments.size() - 1).get("user_id"));
	}

	/** A friend's reward is paid from the grab balance (none: refused) and shows in the header and the owner's chat. */
	@Test
	public void friendRewardsGameFromGrabBalance() {
		User friend = store.addUser("13900000062", "friendpass1");
		friend.name = "阿青";
		String gameId = HomeHandler.addGame(friend, "P601", "老街面馆", 12);
		RiceInfoActivity page = Robolectric.buildActivity(RiceInfoActivity.class,
				RiceInfoActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), gameId, false)).setup().get();
		TextView amount = (TextView) page.findViewById(R.id.rice_detail_head_amount);
		// the page's load has ended once its first tab has its label: that end closes the progress dialog, which cancels a reward asked before it
		waitFor(() -> "0.12元".equals(amount.getText().toString()) && holdsText(page.findViewById(R.id.rice_detail_head_tab_one), "打赏的人"));
		page.findViewById(R.id.btn_addRice).performClick();
		waitForDialogShowing("饭补余额不足").dismiss();
		assertEquals(12, HomeHandler.game(gameId).get("current_amt"));

		GrabHandler.purse(me).balance = 500;
		page.findViewById(R.id.btn_addRice).performClick();
		waitFor(() -> (Integer) HomeHandler.game(gameId).get("current_amt") > 12);
		int given = (Integer) HomeHandler.game(gameId).get("current_amt") - 12;
		assertEquals(500 - given, GrabHandler.purse(me).balance);
		waitFor(() -> AmountFormatter.format(12 + given).concat("元").equals(amount.getText().toString()));
		EMMessage sent = EMChatManager.getInstance().getConversation(friend.hxUserId).getLastMessage();
		assertTrue(((TextMessageBody) sent.getBody()).getMessage().startsWith("小林赏了你"));
	}

	/** The owner begs everyone who gave; each is asked on the server and gets a chat message. */
	@Test
	public void ownerBegsGiversWithChatMessage() {
		User friend = store.addUser("13900000062", "friendpass1");
		friend.name = "阿青";
		String gameId = HomeHandler.addGame(me, "P601", "老街面馆", 12);
		HomeHandler.addGiver(gameId, friend, 30);
		RiceInfoActivity page = ownGame(gameId);
		ListView list = (ListView) page.findViewById(R.id.ptr_listview);
		waitFor(() -> findRow(list, "阿青") != null);

		page.findViewById(R.id.qiun_rice_btn).performClick();
		waitFor(() -> EMChatManager.getInstance().getConversation(friend.hxUserId).getLastMessage() != null);
		EMMessage sent = EMChatManager.getInstance().getConversation(friend.hxUserId).getLastMessage();
		assertEquals("小林求你打赏", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(Collections.singletonList(me.userId + ">" + friend.userId), HomeHandler.begs());
		// the message goes out as each giver is asked; the app's answer for them all comes after
		waitFor(() -> "求赏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The owner closes the game after confirming; the server closes it and the page leaves. */
	@Test
	public void ownerClosesGame() {
		String gameId = HomeHandler.addGame(me, "P601", "老街面馆", 12);
		RiceInfoActivity page = ownGame(gameId);
		page.findViewById(R.id.closeRiceBtn).performClick();
		withText(ShadowDialog.getLatestDialog(), "拦不住了").performClick();
		waitFor(() -> Integer.valueOf(3).equals(HomeHandler.game(gameId).get("status"))
				&& ShadowDialog.getLatestDialog().isShowing() && withText(ShadowDialog.getLatestDialog(), "已关闭") != null);
		withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		assertTrue(page.isFinishing());
	}

	/** A full game is exchanged on the server; the reward dialog's top-up opens the pay screen. */
	@Test
	public void ownerExchangesGameAndTopsUpFromRewardDialog() {
		String gameId = HomeHandler.addGame(me, "P601", "老街面馆", 100);
		RiceInfoActivity page = ownGame(gameId);
		page.findViewById(R.id.sendRice).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Integer.valueOf(2), HomeHandler.game(gameId).get("status"));
		shadowOf(page).clearNextStartedActivities();
		ShadowDialog.getLatestDialog().findViewById(R.id.recharge_btn).performClick();
		Intent pay = nextStarted(page);
		assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
	}

	/** The game is shared to a joined group as a chat message; the back button leaves the list. */
	@Test
	public void shareGameToGroup() {
		FriendsHandler.clear();
		String groupHx = FriendsHandler.addGroup(me, "饭友群", "一起吃饭", "美食");
		String gameId = HomeHandler.addGame(me, "P601", "老街面馆", 12);
		// the user comes from the list of games, which stays open below
		RiceListActivity games = Robolectric.buildActivity(RiceListActivity.class).setup().get();
		ListView rows = first(games.findViewById(R.id.ricelistcontainer), ListView.class);
		waitFor(() -> findRow(rows, "小林") != null);
		RiceInfoActivity page = ownGame(gameId);
		shadowOf(page).clearNextStartedActivities();
		page.findViewById(R.id.bottombar_shareBtn).performClick();
		Intent open = nextStarted(page);
		assertEquals(ShareRiceToGroupActivity.class.getName(), open.getComponent().getClassName());

		ShareRiceToGroupActivity share = Robolectric.buildActivity(ShareRiceToGroupActivity.class, open).setup().get();
		ListView groups = first(share.findViewById(R.id.ricelistcontainer), ListView.class);
		waitFor(() -> findRow(groups, "饭友群") != null);
		com.cyvirix.testing.Ui.waitForTasks(); // the page's second load, the share's content, is in: a tap before it sends nothing
		idle(500);
		int pos = rowPosition(groups, "饭友群");
		groups.performItemClick(groups.getAdapter().getView(pos, null, groups), pos, 0);
		Intent chat = nextStarted(share);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		EMMessage sent = EMChatManager.getInstance().getConversation(groupHx).getLastMessage();
		assertEquals(gameId, sent.getStringAttribute("gameId", null));
		// the group sees whose game it is and what it holds (12 fen)
		ChatActivity group = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		com.cyvirix.testing.Ui.waitForRow((ListView) group.findViewById(R.id.list), "小林已获赏0.12元", true);

		share.findViewById(R.id.topbar_left_view).performClick();
		assertTrue(share.isFinishing());
	}

	private static RiceInfoActivity ownGame(String gameId) {
		RiceInfoActivity page = Robolectric.buildActivity(RiceInfoActivity.class,
				RiceInfoActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), gameId, true)).setup().get();
		// the first tab gets its label when the page's load ends: that end closes the progress dialog, which cancels a close or exchange asked before it
		waitFor(() -> page.findViewById(R.id.bottombar_mine).getVisibility() == View.VISIBLE
				&& ((TextView) page.findViewById(R.id.rice_detail_head_amount)).getText().length() > 0 && holdsText(page.findViewById(R.id.rice_detail_head_tab_one), "找人打赏"));
		idle(300);
		return page;
	}

	private static TakeAllowanceFragment homeFragment(KzhuoMainActivity main) {
		idle(300);
		TakeAllowanceFragment f = fragment(main, TakeAllowanceFragment.class);
		assertNotNull("no home tab on the main screen", f);
		return f;
	}

	private static View findRow(ListView list, String text) {
		int pos = rowPosition(list, text);
		return pos < 0 ? null : list.getAdapter().getView(pos, null, list);
	}

	private static int rowPosition(ListView list, String text) {
		Adapter a = list.getAdapter();
		if (a == null) {
			return -1;
		}
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			View row = a.getView(i, null, list);
			if (row != null && holdsText(row, text)) {
				return i;
			}
		}
		return -1;
	}
}
