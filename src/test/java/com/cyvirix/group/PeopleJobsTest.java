package com.cyvirix.group;

import static com.cyvirix.testing.Ui.clickText;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.logIn;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvirix.contact.activity.NearFriendActivity;
import com.cyvirix.contact.activity.PhoneShareActivtiy;
import com.cyvirix.contact.activity.SearchKzhuoFriendActivity;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.group.activity.BlacklistActivity;
import com.cyvirix.group.activity.GroupMangerListActivity;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.frends.activity.AddFrendActivity;
import com.cyvirix.kubang.frends.activity.MyAttentionedActivity;
import com.cyvirix.kubang.frends.activity.NewAttentionMeActivity;
import com.cyvirix.kubang.frends.activity.WhoAttentionMeActivity;
import com.cyvirix.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import server.CommunityHandler;
import server.FriendsHandler;
import server.Store;
import server.User;

/** People jobs: who follows me, new fans; a group's managers and blacklist. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

	private Application app;
	private Store store;
	private User alice;
	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		FriendsHandler.clear();
		CommunityHandler.clear();
		app = RuntimeEnvironment.getApplication();
		alice = store.addUser("13900000041", "alicepass1");
		alice.name = "alice";
		me = store.addUser("13900000042", "mypass1234");
		me.name = "bob";
	}

	@Test
	public void myFansAreListedAndARowOpensTheFansPage() {
		FriendsHandler.addFollow(alice, me);
		// the note I gave alice names her row
		me.notes.put(alice.userId, "小艾");
		logIn(me, "mypass1234");
		Activity fans = Robolectric.buildActivity(WhoAttentionMeActivity.class,
				new Intent(app, WhoAttentionMeActivity.class)).setup().get();
		ListView list = (ListView) fans.findViewById(R.id.lv);
		waitForRow(list, "小艾").performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonalHomePageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(alice.userId, open.getStringExtra("userId1"));
	}

	@Test
	public void newFansAreListedAndNoFansShowsThePlaceholder() {
		logIn(me, "mypass1234");
		Activity empty = Robolectric.buildActivity(NewAttentionMeActivity.class,
				new Intent(app, NewAttentionMeActivity.class)).setup().get();
		waitFor(() -> empty.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.lv).getVisibility());

		FriendsHandler.addFollow(alice, me);
		me.notes.put(alice.userId, "小艾");
		Activity fans = Robolectric.buildActivity(NewAttentionMeActivity.class,
				new Intent(app, NewAttentionMeActivity.class)).setup().get();
		waitForRow((ListView) fans.findViewById(R.id.lv), "小艾");

		// once seen, alice is no longer a new fan
		Activity again = Robolectric.buildActivity(NewAttentionMeActivity.class,
				new Intent(app, NewAttentionMeActivity.class)).setup().get();
		waitFor(() -> again.findViewById(R.id.lv).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, again.findViewById(R.id.none).getVisibility());
	}

	@Test
	public void theAddressBookListsTheContactsThatAreUsers() {
		User carol = store.addUser("13900000043", "carolpass1");
		carol.name = "carol";
		FriendsHandler.addFollow(me, alice);
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
				new PhoneBook("Ali", alice.mobileNumber, "Carrie", "+86 139 0000 0043", "Dan", "13900000049"));
		logIn(me, "mypass1234");
		Activity search = Robolectric.buildActivity(SearchKzhuoFriendActivity.class).setup().get();
		search.findViewById(R.id.tv_contactbtn_search_kzhuofriend).performClick();
		Activity book = Robolectric.buildActivity(PhoneShareActivtiy.class, nextStarted(search)).setup().get();
		ListView list = (ListView) book.findViewById(R.id.country_lvcountry_ready_addressbook);
		assertTrue(holdsText(waitForRow(list, "alice"), "已关注"));
		assertTrue(holdsText(waitForRow(list, "carol"), "关注"));
		assertTrue(holdsText(waitForRow(list, "Dan"), "邀请"));
		// 关注 sends carol's number alone; the button then says so. The list is first laid out on the screen again (a
		// change of its size binds the rows anew, which would stop a running follow)
		list.requestLayout();
		com.cyvirix.testing.Ui.idle(100);
		android.widget.TextView follow = (android.widget.TextView) ((View) com.cyvirix.testing.Ui.withText(list, "carol").getParent()).findViewById(R.id.add_con_invite);
		follow.performClick();
		waitFor(() -> "已关注".contentEquals(follow.getText()));
	}

	/** The phone's address book: contacts (name, number) as the contacts provider serves them. */
	private static class PhoneBook extends com.cyvirix.testing.Ui.QueryProvider {
		private final String[] entries;

		PhoneBook(String... nameNumberPairs) {
			entries = nameNumberPairs;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				for (int i = 0; i < entries.length; i += 2) {
					c.addRow(new Object[] { i / 2 + 1, entries[i], "1" });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			int id = Integer.parseInt(selection.replaceAll("\\D", ""));
			c.addRow(new Object[] { entries[(id - 1) * 2 + 1] });
			return c;
		}
	}

	@Test
	public void theOwnerListsTheManagersAndTakesOneBackToMember() {
		User carol = store.addUser("13900000043", "carolpass1");
		carol.name = "carol";
		String noodles = FriendsHandler.addGroup(alice, "Noodle lovers", "hand-pulled noodles", "美食");
		FriendsHandler.addMember(noodles, carol, 2);
		FriendsHandler.addMember(noodles, me, 1);
		logIn(alice, "alicepass1");
		Activity managers = Robolectric.buildActivity(GroupMangerListActivity.class,
				GroupMangerListActivity.getlauncIntent(app, noodles, GroupRole.OWNER, "5", "1")).setup().get();
		ListView list = (ListView) managers.findViewById(R.id.group_managerlist);
		View row = waitForRow(list, "carol");
		assertTrue(holdsText(list, "管理员 (1/5)"));
		assertFalse(holdsText(list, "bob"));
		row.findViewById(R.id.manager_btn).performClick();
		waitFor(() -> FriendsHandler.role(noodles, carol.userId) == 1);
		waitFor(() -> !holdsText(list, "carol"));
	}

	@Test
	public void theOwnerTakesAUserOffTheGroupBlacklist() {
		String noodles = FriendsHandler.addGroup(alice, "Noodle lovers", "hand-pulled noodles", "美食");
		FriendsHandler.blacklisted(noodles).add(me.userId);
		// a blacklisted user asking to join is refused, though the group lets anyone in
		logIn(me, "mypass1234");
		Activity join = Robolectric.buildActivity(com.cyvirix.group.activity.GroupRequestJoinActivity.class,
				com.cyvirix.group.activity.GroupRequestJoinActivity.getLanuchIntent(app, noodles)).setup().get();
		com.cyvirix.testing.Ui.type(join, R.id.content_et, "let me in");
		join.findViewById(R.id.topbar_right_view).performClick();
		com.cyvirix.testing.Ui.withText(com.cyvirix.testing.Ui.waitForDialogShowing("你已被该群拉黑，无法加入"), "确定").performClick();
		assertEquals(0, FriendsHandler.role(noodles, me.userId));
		assertTrue(FriendsHandler.requests().isEmpty());
		logIn(alice, "alicepass1");
		Activity blacklist = Robolectric.buildActivity(BlacklistActivity.class,
				BlacklistActivity.getlaunchIntent(app, noodles, "group")).setup().get();
		ListView list = (ListView) blacklist.findViewById(R.id.listview);
		waitForRow(list, "bob").findViewById(R.id.user_blacklist).performClick();
		waitFor(() -> FriendsHandler.blacklisted(noodles).isEmpty());
		waitFor(() -> !holdsText(list, "bob"));
		// taken off, he may ask again
		logIn(me, "mypass1234");
		Activity again = Robolectric.buildActivity(com.cyvirix.group.activity.GroupRequestJoinActivity.class,
				com.cyvirix.group.activity.GroupRequestJoinActivity.getLanuchIntent(app, noodles)).setup().get();
		com.cyvirix.testing.Ui.type(again, R.id.content_et, "let me in");
		again.findViewById(R.id.topbar_right_view).performClick();
		// the join screen closes once the app has the server's answer
		waitFor(again::isFinishing);
		assertEquals(1, FriendsHandler.role(noodles, me.userId));
	}

	@Test
	public void addFriendSearchFindsAUserByPhoneNumber() {
		logIn(me, "mypass1234");
		Activity add = Robolectric.buildActivity(AddFrendActivity.class,
				new Intent(app, AddFrendActivity.class)).setup().get();
		EditText key = (EditText) add.findViewById(R.id.search).findViewById(R.id.editText);
		key.setText(alice.mobileNumber);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRow((ListView) add.findViewById(R.id.lv), "alice");
	}

	@Test
	public void addFriendBackButtonNamesTheFriendsScreenItReturnsTo() {
		Activity add = Robolectric.buildActivity(AddFrendActivity.class,
				new Intent(app, AddFrendActivity.class)).setup().get();
		assertTrue(clickText(add.findViewById(R.id.topbar), "好友") && add.isFinishing());
	}

	@Test
	public void nearbyPeopleListsUsersNearTheReportedPlaceOnly() {
		// about 0.85 km east of the reported place (39.9, 116.4)
		alice.xpos = "116.41";
		alice.ypos = "39.9";
		alice.birthday = "1990-05-01";
		User carol = store.addUser("13900000043", "carolpass1");
		carol.name = "carol";
		carol.xpos = "121.5";
		carol.ypos = "31.2";
		Activity add = Robolectric.buildActivity(AddFrendActivity.class,
				new Intent(app, AddFrendActivity.class)).setup().get();
		assertTrue(clickText(add.getWindow().getDecorView(), "附近的人"));
		Activity near = Robolectric.buildActivity(NearFriendActivity.class, nextStarted(add)).setup().get();
		ListView list = (ListView) near.findViewById(R.id.animation_listView);
		View row = waitForRow(list, "alice");
		assertFalse(holdsText(list, "carol"));
		// age and constellation from the birthday, distance from the two places
		assertEquals("" + java.time.Period.between(java.time.LocalDate.of(1990, 5, 1), java.time.LocalDate.now()).getYears(),
				com.cyvirix.testing.Ui.text(row, R.id.nea_age));
		assertEquals("金牛座", com.cyvirix.testing.Ui.text(row, R.id.nea_con));
		assertTrue(com.cyvirix.testing.Ui.text(row, R.id.nea_distance).startsWith("0.85km|"));
	}

	@Test
	public void whomIFollowIsListedFromTheFriendsListDownloadedAtLogin() {
		FriendsHandler.addFollow(me, alice);
		alice.birthday = "1992-12-25";
		// the note I gave her on her home page (更多 → 备注)
		me.notes.put(alice.userId, "阿丽");
		logIn(me, "mypass1234");
		// the friends list is saved page by page, then its table rebuilt: wait for the rebuild
		waitFor(() -> com.cyvirix.kubang.prefs.AppPrefs.getBoolean(app, "init_contact_success", false)
				&& DatabaseHelper.getInstance().getAttentionUsers() != null);
		Activity following = Robolectric.buildActivity(MyAttentionedActivity.class,
				new Intent(app, MyAttentionedActivity.class)).setup().get();
		View row = waitForRow((ListView) following.findViewById(R.id.sort_lv), "阿丽");
		assertEquals("" + java.time.Period.between(java.time.LocalDate.of(1992, 12, 25), java.time.LocalDate.now()).getYears(),
				com.cyvirix.testing.Ui.text(row, R.id.tv_age));
		assertEquals("摩羯座", com.cyvirix.testing.Ui.text(row, R.id.tv_constellation));
	}

	/** A search of the friends list, or the list's table rebuilt, leaves the shared database open for another caller's query. */
	@Test
	public void friendSearchAndTableRebuildLeaveTheSharedDatabaseOpen() {
		android.database.sqlite.SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		DatabaseHelper.getInstance().searchUsers("alice", 2);
		DatabaseHelper.getInstance().dropTable("hxusers");
		db.query("hxusers", null, null, null, null, null, null).close();
	}
}
