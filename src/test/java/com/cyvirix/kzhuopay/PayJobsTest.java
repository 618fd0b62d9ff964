package com.cyvirix.kzhuopay;

import static com.cyvirix.testing.Ui.first;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.logInByApi;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ChoosePayActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PayModeType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.ChargeRecordInfo;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.wxapi.WXPayEntryActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardSmsCheckActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardStepOneActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardStepTwoActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AddCardSuccessActivity;
import com.cyvirix.kzhuopay.bindcard.activity.AuthPayPwdActivity;
import com.cyvirix.kzhuopay.bindcard.activity.CardListActivity;
import com.cyvirix.kzhuopay.bindcard.activity.ModifyPayPasswordActivity;
import com.cyvirix.kzhuopay.bindcard.activity.SetPayPasswordActivity;
import com.cyvirix.kzhuopay.bindcard.view.SafeKeyboardView;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;
import com.drarinor.AvailableVouchersActivity;
import com.drarinor.DrariNorMYActivity;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayHandler;
import server.Reply;
import server.Store;
import server.User;

/** Payment jobs: pay a shop, top up, KPay cashier, bind and list cards, pay password, WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	private static final String PAY_PWD = "135790";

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
		me = store.addUser("13900000031", "mypass1234");
		PayHandler.shop("P100", "老王饭店", 10, 500);
		logInByApi(me, "mypass1234");
		KPayManager.getInstance().clearInstance(); // the wallet manager of this user
	}

	/** A logged-in user who set a pay password; the login task keeps "has pay account" as the server says. */
	private void withPayPassword() {
		me.payPassword = Store.md5(PAY_PWD);
		AppPrefs.setConsumePwd(app, "303".equals(ApiRequests.hasPayAccount(me.userId)));
		assertTrue(AppPrefs.hasConsumePwd(app));
	}

	/** ChoosePayActivity as the shop page opens it, the amount typed and the bonus table loaded. */
	private ChoosePayActivity openPayScreen(String yuan) {
		TableInfo table = new TableInfo();
		table.providerId = "P100";
		table.providerName = "老王饭店";
		table.mDiscountText = "本店<font color='red'>9折</font>";
		table.setBonusText("饭补9折");
		Intent intent = ChoosePayActivity.getLaunchIntent(app, "", "0", table, PayModeType.USUALLY_PAY);
		ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();
		assertEquals("消费商户：老王饭店", text(pay, R.id.pay_shopname));
		((EditText) pay.findViewById(R.id.corpor_pay_amount_tv)).setText(yuan);
		idle(900);
		return pay;
	}

	@Test
	public void payShopWithBalanceAndPayPassword() {
		withPayPassword();
		PayHandler.topUp(me, 10000);
		ChoosePayActivity pay = openPayScreen("50");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		waitFor(() -> confirm.getText().toString().equals("支付￥45"));
		assertTrue(confirm.isEnabled());
		assertEquals("(剩余￥100)", text(pay, R.id.corpor_pay_balance_tip));
		// 更多支付方式 lists the pay ways, each with its name and mark; the balance one is picked
		Ui.press(pay, R.id.fast_pay_layout_more);
		idle(50);
		android.widget.ImageView balance = (android.widget.ImageView) pay.findViewById(R.id.iv_0);
		android.widget.ImageView alipay = (android.widget.ImageView) pay.findViewById(R.id.iv_2);
		assertTrue(balance.isShown() && balance.getWidth() > 0 && balance.isSelected() && holdsText((View) alipay.getParent(), "支付宝"));
		assertFalse(balance.getDrawable().getCurrent().getConstantState() == alipay.getDrawable().getCurrent().getConstantState());

		Ui.press(confirm);
		Intent cashier = shadowOf(pay).getNextStartedActivity();
		assertEquals(KPayActivity.class.getName(), cashier.getComponent().getClassName());
		KPayActivity kpay = Robolectric.buildActivity(KPayActivity.class, cashier).setup().get();
		assertTrue(text(kpay, R.id.moneyToPay), text(kpay, R.id.moneyToPay).startsWith("￥45"));
		typePassword((SafeKeyboardView) kpay.findViewById(R.id.safeKeyboard), PAY_PWD);

		waitFor(kpay::isFinishing);
		Intent done = nextStarted(pay);
		assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
		PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, done).setup().get();
		waitFor(() -> "￥45.00".equals(text(success, R.id.payRealPay_amt)) && "老王饭店".equals(text(success, R.id.paySucess_type)));

		PayHandler.Order order = PayHandler.orders().get(PayHandler.orders().size() - 1);
		assertTrue(order.paid);
		assertEquals(5000, order.amount);
		assertEquals(500, order.bonusAmt);
		assertEquals(10000 - 4500, me.balance);
		// the back arrow shows with 返回 on it; 查看条码 opens the code, whose close button shows and closes it
		android.widget.ImageView back = (android.widget.ImageView) success.findViewById(R.id.iv_title_bar_left_btn);
		View word = Ui.withText((View) back.getParent(), "返回");
		assertTrue(back.getDrawable() != null && word != null && word.getParent() == back.getParent());
		success.findViewById(R.id.qrcode_layout).performClick();
		android.app.Dialog code = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.cyvirix.kubang.views.BarcodeDialog).findFirst().get();
		android.widget.ImageView close = (android.widget.ImageView) code.findViewById(R.id.closeButton);
		idle(50);
		assertTrue(close.getDrawable() != null && close.isShown() && close.getWidth() > 0);
		close.performClick();
		assertFalse(code.isShowing());
		Ui.press(back); // 返回
		assertTrue(success.isFinishing());
	}

	@Test
	public void wrongPayPasswordShowsServerMessageAndPaysNothing() throws Exception {
		withPayPassword();
		PayHandler.topUp(me, 10000);
		PayHandler.addVoucher(me, "V50", 5000);
		ChoosePayActivity pay = openPayScreen("30");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		waitFor(() -> confirm.getText().toString().equals("支付￥27"));
		// the voucher covers what the bonus leaves: ￥0 to pay, still only with the pay password
		pickVoucher(pay, "优惠券V50");
		waitFor(() -> confirm.getText().toString().equals("支付￥0"));
		// 免单 (free 1) is only for an order the voucher alone covers: with 饭补 too, it still wants the password
		PayHandler.Order order = PayHandler.orders().get(PayHandler.orders().size() - 1);
		assertEquals("704", ApiRequests.pay("3000", "0|0||", "P100", order.tableId, order.orderId, "1", 0, null, null).getCode());
		confirm.performClick();
		KPayActivity kpay = Robolectric.buildActivity(KPayActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		SafeKeyboardView keys = (SafeKeyboardView) kpay.findViewById(R.id.safeKeyboard);

		typePassword(keys, "111111");

		waitFor(() -> dialogShows("支付密码错误，还可以输入1次"));
		assertFalse(kpay.isFinishing());
		assertFalse(order.paid);
		assertEquals(10000, me.balance);

		typePassword(keys, PAY_PWD);
		waitFor(kpay::isFinishing);
		PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, nextStarted(pay)).setup().get();
		waitFor(() -> "老王饭店".equals(text(success, R.id.paySucess_type)));
		assertTrue(order.paid);
		assertEquals(2700, order.paperAmt);
		assertEquals(10000, me.balance);
		success.findViewById(R.id.tv_common_btn_submit).performClick(); // 完成
		assertTrue(success.isFinishing());

		// a voucher that covers the whole order (no 饭补) pays it as 免单, without the password
		PayHandler.shop("P100", "老王饭店", 0, 0);
		PayHandler.addVoucher(me, "V30", 3000);
		ChoosePayActivity free = openPayScreen("30");
		Button freeConfirm = (Button) free.findViewById(R.id.corpor_pay_finish_bt);
		waitFor(() -> freeConfirm.getText().toString().equals("支付￥30"));
		pickVoucher(free, "优惠券V30");
		waitFor(() -> freeConfirm.getText().toString().equals("支付￥0"));
		freeConfirm.performClick();
		assertEquals(PaySuccessActivity.class.getName(), nextStarted(free).getComponent().getClassName());
		assertTrue(PayHandler.orders().get(PayHandler.orders().size() - 1).paid);
	}

	@Test
	public void noPayAccountOrShortBalanceIsToldSoAndPaysNothing() throws Exception {
		PayHandler.topUp(me, 10000);
		ChoosePayActivity pay = openPayScreen("50");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		waitFor(() -> confirm.getText().toString().equals("支付￥45"));
		// no pay account: the balance is sent without a password, and refused with the code the app reads as such
		Ui.press(confirm);
		waitFor(() -> dialogShows("尚未开通支付账号"));
		PayHandler.Order order = PayHandler.orders().get(0);
		assertEquals("716", ApiRequests.pay("5000", "0|4500||", "P100", order.tableId, order.orderId, "0", 0, null, null).getCode());
		assertEquals("717", ApiRequests.pay("5000", "0|45.00||", "P100", order.tableId, order.orderId, "0", 0, null, null).getCode());

		// a pay account, but the balance fell below what the screen showed: 余额不足
		withPayPassword();
		me.balance = 4000;
		Ui.press(confirm);
		KPayActivity kpay = Robolectric.buildActivity(KPayActivity.class, nextStarted(pay)).setup().get();
		typePassword((SafeKeyboardView) kpay.findViewById(R.id.safeKeyboard), PAY_PWD);
		waitFor(() -> dialogShows("余额不足"));
		String pwd = Store.md5(Store.md5(PAY_PWD) + me.sig);
		assertEquals("705", ApiRequests.pay("5000", "0|4500||" + pwd, "P100", order.tableId, order.orderId, "0", 0, null, null).getCode());
		assertFalse(order.paid);
		assertEquals(4000, me.balance);
	}

	@Test
	public void outsideChannelLeavesOrderUnpaid() {
		withPayPassword();
		ChoosePayActivity pay = openPayScreen("20");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		// no balance: the screen says so and moves to another channel
		waitFor(() -> confirm.getText().toString().equals("支付￥18"));
		assertEquals("(余额不足,剩余￥0)", text(pay, R.id.corpor_pay_balance_tip));
		Ui.press(pay, R.id.fast_pay_layout_more);
		Ui.press(pay, R.id.ll_2); // 支付宝

		Ui.press(confirm);

		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("支付取消"));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(PayHandler.orders().get(0).paid);
		assertEquals(0, me.balance);
		Ui.press(pay, R.id.topbar_left_view); // 返回
		assertTrue(pay.isFinishing());
	}

	@Test
	public void buyPowerWithBalanceAddsPower() {
		withPayPassword();
		PayHandler.topUp(me, 1000);
		BuyManalActivity buy = Robolectric.buildActivity(BuyManalActivity.class).setup().get();
		ListView packages = (ListView) buy.findViewById(R.id.manal_listview);
		waitFor(() -> packages.getAdapter() != null); // the packages are in
		Ui.press(waitForRow(packages, "5点体力").findViewById(R.id.actionButton));
		waitFor(() -> "支付￥1".equals(text(buy, R.id.btn_zhi_fu)));
		Ui.press(buy, R.id.btn_zhi_fu); // 开卓余额, the default
		Intent cashier = nextStarted(buy);
		KPayActivity kpay = Robolectric.buildActivity(KPayActivity.class, cashier).setup().get();
		typePassword((SafeKeyboardView) kpay.findViewById(R.id.safeKeyboard), PAY_PWD);
		shadowOf(buy).receiveResult(cashier, Activity.RESULT_OK, shadowOf(kpay).getResultIntent());

		assertEquals(PaySuccessActivity.class.getName(), nextStarted(buy).getComponent().getClassName());
		assertEquals(900, me.balance);
		View my = Robolectric.buildActivity(DrariNorMYActivity.class).setup().get().getWindow().getDecorView();
		waitFor(() -> "X15".equals(text(my, R.id.count_text)));
	}

	/** Rule: the wallet way (7) kept from the last payment is the way marked; a balance that covers the sum then marks the balance. */
	@Test
	public void keptWalletWayMarksTheWayThatPays() {
		AppPrefs.putInt(app, "default_paypowermethod_id", 7);
		PayHandler.topUp(me, 10000);
		ChoosePayActivity pay = openPayScreen("50");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		waitFor(() -> confirm.getText().toString().equals("支付￥45"));
		assertTrue(pay.findViewById(R.id.iv_0).isSelected());
		assertFalse(pay.findViewById(R.id.iv_1).isSelected());
	}

	@Test
	public void emptyOrZeroAmountIsRefused() {
		ChoosePayActivity pay = openPayScreen("");
		Button confirm = (Button) pay.findViewById(R.id.corpor_pay_finish_bt);
		assertFalse(confirm.isEnabled());
		assertEquals("支付", confirm.getText().toString());
		((EditText) pay.findViewById(R.id.corpor_pay_amount_tv)).setText("0");
		idle(900);
		assertFalse(confirm.isEnabled());
		assertTrue(PayHandler.orders().isEmpty());
	}

	@Test
	public void topUpThroughAlipayStaysUnpaid() {
		// the main screen's update check keeps the server's pay modes for the top-up screen
		Robolectric.buildActivity(KzhuoMainActivity.class).setup();
		ChargeDialog charge = Robolectric.buildActivity(ChargeDialog.class).setup().get();
		ListView modes = (ListView) charge.findViewById(R.id.gridview);
		waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 3);
		EditText amount = (EditText) charge.findViewById(R.id.charge_amt);
		Ui.press(amount);
		assertTrue("the amount box takes the row beside 充值金额", amount.getWidth() > amount.getRootView().getWidth() / 2
				&& holdsText(charge.getWindow().getDecorView(), "充值金额"));
		// a channel row takes a tap anywhere across it, away from its word: 银联支付, then 支付宝 again
		for (String channel : new String[] { "银联支付", "支付宝" }) {
			View row = waitForRow(modes, channel);
			Ui.press(row); // as the window lays it out
			ImageView arrow = (ImageView) row.findViewById(R.id.item_arrow);
			assertTrue(channel + " shows its arrow", arrow.getDrawable() != null && arrow.getWidth() > 0);
			int[] at = new int[2];
			row.getLocationInWindow(at);
			tap(row.getRootView(), row.getRootView().getWidth() * 3 / 4, at[1] + row.getHeight() / 2);
			ImageView check = (ImageView) waitForRow(modes, channel).findViewById(R.id.checkbox);
			assertTrue(channel + " is picked", check.getDrawable().getConstantState()
					== charge.getDrawable(R.drawable.checked_green).getConstantState());
		}
		amount.setText("20");
		Ui.press(charge, R.id.confirm);

		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("充值取消"));
		assertNull(shadowOf(charge).getNextStartedActivity());
		assertEquals(0, me.balance);
		// the top bar's 返回 and the two back images leave the screen
		for (int back : new int[] { R.id.topbar_left_view, R.id.iv_back, R.id.backImg }) {
			ChargeDialog left = Robolectric.buildActivity(ChargeDialog.class).setup().get();
			Ui.press(left, back);
			assertTrue(left.isFinishing());
		}
	}

	/** Taps the window at the point as a finger does: down, then up. */
	private static void tap(View window, float x, float y) {
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(500);
	}

	@Test
	public void cardPayInCashierAsksSmsCodeAndStaysUnpaid() throws Exception {
		withPayPassword();
		// no card yet: the cashier offers 添加银行卡, which binds a card and pays with it
		assertEquals("000", KPayManager.getInstance().loadPayInit().code);
		KPayActivity bind = Robolectric.buildActivity(KPayActivity.class, KPayActivity.getLaunchIntent(app, "老王饭店",
				2000, "KZ1", 2000, 0, "P100", "T1", PayMode.COMBINEPAY)).setup().get();
		bind.findViewById(R.id.addCard).performClick();
		AuthPayPwdActivity auth = Robolectric.buildActivity(AuthPayPwdActivity.class, nextStarted(bind)).setup().get();
		typePassword((SafeKeyboardView) auth.findViewById(R.id.auth_pwd_safekeyboard), PAY_PWD);
		AddCardStepOneActivity one = Robolectric.buildActivity(AddCardStepOneActivity.class, nextStarted(auth)).setup().get();
		((EditText) one.findViewById(R.id.ac_card_edit_account)).setText("6225880123456789");
		one.findViewById(R.id.ac_card_step_one_btn_next).performClick();
		AddCardStepTwoActivity two = Robolectric.buildActivity(AddCardStepTwoActivity.class, nextStarted(one)).setup().get();
		waitFor(() -> "招商银行 储蓄卡".equals(text(two, R.id.ac_card_edit_card_type)));
		((EditText) two.findViewById(R.id.ac_card_edit_name)).setText("王小明");
		((EditText) two.findViewById(R.id.ac_card_idcard_account)).setText("110101199001011234");
		((EditText) two.findViewById(R.id.ac_card_tel)).setText(me.mobileNumber);
		((CheckBox) two.findViewById(R.id.ac_card_cb_agree)).setChecked(true);
		two.findViewById(R.id.ac_card_step_two_btn_next).performClick();
		AddCardSmsCheckActivity bindSms = Robolectric.buildActivity(AddCardSmsCheckActivity.class, nextStarted(two)).setup().get();
		((EditText) bindSms.findViewById(R.id.ac_card_sms_code)).setText(store.smsCode(me.mobileNumber));
		bindSms.findViewById(R.id.ac_card_step_sms_btn_submit).performClick();
		waitFor(() -> dialogShows("银行卡支付未完成，订单未支付"));
		assertEquals(1, PayHandler.cards(me.userId).size());

		// as the pay screen's environment check: wallet loaded, then the cashier for card pay
		assertEquals("000", KPayManager.getInstance().loadPayInit().code);
		KPayActivity kpay = Robolectric.buildActivity(KPayActivity.class, KPayActivity.getLaunchIntent(app, "老王饭店",
				2000, "KZ1", 2000, 0, "P100", "T1", PayMode.COMBINEPAY)).setup().get();
		assertEquals("招商银行(6789)", text(kpay, R.id.payMethod));
		typePassword((SafeKeyboardView) kpay.findViewById(R.id.safeKeyboard), PAY_PWD);

		Intent smsIntent = nextStarted(kpay);
		assertEquals(AddCardSmsCheckActivity.class.getName(), smsIntent.getComponent().getClassName());
		AddCardSmsCheckActivity sms = Robolectric.buildActivity(AddCardSmsCheckActivity.class, smsIntent).setup().get();
		((EditText) sms.findViewById(R.id.ac_card_sms_code)).setText(store.smsCode(me.mobileNumber));
		sms.findViewById(R.id.ac_card_step_sms_btn_submit).performClick();

		waitFor(() -> dialogShows("银行卡支付未完成，订单未支付"));
		assertFalse(sms.isFinishing());
		assertFalse(kpay.isFinishing());
		assertEquals(0, me.balance);
	}

	@Test
	public void bindCardFromCardListThenListShowsIt() throws Exception {
		withPayPassword();
		// as the wallet does before opening the card list
		assertEquals("000", KPayManager.getInstance().loadPayInit().code);
		CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
		XListView cards = (XListView) list.findViewById(R.id.lv_card_list);
		cards.findViewById(R.id.tv_add_card).performClick();

		Intent auth = shadowOf(list).getNextStartedActivity();
		assertEquals(AuthPayPwdActivity.class.getName(), auth.getComponent().getClassName());
		AuthPayPwdActivity pwd = Robolectric.buildActivity(AuthPayPwdActivity.class, auth).setup().get();
		typePassword((SafeKeyboardView) pwd.findViewById(R.id.auth_pwd_safekeyboard), PAY_PWD);

		AddCardStepOneActivity one = Robolectric.buildActivity(AddCardStepOneActivity.class, nextStarted(pwd)).setup().get();
		((EditText) one.findViewById(R.id.ac_card_edit_account)).setText("6225880123456789");
		one.findViewById(R.id.ac_card_step_one_btn_next).performClick();

		AddCardStepTwoActivity two = Robolectric.buildActivity(AddCardStepTwoActivity.class,
				shadowOf(one).getNextStartedActivity()).setup().get();
		waitFor(() -> "招商银行 储蓄卡".equals(text(two, R.id.ac_card_edit_card_type)));
		((EditText) two.findViewById(R.id.ac_card_edit_name)).setText("王小明");
		((EditText) two.findViewById(R.id.ac_card_idcard_account)).setText("110101199001011234");
		((EditText) two.findViewById(R.id.ac_card_tel)).setText("13800001234");
		((CheckBox) two.findViewById(R.id.ac_card_cb_agree)).setChecked(true);
		Button next = (Button) two.findViewById(R.id.ac_card_step_two_btn_next);
		assertTrue(next.isEnabled());
		next.performClick();

		AddCardSmsCheckActivity sms = Robolectric.buildActivity(AddCardSmsCheckActivity.class, nextStarted(two)).setup().get();
		assertTrue(text(sms, R.id.tv_ac_card_sms_send_tip), text(sms, R.id.tv_ac_card_sms_send_tip).contains("138****1234"));
		((EditText) sms.findViewById(R.id.ac_card_sms_code)).setText(store.smsCode("13800001234"));
		sms.findViewById(R.id.ac_card_step_sms_btn_submit).performClick();

		AddCardSuccessActivity done = Robolectric.buildActivity(AddCardSuccessActivity.class, nextStarted(sms)).setup().get();
		assertEquals(View.VISIBLE, done.findViewById(R.id.activity_bind_card_success).getVisibility());
		done.findViewById(R.id.bind_card_btn_yes).performClick();

		assertTrue(two.isFinishing());
		assertEquals(1, PayHandler.cards(me.userId).size());
		waitFor(() -> cards.getAdapter() != null && holdsText(cards, "**** **** **** **** 6789"));
		assertTrue(holdsText(cards, "招商银行"));
	}

	@Test
	public void setThenChangePayPassword() {
		SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class,
				SetPayPasswordActivity.getLaunchIntent(app, false, 0, null, null)).setup().get();
		SafeKeyboardView keys = (SafeKeyboardView) set.findViewById(R.id.safeKeyboardView);
		typePassword(keys, "246810");
		typePassword(keys, "246810");
		set.findViewById(R.id.ac_pwd_btn_done).performClick();
		waitFor(() -> me.payPassword != null);
		assertEquals(Store.md5("246810"), me.payPassword);
		waitFor(() -> AppPrefs.hasConsumePwd(app));

		ModifyPayPasswordActivity modify = Robolectric.buildActivity(ModifyPayPasswordActivity.class).setup().get();
		SafeKeyboardView mkeys = (SafeKeyboardView) modify.findViewById(R.id.safeKeyboardView);
		typePassword(mkeys, "246810");
		waitFor(() -> text(modify, R.id.auth_pwd_label).contains("新"));
		typePassword(mkeys, PAY_PWD);
		typePassword(mkeys, PAY_PWD);
		modify.findViewById(R.id.tv_confirm_btn).performClick();
		waitFor(() -> Store.md5(PAY_PWD).equals(me.payPassword));
		waitFor(modify::isFinishing);
	}

	@Test
	public void payPasswordCheckLocksAfterThreeWrongTries() throws Exception {
		withPayPassword();
		assertEquals("000", KPayManager.checkPayPassword(me.userId, PAY_PWD).getCode());
		BaseMsg wrong = KPayManager.checkPayPassword(me.userId, "000000");
		assertEquals("704", wrong.getCode());
		KPayManager.checkPayPassword(me.userId, "000000");
		assertEquals("701", KPayManager.checkPayPassword(me.userId, "000000").getCode());
		assertEquals("701", KPayManager.checkPayPassword(me.userId, PAY_PWD).getCode());
	}

	@Test
	public void weChatPayResultReachesOpenPayScreen() {
		withPayPassword();
		ChoosePayActivity pay = openPayScreen("20");
		Bundle resp = new Bundle();
		resp.putInt("_wxapi_baseresp_errcode", -2);
		Intent fromWeChat = new Intent(app, WXPayEntryActivity.class).putExtras(resp)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5);

		ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).create();
		assertTrue(entry.get().isFinishing());

		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("支付取消"));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	/** The 开卓卡 pay sends the amount in whole fen: ￥19.99 is 1999, not 1998. */
	@Test
	public void cardPaySendsTheAmountInWholeFen() throws Exception {
		Map<String, String> sent = new ConcurrentHashMap<String, String>();
		TestServer.start().route("api/cyvirixPayment", c -> {
			sent.putAll(c.params);
			return Reply.ok();
		});
		ApiRequests.fastPay("2000", "19.99", "6225880123456789", "123456", "P100", "T1", "KZ1");
		assertEquals("1999", sent.get("payAmt"));
	}

	/** 充值记录: a record keeps its payment, real payment and balance beside its source and memo. */
	@Test
	public void chargeRecordsKeepTheirAmounts() throws Exception {
		TestServer.start().route("apihttp/purchaseList", c -> Reply.ok().put("count", "1").put("list", Arrays.asList(
				Reply.obj("payment", "5000", "realPayment", "4800", "balance", "3000", "price", "4800",
						"source", "支付宝", "purchaseStatus", "1", "memo", "充值"))));
		ChargeRecordInfo r = ApiRequests.getChargeRecords(me.userId, "1", "purchaseList?").getList().get(0);
		assertEquals("5000 4800 3000 支付宝 充值", r.payment + " " + r.realPayment + " " + r.balance + " " + r.payChannel + " " + r.payMethod);
	}

	// --- helpers

	/** Opens the pay screen's voucher list, picks the row so named and hands it back to the pay screen. */
	private static void pickVoucher(ChoosePayActivity pay, String name) {
		pay.findViewById(R.id.corpor_pay_salarypayway_fuliyuangong).performClick();
		Intent pick = nextStarted(pay);
		AvailableVouchersActivity vouchers = Robolectric.buildActivity(AvailableVouchersActivity.class, pick).setup().get();
		waitFor(() -> first(vouchers.getWindow().getDecorView(), AbsListView.class) != null);
		AbsListView list = first(vouchers.getWindow().getDecorView(), AbsListView.class);
		View row = waitForRow(list, name);
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
	}

	/** Clicks the shuffled keypad's keys that show the digits. */
	private static void typePassword(SafeKeyboardView keys, String digits) {
		for (char d : digits.toCharArray()) {
			View key = findKey(keys, String.valueOf(d));
			assertNotNull("key " + d, key);
			key.performClick();
		}
		idle(50);
	}

	private static View findKey(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findKey(g.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the latest dialog is showing and one of its texts reads so. */
	private static boolean dialogShows(String text) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && holdsText(d.getWindow().getDecorView(), text);
	}
}
