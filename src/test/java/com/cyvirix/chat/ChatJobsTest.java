package com.cyvirix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.testing.TestServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.User;

/**
 * Chat jobs, each started as a user starts it (the message tab of the main screen, or a chat opened
 * with its launch intent), read back from the screen or the chat store. Incoming messages arrive
 * through the chat SDK stand-in, the way a push from the chat server would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private Store store;
	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		me = store.addUser("13900000031", "chatpass12");
		me.name = "me";
		logIn(me, "chatpass12");
	}

	@Test
	public void conversationListShowsLastMessageAndUnreadCount() {
		EMChatManager.getInstance().receiveMessage(incoming("list_hx_1", "hello there"));
		ListView list = openMessageTab();
		View row = waitForRow(list, "hello there");
		assertUnread(row, "1");
	}

	@Test
	public void incomingMessageAppearsInTheOpenListAndCountsUnread() {
		ListView list = openMessageTab();
		EMChatManager.getInstance().receiveMessage(incoming("push_hx_1", "are you there"));
		EMChatManager.getInstance().receiveMessage(incoming("push_hx_1", "still there?"));
		View row = waitForRow(list, "still there?");
		assertUnread(row, "2");
	}

	@Test
	public void markReadFromTheListClearsTheBadge() {
		EMChatManager.getInstance().receiveMessage(incoming("read_hx_1", "read me"));
		ListView list = openMessageTab();
		View row = waitForRow(list, "read me");
		row.findViewById(R.id.txt_approval).performClick();
		View after = waitForRow(list, "read me");
		waitFor(() -> after.findViewById(R.id.unread_msg_number_cell).getVisibility() != View.VISIBLE);
		assertEquals(0, EMChatManager.getInstance().getConversation("read_hx_1").getUnreadMsgCount());
	}

	@Test
	public void deleteFromTheListRemovesTheConversation() {
		EMChatManager.getInstance().receiveMessage(incoming("gone_hx_1", "bye"));
		ListView list = openMessageTab();
		View row = waitForRow(list, "bye");
		row.findViewById(R.id.txt_deny).performClick();
		waitFor(() -> rowWith(list, "bye") == null);
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("gone_hx_1"));
	}

	@Test
	public void openChatShowsHistory() {
		EMChatManager.getInstance().receiveMessage(incoming("hist_hx_1", "history line"));
		ChatActivity a = openChat("hist_hx_1");
		waitForRow((ListView) a.findViewById(R.id.list), "history line");
	}

	@Test
	public void sendText() {
		ChatActivity a = openChat("send_hx_1");
		((EditText) a.findViewById(R.id.et_sendmessage2)).setText("hi friend");
		a.findViewById(R.id.btn_send).performClick();
		EMMessage last = EMChatManager.getInstance().getConversation("send_hx_1").getLastMessage();
		assertNotNull(last);
		assertEquals("hi friend", ((TextMessageBody) last.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, last.status);
		assertEquals("", ((EditText) a.findViewById(R.id.et_sendmessage2)).getText().toString());
		waitForRow((ListView) a.findViewById(R.id.list), "hi friend");
	}

	@Test
	public void emptyTextIsNotSent() {
		ChatActivity a = openChat("empty_hx_1");
		EMConversation c = EMChatManager.getInstance().getConversation("empty_hx_1");
		int before = c.getAllMsgCount();
		((EditText) a.findViewById(R.id.et_sendmessage2)).setText("   ");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals(before, c.getAllMsgCount());
	}

	// --- helpers

	private static EMMessage incoming(String from, String text) {
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.setTo("me_hx");
		m.setChatType(EMMessage.ChatType.Chat);
		m.setMsgId("m" + System.nanoTime());
		m.setMsgTime(System.currentTimeMillis());
		m.addBody(new TextMessageBody(text));
		return m;
	}

	/** The main screen, message tab clicked: the conversation list of the chat center. */
	private static ListView openMessageTab() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		main.findViewById(R.id.kzhuomain_msgbtncontainer).performClick();
		idle(300);
		ListView list = (ListView) main.findViewById(R.id.lv_all);
		assertNotNull(list);
		return list;
	}

	private static ChatActivity openChat(String hxId) {
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), hxId)).setup().get();
		idle(300);
		return a;
	}

	private static void assertUnread(View row, String count) {
		TextView badge = (TextView) row.findViewById(R.id.unread_msg_number_cell);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(count, badge.getText().toString());
	}

	private void logIn(User user, String password) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LoginDialog login = new LoginDialog(host);
		login.show();
		((TextView) login.findViewById(R.id.login_numinput)).setText(user.mobileNumber);
		((TextView) login.findViewById(R.id.login_pwdinput)).setText(password);
		login.findViewById(R.id.login_certain).performClick();
		waitFor(() -> user.userId.equals(AppPrefs.getUserId()) && !login.isShowing());
	}

	private static View rowWith(ListView list, String text) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holdsText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Waits until the list shows a row holding the text, and returns that row. */
	private static View waitForRow(ListView list, String text) {
		View[] found = new View[1];
		waitFor(() -> (found[0] = rowWith(list, text)) != null);
		return found[0];
	}

	private static boolean holdsText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper while background tasks and server replies come in. */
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
