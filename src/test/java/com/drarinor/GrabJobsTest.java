package com.drarinor;

import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.logInByApi;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.drarinor.views.SelectDialog;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.widget.AdItem;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;
import com.drarinor.lib.SwipeFlingAdapterView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GrabHandler;
import server.Reply;
import server.Store;
import server.User;

/** Grab allowance: cards near me, grab, tip, barrage, my grab page, records, power packages. */
@RunWith(RobolectricTestRunner.class)
public class GrabJobsTest {

	/** The place the app uses when no location fix arrives. */
	private static final double X = 116.424192, Y = 39.89477;

	private Application app;
	private Store store;
	private User me;
	private User owner;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		GrabHandler.clear();
		app = RuntimeEnvironment.getApplication();
		me = store.addUser("13900000071", "grabpass123");
		me.name = "抢饭补的人";
		owner = store.addUser("13900000072", "sharepass123");
		owner.name = "分享饭补的人";
	}

	private void logIn() {
		logInByApi(me, "grabpass123");
	}

	private DrariNorActivity openGrabScreen() {
		DrariNorActivity screen = Robolectric.buildActivity(DrariNorActivity.class).setup().get();
		waitFor(() -> holdsText(screen.getWindow().getDecorView(), "分享饭补的人", true));
		return screen;
	}

	/** The card of a share near me shows; grabbing it adds its amount to my balance and costs power. */
	@Test
	public void grabCardNearMe() {
		logIn();
		GrabHandler.addCard(owner, "T1", X, Y, 250, 1);
		GrabHandler.addCard(owner, "FAR", X + 1, Y, 900, 1);
		GrabHandler.addCard(owner, "T1B", X, Y, 100, 1);
		GrabHandler.addCard(owner, "T1C", X, Y, 100, 1);
		GrabHandler.addCard(owner, "T1D", X, Y, 100, 1);
		DrariNorActivity screen = openGrabScreen();
		View root = screen.getWindow().getDecorView();
		assertEquals("X10", text(root, R.id.textView_remain));
		GrabHandler.addCard(owner, "T1E", X, Y, 100, 1);

		View grab = root.findViewById(R.id.imageView_place_holder_c_1);
		assertTrue(holdsText((View) grab.getParent(), "抢"));
		Ui.press(grab);
		waitFor(() -> GrabHandler.grabs().size() == 1);
		assertEquals("T1", GrabHandler.grabs().get(0).tableId);
		assertEquals(250, GrabHandler.purse(me).balance);
		waitFor(() -> "X9".equals(text(root, R.id.textView_remain)));
		// three cards left: the stack is refilled with the new card, the three it holds are not added again
		Adapter stack = ((SwipeFlingAdapterView) root.findViewById(R.id.frame)).getAdapter();
		waitFor(() -> "T1E".equals(((DrariNorInfo) stack.getItem(stack.getCount() - 1)).mTableId));
		assertEquals(4, stack.getCount());
	}

	/** Rule: a second grab of the same card is refused by the server and adds nothing. */
	@Test
	public void cardIsGrabbedOncePerUser() throws Exception {
		logIn();
		GrabHandler.addCard(owner, "T2", X, Y, 300, 3);
		assertEquals("000", ApiRequests.grabBonus("T2", owner.userId).optString("code"));
		assertEquals("802", ApiRequests.grabBonus("T2", owner.userId).optString("code"));
		assertEquals(100, GrabHandler.purse(me).balance);
	}

	/** Tipping the card's owner picks an amount in the dialog and moves it from my balance. */
	@Test
	public void tipCardOwner() {
		logIn();
		GrabHandler.purse(me).balance = 500;
		GrabHandler.addCard(owner, "T3", X, Y, 200, 1);
		DrariNorActivity screen = openGrabScreen();
		View tip = screen.findViewById(R.id.imageView_place_holder_l_1);
		assertTrue(holdsText((View) tip.getParent(), "打赏"));
		Ui.press(tip);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("￥5.00", text(dialog.getWindow().getDecorView(), R.id.amount));
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		View one = grid.getAdapter().getView(0, null, grid);
		assertTrue(holdsText(one, "1个饭团") && holdsText(one, "X1"));
		grid.performItemClick(one, 0, 0);
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> GrabHandler.tips().size() == 1);
		assertEquals(owner.userId, GrabHandler.tips().get(0).toUserId);
		assertEquals(400, GrabHandler.purse(me).balance);
		assertEquals(100, GrabHandler.purse(owner).balance);
		waitFor(() -> !dialog.isShowing());
	}

	/** A barrage line is sent and costs power; empty text sends nothing. */
	@Test
	public void barrageSendsTextAndRefusesEmpty() {
		logIn();
		GrabHandler.addCard(owner, "T4", X, Y, 200, 1);
		DrariNorActivity screen = openGrabScreen();
		View root = screen.getWindow().getDecorView();
		root.findViewById(R.id.textView_search_hint).performClick();
		root.findViewById(R.id.button_search_friend).performClick();
		idle(500);
		assertEquals(0, GrabHandler.barrages().size());

		root.findViewById(R.id.textView_search_hint).performClick();
		((EditText) root.findViewById(R.id.editText_search_friend)).setText("大家好");
		root.findViewById(R.id.button_search_friend).performClick();
		waitFor(() -> GrabHandler.barrages().size() == 1);
		assertEquals("大家好", GrabHandler.barrages().get(0)[1]);
		waitFor(() -> "X9".equals(text(root, R.id.textView_remain)));
	}

	/** A barrage reply whose lines all lack text still hands back its ad, at the end of the empty list. */
	@Test
	public void barrageAdComesBackWithoutTextLines() throws Exception {
		TestServer.start().route("apihttp/barrage", c -> Reply.ok().put("queryTime", 30)
				.put("list", Arrays.asList(Reply.obj("showString", "", "userId", owner.userId)))
				.put("adlist", Arrays.asList(Reply.obj("id", "A1", "position", 3))));
		List<AdItem> items = ApiRequests.getBarrageData().data;
		assertEquals(1, items.size());
		assertEquals("A1", items.get(0).nativeAd.getAdId());
	}

	/** One typed character already turns the barrage button from 关闭 into 发送. */
	@Test
	public void barrageButtonSaysSendForOneCharacter() {
		logIn();
		GrabHandler.addCard(owner, "T8", X, Y, 200, 1);
		View root = openGrabScreen().getWindow().getDecorView();
		root.findViewById(R.id.textView_search_hint).performClick();
		((EditText) root.findViewById(R.id.editText_search_friend)).setText("好");
		assertEquals("发送", text(root, R.id.button_search_friend));
	}

	/** My grab page, opened from the grab screen, shows my power and grab balance. */
	@Test
	public void myGrabPageShowsPowerAndBalance() {
		logIn();
		GrabHandler.purse(me).power = 7;
		GrabHandler.purse(me).balance = 1250;
		GrabHandler.addCard(owner, "T5", X, Y, 200, 1);
		DrariNorActivity grab = openGrabScreen();
		grab.findViewById(R.id.go_my_drarinor_image).performClick();
		Intent open = shadowOf(grab).getNextStartedActivity();
		assertEquals(DrariNorMYActivity.class.getName(), open.getComponent().getClassName());
		DrariNorMYActivity my = Robolectric.buildActivity(DrariNorMYActivity.class, open).setup().get();
		View root = my.getWindow().getDecorView();
		waitFor(() -> "X7".equals(text(root, R.id.count_text)));
		assertEquals(View.VISIBLE, root.findViewById(R.id.rob_allowance_jinbi_amout).getVisibility());
		assertTrue(text(root, R.id.rob_allowance_jinbi_amout).contains("12.5"));
	}

	/** The records screen, opened by a card's 记录, lists whose cards I grabbed and the total. */
	@Test
	public void recordsListWhomIGrabbed() {
		logIn();
		GrabHandler.addGrab(owner, me, "T6", 320, "2026-12-01 12:00");
		GrabHandler.addCard(owner, "T7", X, Y, 200, 1);
		DrariNorActivity grab = openGrabScreen();
		Ui.press(((AdapterView<?>) grab.findViewById(R.id.frame)).getSelectedView().findViewById(R.id.action_display_btn)); // 记录
		Intent open = nextStarted(grab);
		assertEquals(RecordsheetActivity.class.getName(), open.getComponent().getClassName());
		RecordsheetActivity screen = Robolectric.buildActivity(RecordsheetActivity.class, open).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.fantuan_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals(owner.userId, ((RecordsheetItemAdapter) grid.getAdapter()).getGrabItem(0).userId);
	}

	/** The buy-power screen lists the server's packages. */
	@Test
	public void buyPowerListsPackages() {
		logIn();
		BuyManalActivity screen = Robolectric.buildActivity(BuyManalActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		waitFor(() -> holdsText(root, "5点体力", true) && holdsText(root, "30点体力", true));
	}
}
