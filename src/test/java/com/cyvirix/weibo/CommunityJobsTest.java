package com.cyvirix.weibo;

import static com.cyvirix.testing.Ui.clickText;
import static com.cyvirix.testing.Ui.fragment;
import static com.cyvirix.testing.Ui.holdsText;
import static com.cyvirix.testing.Ui.idle;
import static com.cyvirix.testing.Ui.nextStarted;
import static com.cyvirix.testing.Ui.waitFor;
import static com.cyvirix.testing.Ui.waitForDialogShowing;
import static com.cyvirix.testing.Ui.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.fragment.CommunityFragment;
import com.cyvirix.testing.TestServer;
import com.cyvirix.testing.Ui;
import com.cyvirix.search.ShopCommentsAtivity;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.video.activity.VideoPlayerActivity;
import com.cyvirix.weibo.activity.MyFollowTopicActivity;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.activity.WeiboTopicActivity;
import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.fragment.WeiboListFragment;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;
import com.cyvirix.weibo.view.WeiboEditText;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CommunityHandler;
import server.Store;
import server.User;

/** Community jobs: the square feed of the community tab (like, follow, reply, delete own post) and the post composer. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

	private Application app;
	private Store store;
	private User alice;
	private User me;

	@Before
	public void setUp() {
		TestServer.start();
		store = TestServer.store();
		store.clear();
		CommunityHandler.clear();
		app = RuntimeEnvironment.getApplication();
		alice = store.addUser("13900000011", "alicepass1");
		alice.name = "alice";
		me = store.addUser("13900000012", "mypass1234");
		me.name = "bob";
	}

	@Test
	public void squareFeedLikeFollowReplyAndDeleteOwnPost() {
		String alicePost = CommunityHandler.addMoment(alice, "hello from alice");
		String myPost = CommunityHandler.addMoment(me, "my own post");
		store.addMomentBanner("", "", false);
		KzhuoMainActivity main = logIn();

		main.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		assertTrue(fragment(main, CommunityFragment.class).isVisible());
		WeiboListFragment square = fragment(main, WeiboListFragment.class);
		ListView list = (ListView) square.getView().findViewById(R.id.home_msg_listview);
		View row = waitForRow(list, "hello from alice", true);
		// the store's banner heads the feed; a text-only row shows its time as text and no GIF badge
		waitFor(() -> ((android.support.v4.view.ViewPager) list.findViewById(R.id.imagePager)).getAdapter() != null);
		assertTrue(list.findViewById(R.id.weiboDetailView).isShown());
		assertTrue(Ui.text(row, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertFalse(holdsText(row, "GIF"));
		// pulled down, the feed tells of the posts newer than it held, and of none when nothing is new
		CommunityHandler.addMoment(alice, "alice again");
		assertEquals("1条新动态", pull(square, list));
		waitForRow(list, "alice again", true);
		assertEquals("", pull(square, list));
		row = waitForRow(list, "hello from alice", true);
		// nor picture, video or more-replies parts
		for (int part : new int[] { R.id.weibo_reply_more, R.id.photo_single, R.id.video_surface, R.id.video_image, R.id.video_loading, R.id.video_progress_seek }) {
			assertFalse(row.findViewById(part).isShown());
		}

		// like, then the button says so and the server keeps the like
		press(list, row, R.id.like);
		// the app handles the server's reply on the main looper after the server has stored the like
		waitFor(() -> "已赞".equals(((TextView) waitForRow(list, "hello from alice", true).findViewById(R.id.like)).getText().toString()));
		assertTrue(likers(alicePost).contains(me.userId));
		row = waitForRow(list, "hello from alice", true);
		assertEquals("已赞", ((TextView) row.findViewById(R.id.like)).getText().toString());

		// follow the poster
		press(list, row, R.id.concern);
		waitFor(() -> followed(me.userId).contains(alice.userId));

		// reply: the reply box waits for 评论, 表情 opens its faces, the text is sent and shows under the post
		View input = square.getView().findViewById(R.id.ll_input);
		assertFalse(square.getView().findViewById(R.id.draft_reply).isShown());
		press(list, row, R.id.comment);
		assertEquals(View.VISIBLE, input.getVisibility());
		Ui.press(Ui.withText(input, "表情"));
		assertTrue(square.getView().findViewById(R.id.faceLayout).isShown());
		((WeiboEditText) square.getView().findViewById(R.id.draft_reply)).setText("nice one");
		Ui.press(Ui.withText(input, "发送"));
		waitFor(() -> replies(alicePost).size() == 1);
		assertEquals("nice one", replies(alicePost).get(0).get("replyContent"));
		assertEquals(me.userId, replies(alicePost).get(0).get("replyUserId"));
		waitForRow(list, "nice one", true);

		// delete my own post after confirming
		View mine = waitForRow(list, "my own post", true);
		press(list, mine, R.id.delete);
		Dialog confirm = waitForDialogShowing("确定要删除这条动态吗？", true);
		clickText(confirm.getWindow().getDecorView(), "确定");
		// the post leaves the feed once the app has the server's reply (read the server's list only then)
		waitFor(() -> Ui.rowWith(list, "my own post", true) == null);
		assertTrue(CommunityHandler.moments().stream().noneMatch(m -> myPost.equals(m.get("msgId"))));
		assertNotNull(findMoment(alicePost));

		// the followed feed shows her post; its reply box too waits for 评论, and the reply goes through
		Ui.press(main, R.id.rl_followed_weibo);
		// the pager scrolls to the page as the screen draws its frames
		idle(1000);
		main.findViewById(R.id.vp_main_pager).computeScroll();
		View follow = fragment(main, com.cyvirix.weibo.fragment.WeiboFollowFragment.class).getView();
		ListView followed = (ListView) follow.findViewById(R.id.follow_msg_listview);
		View followedRow = waitForRow(followed, "hello from alice", true);
		assertFalse(follow.findViewById(R.id.draft_reply).isShown());
		press(followed, followedRow, R.id.comment);
		((WeiboEditText) follow.findViewById(R.id.draft_reply)).setText("again");
		Ui.press(Ui.withText(follow.findViewById(R.id.ll_input), "发送"));
		waitFor(() -> replies(alicePost).size() == 2);
		waitForRow(followed, "again", true);
		// the reply box empties once the app has the server's answer
		waitFor(() -> ((WeiboEditText) follow.findViewById(R.id.draft_reply)).getText().length() == 0);
	}

	@Test
	public void composerPublishesTextAndRefusesAnEmptyPost() throws Exception {
		me.birthday = "1990-05-01";
		KzhuoMainActivity main = logIn();
		main.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		WeiboListFragment square = fragment(main, WeiboListFragment.class);
		// the square's first load (still empty) is in before the post is written
		waitFor(() -> com.cyvirix.kubang.utils.StorageUtils.readJsonFromDownloadFile(me.userId + "getSquareList.json") != null);
		// the empty square says so, across the list
		waitFor(() -> Ui.withText(square.getView(), "暂无动态，点击重试") != null && Ui.withText(square.getView(), "暂无动态，点击重试").getHeight() > 100);
		square.getView().findViewById(R.id.iv_chat).performClick();
		Intent compose = shadowOf(main).getNextStartedActivity();
		assertEquals(SendBroadcastActivity.class.getName(), compose.getComponent().getClassName());

		SendBroadcastActivity composer = Robolectric.buildActivity(SendBroadcastActivity.class, compose).setup().get();
		View send = composer.findViewById(R.id.tv_group_send_weibo);
		assertFalse("an empty post can not be sent", send.isEnabled());
		assertFalse("no video, no video controls", holdsText(composer.getWindow().getDecorView(), "删除视频"));
		// the @ and picture buttons show a picture with their word, and open their pickers
		android.widget.ImageView at = (android.widget.ImageView) composer.findViewById(R.id.iv_at_btn);
		android.widget.ImageView pics = (android.widget.ImageView) composer.findViewById(R.id.iv_image_btn);
		assertTrue(at.getDrawable() != null && at.getWidth() > 0 && holdsText((View) at.getParent(), "@好友"));
		assertTrue(pics.getDrawable() != null && pics.getWidth() > 0 && holdsText((View) pics.getParent(), "图片"));
		at.performClick();
		assertEquals(com.cyvirix.group.activity.SelectPersonActivity.class.getName(), shadowOf(composer).getNextStartedActivity().getComponent().getClassName());
		pics.performClick();
		assertEquals(com.selectimage.MultiImageSelectorActivity.class.getName(), shadowOf(composer).getNextStartedActivity().getComponent().getClassName());

		// a picked video shows with 播放, which opens the player, and 删除视频, which takes it off
		java.io.File video = new java.io.File(java.nio.file.Files.createTempDirectory("pick").toFile(), "v.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[16]);
		org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1,
				android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
		Ui.press(composer, R.id.iv_video_btn);
		Intent pickVideo = shadowOf(composer).getNextStartedActivity();
		System.setProperty("kzhuo.pick.dir", video.getParent());
		try {
			android.app.Activity picker = Robolectric.buildActivity(com.selectvideo.view.MultiVideoSelectorActivity.class, pickVideo).setup().get();
			shadowOf(composer).receiveResult(pickVideo, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		} finally {
			System.clearProperty("kzhuo.pick.dir");
		}
		View decor = composer.getWindow().getDecorView();
		Ui.press(Ui.withText(decor, "播放"));
		assertEquals(VideoPlayerActivity.class.getName(), nextStarted(composer).getComponent().getClassName());
		Ui.press(Ui.withText(decor, "删除视频"));
		assertFalse(holdsText(decor, "删除视频"));

		((WeiboEditText) composer.findViewById(R.id.at_weibo_query_input)).setText("first post of the day");
		idle(50);
		assertTrue(send.isEnabled());
		send.performClick();
		waitFor(composer::isFinishing);
		assertEquals(1, CommunityHandler.moments().size());
		Map<String, Object> post = CommunityHandler.moments().get(0);
		assertEquals("first post of the day", post.get("content"));
		assertEquals(me.userId, post.get("userId"));

		// the new post is put on top of the square feed, with the poster's age in years
		ListView list = (ListView) square.getView().findViewById(R.id.home_msg_listview);
		View row = waitForRow(list, "first post of the day", true);
		assertEquals("" + java.time.Period.between(java.time.LocalDate.of(1990, 5, 1), java.time.LocalDate.now()).getYears(), Ui.text(row, R.id.gender_age));
	}

	/** A picture whose upload fails on every try: once the retries are spent, no dialog is left over the composer. */
	@Test
	public void aPictureUploadFailingEveryTryLeavesNoDialogUp() throws Exception {
		File picked = new File(java.nio.file.Files.createTempDirectory("pick").toFile(), "a.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
		sendWithUploadsFailing(R.id.iv_image_btn, picked);
	}

	/** A video whose upload fails on every try: once the retries are spent, no dialog is left over the composer. */
	@Test
	public void aVideoUploadFailingEveryTryLeavesNoDialogUp() throws Exception {
		File video = new File(java.nio.file.Files.createTempDirectory("pick").toFile(), "v.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[16]);
		org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1,
				android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
		sendWithUploadsFailing(R.id.iv_video_btn, video);
	}

	@Test
	public void composerLengthCountsMentionsAndTopicsAsShown() {
		List<AtedUser> ats = Arrays.asList(new AtedUser("42", "alice"));
		TopicBean topic = new TopicBean();
		topic.setTopicId("7");
		topic.setTopicTitle("food");
		// "@42 hi #7" is shown as "@alice hi #food#"
		assertEquals("@alice hi #food#".length(), TextSpanUtils.getDisplayLength("@42 hi #7", ats, Arrays.asList(topic)));
		assertEquals("@alice hi #food#", TextSpanUtils.buildText(app, "@42 hi #7", ats, Arrays.asList(topic)).toString());
		assertEquals(0, TextSpanUtils.getDisplayLength("", ats, null));
	}

	@Test
	public void serverRefusesAnEmptyPostAndDeletingOthersPosts() throws Exception {
		String post = CommunityHandler.addMoment(alice, "alice only");
		String empty = http("apihttp/publish", "userId=" + me.userId + "&content=");
		assertTrue(empty, empty.contains("\"108\""));
		String other = http("apihttp/delMsg?userId=" + me.userId + "&msgId=" + post, null);
		assertTrue(other, other.contains("\"106\""));
		assertNotNull(findMoment(post));
	}

	@Test
	public void postDetailShowsReplies() throws Exception {
		String post = CommunityHandler.addMoment(alice, "detail me");
		http("apihttp/reply", "userId=" + alice.userId + "&msgId=" + post + "&content=first+reply");
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		main.findViewById(R.id.kzhuomain_consumeallowance).performClick();
		idle(300);
		WeiboListFragment square = fragment(main, WeiboListFragment.class);
		ListView list = (ListView) square.getView().findViewById(R.id.home_msg_listview);
		View row = waitForRow(list, "detail me", true);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiboDetailActivity.class.getName(), open.getComponent().getClassName());

		WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class, open).setup().get();
		ListView replies = (ListView) detail.findViewById(R.id.replyListView);
		View reply = waitForRow(replies, "first reply", true);
		assertTrue(Ui.text(reply, R.id.weibo_reply_date_view).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		View header = waitForRow(replies, "detail me", true);
		// a text post's detail shows no picture strip, video loader or seek bar
		for (int part : new int[] { R.id.photo_single, R.id.video_loading, R.id.video_progress_seek }) {
			assertFalse(header.findViewById(part).isShown());
		}
		// a reader not logged in gets no reply box; logged in, the post's page shows it from the start
		assertFalse(detail.findViewById(R.id.replyEditText).isShown());
		assertFalse(holdsText(detail.getWindow().getDecorView(), "发送"));
		Ui.logIn(main, me, "mypass1234");
		WeiboDetailActivity mine = Robolectric.buildActivity(WeiboDetailActivity.class, open).setup().get();
		assertTrue(mine.findViewById(R.id.replyEditText).isShown());
		waitForRow((ListView) mine.findViewById(R.id.replyListView), "first reply", true); // its load, which sets the list anew, has answered
		Ui.withText(mine.getWindow().getDecorView(), "表情").performClick();
		assertTrue(mine.findViewById(R.id.faceLayout).isShown());
		((WeiboEditText) mine.findViewById(R.id.replyEditText)).setText("second reply");
		Ui.withText(mine.getWindow().getDecorView(), "发送").performClick();
		waitFor(() -> replies(post).size() == 2);
		assertEquals(me.userId, replies(post).get(0).get("replyUserId"));
		waitForRow((ListView) mine.findViewById(R.id.replyListView), "second reply", true);
	}

	@Test
	public void topicPageFollowsAndShowsInMyTopics() throws Exception {
		String topic = CommunityHandler.addTopic(alice, "street food");
		// the topic's card: a text of five lines and a video, folded under [查看全文] (set in the stand-in's store)
		CommunityHandler.TOPICS.get(0).putAll(Map.of("topicContent", "1\n2\n3\n4\n5", "topicVideoUrl", "http://127.0.0.1:1/t.mp4", "videoWide", "640", "videoHigh", "360"));
		http("apihttp/publish", "userId=" + alice.userId + "&content=tacos&topicIdList=" + java.net.URLEncoder.encode("[{\"topicId\":\"" + topic + "\"}]", "UTF-8"));
		logIn();
		WeiboTopicActivity page = Robolectric.buildActivity(WeiboTopicActivity.class,
				WeiboTopicActivity.getLaunchIntent(app, topic)).setup().get();
		ListView posts = (ListView) page.findViewById(R.id.topicDetailListView);
		View header = waitForRow(posts, "street food", true);
		assertEquals("阅读：1，讨论：1人，粉丝：0人", Ui.text(header, R.id.topic_item_info));
		assertEquals("主持人：alice", Ui.text(header, R.id.topic_item_sponsor));
		View card = (View) page.findViewById(R.id.report).getParent();
		TextView expand = (TextView) card.findViewById(R.id.report);
		waitFor(expand::isShown);
		assertEquals("[查看全文]", expand.getText().toString());
		assertFalse(card.findViewById(R.id.fold_layout).isShown() || card.findViewById(R.id.video_container).isShown());
		press(posts, card, R.id.report);
		assertEquals("[收起]", expand.getText().toString());
		android.widget.ImageView play = (android.widget.ImageView) card.findViewById(R.id.play_icon);
		assertTrue(card.findViewById(R.id.fold_layout).isShown() && play.isShown() && play.getDrawable() != null);
		assertTrue(holdsText((View) play.getParent(), "播放/暂停") && holdsText((View) play.getParent(), "全屏"));
		Ui.press(card.findViewById(R.id.fullscreen_icon));
		assertEquals(VideoPlayerActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		press(posts, card, R.id.report);
		assertFalse(card.findViewById(R.id.fold_layout).isShown());
		TextView followText = (TextView) page.findViewById(R.id.followText);
		assertEquals("关注话题", followText.getText().toString());
		Ui.press(page, R.id.followButton);
		waitFor(() -> "已关注".contentEquals(followText.getText()));

		MyFollowTopicActivity mine = Robolectric.buildActivity(MyFollowTopicActivity.class).setup().get();
		assertTrue(holdsText(mine.getWindow().getDecorView(), "我关注的话题"));
		waitFor(() -> holdsText(mine.getWindow().getDecorView(), "street food", true));

		page.findViewById(R.id.followButton).performClick();
		waitFor(() -> "关注话题".contentEquals(followText.getText()));

		// a post of the topic: the reply box waits for 评论, 表情 opens its faces, 发送 sends the reply
		View input = page.findViewById(R.id.weiboInputLayout);
		assertFalse(page.findViewById(R.id.replyEditText).isShown());
		press(posts, waitForRow(posts, "tacos", true), R.id.comment);
		assertTrue(page.findViewById(R.id.replyEditText).isShown());
		Ui.press(Ui.withText(input, "表情"));
		assertTrue(page.findViewById(R.id.faceLayout).isShown());
		((WeiboEditText) page.findViewById(R.id.replyEditText)).setText("yum");
		Ui.press(Ui.withText(input, "发送"));
		String tacos = (String) CommunityHandler.moments().get(0).get("msgId");
		waitFor(() -> replies(tacos).size() == 1);
		assertEquals(me.userId, replies(tacos).get(0).get("replyUserId"));
		waitForRow(posts, "yum", true);
	}

	@Test
	public void shopDetailFollowAndComment() {
		String shop = CommunityHandler.addShop("Noodle House", "02100000000", "1 Main Street");
		logIn();
		ShopDetailPageActivity page = Robolectric.buildActivity(ShopDetailPageActivity.class,
				ShopDetailPageActivity.getShopDetailPageActivity(app, shop)).setup().get();
		waitFor(() -> holdsText(page.getWindow().getDecorView(), "Noodle House", true));
		assertTrue(holdsText(page.getWindow().getDecorView(), "1 Main Street", true));

		Ui.press(page, R.id.tv_shop_detail_xiaofeijilu);
		waitFor(() -> CommunityHandler.shopFollowers(shop).contains(me.userId));

		Ui.press(page, R.id.ll_tv_xia_comments);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(ShopCommentsAtivity.class.getName(), open.getComponent().getClassName());
		ShopCommentsAtivity comment = Robolectric.buildActivity(ShopCommentsAtivity.class, open).setup().get();
		assertFalse(holdsText(comment.getWindow().getDecorView(), "已选差评"));
		comment.findViewById(R.id.ll_tv_good_off).performClick();
		assertTrue(holdsText(comment.getWindow().getDecorView(), "已选好评"));
		assertFalse(holdsText(comment.getWindow().getDecorView(), "已选差评"));
		((TextView) comment.findViewById(R.id.ll_et_content)).setText("tasty noodles");
		assertTrue(clickText(comment.getWindow().getDecorView(), "提交"));
		waitFor(comment::isFinishing);
		assertEquals(1, CommunityHandler.shopComments(shop).size());
		assertEquals("tasty noodles", CommunityHandler.shopComments(shop).get(0).get("content"));
		assertEquals(1, CommunityHandler.shopComments(shop).get(0).get("is_like"));
		// back on the shop page the comment row shows its time as text
		shadowOf(page).receiveResult(open, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		waitFor(() -> holdsText(page.getWindow().getDecorView(), "tasty noodles"));
		String time = ((TextView) page.findViewById(R.id.ll_common_tv_stime)).getText().toString();
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void fullScreenVideoShowsPlayerAndCloses() {
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
				VideoPlayerActivity.getLaunchIntent(app, "http://127.0.0.1:1/v.mp4", "")).setup().get();
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_pause_icon).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_covery_image).getVisibility());
		// play shows the pause icon, a picture other than the play icon's; pause brings the play icon back
		android.widget.ImageView play = (android.widget.ImageView) player.findViewById(R.id.video_pause_icon);
		android.widget.ImageView pause = (android.widget.ImageView) player.findViewById(R.id.video_play_icon);
		assertTrue(play.getDrawable() != null && play.getWidth() > 0 && holdsText((View) play.getParent(), "播放/暂停"));
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("http://127.0.0.1:1/v.mp4"),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
		Ui.press(play);
		waitFor(pause::isShown);
		assertTrue(pause.getDrawable() != null && pause.getWidth() > 0 && !play.isShown());
		assertFalse(pause.getDrawable().getConstantState() == play.getDrawable().getConstantState());
		Ui.press(pause);
		assertTrue(play.isShown() && !pause.isShown());
		assertTrue(holdsText((View) player.findViewById(R.id.video_extra_icon).getParent(), "关闭"));
		Ui.press(player, R.id.video_extra_icon);
		assertTrue(player.isFinishing());
	}

	// --- helpers

	/** Presses the control of a list row, the row first scrolled to the top of the list. */
	static void press(ListView list, View row, int id) {
		list.setSelection(list.getPositionForView(row));
		Ui.press(row.findViewById(id));
	}

	/** Pulls the list down as a finger does; once the refreshed feed is in, the tip over it ("" when none shows). */
	private static String pull(WeiboListFragment square, ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 200; y <= 600; y += 100) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		TextView tip = (TextView) square.getView().findViewById(R.id.top_tip);
		return tip.isShown() ? tip.getText().toString() : "";
	}

	/** Picks the file with the picker button, then sends while the upload store can not be written (a file stands for its folder). */
	private void sendWithUploadsFailing(int pickerButton, File file) throws Exception {
		Ui.logInByApi(me, "mypass1234");
		SendBroadcastActivity composer = Robolectric.buildActivity(SendBroadcastActivity.class).setup().get();
		Ui.press(composer, pickerButton);
		Intent pick = nextStarted(composer);
		System.setProperty("kzhuo.pick.dir", file.getParent());
		try {
			android.app.Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(android.app.Activity.class), pick).setup().get();
			shadowOf(composer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		} finally {
			System.clearProperty("kzhuo.pick.dir");
		}
		((WeiboEditText) composer.findViewById(R.id.at_weibo_query_input)).setText("lunch");
		idle(50);
		System.setProperty("kzhuo.oss.dir", File.createTempFile("oss", null).getPath());
		try {
			composer.findViewById(R.id.tv_group_send_weibo).performClick();
			waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("kzhuo.oss.dir");
		}
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
		assertTrue(CommunityHandler.moments().isEmpty());
	}

	private KzhuoMainActivity logIn() {
		KzhuoMainActivity main = Robolectric.buildActivity(KzhuoMainActivity.class).setup().get();
		Ui.logIn(main, me, "mypass1234");
		return main;
	}

	private static String http(String path, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.url() + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	private static Map<String, Object> findMoment(String msgId) {
		for (Map<String, Object> m : CommunityHandler.moments()) {
			if (msgId.equals(m.get("msgId"))) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<String> likers(String msgId) {
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		for (Map<String, Object> l : (List<Map<String, Object>>) findMoment(msgId).get("likedList")) {
			out.add((String) l.get("likedUserId"));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> replies(String msgId) {
		return (List<Map<String, Object>>) findMoment(msgId).get("replyList");
	}

	private List<String> followed(String userId) {
		try {
			String reply = http("apihttp/getFollowList?userId=" + userId, null);
			java.util.ArrayList<String> out = new java.util.ArrayList<String>();
			for (Map<String, Object> m : CommunityHandler.moments()) {
				if (reply.contains("\"msgId\":\"" + m.get("msgId") + "\"")) {
					out.add((String) m.get("userId"));
				}
			}
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
