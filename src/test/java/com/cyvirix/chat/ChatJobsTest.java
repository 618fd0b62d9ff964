package com.cyvirix.chat;

import static com.cyvirix.testing.Ui.drag;
import static com.cyvirix.testing.Ui.first;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.logIn;
import static com.cyvirix.testing.Ui.press;
import static com.cyvirix.testing.Ui.rowWith;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForRow;
import static com.cyvirix.testing.Ui.waitForTasks;
import static com.cyvirix.testing.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.activity.ShopConversationListActivity;
import com.cyvirix.chat.activity.ShowBigImageActivity;
import com.cyvirix.chat.activity.VideoRecordActivity;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.testing.TestServer;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.selectimage.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ChatHandler;
import server.FriendsHandler;
import server.GrabHandler;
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
		User stranger = store.addUser("13900000039", "senderpass1");
		stranger.name = "小林";
		EMChatManager.getInstance().receiveMessage(incoming("list_hx_1", "hello there"));
		EMChatManager.getInstance().receiveMessage(incoming(stranger.hxUserId, "hi from afar"));
		ListView list = openMessageTab();
		View row = waitForRow(list, "hello there");
		assertUnread(row, "1");
		// a sender the app has not met yet: named in the strangers' list
		View strangers = waitForRow(list, "陌生人消息");
		list.performItemClick(strangers, list.getPositionForView(strangers), 0);
		Activity others = open(Robolectric.buildActivity(ShopConversationListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).get();
		assertNotNull(withText(waitForRow((ListView) others.findViewById(R.id.msg_chat_history_list), "小林"), "hi from afar"));
		// the top bar's search picture stands beside its word and opens the shop search
		assertNotNull(withText(others.findViewById(R.id.topbar), "搜索"));
		press(others.findViewById(R.id.topbar_right_image));
		assertEquals(com.cyvirix.kubang.activity.SearchShopActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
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
	public void openChatShowsHistoryAndMenu() {
		User friend = store.addUser("13900000032", "friendpass1");
		store.addChatMenu("privateChat", "invite", "请吃饭", "", "send", "请吃饭", "今晚我请你吃饭", "{}");
		store.addChatMenu("privateChat", "party", "约聚会", "https://example.com/party", "page", "周末聚会", "一起来", "{}");
		EMChatManager.getInstance().receiveMessage(incoming(friend.hxUserId, "history line"));
		ChatActivity a = openChat(friend.hxUserId);
		// on the default screen the message list keeps its room and shows the message
		ListView messages = (ListView) a.findViewById(R.id.list);
		waitFor(() -> messages.getHeight() > a.getWindow().getDecorView().getHeight() / 2
				&& com.cyvirix.testing.Ui.holdsText(messages, "history line"));
		waitForRow((ListView) a.findViewById(R.id.list), "history line");
		// a message read in the open chat is no longer unread
		EMChatManager.getInstance().receiveMessage(incoming(friend.hxUserId, "read while open"));
		waitForRow((ListView) a.findViewById(R.id.list), "read while open");
		assertEquals(0, EMChatManager.getInstance().getConversation(friend.hxUserId).getUnreadMsgCount());
		// a menu card sends its card into the chat
		waitForRow((GridView) a.findViewById(R.id.chatmenu), "请吃饭").findViewById(R.id.container).performClick();
		EMConversation talk = EMChatManager.getInstance().getConversation(friend.hxUserId);
		waitFor(() -> "今晚我请你吃饭".equals(((TextMessageBody) talk.getLastMessage().getBody()).getMessage()));
		// a card of another type opens its page
		waitForRow((GridView) a.findViewById(R.id.chatmenu), "约聚会").findViewById(R.id.container).performClick();
		String[] page = new String[1];
		waitFor(() -> {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null && PushCampaignCenterActivity.class.getName().equals(next.getComponent().getClassName())) {
				page[0] = next.getStringExtra("page_url");
			}
			return page[0] != null;
		});
		assertTrue(page[0].startsWith("https://example.com/party?"));
	}

	@Test
	public void aMenuCardTheServerNoLongerHasShowsItsError() {
		User friend = store.addUser("13900000032", "friendpass1");
		store.addChatMenu("privateChat", "invite", "请吃饭", "", "send", "请吃饭", "今晚我请你吃饭", "{}");
		ChatActivity a = openChat(friend.hxUserId);
		View card = waitForRow((GridView) a.findViewById(R.id.chatmenu), "请吃饭");
		// the server has dropped the card by the time it is pressed: its answer carries no card
		store.chatMenu("privateChat").get(0).put("moduleId", "gone");
		card.findViewById(R.id.container).performClick();
		com.cyvirix.testing.Ui.waitForDialogShowing("模块不存在");
	}

	@Test
	public void groupChatLoadsHistoryWithNamesListsWhoIsOnlineAndBlacklistsOne() {
		User alice = store.addUser("13900000032", "alicepass1");
		alice.name = "alice";
		User carol = store.addUser("13900000033", "carolpass1");
		carol.name = "carol";
		User dave = store.addUser("13900000034", "davepass12");
		dave.name = "dave";
		FriendsHandler.clear();
		ChatHandler.clear();
		String group = FriendsHandler.addGroup(me, "Noodle lovers", "hand-pulled noodles", "美食");
		FriendsHandler.addMember(group, alice, 1);
		FriendsHandler.addMember(group, carol, 1);
		ChatHandler.addMessage(alice, group, true, "noodles at noon?", System.currentTimeMillis() - 60000);
		ChatHandler.goOnline(group, carol);
		ChatHandler.goOnline(group, dave); // a visitor: online in the chat, not a member
		store.setGreeting("欢迎来到群聊");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), group, GroupRole.OWNER)).setup().get();
		View row = waitForRow((ListView) a.findViewById(R.id.list), "noodles at noon?");
		// entering, the server's greeting comes as 小开助手's message
		waitForRow((ListView) a.findViewById(R.id.list), "欢迎来到群聊");
		waitFor(() -> com.cyvirix.testing.Ui.holdsText(row, "alice"));
		waitFor(() -> ChatHandler.online(group).contains(me.userId));
		// the messages lie on the window's light background, not on the online menu's dark one
		View under = a.findViewById(R.id.list);
		while (under.getBackground() == null) {
			under = (View) under.getParent();
		}
		assertNotEquals(Color.parseColor("#17171F"), ((ColorDrawable) under.getBackground()).getColor());
		// someone enters: the tip, hidden until then, shows and the messages keep their room
		assertFalse(a.findViewById(R.id.content).isShown());
		EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		in.setTo(group);
		in.setMsgTime(System.currentTimeMillis());
		in.setAttribute("name", "dave");
		in.addBody(new CmdMessageBody("gIn"));
		EMChatManager.getInstance().receiveMessage(in);
		waitFor(() -> com.cyvirix.testing.Ui.holdsText(a.findViewById(R.id.enter_msg_tip), "dave进来了"));
		waitForRow((ListView) a.findViewById(R.id.list), "noodles at noon?");
		// typing @ opens the member picker: the others, not me
		((EditText) a.findViewById(R.id.et_sendmessage2)).append("@");
		SelectPersonActivity at = Robolectric.buildActivity(SelectPersonActivity.class,
				com.cyvirix.testing.Ui.nextStarted(a)).setup().get();
		AbsListView members = first(at.findViewById(R.id.select_person_listview), AbsListView.class);
		waitForRow(members, "carol");
		assertNull(rowWith(members, "me"));

		drag(a, 2, 235, 200, 235); // the swipe from the left edge opens the online list
		ListView online = (ListView) a.findViewById(R.id.list_v);
		waitForRow(online, "me");
		View carolRow = waitForRow(online, "carol");
		press(carolRow.findViewById(R.id.onlineitem_container));
		idle(100);
		GridView actions = (GridView) carolRow.findViewById(R.id.onlineitem_gridview);
		View black = withText(actions, "拉黑");
		press(black); // 关注, 私聊, 打赏 and 拉黑 side by side: the tap lands on a shown cell
		actions.performItemClick(black, actions.getPositionForView(black), R.id.onlineitem_black);
		Dialog ask = com.cyvirix.testing.Ui.waitForDialogShowing("确认将carol拉黑吗?TA会被踢出群，你也收不到其入群申请");
		press(com.cyvirix.testing.Ui.withText(ask, "确定"));
		waitFor(() -> rowWith(online, "carol") == null);
		assertEquals(0, FriendsHandler.role(group, carol.userId));
		assertTrue(FriendsHandler.blacklisted(group).contains(carol.userId));
		// a visitor has 邀请入群 first, so 拉黑 takes the grid's second row, which is laid out too
		View daveRow = waitForRow(online, "dave");
		press(daveRow.findViewById(R.id.onlineitem_container));
		idle(100);
		GridView daveActions = (GridView) daveRow.findViewById(R.id.onlineitem_gridview);
		View blackDave = withText(daveActions, "拉黑");
		press(blackDave);
		daveActions.performItemClick(blackDave, daveActions.getPositionForView(blackDave), R.id.onlineitem_black);
		press(com.cyvirix.testing.Ui.withText(com.cyvirix.testing.Ui.waitForDialogShowing(
				"确认将dave拉黑吗?TA会被踢出群，你也收不到其入群申请"), "确定"));
		waitFor(() -> rowWith(online, "dave") == null);
		assertTrue(FriendsHandler.blacklisted(group).contains(dave.userId));
		// dave opens the chat again: refused, the chat closes and he stays off the list
		logIn(dave, "davepass12");
		ChatActivity d = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), group, GroupRole.VISITOR)).setup().get();
		press(com.cyvirix.testing.Ui.waitForDialogShowing("你已被该群拉黑", true).findViewById(R.id.positiveButton));
		assertTrue(d.isFinishing());
		assertFalse(ChatHandler.online(group).contains(dave.userId));
	}

	/** A private chat is open; a message of a group whose messages I receive (shield 1) still notifies. */
	@Test
	public void aMessageOfAnotherGroupNotifiesWhileAPrivateChatIsOpen() throws Exception {
		FriendsHandler.clear();
		String group = FriendsHandler.addGroup(me, "Noodle lovers", "hand-pulled noodles", "美食");
		assertEquals("000", com.cyvirix.kubang.utils.ApiRequests.getGroupInfo(group).code);
		openChat("friend_hx_9");
		EMMessage m = incoming("alice_hx_9", "noodles at noon?");
		m.setTo(group);
		m.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().receiveMessage(m);
		idle(100);
		// the notification's tap opens the message tab of the main screen
		Intent tap = KzhuoMainActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), KzhuoMainActivity.MODE_MESSAGE);
		assertNotNull(android.app.PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 11, tap,
				android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_ONE_SHOT));
	}

	@Test
	public void aRemoveCommandNamingMeShowsTheRemoval() {
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), "out_grp_1", GroupRole.MEMBER)).setup().get();
		idle(300);
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.setFrom("admin");
		cmd.setTo("out_grp_1");
		cmd.setChatType(EMMessage.ChatType.GroupChat);
		cmd.setMsgId("c" + System.nanoTime());
		cmd.setMsgTime(System.currentTimeMillis());
		cmd.setAttribute("hxId", me.hxUserId);
		cmd.setAttribute("msg", "你已被移出该群");
		cmd.addBody(new CmdMessageBody("g_remove"));
		EMChatManager.getInstance().receiveMessage(cmd);
		com.cyvirix.testing.Ui.waitForDialogShowing("你已被移出该群");
	}

	@Test
	public void aUserType2ContactGetsNoInputArea() {
		User service = store.addUser("13900000035", "servicepass1");
		service.userType = "2";
		// the chat keeps the contact it loads; opened again, it has no input area for him
		openChat(service.hxUserId);
		waitFor(() -> com.cyvirix.chat.model.ContactCache.getContact(service.hxUserId, null) != null);
		ChatActivity a = openChat(service.hxUserId);
		assertFalse(a.findViewById(R.id.et_sendmessage2).isShown());
	}

	@Test
	public void aConsumeNoticeWithoutDescriptionShowsItsAmount() {
		EMMessage m = incoming("consume_hx_1", "您有一笔消费");
		m.setAttribute("msg_type", com.cyvirix.chat.ui.ChatMsgType.MSGTYPE_CONSUME.toInt());
		m.setAttribute("payMethod", "余额");
		m.setAttribute("transactionId", "T1001");
		m.setAttribute("consumeAmt", "1234");
		m.setAttribute("consumeTime", "20261201123000");
		EMChatManager.getInstance().receiveMessage(m);
		View row = waitForRow((ListView) openChat("consume_hx_1").findViewById(R.id.list), "您有一笔消费");
		assertEquals("\uffe512.34", ((TextView) row.findViewById(R.id.chat_amount)).getText().toString());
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
		// the sent text shows in the message list, which keeps its room on the default screen
		ListView messages = (ListView) a.findViewById(R.id.list);
		waitFor(() -> messages.getHeight() > a.getWindow().getDecorView().getHeight() / 2
				&& com.cyvirix.testing.Ui.holdsText(messages, "hi friend"));
		// a long press on the sent text offers 复制, which copies it
		waitForRow((ListView) a.findViewById(R.id.list), "hi friend").findViewById(R.id.send_message_body).performLongClick();
		View copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chat_longpress_popup_tv_copy);
		copy.performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi friend", clip.getPrimaryClip().getItemAt(0).getText().toString());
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

	@Test
	public void sendTextWithSmiley() {
		ChatActivity a = openChat("smile_hx_1");
		press(a, R.id.btn_emoji);
		idle(100);
		GridView grid = first(a.findViewById(R.id.emoji_container), GridView.class);
		for (int face : new int[] { 2, 6 }) { // ee_3 and ee_7, in the panel's first row: the tap lands on a shown cell
			press(grid.getChildAt(face));
			grid.performItemClick(grid.getChildAt(face), face, 0);
		}
		press(a, R.id.btn_send);
		EMMessage last = EMChatManager.getInstance().getConversation("smile_hx_1").getLastMessage();
		assertEquals(SmileUtils.ee_3 + SmileUtils.ee_7, ((TextMessageBody) last.getBody()).getMessage());
		// with the faces open the message list keeps its room, and the sent faces show as pictures
		TextView body = (TextView) waitForRow((ListView) a.findViewById(R.id.list), SmileUtils.ee_3 + SmileUtils.ee_7)
				.findViewById(R.id.send_message_body);
		assertEquals(2, ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class).length);
	}

	@Test
	public void sendImageThroughThePicker() throws Exception {
		File picked = png(Files.createTempDirectory("pick").toFile(), "a.png");
		System.setProperty("kzhuo.pick.dir", picked.getParent());
		ChatActivity a = openChat("pic_hx_1");
		a.findViewById(R.id.btn_photo).performClick();
		returnResult(a, MultiImageSelectorActivity.class);
		System.clearProperty("kzhuo.pick.dir");
		EMMessage last = EMChatManager.getInstance().getConversation("pic_hx_1").getLastMessage();
		assertEquals(EMMessage.Type.IMAGE, last.getType());
		assertEquals(picked.getAbsolutePath(), ((ImageMessageBody) last.getBody()).getLocalUrl());
	}

	@Test
	public void pressToSpeakSendsVoice() {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ChatActivity a = openChat("voice_hx_1");
		press(a, R.id.btn_record);
		View speak = a.findViewById(R.id.btn_press_to_speak);
		EMMessage[] sent = new EMMessage[2];
		for (int i = 0; i < 2; i++) { // two voices, one after the other
			speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
			idle(2500);
			assertNotNull(withText(a.findViewById(R.id.recording_container), "手指上滑，取消发送"));
			speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
			assertFalse(a.findViewById(R.id.recording_hint).isShown());
			EMMessage last = sent[i] = EMChatManager.getInstance().getConversation("voice_hx_1").getLastMessage();
			assertNotNull(last);
			assertEquals(EMMessage.Type.VOICE, last.getType());
			assertEquals(2, ((VoiceMessageBody) last.getBody()).getLength());
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((VoiceMessageBody) last.getBody()).getLocalUrl()),
					new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
		ListView list = (ListView) a.findViewById(R.id.list);
		press(waitForView(list, R.id.chatVoice_len_img));
		assertEquals(sent[0].getMsgId(), a.playMsgId);
		View second = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatVoice_len_img);
		press(second);
		assertEquals(sent[1].getMsgId(), a.playMsgId);
		press(second);
		assertEquals(null, a.playMsgId);
		// a failed send shows its resend icon, which sends it again
		sent[1].status = EMMessage.Status.FAIL;
		EMChatManager.getInstance().receiveMessage(incoming("voice_hx_1", "heard you"));
		waitForRow(list, "heard you");
		press(list.getChildAt(list.getChildCount() - 2).findViewById(R.id.chatvoice_send_status));
		assertEquals(EMMessage.Status.SUCCESS, sent[1].status);
	}

	@Test
	public void recordedVideoIsSentAndItsRowLaysOut() throws Exception {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ChatActivity a = openChat("video_hx_1");
		press(a, R.id.btn_video);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class, started.intent).setup().get();
		idle(300);
		// the camera switch carries its word on its picture: not one flat colour
		android.graphics.drawable.Drawable change = ((com.cyvirix.kubang.views.TopbarView) rec.findViewById(R.id.titlebar_viewll))
				.getTopbarRightView().getCompoundDrawables()[2];
		assertTrue(change instanceof BitmapDrawable);
		Bitmap pic = ((BitmapDrawable) change).getBitmap();
		int[] px = new int[pic.getWidth() * pic.getHeight()];
		pic.getPixels(px, 0, pic.getWidth(), 0, 0, pic.getWidth(), pic.getHeight());
		assertTrue(java.util.Arrays.stream(px).distinct().count() > 2);
		View hold = rec.findViewById(R.id.video_record_recordingv);
		hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		Thread.sleep(1200);
		hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		// The frame the recorded file holds, at the time key of the retriever's getFrameAtTime().
		for (File f : new File(StorageUtils.videoDir).listFiles()) {
			ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(f.getAbsolutePath()), 1,
					Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888));
		}
		press(rec, R.id.video_record_sendv);
		shadowOf(a).receiveResult(started.intent, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
		EMMessage last = EMChatManager.getInstance().getConversation("video_hx_1").getLastMessage();
		assertEquals(EMMessage.Type.VIDEO, last.getType());
		View play = waitForView((ListView) a.findViewById(R.id.list), R.id.sendvideo_videodp);
		assertTrue(((View) play.getParent()).findViewById(R.id.sendvideo_image).getHeight() > 0);
		// the friend's video comes back: its row lays out its thumbnail and plays it inline
		VideoMessageBody sent = (VideoMessageBody) last.getBody();
		EMMessage back = EMMessage.createReceiveMessage(EMMessage.Type.VIDEO);
		back.setFrom("video_hx_1");
		back.setChatType(EMMessage.ChatType.Chat);
		back.setMsgId("v" + System.nanoTime());
		back.setMsgTime(System.currentTimeMillis());
		back.addBody(new VideoMessageBody(new File(sent.getLocalUrl()), sent.getLocalThumb(), 1, 1));
		EMChatManager.getInstance().receiveMessage(back);
		View thumb = waitForView((ListView) a.findViewById(R.id.list), R.id.iv_thumb);
		assertTrue(((View) thumb.getParent()).findViewById(R.id.ivPic).getHeight() > 0);
		press(thumb);
		assertTrue(((VideoView) ((View) thumb.getParent()).findViewById(R.id.videoView)).isPlaying());
		// a failed send shows its resend icon, which sends it again
		last.status = EMMessage.Status.FAIL;
		EMChatManager.getInstance().receiveMessage(incoming("video_hx_1", "nice"));
		waitForRow((ListView) a.findViewById(R.id.list), "nice");
		press(waitForView((ListView) a.findViewById(R.id.list), R.id.sendvideo_status));
		waitFor(() -> last.status == EMMessage.Status.SUCCESS);
	}

	@Test
	public void resendingAVideoWhoseDownloadFailedDownloadsNothing() throws Exception {
		File dir = Files.createTempDirectory("vid").toFile();
		EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
		sent.setReceipt("vid_hx_2");
		sent.setMsgTime(System.currentTimeMillis());
		// sent earlier; the video has left the device and the server
		VideoMessageBody body = new VideoMessageBody(new File(dir, "clip.mp4"), png(dir, "clip.png").getPath(), 1, 1);
		body.setRemoteUrl(new File(dir, "gone.mp4").getPath());
		sent.addBody(body);
		EMChatManager.getInstance().sendMessage(sent, null);
		sent.status = EMMessage.Status.FAIL; // its send failed: the row shows its resend icon
		ChatActivity a = openChat("vid_hx_2");
		press(waitForView((ListView) a.findViewById(R.id.list), R.id.sendvideo_videodp));
		waitFor(() -> ShadowToast.showedToast("视频下载失败"));
		sent.status = EMMessage.Status.FAIL; // still unsent
		ShadowToast.reset();
		// the resend sends the message again and starts no download beside it
		press(waitForView((ListView) a.findViewById(R.id.list), R.id.sendvideo_status));
		waitFor(() -> ShadowToast.showedToast("重新发送成功"));
		assertFalse(ShadowToast.showedToast("视频下载失败"));
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
	}

	@Test
	public void groupMessageWithMentionGoesToTheGroup() throws Exception {
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), "grp_hx_1", GroupRole.MEMBER)).setup().get();
		idle(300);
		EditText input = (EditText) a.findViewById(R.id.et_sendmessage2);
		input.setText("@");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
		GroupMember ann = new GroupMember();
		ann.userhxid = "ann_hx";
		ann.name = "ann";
		ArrayList<GroupMember> picked = new ArrayList<GroupMember>();
		picked.add(ann);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedData", picked));
		input.append("lunch?");
		a.findViewById(R.id.btn_send).performClick();
		EMMessage last = EMChatManager.getInstance().getConversation("grp_hx_1").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, last.getChatType());
		assertEquals("grp_hx_1", last.getTo());
		assertEquals("@ann", new JSONObject(last.getStringAttribute("athxids", "{}")).optString("ann_hx"));
	}

	/** An image message from the given sender arrives, its picture already on the device. */
	private static void receiveImage(String from, File file) {
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
		m.setFrom(from);
		m.setTo("me_hx");
		m.setChatType(EMMessage.ChatType.Chat);
		m.setMsgId("m" + System.nanoTime());
		m.setMsgTime(System.currentTimeMillis());
		m.setAttribute("msg_type", 2);
		m.setAttribute("localFilePath", file.getAbsolutePath());
		m.addBody(new ImageMessageBody(file));
		EMChatManager.getInstance().receiveMessage(m);
	}

	@Test
	public void imageMessageOpensInTheBigImageViewer() throws Exception {
		File file = png(Files.createTempDirectory("img").toFile(), "big.png");
		receiveImage("img_hx_1", file);
		ChatActivity a = openChat("img_hx_1");
		View image = waitForView((ListView) a.findViewById(R.id.list), R.id.gif_image);
		image.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, open).setup().get();
		ImageView shown = (ImageView) big.findViewById(R.id.image);
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
		assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aGifSharedFromTheBigImageViewerStaysInPlace() throws Exception {
		File file = png(Files.createTempDirectory("gif").toFile(), "moving.gif");
		receiveImage("gif_hx_1", file);
		ChatActivity a = openChat("gif_hx_1");
		waitForView((ListView) a.findViewById(R.id.list), R.id.gif_image).performClick();
		ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		big.findViewById(R.id.gif_image_view).performLongClick();
		press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_photo));
		String shared = shadowOf(big).getNextStartedActivity().getStringExtra("ImgMsg");
		// the GIF the chat and the viewer show is still there, beside the copy that is shared
		assertTrue(file.exists());
		assertTrue(new File(shared).exists());
	}

	@Test
	public void fromTheGroupOnlineListAMemberIsRewardedFromMyGrabPurse() {
		User carol = store.addUser("13900000033", "carolpass1");
		carol.name = "carol";
		FriendsHandler.clear();
		ChatHandler.clear();
		GrabHandler.clear();
		String group = FriendsHandler.addGroup(me, "Noodle lovers", "hand-pulled noodles", "美食");
		FriendsHandler.addMember(group, carol, 1);
		ChatHandler.goOnline(group, carol);
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), group, GroupRole.OWNER)).setup().get();
		waitFor(() -> ChatHandler.online(group).contains(me.userId));
		drag(a, 2, 235, 200, 235); // the swipe from the left edge opens the online list
		ListView online = (ListView) a.findViewById(R.id.list_v);
		View carolRow = waitForRow(online, "carol");
		press(carolRow.findViewById(R.id.onlineitem_container));
		idle(100);
		GridView actions = (GridView) carolRow.findViewById(R.id.onlineitem_gridview);
		View reward = withText(actions, "打赏");
		// an empty grab purse is refused and nothing is sent
		press(reward); // the tap lands on a shown cell
		actions.performItemClick(reward, actions.getPositionForView(reward), R.id.onlineitem_dashang);
		press(withText(com.cyvirix.testing.Ui.waitForDialogShowing("饭补余额不足"), "确定"));
		assertNull(EMChatManager.getInstance().getConversation(carol.hxUserId).getLastMessage());
		// with 3.50 the reward moves from my purse to carol's, and its 打赏 message goes to her
		GrabHandler.purse(me).balance = 350;
		press(reward);
		actions.performItemClick(reward, actions.getPositionForView(reward), R.id.onlineitem_dashang);
		press(withText(com.cyvirix.testing.Ui.waitForDialogShowing("打赏成功"), "确定"));
		int given = 350 - GrabHandler.purse(me).balance;
		assertTrue(given > 0);
		assertEquals(given, GrabHandler.purse(carol).balance);
		EMMessage sent = EMChatManager.getInstance().getConversation(carol.hxUserId).getLastMessage();
		assertEquals("me赏了你" + String.format("%.2f", given / 100.0) + "元", ((TextMessageBody) sent.getBody()).getMessage());
		// a tap on the chat's strip at the right closes the list
		drag(a, 310, 235, 310, 235);
		assertFalse(online.isShown());
	}

	@Test
	public void groupRequestCmdShowsTheRedTipInTheGroupChat() {
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.setFrom("admin");
		cmd.setTo("req_grp_1");
		cmd.setChatType(EMMessage.ChatType.GroupChat);
		cmd.setMsgId("c" + System.nanoTime());
		cmd.setAttribute("num", 2);
		cmd.addBody(new CmdMessageBody("gRrequest"));
		EMChatManager.getInstance().receiveMessage(cmd);
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), "req_grp_1", GroupRole.MANAGER)).setup().get();
		idle(300);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_redtip).getVisibility());
	}

	@Test
	public void groupAddCmdWithTheRoleAsTextShowsTheNewManagerInTheGroupChat() {
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.setFrom("admin");
		cmd.setTo("add_grp_1");
		cmd.setChatType(EMMessage.ChatType.GroupChat);
		cmd.setMsgId("c" + System.nanoTime());
		cmd.setAttribute("userId", "u_ann");
		cmd.setAttribute("hxId", "ann_hx");
		cmd.setAttribute("name", "ann");
		cmd.setAttribute("role", "2");
		cmd.addBody(new CmdMessageBody("g_add"));
		EMChatManager.getInstance().receiveMessage(cmd);
		EMMessage m = incoming("ann_hx", "hi all");
		m.setTo("add_grp_1");
		m.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().receiveMessage(m);
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getGroupLaunchIntent(
				RuntimeEnvironment.getApplication(), "add_grp_1", GroupRole.MEMBER)).setup().get();
		View row = waitForRow((ListView) a.findViewById(R.id.list), "ann");
		// the manager's badge beside the name
		assertNotNull(((TextView) withText(row, "ann")).getCompoundDrawables()[2]);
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

	/**
	 * Closes the message screens the test opened: while one shows a sender the server does not know, its user-type
	 * lookup asks again after each answer, and an answer still on its way would land in the next test.
	 */
	@After
	public void closeMessageScreens() {
		for (ActivityController<?> screen : messageScreens) {
			screen.pause().stop().destroy();
		}
		waitForTasks();
	}

	private final List<ActivityController<?>> messageScreens = new ArrayList<>();

	private <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
		messageScreens.add(0, screen);
		return screen.setup();
	}

	/** The main screen, message tab clicked: the conversation list of the chat center. */
	private ListView openMessageTab() {
		KzhuoMainActivity main = open(Robolectric.buildActivity(KzhuoMainActivity.class)).get();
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
		// the chat loads the friend's profile and menu in the background and folds the input bar when they come
		waitForTasks();
		return a;
	}

	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
	}

	/** Runs the activity the chat started for a result and hands its answer back. */
	private static void returnResult(Activity a, Class<? extends Activity> expected) {
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		Activity child = Robolectric.buildActivity(expected, started.intent).setup().get();
		shadowOf(a).receiveResult(started.intent, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	private static File png(File dir, String name) throws Exception {
		File f = new File(dir, name);
		javax.imageio.ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Waits until a row of the list holds a view of this id, and returns it. */
	private static View waitForView(ListView list, int id) {
		View[] found = new View[1];
		waitFor(() -> {
			rowWith(list, "");
			for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
				found[0] = list.getChildAt(i).findViewById(id);
			}
			return found[0] != null && found[0].isEnabled();
		});
		return found[0];
	}

	private static void assertUnread(View row, String count) {
		TextView badge = (TextView) row.findViewById(R.id.unread_msg_number_cell);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(count, badge.getText().toString());
	}
}
