package com.cyvirix.weibo;

import static com.cyvirix.testing.Ui.fragment;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.rowWith;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvirix.drarinor.views.SelectDialog;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MerchantCommentActivity;
import com.cyvirix.kubang.fragment.CommunityFragment;
import com.cyvirix.kubang.fragment.KeySearchShopListView;
import com.cyvirix.kubang.fragment.MyFragment;
import com.cyvirix.kubang.fragment.NearShopListView;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.search.AlreayChiShopPeopleActivity;
import com.cyvirix.search.SearchActivity;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.search.ShopListActivity;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;
import com.cyvirix.weibo.activity.MentionMeActivity;
import com.cyvirix.weibo.activity.MyWeiboActivity;
import com.cyvirix.weibo.activity.NoticeType;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.activity.WeiboTopicActivity;
import com.cyvirix.weibo.fragment.WeiboListFragment;
import com.cyvirix.weibo.model2.Moment;

import com.alibaba.sdk.android.oss.LocalOSS;
import com.selectimage.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CommunityHandler;
import server.GrabHandler;
import server.MeHandler;
import server.PayHandler;
import server.Store;
import server.User;

/** Shop jobs of the community part: the shop list opened from the community menu, its keyword search, the search screen, a shop's diners and comments, the consumption history; a user's posts and the replies to them. */
@RunWith(RobolectricTestRunner.class)
public class ShopsAndMentionsJobsTest {

	private User me;
	private String noodles;

	@Before
	public void setUp() throws ReflectiveOperationException {
		// a new app event bus: the screens earlier tests left open stay on the old one, where this test's posts do not reach
		// them (a home feed takes a new post in and loads its pictures alongside this test's screens)
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		TestServer.start();
		Store store = TestServer.store();
		store.clear();
		CommunityHandler.clear();
		me = store.addUser("13900000021", "mypass1234");
		me.name = "bob";
		noodles = CommunityHandler.addShop("S1", "Noodle House", "02100000000", "1 Main Street", "116.412", "39.906");
		CommunityHandler.addShop("Dumpling Bar", "02100000001", "2 Side Street");
	}

