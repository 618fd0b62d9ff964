package com.cyvirix.my;

import static com.cyvirix.testing.Ui.clickText;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.text;
import static com.cyvirix.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PasswordManageActivity;
import com.cyvirix.kubang.activity.ResetPwdActivity;
import com.cyvirix.kubang.activity.SetPwdProtectActivity;
import com.cyvirix.kubang.activity.StartActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.ItemPickerDialog;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuopay.bindcard.activity.SetPayPasswordActivity;
import com.cyvirix.my.activity.KZhuoBalanceActivity;
import com.cyvirix.my.activity.KZhuoBalanceHistoryActivity;
import com.cyvirix.my.activity.MyFootBalanceActivity;
import com.cyvirix.my.activity.ReportActivity;
import com.cyvirix.my.table.view.FancyChart;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GrabHandler;
import server.MeHandler;
import server.PayHandler;
import server.Store;
import server.User;

/** Me: the KPay balance and its history, and the pay password protection. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndSafetyJobsTest {

	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		Store store = TestServer.store();
		store.clear();
		PayHandler.clear();
		me = store.addUser("13900000061", "mypass1234");
	}

	/** Wallet → KPay balance (the server's) → "余额明细" lists what the balance paid; 返不 shows the grabs and their chart. */
	@Test
	public void walletBalanceAndItsHistory() {
		GrabHandler.clear();
		User owner = TestServer.store().addUser("13900000063", "ownerpass1");
		GrabHandler.addGrab(owner, me, "T1", 150, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		GrabHandler.addGrab(owner, me, "T2", 250, "2025-01-02 12:00");
		GrabHandler.purse(me).balance = 320;
		PayHandler.topUp(me, 12345);
		MeHandler.addPaidOrder(me, PayHandler.shop("P400", "湘味小馆", 10, 500), 2000, "2026.12.03 12:00");
		Ui.logInByApi(me, "mypass1234");
		MyMoneyPackage wallet = Robolectric.buildActivity(MyMoneyPackage.class).setup().get();
		waitFor(() -> "￥123.45".equals(text(wallet, R.id.tv_wallet_ballance)));

		Ui.press(wallet, R.id.rl_wallte_jinbi);
		KZhuoBalanceActivity balance = Robolectric.buildActivity(KZhuoBalanceActivity.class, nextStarted(wallet)).setup().get();
		assertEquals("￥123.45", text(balance, R.id.tv_kzhuo_balance));

		((TopbarView) balance.findViewById(R.id.act_balance_top_bar_view)).getTopbarRightView().performClick();
		Intent open = nextStarted(balance);
		assertEquals(KZhuoBalanceHistoryActivity.class.getName(), open.getComponent().getClassName());
		KZhuoBalanceHistoryActivity history = Robolectric.buildActivity(KZhuoBalanceHistoryActivity.class, open).setup().get();
		waitFor(() -> history.findViewById(R.id.lv_info_listview) != null);
		assertEquals("￥123.45", text(history, R.id.tv_balance));
		View row = Ui.waitForRow((ListView) history.findViewById(R.id.lv_info_listview), "湘味小馆");
		assertEquals("-￥20", text(row, R.id.volume_amount));

		Ui.press(wallet, R.id.rl_wallte_fanbu);
		MyFootBalanceActivity fanbu = Robolectric.buildActivity(MyFootBalanceActivity.class, nextStarted(wallet)).setup().get();
		waitFor(() -> "3.2".equals(text(fanbu, R.id.tv_foot_balance)));
		assertEquals("￥1.5", text(fanbu, R.id.tv_foot_ranking));
		assertEquals("￥4", text(fanbu, R.id.tv_total_rob));
		assertEquals("￥2.5", text(fanbu, R.id.tv_record));
		// each figure with its label beside it
		int[] figures = { R.id.tv_foot_balance, R.id.tv_foot_ranking, R.id.tv_record, R.id.tv_total_rob };
		String[] labels = { "余额", "今日", "最高纪录", "累计抢到" };
		for (int i = 0; i < figures.length; i++) {
			assertTrue(labels[i], Ui.holdsText((View) fanbu.findViewById(figures[i]).getParent(), labels[i]));
		}
		waitFor(() -> Ui.first(fanbu.getWindow().getDecorView(), FancyChart.class) != null);
		Ui.press(Ui.withText(fanbu.getWindow().getDecorView(), "近7日战绩")); // the chart's title and the chart have room on the screen
		Ui.press(Ui.first(fanbu.getWindow().getDecorView(), FancyChart.class));
	}

	/** After a top-up in ChargeDialog the balance screen shows the server's new balance. */
	@Test
	public void balanceShowsTopUp() {
		PayHandler.topUp(me, 12345);
		Ui.logInByApi(me, "mypass1234");
		MyMoneyPackage wallet = Robolectric.buildActivity(MyMoneyPackage.class).setup().get();
		waitFor(() -> "￥123.45".equals(text(wallet, R.id.tv_wallet_ballance)));
		Ui.press(wallet, R.id.rl_wallte_jinbi);
		KZhuoBalanceActivity balance = Robolectric.buildActivity(KZhuoBalanceActivity.class, nextStarted(wallet)).setup().get();
		Ui.press(balance, R.id.btn_add_balance);
		Intent charge = nextStarted(balance);
		PayHandler.topUp(me, 1000);
		shadowOf(balance).receiveResult(charge, 7777, null);
		waitFor(() -> "￥133.45".equals(text(balance, R.id.tv_kzhuo_balance)));
	}

	/** The pay password opens the protection step; the question and answer are kept at the server and reset checks them. */
	@Test
	public void payPasswordProtectionSetThenChecked() {
		me.payPassword = AppUtils.md5Hex("246810");
		me.name = "小李";
		me.gender = "1";
		Ui.logIn(me, "mypass1234");
		ActivityController<PasswordManageActivity> pmc = Robolectric.buildActivity(PasswordManageActivity.class).setup();
		PasswordManageActivity manage = pmc.get();
		assertEquals("未设置", text(manage, R.id.tv_pwd_protect_state));

		manage.findViewById(R.id.rl_set_pwd_protect_question).performClick();
		Intent open = nextStarted(manage);
		assertEquals(SetPwdProtectActivity.class.getName(), open.getComponent().getClassName());
		SetPwdProtectActivity set = Robolectric.buildActivity(SetPwdProtectActivity.class, open).setup().get();
		// the title names the screen; 返回 asks before leaving, and 否 stays
		TopbarView bar = (TopbarView) set.findViewById(R.id.top_bar);
		assertEquals("支付管理", bar.getTopbarTitleView().getText().toString());
		// white title text stands on the bar's own coloured background
		assertNotEquals(bar.getTopbarTitleView().getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ((View) bar.getTopbarTitleView().getParent()).getBackground()).getColor());
		assertTrue(clickText(bar, "返回"));
		Dialog leave = Ui.waitForDialogShowing("是否放弃设置密保?");
		assertTrue(clickText(leave.getWindow().getDecorView(), "否"));
		assertFalse(leave.isShowing() || set.isFinishing());
		// the pay password first: the question, answer and 确定 show only once it is checked
		assertFalse(set.findViewById(R.id.tv_pwd_protect_confirm).isShown());
		set.findViewById(R.id.auth_pwd_passwordview).performClick();
		View keyboard = set.findViewById(R.id.keyboard_view);
		for (char c : "246810".toCharArray()) {
			assertTrue(clickText(keyboard, String.valueOf(c)));
		}
		waitFor(() -> set.findViewById(R.id.v_set_protect_question).getVisibility() == View.VISIBLE);
		assertFalse(set.findViewById(R.id.auth_pwd_passwordview).isShown());
		assertTrue(set.findViewById(R.id.tv_pwd_protect_confirm).isShown());

		set.findViewById(R.id.rl_proectQuestion).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ItemPickerDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView questions = (ListView) picker.findViewById(R.id.picker_listview);
		View row = Ui.rowWith(questions, "您母亲的生日是？");
		questions.performItemClick(row, questions.indexOfChild(row) + questions.getFirstVisiblePosition(), 0);
		assertEquals("您母亲的生日是？", text(set, R.id.pwdQuestion));
		((TextView) set.findViewById(R.id.pwdAnswer)).setText("19600101");
		Ui.press(set, R.id.tv_pwd_protect_confirm);
		waitFor(set::isFinishing);
		assertEquals("1", MeHandler.protect(me.userId)[0]);
		pmc.pause().resume();
		assertEquals("已设置", text(manage, R.id.tv_pwd_protect_state));

		manage.findViewById(R.id.rl_reset_pay_pwd).performClick();
		open = nextStarted(manage);
		assertEquals(ResetPwdActivity.class.getName(), open.getComponent().getClassName());
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, open).setup().get();
		assertEquals("密保问题是：您母亲的生日是？", text(reset, R.id.tv_pwd_protect_question));
		((TextView) reset.findViewById(R.id.et_pwd_protect_answer)).setText("19600101");
		reset.findViewById(R.id.btn_top_action).performClick();
		Intent next = nextStarted(reset);
		assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("protectQuestionId"));

		// the same screen with a made-up answer is refused and changes nothing; the right answer sets the new password
		SetPayPasswordActivity forged = Robolectric.buildActivity(SetPayPasswordActivity.class, SetPayPasswordActivity
				.getLaunchIntent(RuntimeEnvironment.getApplication(), "1", "19991231")).setup().get();
		typeNewPayPassword(forged, "135790");
		Ui.waitForDialogShowing("密保答案错误");
		assertEquals(AppUtils.md5Hex("246810"), me.payPassword);
		SetPayPasswordActivity newPwd = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
		typeNewPayPassword(newPwd, "135790");
		waitFor(newPwd::isFinishing);
		assertEquals(AppUtils.md5Hex("135790"), me.payPassword);
	}

	/** Types the new pay password twice on the screen's keypad and confirms. */
	private static void typeNewPayPassword(SetPayPasswordActivity screen, String pwd) {
		View keyboard = screen.findViewById(R.id.safeKeyboardView);
		for (char c : (pwd + pwd).toCharArray()) {
			assertTrue(clickText(keyboard, String.valueOf(c)));
		}
		Ui.press(screen, R.id.ac_pwd_btn_done);
	}

	/** Report someone: the reason typed is counted and sent; the server keeps it against the reported user and message. */
	@Test
	public void reportSomeoneSendsTheReason() {
		User other = TestServer.store().addUser("13900000062", "otherpass1");
		Ui.logIn(me, "mypass1234");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
				ReportActivity.getLanuchIntent(RuntimeEnvironment.getApplication(), other.userId, "M77", "1")).setup().get();
		Ui.type(report, R.id.input_content, "发布广告骚扰");
		assertEquals("6/140", text(report, R.id.tips));
		report.findViewById(R.id.report).performClick();
		waitFor(report::isFinishing);
		String[] sent = null;
		for (String[] r : MeHandler.reports()) {
			if ("发布广告骚扰".equals(r[2])) {
				sent = r;
			}
		}
		assertEquals(me.userId, sent[0]);
		assertEquals(other.userId, sent[1]);
		assertEquals("M77", sent[3]);
		assertEquals("1", sent[4]);
	}

	/** The launch screen starts locating; the fix the location client reports is kept and broadcast. */
	@Test
	public void launchStoresAndBroadcastsTheLocation() {
		System.setProperty("kzhuo.location", "28.2,112.9");
		try {
			Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)
					.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName())).setup();
			waitFor(() -> "112.9".equals(AppPrefs.getLocationX()));
			assertEquals("28.2", AppPrefs.getLocationY());
			Intent sent = null;
			for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("com.cyvirix.kubang.location".equals(b.getAction())) {
					sent = b;
				}
			}
			assertTrue(sent.getBooleanExtra("isSuccess", false));
		} finally {
			System.clearProperty("kzhuo.location");
		}
	}
}
