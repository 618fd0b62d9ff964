package com.cyvirix.group;

import static com.cyvirix.testing.Ui.first;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.logIn;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.type;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForDialogShowing;
import static com.cyvirix.testing.Ui.waitForRow;
import static com.cyvirix.testing.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.contact.activity.SearchKzhuoFriendActivity;
import com.cyvirix.group.activity.CreateGroupActivity;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.activity.GroupRequestJoinActivity;
import com.cyvirix.group.activity.GroupRequestListActivity;
import com.cyvirix.group.activity.SearchGroupActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.fragment.FrendsFragment;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FriendsHandler;
import server.Store;
import server.User;

/** Friends and groups jobs: find and open a group, ask to join and be accepted, edit a group, find and follow a user. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

	private Application app;
	private Store store;
	private User alice;
	private User me;
	private String noodles;
	private String film;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		FriendsHandler.clear();
		app = RuntimeEnvironment.getApplication();
		alice = store.addUser("13900000021", "alicepass1");
		alice.name = "alice";
		me = store.addUser("13900000022", "mypass1234");
		me.name = "bob";
		noodles = FriendsHandler.addGroup(alice, "Noodle lovers", "hand-pulled noodles", "美食");
		film = FriendsHandler.addGroup(alice, "Film club", "weekend films", "电影");
	}

	@Test
	public void searchGroupShowsRecommendedThenKeywordResultsAndOpensTheGroupPage() throws Exception {
		SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listview);
		waitForRow(list, "Noodle lovers");
		waitForRow(list, "Film club");

		EditText box = (EditText) list.findViewById(R.id.editText);
		box.setEnabled(true);
		box.setText("Film");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		View row = waitForRow(list, "Film club");
		assertFalse(holdsText(list, "Noodle lovers"));

		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(GroupInfoActivity.class.getName(), open.getComponent().getClassName());
		GroupSummary group = (GroupSummary) open.getSerializableExtra("groupInfo");
		assertEquals("Film club", group.name);

		// the group page shows the posts made in the group, not the others
		server.CommunityHandler.clear();
		publish(alice, "film night", group.grouphxid);
		publish(alice, "my own lunch", null);
		GroupInfoActivity page = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		ListView posts = (ListView) page.findViewById(R.id.weibo_list);
		View visited = waitForRow(posts, "film night", true);
		assertFalse(holdsText(posts, "my own lunch", true));
		// a visitor gets no reply box, nor 评论, 打赏 or 点赞
		assertFalse(holdsText(visited, "评论") || holdsText(visited, "打赏") || holdsText(visited, "点赞"));
		assertFalse(page.findViewById(R.id.replyEdit).isShown());
		assertFalse(holdsText(page.getWindow().getDecorView(), "发送"));
	}

	private static void publish(User author, String content, String groupHxId) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + "apihttp/publish?userId="
				+ author.userId + "&content=" + java.net.URLEncoder.encode(content, "UTF-8")
				+ (groupHxId == null ? "" : "&groupHxId=" + groupHxId)).openConnection();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void askToJoinThenTheOwnerAcceptsInTheGroupAssistant() throws Exception {
		logIn(me, "mypass1234");
		GroupRequestJoinActivity join = Robolectric
				.buildActivity(GroupRequestJoinActivity.class, GroupRequestJoinActivity.getLanuchIntent(app, noodles))
				.setup().get();
		// the greeting it starts with, 大家好我是bob, is counted
		assertEquals("8/30", ((TextView) join.findViewById(R.id.content_length_tv)).getText().toString());
		type(join, R.id.content_et, "I make noodles too");
		assertEquals("18/30", ((TextView) join.findViewById(R.id.content_length_tv)).getText().toString());
		// a group no one may join refuses; one that asks for a request files it
		FriendsHandler.group(noodles).put("public", 3);
		join.findViewById(R.id.topbar_right_view).performClick();
		Dialog refused = waitForDialogShowing("该群不允许任何人加入");
		// a notice with one answer offers no 取消
		assertFalse(holdsText(refused.getWindow().getDecorView(), "取消"));
		withText(refused, "确定").performClick();
		assertFalse(refused.isShowing());
		assertTrue(FriendsHandler.requests().isEmpty());
		FriendsHandler.group(noodles).put("public", 2);
		join.findViewById(R.id.topbar_right_view).performClick();
		waitFor(join::isFinishing);
		assertEquals(1, FriendsHandler.requests().size());
		assertEquals("I make noodles too", FriendsHandler.requests().get(0).get("words"));
		assertEquals(0, FriendsHandler.role(noodles, me.userId));

		logIn(alice, "alicepass1");
		GroupRequestListActivity assistant = Robolectric.buildActivity(GroupRequestListActivity.class).setup().get();
		ListView list = (ListView) assistant.findViewById(R.id.lv_list_elsolist);
		View row = waitForRow(list, "bob申请加入Noodle lovers");
		row.findViewById(R.id.tv_group_assist_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_assist_tv_notagree).performClick();
		waitFor(() -> FriendsHandler.role(noodles, me.userId) == 1);
		assertFalse(dialog.isShowing());
		row = waitForRow(list, "已同意");
		assertFalse(row.findViewById(R.id.tv_group_assist_btn).isEnabled());
		// the top bar's clear button empties the assistant
		assistant.findViewById(R.id.request_list_topbar_v).findViewById(R.id.topbar_left_view).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.btn_clear).performClick();
		waitFor(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(clear.isShowing());
		assertFalse(holdsText(list, "已同意"));

		// an open group admits at once, and its page follows: no more join button
		logIn(me, "mypass1234");
		GroupSummary open = new GroupSummary();
		open.grouphxid = film;
		GroupInfoActivity page = Robolectric.buildActivity(GroupInfoActivity.class, GroupInfoActivity.getLaunchIntent(app, open)).setup().get();
		View joinButton = page.findViewById(R.id.join_group_button);
		waitFor(() -> joinButton.getVisibility() == View.VISIBLE);
		com.cyvirix.testing.Ui.press(joinButton);
		GroupRequestJoinActivity ask = Robolectric.buildActivity(GroupRequestJoinActivity.class, nextStarted(page)).setup().get();
		type(ask, R.id.content_et, "films too");
		ask.findViewById(R.id.topbar_right_view).performClick();
		waitFor(() -> joinButton.getVisibility() == View.GONE);
		assertEquals(1, FriendsHandler.role(film, me.userId));

		// the member replies to a post on the group's page: 评论 opens the reply box, 表情 its faces, 发送 sends it
		server.CommunityHandler.clear();
		publish(alice, "film night", film);
		GroupInfoActivity mine = Robolectric.buildActivity(GroupInfoActivity.class, GroupInfoActivity.getLaunchIntent(app, open)).setup().get();
		ListView posts = (ListView) mine.findViewById(R.id.weibo_list);
		EditText reply = (EditText) mine.findViewById(R.id.replyEdit);
		assertFalse(reply.isShown());
		View post = waitForRow(posts, "film night", true);
		posts.setSelection(posts.getPositionForView(post));
		com.cyvirix.testing.Ui.press(post.findViewById(R.id.comment));
		assertTrue(reply.isShown());
		View faces = mine.findViewById(R.id.faceLayout);
		assertFalse(faces.isShown());
		com.cyvirix.testing.Ui.press(withText(mine.getWindow().getDecorView(), "表情"));
		assertTrue(faces.isShown());
		reply.setText("count me in");
		com.cyvirix.testing.Ui.press(withText(mine.getWindow().getDecorView(), "发送"));
		java.util.List<?> replies = (java.util.List<?>) server.CommunityHandler.moments().get(0).get("replyList");
		waitFor(() -> replies.size() == 1);
		assertEquals("count me in", ((java.util.Map<?, ?>) replies.get(0)).get("replyContent"));
		assertEquals(me.userId, ((java.util.Map<?, ?>) replies.get(0)).get("replyUserId"));
		waitForRow(posts, "count me in", true);
	}

	@Test
	public void aJoinRequestWithoutWordsIsNotSent() {
		logIn(me, "mypass1234");
		GroupRequestJoinActivity join = Robolectric
				.buildActivity(GroupRequestJoinActivity.class, GroupRequestJoinActivity.getLanuchIntent(app, noodles))
				.setup().get();
		type(join, R.id.content_et, "");
		join.findViewById(R.id.topbar_right_view).performClick();
		idle(500);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(FriendsHandler.requests().isEmpty());
		assertFalse(join.isFinishing());
	}

	@Test
	public void theOwnerEditsTheGroupName() {
		FriendsHandler.group(noodles).put("icon", "noodles.png");
		logIn(alice, "alicepass1");
		GroupSummary group = GroupSummary.parse(new org.json.JSONObject(FriendsHandler.group(noodles)));
		Activity edit = Robolectric.buildActivity(CreateGroupActivity.class,
				CreateGroupActivity.getLaunchIntent(app, true, group)).setup().get();
		View done = edit.findViewById(R.id.creatgroup_create_btn);
		assertFalse("nothing changed yet", done.isEnabled());
		// a group keeps its place: the place row is not offered
		assertFalse(edit.findViewById(R.id.creatgroup_location).isShown());
		type(edit, R.id.creatgroup_name, "Noodle friends");
		assertTrue(done.isEnabled());
		com.cyvirix.testing.Ui.press(done);
		waitFor(edit::isFinishing);
		assertEquals("Noodle friends", FriendsHandler.group(noodles).get("name"));
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals("Noodle friends", ((GroupSummary) result.getSerializableExtra("group_info")).name);
	}

	@Test
	public void findAUserAndFollowFromTheResultRow() {
		alice.birthday = "1995-08-23";
		logIn(me, "mypass1234");
		SearchKzhuoFriendActivity find = Robolectric.buildActivity(SearchKzhuoFriendActivity.class).setup().get();
		type(find, R.id.edit_search_kzhuofriend, "alice");
		find.findViewById(R.id.tv_searchbtn_search_kzhuofriend).performClick();
		ListView list = (ListView) find.findViewById(R.id.searchlv_search_kzhuofriend);
		View row = waitForRow(list, "alice");
		// age and constellation from her birthday
		String age = "" + java.time.Period.between(java.time.LocalDate.of(1995, 8, 23), java.time.LocalDate.now()).getYears();
		assertEquals(age, ((TextView) row.findViewById(R.id.tv_age)).getText().toString());
		assertEquals("处女座", ((TextView) row.findViewById(R.id.tv_constellation)).getText().toString());
		TextView follow = (TextView) row.findViewById(R.id.tv_btn_attention);
		follow.performClick();
		waitFor(() -> FriendsHandler.followers(alice.userId).contains(me.userId));
		// the follow's answer is kept as my contact, with the same age and constellation
		waitFor(() -> com.cyvirix.chat.model.ContactCache.getContact(alice.hxUserId, null) != null);
		assertEquals(Integer.parseInt(age), com.cyvirix.chat.model.ContactCache.getContact(alice.hxUserId, null).age);
		assertEquals("处女座", com.cyvirix.chat.model.ContactCache.getContact(alice.hxUserId, null).constellation);
		// the user searches again once the follow's progress dialog has closed
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// searching again shows alice as followed
		find.findViewById(R.id.tv_searchbtn_search_kzhuofriend).performClick();
		waitForRow(list, "已关注");
	}

	@Test
	public void theMessageTabsFriendsPageFindsUsersByNameAndFollowsOne() {
		User carol = store.addUser("13900000023", "carolpass1");
		carol.name = "carol";
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		logIn(me, "mypass1234");
		com.cyvirix.testing.Ui.press(main, R.id.kzhuomain_msgbtncontainer);
		com.cyvirix.testing.Ui.press(main, R.id.mine_tab_toggle_group_rb_center);
		idle(300);
		// the box says what it is for, the button has its word, and 取消 waits for a search
		EditText key = (EditText) main.findViewById(R.id.searchInput);
		assertEquals("搜索", key.getHint().toString());
		assertTrue(holdsText((View) main.findViewById(R.id.rightButton).getParent(), "搜索"));
		assertFalse(main.findViewById(R.id.clearButton).isShown());
		key.setText("c");
		com.cyvirix.testing.Ui.press(main, R.id.rightButton);
		// the results take the links' room: both rows, down to the last one's 关注
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitForRow(list, "alice");
		View last = waitForRow(list, "carol");
		assertFalse(holdsText(main.getWindow().getDecorView(), "寻找桌友"));
		list.setSelection(list.getPositionForView(last));
		com.cyvirix.testing.Ui.press(last.findViewById(R.id.attention_button));
		waitFor(() -> FriendsHandler.followers(carol.userId).contains(me.userId));
		// 取消 brings the links back
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		com.cyvirix.testing.Ui.press(main, R.id.clearButton);
		assertFalse(list.isShown());
		com.cyvirix.testing.Ui.press(withText(main.getWindow().getDecorView(), "寻找桌友"));
		assertEquals(SearchKzhuoFriendActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/** Turned, the friends screen keeps the pages its pager shows in its own list of pages. */
	@Test
	public void theFriendsPagesAreTheShownOnesAfterATurn() {
		org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> host =
				Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, FrendsFragment.newInstance(1), "friends").commitNow();
		idle(300);
		host.recreate();
		idle(300);
		FrendsFragment friends = (FrendsFragment) host.get().getSupportFragmentManager().findFragmentByTag("friends");
		ViewPager pager = (ViewPager) friends.getView().findViewById(R.id.frends_viewpager);
		assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).isAdded());
	}

	@Test
	public void friendsTabGroupsPageShowsMyGroupsAndRecommendedOnes() {
		FriendsHandler.addGroup(me, "Bob's table", "my friends", "美食");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		logIn(me, "mypass1234");
		com.cyvirix.testing.Ui.press(main, R.id.kzhuomain_frends);
		idle(300);
		FrendsFragment friends = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FrendsFragment) {
				friends = (FrendsFragment) f;
			}
		}
		assertNotNull(friends);
		ViewPager pager = (ViewPager) friends.getView().findViewById(R.id.frends_viewpager);
		pager.setCurrentItem(1, false);
		idle(300);
		GroupFragment groups = null;
		for (Fragment f : friends.getChildFragmentManager().getFragments()) {
			if (f instanceof GroupFragment) {
				groups = (GroupFragment) f;
			}
		}
		assertNotNull(groups);
		groups.setUserVisibleHint(true);
		ListView list = first(groups.getView(), ListView.class);
		assertNotNull(list);
		waitForRow(list, "Bob's table");
		waitForRow(list, "Noodle lovers");
		// the tab's top bar has no 返回 that would close the main screen: its avatar opens the side menu
		View bar = friends.getView().findViewById(R.id.topbar_top);
		assertFalse(holdsText(bar, "返回"));
		assertTrue(((android.widget.ImageView) bar.findViewById(R.id.common_user_photo)).getDrawable() != null);
		// its + is a coloured picture with 添加 on it, not white on the white page; it opens the add menu, whose 添加好友 opens the add screen
		android.widget.ImageView plus = (android.widget.ImageView) bar.findViewById(R.id.topbar_right_image);
		assertTrue(plus.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) plus.getDrawable()).getBitmap().getPixel(1, 1) != android.graphics.Color.WHITE);
		com.cyvirix.testing.Ui.press(plus);
		com.cyvirix.testing.Ui.press(withText(shadowOf(app).getLatestPopupWindow().getContentView(), "添加好友"));
		assertEquals(com.cyvirix.kubang.frends.activity.AddFrendActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		com.cyvirix.testing.Ui.press(bar.findViewById(R.id.topbar_side_menu_container));
		assertTrue(main.menu.isMenuShowing() && !main.isFinishing());
	}

	// --- helpers
}