	@Test
	public void shopListFromCommunityMenuAndKeywordSearchNarrowsIt() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		Ui.logIn(main, me, "mypass1234");
		main.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		CommunityFragment community = fragment(main, CommunityFragment.class);
		android.widget.ImageView more = (android.widget.ImageView) community.getView().findViewById(R.id.ibtn_more);
		assertTrue("the + menu shows its picture", more.getDrawable() != null && more.isShown() && more.getWidth() > 0);
		more.performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shopButton).performClick();
		Intent open = nextStarted(main);
		assertEquals(ShopListActivity.class.getName(), open.getComponent().getClassName());

		ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, open).setup().get();
		NearShopListView[] view = new NearShopListView[1];
		waitFor(() -> (view[0] = fragment(shops, NearShopListView.class)) != null && view[0].getView() != null);
		ListView list = (ListView) view[0].getView().findViewById(R.id.lv_main);
		// a shop's distance is from where I am (kzhuo.location, by default 39.9,116.4)
		assertTrue(Ui.holdsText(waitForRow(list, "Noodle House"), "1km"));
		waitForRow(list, "Dumpling Bar");
		System.setProperty("kzhuo.location", "31.23,121.47");
		try {
			ShopListActivity far = Robolectric.buildActivity(ShopListActivity.class, open).setup().get();
			waitFor(() -> fragment(far, NearShopListView.class) != null && fragment(far, NearShopListView.class).getView() != null);
			assertTrue(Ui.holdsText(waitForRow((ListView) fragment(far, NearShopListView.class).getView().findViewById(R.id.lv_main), "Noodle House"), ">20km"));
		} finally {
			System.clearProperty("kzhuo.location");
		}

		// the search box above the list: a keyword narrows the list
		EditText box = (EditText) list.findViewById(R.id.editText);
		box.setText("Dumpling");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rowWith(list, "Noodle House") == null);
		View row = waitForRow(list, "Dumpling Bar");

		// a shop row opens the shop's page
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals(ShopDetailPageActivity.class.getName(), nextStarted(shops).getComponent().getClassName());
	}

	@Test
	public void searchScreenFindsShopsByKeyword() {
		for (int i = 1; i <= 11; i++) {
			CommunityHandler.addShop("Noodle Stall " + i, "0210000010" + i, i + " Noodle Lane");
		}
		Ui.logInByApi(me, "mypass1234");
		ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class,
				ShopListActivity.getlauncIntent(RuntimeEnvironment.getApplication(), ShopListMode.MODE_SHOW)).setup().get();
		NearShopListView[] view = new NearShopListView[1];
		waitFor(() -> (view[0] = fragment(shops, NearShopListView.class)) != null && view[0].getView() != null);
		view[0].getView().findViewById(R.id.action_search).performClick();
		Intent open = nextStarted(shops);
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		Ui.type(search, R.id.edtitView, "Noodle");
		Ui.press(search, R.id.search_button);
		KeySearchShopListView[] found = new KeySearchShopListView[1];
		waitFor(() -> (found[0] = fragment(search, KeySearchShopListView.class)) != null && found[0].getView() != null);
		ListView list = Ui.first(found[0].getView(), ListView.class);
		waitForRow(list, "Noodle House");
		assertNull(rowWith(list, "Dumpling Bar"));
		// the twelve results scroll in the room under the search bar, down to the last
		View last = waitForRow(list, "Noodle Stall 11");
		list.setSelection(list.getPositionForView(last));
		Ui.press(last);
	}

	@Test
	public void shopDetailListsItsDiners() {
		Store store = TestServer.store();
		User carol = store.addUser("13900000022", "carolpass1");
		carol.name = "carol";
		User dave = store.addUser("13900000023", "davepass12");
		dave.name = "dave";
		CommunityHandler.addDiner(noodles, carol, true);
		CommunityHandler.addDiner(noodles, dave, false);
		Ui.logInByApi(me, "mypass1234");
		ShopDetailPageActivity page = Robolectric.buildActivity(ShopDetailPageActivity.class,
				ShopDetailPageActivity.getShopDetailPageActivity(RuntimeEnvironment.getApplication(), noodles)).setup().get();
		page.findViewById(R.id.tv_alreay_chi).performClick();
		Intent open = nextStarted(page);
		assertEquals(AlreayChiShopPeopleActivity.class.getName(), open.getComponent().getClassName());

		AlreayChiShopPeopleActivity diners = Robolectric.buildActivity(AlreayChiShopPeopleActivity.class, open).setup().get();
		assertEquals("消费过的桌友", Ui.text(diners, R.id.tv_title_bar_title));
		View root = diners.findViewById(R.id.fl_alreay_chi_shop);
		waitFor(() -> Ui.first(root, ListView.class) != null && rowWith(Ui.first(root, ListView.class), "carol") != null);
		assertNull(rowWith(Ui.first(root, ListView.class), "dave"));
	}

	@Test
	public void myPostsFromTheSideMenuShowOnlyMine() {
		User alice = TestServer.store().addUser("13900000024", "alicepass1");
		alice.name = "alice";
		CommunityHandler.addMoment(alice, "alice was here");
		CommunityHandler.addMoment(me, "bob was here");
		Ui.logInByApi(me, "mypass1234");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		idle(500);
		// the home page's avatar opens the side menu, where 我的动态 is
		Ui.press(main, R.id.ucv_user_center);
		Ui.press(fragment(main, MyFragment.class).getView().findViewById(R.id.rl_my_topic));
		Intent open = nextStarted(main);
		assertEquals(MyWeiboActivity.class.getName(), open.getComponent().getClassName());

		MyWeiboActivity mine = Robolectric.buildActivity(MyWeiboActivity.class, open).setup().get();
		assertEquals("我的动态", ((TopbarView) mine.findViewById(R.id.top_bar)).getTopbarTitleView().getText().toString());
		View root = mine.findViewById(R.id.fl_personal_weibo_container);
		waitFor(() -> Ui.first(root, ListView.class) != null && rowWith(Ui.first(root, ListView.class), "bob was here") != null);
		assertNull(rowWith(Ui.first(root, ListView.class), "alice was here"));
	}

	@Test
	public void repliesMentionsAndLikesOfMeAreListed() throws Exception {
		User alice = TestServer.store().addUser("13900000025", "alicepass1");
		alice.name = "alice";
		String post = CommunityHandler.addMoment(me, "my lunch");
		CommunityHandler.addMoment(alice, "alice lunch");
		// alice replies to my post, likes it and @-mentions me in a post of hers
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + "apihttp/reply?userId="
				+ alice.userId + "&msgId=" + post + "&content=looks+good").openConnection();
		assertEquals(200, c.getResponseCode());
		c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + "apihttp/like?userId=" + alice.userId + "&msgId=" + post).openConnection();
		assertEquals(200, c.getResponseCode());
		c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + "apihttp/publish?userId=" + alice.userId + "&content="
				+ java.net.URLEncoder.encode("@" + me.userId + " lunch at noon?", "UTF-8") + "&atedUserList="
				+ java.net.URLEncoder.encode("[{\"atedUserId\":\"" + me.userId + "\",\"atedUserName\":\"bob\"}]", "UTF-8")).openConnection();
		assertEquals(200, c.getResponseCode());
		Ui.logInByApi(me, "mypass1234");
		MentionMeActivity replies = Robolectric.buildActivity(MentionMeActivity.class,
				MentionMeActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), NoticeType.Comment)).setup().get();
		ListView list = (ListView) replies.findViewById(R.id.mentionListview);
		View row = waitForRow(list, "looks good");
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, 0);
		Intent open = nextStarted(replies);
		assertEquals(WeiboDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(post, ((Moment) open.getSerializableExtra("weiboBean")).getMsgId());

		MentionMeActivity ats = Robolectric.buildActivity(MentionMeActivity.class,
				MentionMeActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), NoticeType.At)).setup().get();
		assertTrue(Ui.holdsText(waitForRow((ListView) ats.findViewById(R.id.mentionListview), "@bob lunch at noon?"), "alice"));
		MentionMeActivity likes = Robolectric.buildActivity(MentionMeActivity.class,
				MentionMeActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), NoticeType.Zan)).setup().get();
		assertTrue(Ui.holdsText(waitForRow((ListView) likes.findViewById(R.id.mentionListview), "my lunch"), "alice"));
	}

	@Test
	public void rewardAPostFromTheSquareFeed() {
		User alice = TestServer.store().addUser("13900000026", "alicepass1");
		alice.name = "alice";
		String post = CommunityHandler.addMoment(alice, "reward me");
		GrabHandler.purse(me).balance = 800;
		Ui.logInByApi(me, "mypass1234");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		main.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		ListView list = (ListView) fragment(main, WeiboListFragment.class).getView().findViewById(R.id.home_msg_listview);
		// 5 rolls are paid from my grab balance of 8 yuan; a second 5 is more than is left
		for (int round = 0; round < 2; round++) {
			CommunityJobsTest.press(list, waitForRow(list, "reward me", true), R.id.share);
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
			SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
			assertEquals(round == 0 ? "￥8.00" : "￥3.00", Ui.text(dialog.getWindow().getDecorView(), R.id.amount));
			GridView grid = Ui.layOut((GridView) dialog.findViewById(R.id.gridview));
			assertFalse("确定 waits for a pick", dialog.findViewById(R.id.btn_confirm).isEnabled());
			int five = 0;
			while (((RiceRollStage) grid.getAdapter().getItem(five)).num != 5) {
				five++;
			}
			assertTrue(Ui.holdsText(grid.getChildAt(five), "5个饭团"));
			grid.performItemClick(grid.getChildAt(five), five, 0);
			dialog.findViewById(R.id.btn_confirm).performClick();
			if (round == 0) {
				waitFor(() -> !dialog.isShowing());
			}
		}
		Ui.waitForDialogShowing("饭补余额不足");
		assertEquals(java.util.Collections.singletonList(me.userId + ">" + post + ":5"), CommunityHandler.rewards());
		assertEquals(300, GrabHandler.purse(me).balance);
		assertEquals(500, GrabHandler.purse(alice).balance);

		// the app opened again shows its saved feed; pulled down, the feed reloads and shows the reward under the post
		KzhuoMainActivity again = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		again.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		ListView reloaded = (ListView) fragment(again, WeiboListFragment.class).getView().findViewById(R.id.home_msg_listview);
		waitForRow(reloaded, "reward me", true);
		long t = android.os.SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } }) {
			reloaded.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		waitFor(() -> "X5".equals(Ui.text(waitForRow(reloaded, "reward me", true), R.id.rewarder_count)));
		assertTrue(waitForRow(reloaded, "reward me", true).findViewById(R.id.rewarder_container).isShown());
	}

	@Test
	public void composerPublishesPicturesInATopicAndTheyShowAfterReload() throws Exception {
		// as on a device, a picture file read while a load is still writing it decodes to nothing (the loader then fetches
		// the picture), not to a 100x100 stand-in bitmap that the loader would keep and show
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File picked = new File(Files.createTempDirectory("pick").toFile(), "a.png");
		javax.imageio.ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picked);
		javax.imageio.ImageIO.write(new BufferedImage(6, 8, BufferedImage.TYPE_INT_RGB), "png", new File(picked.getParent(), "b.png"));
		String topic = CommunityHandler.addTopic(me, "street food");
		Ui.logInByApi(me, "mypass1234");
		ActivityController<WeiboTopicActivity> topicPage = Robolectric.buildActivity(WeiboTopicActivity.class,
				WeiboTopicActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), topic)).setup();
		WeiboTopicActivity page = topicPage.get();
		waitForRow((ListView) page.findViewById(R.id.topicDetailListView), "street food", true);
		page.findViewById(R.id.topicButton).performClick();
		SendBroadcastActivity composer = Robolectric.buildActivity(SendBroadcastActivity.class, nextStarted(page)).setup().get();
		// closed before the post goes out: left open, the page takes the new post in and loads its pictures alongside the
		// page opened again below, and the app's picture loader can then read a cache file the other load is still writing
		topicPage.pause().stop().destroy();
		composer.findViewById(R.id.iv_image_btn).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(composer).getNextStartedActivityForResult();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
		System.setProperty("kzhuo.pick.dir", picked.getParent());
		try {
			Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
			Shadows.shadowOf(composer).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
		} finally {
			System.clearProperty("kzhuo.pick.dir");
		}
		// the pictures show in the grid, each with its button to take it off
		idle(50);
		View second = ((android.view.ViewGroup) composer.findViewById(R.id.gv_group_broadcast_pics)).getChildAt(1);
		Ui.press(second.findViewById(R.id.iv_abc_grid_item_delete));
		assertTrue(Ui.clickText(Ui.waitForDialogShowing("确定要删除这张图片吗？").getWindow().getDecorView(), "取消"));
		((EditText) composer.findViewById(R.id.at_weibo_query_input)).append("lunch photo");
		idle(50);
		composer.findViewById(R.id.tv_group_send_weibo).performClick();
		waitFor(composer::isFinishing);
		Map<String, Object> post = CommunityHandler.moments().get(0);
		assertTrue(String.valueOf(post.get("content")).endsWith("lunch photo"));
		JSONArray pics = new JSONArray(new com.google.gson.Gson().toJson(post.get("picList")));
		assertEquals(2, pics.length());
		String url = pics.getJSONObject(0).getString("imageUrl");
		assertTrue(url, url.startsWith(TestServer.url() + "img/"));
		// the image link names the stored upload: <bucket>/<key>
		String[] bucketKey = url.substring((TestServer.url() + "img/").length()).split("/", 2);
		assertTrue(LocalOSS.objectFile(bucketKey[0], bucketKey[1]).isFile());
		// the address answers the stored bytes, as does its oss/ twin (the address a posted video keeps)
		byte[] stored = Files.readAllBytes(LocalOSS.objectFile(bucketKey[0], bucketKey[1]).toPath());
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			org.junit.Assert.assertArrayEquals(stored, in.readAllBytes());
		}
		try (java.io.InputStream in = new java.net.URL(TestServer.url() + "oss/" + bucketKey[0] + "/" + bucketKey[1]).openStream()) {
			org.junit.Assert.assertArrayEquals(stored, in.readAllBytes());
		}

		// reloaded, the topic page shows the post with its topic and both pictures, and counts it
		WeiboTopicActivity again = Robolectric.buildActivity(WeiboTopicActivity.class,
				WeiboTopicActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), topic)).setup().get();
		ListView list = (ListView) again.findViewById(R.id.topicDetailListView);
		View row = waitForRow(list, "lunch photo", true);
		assertTrue(Ui.holdsText(row, "#street food#", true));
		android.view.ViewGroup wall = (android.view.ViewGroup) row.findViewById(R.id.photo_wall_layout);
		int shown = 0;
		for (int i = 0; i < wall.getChildCount(); i++) {
			shown += wall.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, shown);
		// each cell shows its picture as decoded from the served bytes (8x6 and 6x8), not the placeholder
		for (int i = 0; i < 2; i++) {
			android.widget.ImageView cell = (android.widget.ImageView) wall.getChildAt(i).findViewById(R.id.imageView);
			waitFor(() -> cell.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
					&& ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() * ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getHeight() == 48);
		}
		waitForRow(list, "阅读：2，讨论：1人", true);
	}

	/** A shop's comments page, opened from the shop page, brings in the next page when the list is scrolled to its end. */
	@Test
	public void shopCommentsLoadTheNextPageAtTheListEnd() {
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> c = new java.util.HashMap<String, Object>();
			c.put("post_id", "c" + i);
			c.put("user_id", me.userId);
			c.put("name", "bob");
			c.put("content", "comment " + i);
			c.put("post_time", String.valueOf(System.currentTimeMillis()));
			c.put("replyPost", new java.util.ArrayList<Object>());
			CommunityHandler.shopComments(noodles).add(c);
		}
		Ui.logInByApi(me, "mypass1234");
		ShopDetailPageActivity page = Robolectric.buildActivity(ShopDetailPageActivity.class,
				ShopDetailPageActivity.getShopDetailPageActivity(RuntimeEnvironment.getApplication(), noodles)).setup().get();
		waitFor(() -> page.findViewById(R.id.tv_shop_detail_morecomments).isShown());
		Ui.press(page, R.id.tv_shop_detail_morecomments);
		Activity comments = Robolectric.buildActivity(MerchantCommentActivity.class, nextStarted(page)).setup().get();
		waitFor(() -> comments.findViewById(R.id.merchant_comment_listview) != null);
		ListView list = (ListView) comments.findViewById(R.id.merchant_comment_listview);
		waitForRow(list, "comment 6");
		// the finger pushes the list up to its end and lets go: the next five come in (the page task fills the list, then shows it)
		Ui.drag(comments, 160, 420, 160, 60);
		waitFor(() -> list.getAdapter().getCount() == 11);
		Ui.waitForTasks();
		waitForRow(list, "comment 10");
	}

	/** Consumption history at the shops: pulling the list up past its end brings the next page in below the first. */
	@Test
	public void consumptionHistoryKeepsTheFirstPageWhenTheNextComesIn() {
		PayHandler.clear();
		for (int i = 0; i < 21; i++) {
			MeHandler.addPaidOrder(me, noodles, 1000 + i, "2026.12.01 12:" + (10 + i));
		}
		Ui.logInByApi(me, "mypass1234");
		ConsumeHistoryActivity screen = Robolectric.buildActivity(ConsumeHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.consum_history_xlist);
		int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getAdapter().getCount() == rows + 20);
		// the finger scrolls to the list's end, then pulls it further up: the 21st order comes in below the first 20
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			Ui.drag(screen, 160, 420, 160, 60);
		}
		Ui.drag(screen, 160, 420, 160, 60);
		waitFor(() -> list.getAdapter().getCount() == rows + 21);
	}
}
