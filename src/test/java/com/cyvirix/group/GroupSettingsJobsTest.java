package com.cyvirix.group;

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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvirix.contact.activity.DaShanActivity;
import com.cyvirix.group.activity.CreateGroupActivity;
import com.cyvirix.group.activity.GroupMemberActivity;
import com.cyvirix.group.activity.GroupSettingActivity;
import com.cyvirix.group.activity.SelectGTagActivity;
import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

		// tags: the tag screen lists the server's tags; pick one
		create.findViewById(R.id.creatgroup_tags).performClick();
		Intent toTags = shadow.getNextStartedActivity();
		assertEquals(SelectGTagActivity.class.getName(), toTags.getComponent().getClassName());
		SelectGTagActivity tagScreen = Robolectric.buildActivity(SelectGTagActivity.class, toTags).setup().get();
		ViewGroup tagGroup = (ViewGroup) tagScreen.findViewById(R.id.tag_group);
		waitFor(() -> find(tagGroup, "美食") != null);
		find(tagGroup, "美食").performClick();
		tagScreen.findViewById(R.id.btn_tag_ok).performClick();
		ShadowActivity tagShadow = shadowOf(tagScreen);
		assertTrue(tagScreen.isFinishing());
		shadow.receiveResult(toTags, tagShadow.getResultCode(), tagShadow.getResultIntent());
		assertEquals("美食", ((TextView) create.findViewById(R.id.creatgroup_tags)).getText().toString());

		// avatar: album, then the crop app writes its output where the screen asks
		create.findViewById(R.id.creatgroup_icon).performClick();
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
			done.performClick();
			waitFor(() -> {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "创建成功！快找小伙伴们捧场吧") != null;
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
		assertEquals("116.40", group.get("xpos"));
		String icon = (String) group.get("icon");
		assertNotNull(store.file(icon.substring(icon.lastIndexOf('/') + 1)));
	}

	@Test
	public void theOwnerPutsAMemberOutOfTheGroup() {
		logIn(alice, "alicepass1");
		GroupInfo2 group = GroupInfo2.parse(new org.json.JSONObject(FriendsHandler.group(noodles)));
		group.role = GroupRole.OWNER;
		GroupMemberActivity members = Robolectric
				.buildActivity(GroupMemberActivity.class, GroupMemberActivity.getLaunchIntent(app, group)).setup().get();
		AbsListView grid = (AbsListView) members.findViewById(R.id.grid_v);
		View cell = waitForRow(grid, "bob");
		members.findViewById(R.id.topbar_right_view).performClick();
		cell = waitForRow(grid, "bob");
		cell.findViewById(R.id.member_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(find(confirm.getWindow().getDecorView(), "确认将bob踢出群吗"));
		find(confirm.getWindow().getDecorView(), "确认").performClick();
		waitFor(() -> FriendsHandler.role(noodles, me.userId) == 0);
		waitFor(() -> find(layOut(grid), "bob") == null);
		assertEquals(3, FriendsHandler.role(noodles, alice.userId));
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
		leave.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(find(ask.getWindow().getDecorView(), "确定退出该群吗？"));
		find(ask.getWindow().getDecorView(), "确定").performClick();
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
			return find(root, "alice") != null;
		});
		assertNotNull(find(root, "被抢1次，共120元"));
	}

	// --- helpers

	private void logIn(User user, String password) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LoginDialog login = new LoginDialog(host);
		login.show();
		((TextView) login.findViewById(R.id.login_numinput)).setText(user.mobileNumber);
		((TextView) login.findViewById(R.id.login_pwdinput)).setText(password);
		login.findViewById(R.id.login_certain).performClick();
		waitFor(() -> user.userId.equals(AppPrefs.getUserId()) && !login.isShowing());
	}

	private static void writeJpeg(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static AbsListView layOut(AbsListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		return list;
	}

	/** Waits until the list shows a row (or cell) holding the text, and returns that row. */
	private static View waitForRow(AbsListView list, String text) {
		View[] found = new View[1];
		waitFor(() -> {
			layOut(list);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text) != null) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The shown text view holding exactly the text, or null. */
	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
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
