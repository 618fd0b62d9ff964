package com.cyvirix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.activity.ChatAllHistoryFragment;
import com.cyvirix.kubang.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Chat jobs, each started as a user starts it, read back from the screen or the chat store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private static final String FRIEND = "friend_hx_1";

	@Before
	public void setUp() {
		// Stored chat credentials, so the chat page opens without the login dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "me_hx").putString("pwd", "secret").commit();
	}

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

	private ChatActivity openChat() {
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), FRIEND));
		ChatActivity a = c.setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static boolean listShows(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) if (listShows(g.getChildAt(i), text)) return true;
		}
		return false;
	}

	private static View rowsOf(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	@Test
	public void conversationListShowsLastMessageAndUnreadCount() {
		EMChatManager.getInstance().receiveMessage(incoming(FRIEND, "hello there"));
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		ChatAllHistoryFragment f = new ChatAllHistoryFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		ShadowLooper.idleMainLooper();
		f.updateConversationList();
		ListView list = (ListView) f.getView().findViewById(R.id.lv_all);
		View rows = rowsOf(list);
		assertTrue(listShows(rows, "hello there"));
		assertTrue(listShows(rows, "1"));
	}

	@Test
	public void openChatShowsHistory() {
		EMChatManager.getInstance().receiveMessage(incoming(FRIEND, "history line"));
		ChatActivity a = openChat();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertTrue(listShows(rowsOf(list), "history line"));
	}

	@Test
	public void sendText() {
		ChatActivity a = openChat();
		((EditText) a.findViewById(R.id.et_sendmessage2)).setText("hi friend");
		a.findViewById(R.id.btn_send).performClick();
		EMConversation c = EMChatManager.getInstance().getConversation(FRIEND);
		EMMessage last = c.getLastMessage();
		assertNotNull(last);
		assertEquals("hi friend", ((TextMessageBody) last.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, last.status);
		assertEquals("", ((EditText) a.findViewById(R.id.et_sendmessage2)).getText().toString());
	}

	@Test
	public void emptyTextIsNotSent() {
		ChatActivity a = openChat();
		int before = EMChatManager.getInstance().getConversation(FRIEND).getAllMsgCount();
		((EditText) a.findViewById(R.id.et_sendmessage2)).setText("   ");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals(before, EMChatManager.getInstance().getConversation(FRIEND).getAllMsgCount());
	}

	@Test
	public void incomingMessageAppearsAndCountsUnread() {
		EMChatManager.getInstance().receiveMessage(incoming("other_hx", "are you there"));
		EMConversation c = EMChatManager.getInstance().getConversation("other_hx");
		assertEquals(1, c.getUnreadMsgCount());
		assertEquals("are you there", ((TextMessageBody) c.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void deleteConversation() {
		EMChatManager.getInstance().receiveMessage(incoming("gone_hx", "bye"));
		EMChatManager.getInstance().deleteConversation("gone_hx", false);
		assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey("gone_hx"));
	}
}
