package com.cyvirix.group;

import static com.cyvirix.testing.Ui.layOut;
import static com.cyvirix.testing.Ui.logIn;
import static com.cyvirix.testing.Ui.rowWith;
import static com.cyvirix.testing.Ui.type;
import static com.cyvirix.testing.Ui.waitFor;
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvirix.contact.activity.BaijinFragment;
import com.cyvirix.contact.activity.ClosePeopleActivity;
import com.cyvirix.contact.activity.DaShanActivity;
import com.cyvirix.contact.activity.JinzhuFragment;
import com.cyvirix.group.activity.CreateGroupActivity;
import com.cyvirix.group.activity.GroupMemberActivity;
import com.cyvirix.group.activity.GroupSettingActivity;
import com.cyvirix.group.activity.SelectGTagActivity;
import com.cyvirix.group.activity.SelectLocActivity;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.widget.PagerTab;
import com.cyvirix.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.FriendsHandler;
import server.GrabHandler;
import server.Store;
import server.User;

/** Group jobs: create a group, put a member out of it, leave it; the list of who grabbed my cards. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsJobsTest {

	private Application app;
	private Store store;
	private User alice;
	private User me;
	private String noodles;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		FriendsHandler.clear();
		app = RuntimeEnvironment.getApplication();
		alice = store.addUser("13900000031", "alicepass1");
		alice.name = "alice";
		me = store.addUser("13900000032", "mypass1234");
		me.name = "bob";
		noodles = FriendsHandler.addGroup(alice, "Noodle lovers", "hand-pulled noodles", "美食");
		FriendsHandler.addMember(noodles, me, 1);
	}

	@Test
	public void createAGroupWithATagAndAnAvatarAndItIsMine() throws Exception {
		logIn(me, "mypass1234");
		AppPrefs.putString(app, "baidu_location_x", "116.40");
		AppPrefs.putString(app, "baidu_location_y", "39.90");
		CreateGroupActivity create = Robolectric
				.buildActivity(CreateGroupActivity.class, CreateGroupActivity.getLaunchIntent(app, true, null))
				.setup().get();
		ShadowActivity shadow = shadowOf(create);
		type(create, R.id.creatgroup_name, "Dumpling club");
		type(create, R.id.creatgroup_description, "we fold dumplings");

		// join rule: the first option shows; pressing it offers the three, and one is chosen
		TextView rule = (TextView) create.findViewById(R.id.creatgroup_permission_btn);
		assertEquals("允许任何人加群", rule.getText().toString());
		com.cyvirix.testing.Ui.press(rule);
		View choices = com.cyvirix.testing.Ui.waitForDialogShowing("需要申请验证").getWindow().getDecorView();
		// the options stand on a light panel, not straight on the dimmed screen the dialog's window lets through
		View panel = (View) withText(choices, "需要申请验证").getParent();
		assertTrue(panel.getBackground() instanceof ColorDrawable && ((ColorDrawable) panel.getBackground()).getAlpha() == 255
				&& Color.luminance(((ColorDrawable) panel.getBackground()).getColor()) > 0.8f);
		assertTrue(com.cyvirix.testing.Ui.clickText(choices, "需要申请验证"));
		assertEquals("需要申请验证", rule.getText().toString());

		// tags: the tag screen lists the server's tags; pick one
		com.cyvirix.testing.Ui.press(create, R.id.creatgroup_tags);
		Intent toTags = shadow.getNextStartedActivity();
		assertEquals(SelectGTagActivity.class.getName(), toTags.getComponent().getClassName());
		SelectGTagActivity tagScreen = Robolectric.buildActivity(SelectGTagActivity.class, toTags).setup().get();
		ViewGroup tagGroup = (ViewGroup) tagScreen.findViewById(R.id.tag_group);
		waitFor(() -> withText(tagGroup, "美食") != null);
		// a tag is laid out as tall as it measures, below its top margin
		View food = withText(tagGroup, "美食");
		waitFor(() -> food.getHeight() > 0);
		assertEquals(food.getMeasuredHeight(), food.getHeight());
		withText(tagGroup, "美食").performClick();
		tagScreen.findViewById(R.id.btn_tag_ok).performClick();
		ShadowActivity tagShadow = shadowOf(tagScreen);
		assertTrue(tagScreen.isFinishing());
		shadow.receiveResult(toTags, tagShadow.getResultCode(), tagShadow.getResultIntent());
		assertEquals("美食", ((TextView) create.findViewById(R.id.creatgroup_tags)).getText().toString());

		// place: the picker lists the place the location reports; pick it
		System.setProperty("kzhuo.location", "39.9001,116.4001");
		try {
			com.cyvirix.testing.Ui.press(create, R.id.creatgroup_location);
			Intent toPlace = shadow.getNextStartedActivity();
			SelectLocActivity placeScreen = Robolectric.buildActivity(SelectLocActivity.class, toPlace).setup().get();
			// the search button shows its picture and word; with an empty box it asks for a keyword
			android.widget.ImageView search = (android.widget.ImageView) placeScreen.findViewById(R.id.add_loc_btn_commit);
			assertTrue(search.getDrawable() != null && search.isShown() && search.getWidth() > 0 && withText((View) search.getParent(), "搜索") != null);
			search.performClick();
			assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			AbsListView places = (AbsListView) placeScreen.findViewById(R.id.add_loc_lv_address_list);
			View place = waitForRow(places, "39.9001,116.4001");
			places.performItemClick(place, places.getPositionForView(place), 0);
			assertTrue(placeScreen.isFinishing());
			shadow.receiveResult(toPlace, shadowOf(placeScreen).getResultCode(), shadowOf(placeScreen).getResultIntent());
		} finally {
			System.clearProperty("kzhuo.location");
		}
		assertEquals("39.9001,116.4001", ((TextView) create.findViewById(R.id.creatgroup_location)).getText().toString());

		// avatar: album, then the crop app writes its output where the screen asks
		// the avatar shows a placeholder with its word until one is picked
		android.widget.ImageView avatar = (android.widget.ImageView) create.findViewById(R.id.creatgroup_icon);
		assertTrue(avatar.getDrawable() != null && withText((View) avatar.getParent(), "群头像") != null);
		com.cyvirix.testing.Ui.press(avatar);
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadow.getNextStartedActivity();
		File picked = File.createTempFile("pick", ".jpg");
		writeJpeg(picked);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		boolean madeDir = cropped.getParentFile().mkdirs();
		writeJpeg(cropped);
		try {
			shadow.receiveResult(crop, Activity.RESULT_OK, null);
			View done = create.findViewById(R.id.creatgroup_create_btn);
			assertTrue(done.isEnabled());
			// picking again and backing out of the album keeps the avatar already chosen
			com.cyvirix.testing.Ui.press(avatar);
			ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
			shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			assertTrue(done.isEnabled());
			com.cyvirix.testing.Ui.press(done);
			waitFor(() -> {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), "创建成功！快找小伙伴们捧场吧") != null;
			});
		} finally {
			cropped.delete();
			if (madeDir) {
				cropped.getParentFile().delete();
			}
		}
		Map<String, Object> group = null;
		for (Map<String, Object> g : FriendsHandler.groupsOf(me.userId)) {
			if ("Dumpling club".equals(g.get("name"))) {
				group = g;
			}
		}
		assertNotNull("the new group is among my groups", group);
		assertEquals(3, FriendsHandler.role((String) group.get("grouphxid"), me.userId));
		assertEquals("美食", group.get("tags"));
		assertEquals("we fold dumplings", group.get("description"));
		assertEquals("2", String.valueOf(group.get("public")));
		// the phone's last fix (taken while picking the place) places the group
		assertEquals("116.4001", group.get("xpos"));
		String icon = (String) group.get("icon");
		assertNotNull(store.file(icon.substring(icon.lastIndexOf('/') + 1)));
	}

	/** alice, the owner, logged in and on the group's member list. */
	private GroupMemberActivity ownersMemberList() {
		logIn(alice, "alicepass1");
		GroupSummary group = GroupSummary.parse(new org.json.JSONObject(FriendsHandler.group(noodles)));
		group.role = GroupRole.OWNER;
		return Robolectric.buildActivity(GroupMemberActivity.class, GroupMemberActivity.getLaunchIntent(app, group)).setup().get();
	}

	@Test
	public void theOwnerPutsAMemberOutOfTheGroup() {
		String[] names = {"carl", "DuLan", "eve", "fay", "gus", "hal", "ivy"};
		for (int i = 0; i < names.length; i++) {
			User member = store.addUser("1390000004" + i, "pass123456");
			member.name = names[i];
			FriendsHandler.addMember(noodles, member, 1);
		}
		GroupMemberActivity members = ownersMemberList();
		AbsListView grid = (AbsListView) members.findViewById(R.id.grid_v);
		waitFor(() -> grid.getChildCount() > 1); // the cells as the screen shows them, none made in advance
		// outside 编辑 no cell shows a delete, the add cell neither
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i).findViewById(R.id.member_delete).isShown());
		}
		com.cyvirix.testing.Ui.press(members, R.id.topbar_right_view); // 编辑
		// dragged down and back, the add cell (the first) takes a member's cell and shows no delete
		for (int dy : new int[] {40, -40}) {
			for (int i = 0; i < 20; i++) {
				grid.scrollListBy(dy);
				com.cyvirix.testing.Ui.idle(20);
			}
		}
		assertEquals(0, grid.getFirstVisiblePosition());
		assertFalse(grid.getChildAt(0).findViewById(R.id.member_delete).isShown());
		View cell = waitForRow(grid, "bob");
		// in 编辑 the member's delete shows its picture; the add cell (the first) still has none
		android.widget.ImageView delete = (android.widget.ImageView) cell.findViewById(R.id.member_delete);
		assertNotNull(delete.getDrawable());
		assertFalse(grid.getChildAt(0).findViewById(R.id.member_delete).isShown());
		com.cyvirix.testing.Ui.press(delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(withText(confirm.getWindow().getDecorView(), "确认将bob踢出群吗"));
		withText(confirm.getWindow().getDecorView(), "确认").performClick();
		waitFor(() -> FriendsHandler.role(noodles, me.userId) == 0);
		waitFor(() -> withText(layOut(grid), "bob") == null);
		assertEquals(3, FriendsHandler.role(noodles, alice.userId));
	}

	@Test
	public void theOwnerPutsAMemberOutAndGoesBackWithWhomSheRemoved() {
		GroupMemberActivity members = ownersMemberList();
		AbsListView grid = (AbsListView) members.findViewById(R.id.grid_v);
		com.cyvirix.testing.Ui.press(members, R.id.topbar_right_view); // 编辑
		com.cyvirix.testing.Ui.press(waitForRow(grid, "bob").findViewById(R.id.member_delete));
		withText(com.cyvirix.testing.Ui.waitForDialogShowing("确认将bob踢出群吗"), "确认").performClick();
		waitFor(() -> withText(layOut(grid), "bob") == null);
		com.cyvirix.testing.Ui.press(members, R.id.topbar_left_view); // back
		// what the caller gets is what the screen holds as it finishes
		assertTrue(members.isFinishing());
		java.util.List<?> removed = (java.util.List<?>) shadowOf(members).getResultIntent().getSerializableExtra("removed");
		assertEquals(me.userId, ((com.cyvirix.group.model.GroupMember) removed.get(0)).userid);
	}

	@Test
	public void theOwnerScrollsHerManagersAndOpensTheLastOnesProfile() {
		User[] managers = new User[5];
		for (int i = 0; i < managers.length; i++) {
			managers[i] = store.addUser("1390000005" + i, "pass123456");
			managers[i].name = "manager" + i;
			FriendsHandler.addMember(noodles, managers[i], 2);
		}
		logIn(alice, "alicepass1");
		Activity screen = Robolectric.buildActivity(com.cyvirix.group.activity.GroupMangerListActivity.class,
				com.cyvirix.group.activity.GroupMangerListActivity.getlauncIntent(app, noodles, GroupRole.OWNER, "5", "5")).setup().get();
		AbsListView list = (AbsListView) screen.findViewById(R.id.group_managerlist);
		waitFor(() -> list.getCount() > 2);
		// a finger pushes the list up to its end; the rows that leave the top come back for the lower managers
		for (int i = 0; i < 4; i++) {
			com.cyvirix.testing.Ui.drag(screen, 160, 400, 160, 100);
			com.cyvirix.testing.Ui.idle(1000);
		}
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			row = withText(list.getChildAt(i), "manager4") != null ? list.getChildAt(i) : row;
		}
		// a tap on the row where it shows
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float dp = row.getResources().getDisplayMetrics().density;
		float x = (at[0] + row.getWidth() / 2) / dp, y = (at[1] + row.getHeight() / 2) / dp;
		com.cyvirix.testing.Ui.drag(screen, x, y, x, y);
		assertEquals(managers[4].userId, com.cyvirix.testing.Ui.nextStarted(screen).getStringExtra("userId1"));
	}

	@Test
	public void theOwnerScrollsHerMembersToTheEndAndPutsOneOut() {
		// more members than the screen asks for in one page (40)
		for (int i = 0; i < 44; i++) {
			User member = store.addUser(String.format("1390001%04d", i), "pass123456");
			member.name = "m" + i;
			FriendsHandler.addMember(noodles, member, 1);
		}
		GroupMemberActivity members = ownersMemberList();
		AbsListView grid = (AbsListView) members.findViewById(R.id.grid_v);
		waitFor(() -> grid.getChildCount() > 1);
		// a finger pushes the grid up again and again; each time it comes to rest at its end it asks for the next page
		for (int i = 0; i < 12; i++) {
			com.cyvirix.testing.Ui.drag(members, 160, 400, 160, 100);
			com.cyvirix.testing.Ui.idle(1000);
			com.cyvirix.testing.Ui.waitForTasks();
		}
		assertEquals("the add cell and the 45 members", 46, grid.getCount());
		// at rest at its end the grid shows m41, of the second page: 编辑, its delete, 确认
		com.cyvirix.testing.Ui.press(members, R.id.topbar_right_view);
		View kicked = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			kicked = withText(grid.getChildAt(i), "m41") != null ? grid.getChildAt(i) : kicked;
		}
		com.cyvirix.testing.Ui.press(kicked.findViewById(R.id.member_delete));
		withText(com.cyvirix.testing.Ui.waitForDialogShowing("确认将m41踢出群吗"), "确认").performClick();
		waitFor(() -> FriendsHandler.role(noodles, store.userByPhone("13900010041").userId) == 0);
		waitFor(() -> withText(layOut(grid), "m41") == null);
		// the add cell, then each of the other 44 members once
		assertEquals(45, grid.getChildCount());
		for (int m = -1; m < 44; m++) {
			String name = m < 0 ? "bob" : "m" + m;
			int cells = 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				cells += withText(grid.getChildAt(i), name) != null ? 1 : 0;
			}
			assertEquals(name, m == 41 ? 0 : 1, cells);
		}
	}

	@Test
	public void aMemberLeavesTheGroupFromItsSettings() {
		logIn(me, "mypass1234");
		Intent open = new Intent(app, GroupSettingActivity.class).putExtra("groupHxId", noodles);
		GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, open).setup().get();
		View leave = settings.findViewById(R.id.ll_group_setting_9);
		waitFor(() -> leave.getVisibility() == View.VISIBLE);
		assertEquals("a member has no managers row", View.GONE,
				settings.findViewById(R.id.ll_group_setting_3).getVisibility());
		// the member turns the group's messages off
		settings.findViewById(R.id.sw_state).performClick();
		// the switch's progress dialog closes on the app's answer
		waitFor(() -> FriendsHandler.shield(noodles, me.userId) == 2 && !ShadowDialog.getLatestDialog().isShowing());
		leave.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(withText(ask.getWindow().getDecorView(), "确定退出该群吗？"));
		withText(ask.getWindow().getDecorView(), "确定").performClick();
		waitFor(settings::isFinishing);
		assertEquals(0, FriendsHandler.role(noodles, me.userId));
		assertEquals(3, FriendsHandler.role(noodles, alice.userId));
	}

	@Test
	public void theGrabbersOfMyCardsAreListed() {
		GrabHandler.clear();
		GrabHandler.addGrab(me, alice, "t1", 120, "2026-12-01 12:00");
		logIn(me, "mypass1234");
		DaShanActivity screen = Robolectric.buildActivity(DaShanActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		waitFor(() -> {
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			return withText(root, "alice") != null;
		});
		assertNotNull(withText(root, "被抢1次，共120元"));
		// the list asks for its next page, which is empty: the row shows once
		AbsListView list = com.cyvirix.testing.Ui.first(root, AbsListView.class);
		waitFor(() -> {
			View more = layOut(list).findViewById(R.id.first_layout);
			return more != null && more.getVisibility() != View.VISIBLE;
		});
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			rows += withText(list.getChildAt(i), "alice") != null ? 1 : 0;
		}
		assertEquals(1, rows);
	}

	@Test
	public void theOwnerTransfersTheGroupToAMember() throws Exception {
		logIn(alice, "alicepass1");
		com.cyvirix.kubang.utils.ApiRequests.getJoinedGroups(); // the group list keeps my groups on the phone
		Intent open = new Intent(app, GroupSettingActivity.class).putExtra("groupHxId", noodles);
		GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, open).setup().get();
		View transfer = settings.findViewById(R.id.ll_group_setting_10);
		waitFor(() -> transfer.getVisibility() == View.VISIBLE);
		assertEquals("0/5", ((TextView) settings.findViewById(R.id.manager_num)).getText().toString());
		TextView permission = (TextView) settings.findViewById(R.id.permission);
		assertEquals("允许任何人加群", permission.getText().toString());
		// the owner lets people join on request only
		settings.findViewById(R.id.ll_group_setting_7).performClick();
		withText(com.cyvirix.testing.Ui.waitForDialogShowing("需要申请验证"), "需要申请验证").performClick();
		waitFor(() -> "需要申请验证".equals(permission.getText().toString()));
		assertEquals(2, FriendsHandler.group(noodles).get("public"));
		transfer.performClick();
		Intent toPick = com.cyvirix.testing.Ui.nextStarted(settings);
		SelectPersonActivity pick = Robolectric.buildActivity(SelectPersonActivity.class, toPick).setup().get();
		AbsListView list = com.cyvirix.testing.Ui.first(pick.findViewById(R.id.select_person_listview), AbsListView.class);
		// 完成 before anyone is picked asks nothing and keeps the picker open
		assertTrue(com.cyvirix.testing.Ui.clickText(pick.getWindow().getDecorView(), "完成"));
		assertFalse(pick.isFinishing());
		waitForRow(list, "bob").performClick();
		Dialog ask = com.cyvirix.testing.Ui.waitForDialogShowing("bob将成为该群群主，确定后你将立即失去群主身份");
		withText(ask, "确定").performClick();
		waitFor(pick::isFinishing);
		assertEquals(3, FriendsHandler.role(noodles, me.userId));
		assertEquals(1, FriendsHandler.role(noodles, alice.userId));
		assertEquals(me.userId, FriendsHandler.group(noodles).get("ownerid"));
	}

	/** The invite picker opened from the member list leaves out friends already in the group. */
	@Test
	public void theInvitePickerLeavesMembersOut() {
		User carol = store.addUser("13900000033", "carolpass1");
		carol.name = "carol";
		for (User friend : new User[] {me, carol}) {
			FriendsHandler.addFollow(alice, friend);
			FriendsHandler.addFollow(friend, alice);
		}
		GroupMemberActivity members = ownersMemberList();
		waitFor(() -> AppPrefs.getBoolean(app, "init_contact_success", false)
				&& com.cyvirix.database.DatabaseHelper.getInstance().getAttentionUsers() != null);
		AbsListView grid = (AbsListView) members.findViewById(R.id.grid_v);
		waitForRow(grid, "bob");
		grid.performItemClick(grid.getChildAt(0), 0, 0); // the add cell
		SelectPersonActivity pick = Robolectric.buildActivity(SelectPersonActivity.class,
				com.cyvirix.testing.Ui.nextStarted(members)).setup().get();
		AbsListView list = com.cyvirix.testing.Ui.first(pick.findViewById(R.id.select_person_listview), AbsListView.class);
		waitForRow(list, "carol");
		assertEquals(null, com.cyvirix.testing.Ui.rowWith(list, "bob"));
	}

	@Test
	public void aMemberInvitesAFriendWhoFollowsBackFromThePicker() {
		User carol = store.addUser("13900000033", "carolpass1");
		carol.name = "carol";
		User dan = store.addUser("13900000034", "danpass123");
		dan.name = "dan";
		FriendsHandler.addFollow(me, carol);
		FriendsHandler.addFollow(carol, me);
		FriendsHandler.addFollow(me, dan);
		logIn(me, "mypass1234");
		// the friends list is saved page by page, then its table rebuilt: wait for the rebuild
		waitFor(() -> AppPrefs.getBoolean(app, "init_contact_success", false)
				&& com.cyvirix.database.DatabaseHelper.getInstance().getAttentionUsers() != null);
		SelectPersonActivity pick = Robolectric.buildActivity(SelectPersonActivity.class, SelectPersonActivity
				.getLaunchIntent(app, com.cyvirix.group.activity.SelectPersonMode.INVITATION, -1, null, noodles, 1))
				.setup().get();
		AbsListView list = com.cyvirix.testing.Ui.first(pick.findViewById(R.id.select_person_listview), AbsListView.class);
		waitForRow(list, "carol").performClick();
		assertEquals("only friends who follow back", null, com.cyvirix.testing.Ui.rowWith(list, "dan"));
		assertTrue(com.cyvirix.testing.Ui.clickText(pick.getWindow().getDecorView(), "完成(1)"));
		waitFor(pick::isFinishing);
		assertEquals(java.util.Arrays.asList(carol.userId), FriendsHandler.invited(noodles));
	}

	@Test
	public void aGoneTabLeavesTheStripToTheVisibleOne() {
		logIn(me, "mypass1234");
		DaShanActivity screen = Robolectric.buildActivity(DaShanActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabs);
		tabs.getChildAt(1).setVisibility(View.GONE);
		tabs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		assertEquals(720, tabs.getChildAt(0).getMeasuredWidth());
	}

	@Test
	public void aStripOffItsParentsLeftEdgeStartsItsFirstTabAtItsOwnLeft() {
		logIn(me, "mypass1234");
		DaShanActivity screen = Robolectric.buildActivity(DaShanActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabs);
		tabs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		tabs.layout(30, 0, 750, 80);
		assertEquals(0, tabs.getChildAt(0).getLeft());
	}

	@Test
	public void aStripMadeWithAThemedContextGetsItsTabs() {
		logIn(me, "mypass1234");
		DaShanActivity screen = Robolectric.buildActivity(DaShanActivity.class).setup().get();
		PagerTab strip = new PagerTab(new ContextThemeWrapper(screen, 0));
		strip.setViewPager((ViewPager) screen.findViewById(R.id.viewPager));
		assertEquals(2, strip.getChildCount());
	}

	@Test
	public void theStripDrawsTheIndicatorUnderTheChosenTab() {
		logIn(me, "mypass1234");
		DaShanActivity screen = Robolectric.buildActivity(DaShanActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		PagerTab strip = new PagerTab(screen);
		strip.setViewPager(pager);
		android.widget.FrameLayout frame = new android.widget.FrameLayout(screen);
		frame.addView(strip, 320, 40);
		frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		frame.layout(0, 0, 320, 40);
		pager.setCurrentItem(1, false);
		Bitmap shot = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
		frame.draw(new android.graphics.Canvas(shot));
		// the 3 px bar along the bottom of the second tab
		assertEquals(0xFFFFDA44, shot.getPixel(240, 37));
	}

	@Test
	public void whoTippedMeAndWhomITippedAreListed() {
		server.HomeHandler.clear();
		server.HomeHandler.addGiver(server.HomeHandler.addGame(me, "P601", "老街面馆", 1), alice, 120);
		User carol = store.addUser("13900000033", "carolpass1");
		carol.name = "carol";
		alice.birthday = "1990-03-15";
		carol.birthday = "1995-08-01";
		server.HomeHandler.addGiver(server.HomeHandler.addGame(carol, "P601", "老街面馆", 1), me, 250);
		logIn(me, "mypass1234");
		ClosePeopleActivity screen = Robolectric.buildActivity(ClosePeopleActivity.class).setup().get();
		AbsListView tippedMe = (AbsListView) com.cyvirix.testing.Ui.fragment(screen, JinzhuFragment.class).getView()
				.findViewById(R.id.xlistview);
		AbsListView iTipped = (AbsListView) com.cyvirix.testing.Ui.fragment(screen, BaijinFragment.class).getView()
				.findViewById(R.id.xlistview);
		assertNotNull(withText(waitForRow(tippedMe, "alice"), "赏我￥1.2饭补"));
		assertNotNull(withText(waitForRow(iTipped, "carol"), "赏了￥2.5饭补"));
		// each row's age and sign are the other's: alice the giver, carol the game's owner
		assertNotNull(withText(rowWith(tippedMe, "alice"), age("1990-03-15")));
		assertNotNull(withText(rowWith(tippedMe, "alice"), "双鱼座"));
		assertNotNull(withText(rowWith(iTipped, "carol"), age("1995-08-01")));
		assertNotNull(withText(rowWith(iTipped, "carol"), "狮子座"));
		assertEquals(null, com.cyvirix.testing.Ui.rowWith(tippedMe, "carol"));
	}

	/** A session the server has ended: the tipping lists ask to log in again, and neither says the server is busy. */
	@Test
	public void anEndedSessionAsksToLogInAgainOnTheTippingLists() {
		com.cyvirix.testing.Ui.logInByApi(me, "mypass1234");
		me.loggedIn = false;
		Robolectric.buildActivity(ClosePeopleActivity.class).setup();
		com.cyvirix.testing.Ui.waitForDialogShowing(app.getString(R.string.lbl_session_expired));
		com.cyvirix.testing.Ui.waitForTasks();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(com.cyvirix.testing.Ui.holdsText(d.getWindow().getDecorView(), app.getString(R.string.default_error_msg)));
		}
	}

	// --- helpers

	private static String age(String birthday) {
		return String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears());
	}

	private static void writeJpeg(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
