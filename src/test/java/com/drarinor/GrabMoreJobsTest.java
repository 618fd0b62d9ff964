package com.drarinor;

import static com.cyvirix.testing.Ui.first;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.layOut;
import static com.cyvirix.testing.Ui.logInByApi;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cs.guide.GuideDialog;
import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.activity.PayModeType;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.views.PayItemRowLayout;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GrabHandler;
import server.PayHandler;
import server.Store;
import server.User;

/** Grab allowance, the rest: buy power with an outside channel, vouchers for a payment, who tipped me, first-time guide. */
@RunWith(RobolectricTestRunner.class)
public class GrabMoreJobsTest {

	/** The place the app uses when no location fix arrives. */
	private static final double X = 116.424192, Y = 39.89477;

	private Store store;
	private User me;
	private User owner;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		GrabHandler.clear();
		PayHandler.clear();
		me = store.addUser("13900000081", "grabpass123");
		me.name = "抢饭补的人";
		owner = store.addUser("13900000082", "sharepass123");
		owner.name = "分享饭补的人";
		logInByApi(me, "grabpass123");
	}

	/** A power package paid through an outside channel stays unpaid; power stays as it was. */
	@Test
	public void buyPowerByOutsideChannelStaysUnpaid() {
		BuyManalActivity screen = Robolectric.buildActivity(BuyManalActivity.class).setup().get();
		ListView packages = (ListView) screen.findViewById(R.id.manal_listview);
		waitFor(() -> packages.getAdapter() != null); // the packages are in
		assertFalse(screen.findViewById(R.id.btn_pay_back).isShown()); // the pay area shows once a package is picked
		Ui.press(waitForRow(packages, "5点体力").findViewById(R.id.actionButton));
		waitFor(() -> "支付￥1".equals(text(screen, R.id.btn_zhi_fu)));
		// the channel paying what the balance leaves: the default one, a row across the screen
		ViewGroup channels = (ViewGroup) screen.findViewById(R.id.recharge_pay_channel_container);
		waitFor(() -> holdsText(channels, "银联支付"));
		Ui.press(channels.getChildAt(0));
		assertEquals(channels.getWidth(), channels.getChildAt(0).getWidth());
		Ui.press(screen, R.id.line3); // 微信支付
		Ui.press(screen, R.id.line4); // 银联支付
		Ui.press(screen, R.id.line2); // 支付宝
		Ui.press(screen, R.id.btn_zhi_fu);
		waitFor(() -> "2".equals(PayHandler.orders().get(0).channel));
		waitFor(() -> "支付取消 ".equals(ShadowToast.getTextOfLatestToast()));
		idle(2000);
		assertFalse(PayHandler.orders().get(0).paid);
		assertEquals(10, GrabHandler.purse(me).power);
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** The pay screen opens the vouchers of the payment; the one picked comes back and is taken off. */
	@Test
	public void voucherPickedComesBackToPayScreen() {
		PayHandler.shop("P100", "老王饭店", 0, 0);
		PayHandler.addVoucher(me, "V7", 500);
		TableInfo table = new TableInfo();
		table.providerId = "P100";
		table.providerName = "老王饭店";
		Intent open = ChoosePayActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "", "0", table, PayModeType.USUALLY_PAY);
		ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, open).setup().get();
		((EditText) pay.findViewById(R.id.corpor_pay_amount_tv)).setText("50");
		waitFor(() -> PayHandler.orders().size() == 1 && !"计算中...".equals(text(pay, R.id.corpor_pay_finish_bt)));

		pay.findViewById(R.id.corpor_pay_salarypayway_fuliyuangong).performClick();
		Intent vouchersIntent = nextStarted(pay);
		assertEquals(AvailableVouchersActivity.class.getName(), vouchersIntent.getComponent().getClassName());
		AvailableVouchersActivity vouchers = Robolectric.buildActivity(AvailableVouchersActivity.class, vouchersIntent).setup().get();
		waitFor(() -> first(vouchers.getWindow().getDecorView(), AbsListView.class) != null);
		AbsListView list = first(vouchers.getWindow().getDecorView(), AbsListView.class);
		View row = waitForRow(list, "优惠券V7");
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(vouchers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vouchers).getResultCode());

		shadowOf(pay).receiveResult(vouchersIntent, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
		waitFor(() -> PayHandler.orders().size() == 2);
		assertEquals("V7", PayHandler.orders().get(1).purchaseId);
		PayItemRowLayout row2 = (PayItemRowLayout) pay.findViewById(R.id.corpor_pay_salarypayway_fuliyuangong);
		waitFor(() -> holdsText(row2, "-￥5"));
	}

	/** From the records screen, the list of who tipped me shows the tipper. */
	@Test
	public void whoTippedMeFromRecords() {
		GrabHandler.addGrab(owner, me, "T8", 320, "2026-12-01 12:00");
		GrabHandler.addCard(owner, "T9", X, Y, 200, 1);
		DrariNorActivity grab = Robolectric.buildActivity(DrariNorActivity.class).setup().get();
		waitFor(() -> holdsText(grab.getWindow().getDecorView(), "分享饭补的人"));
		Ui.press(((AdapterView<?>) grab.findViewById(R.id.frame)).getSelectedView().findViewById(R.id.action_display_btn)); // 记录
		RecordsheetActivity records = Robolectric.buildActivity(RecordsheetActivity.class, nextStarted(grab)).setup().get();
		GridView grid = (GridView) records.findViewById(R.id.fantuan_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		layOut(grid);
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(last), last, 0);
		Intent open = nextStarted(records);
		assertEquals(WhoShangMeActivity.class.getName(), open.getComponent().getClassName());
		WhoShangMeActivity who = Robolectric.buildActivity(WhoShangMeActivity.class, open).setup().get();
		waitFor(() -> holdsText(who.getWindow().getDecorView(), "分享饭补的人"));
		// the list asks for its next page, which is empty: the row shows once
		ListView list = first(who.getWindow().getDecorView(), ListView.class);
		waitFor(() -> {
			View more = layOut(list).findViewById(R.id.first_layout);
			return more != null && more.getVisibility() != View.VISIBLE;
		});
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			rows += holdsText(list.getChildAt(i), "分享饭补的人") ? 1 : 0;
		}
		assertEquals(1, rows);
	}

	/** The first grab shows the guide over the grab screen; the next grab does not show it again. */
	@Test
	public void grabGuideShowsOnce() {
		GrabHandler.addCard(owner, "G1", X, Y, 250, 1);
		GrabHandler.addCard(owner, "G2", X, Y, 150, 1);
		DrariNorActivity screen = Robolectric.buildActivity(DrariNorActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		waitFor(() -> holdsText(root, "分享饭补的人"));
		Ui.press(root.findViewById(R.id.imageView_place_holder_c_1));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog guide = ShadowDialog.getLatestDialog();
		guide.dismiss();

		waitFor(() -> holdsText(root, "分享饭补的人") && GrabHandler.grabs().size() == 1);
		Ui.press(root.findViewById(R.id.imageView_place_holder_c_1));
		// the power left shows once the app has the grab's answer; then its animation runs out
		waitFor(() -> "X8".equals(text(root, R.id.textView_remain)));
		assertEquals(2, GrabHandler.grabs().size());
		idle(3000);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GuideDialog).count());
	}
}
