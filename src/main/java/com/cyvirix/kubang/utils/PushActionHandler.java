/*
 * Turns a PushAction into navigation: handleAction switches on getFunType and starts an activity,
 * loads a group through GroupLoadTask, shows the share dialog, or slides in a web panel. A null
 * action does nothing, types not handled by a case fall to default and do nothing, and any
 * exception during dispatch is printed and swallowed. Many branches first call
 * AppUtils.requireLogin(ctx, null) and start nothing when it returns false. Two static fields hold
 * shared state: groupTask keeps the latest group load so the next one can cancel it, and panel is
 * the slide dialog that PanelCloseListener and PanelDismissListener act on.
 */
package com.cyvirix.kubang.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.drarinor.DrariNorActivity;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.choufan.activity.RiceInfoActivity;
import com.cyvirix.choufan.activity.RiceListActivity;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.contact.activity.DaShanActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.FanTuanActivity;
import com.cyvirix.kubang.activity.KimsVolumeActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.frends.widget.AnimatedDialog;
import com.cyvirix.kubang.frends.widget.HongBaoDetailView;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.my.activity.KZhuoBalanceActivity;
import com.cyvirix.my.activity.MyFootBalanceActivity;
import com.cyvirix.my.activity.XiuGaiMyInfoActivity;
import com.cyvirix.drarinor.activity.BuyManalActivity;
import com.cyvirix.drarinor.views.ShareDialog;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.search.ShopListActivity;
import com.cyvirix.task.TaskActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.activity.WeiboTopicActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushActionHandler {
	/**
	 * Static, so every openGroup call sees the previous load and can cancel it.
	 */
	private static AsyncTask<String, Integer, ResponseHolder<GroupSummary>> groupTask;

	public static void handleAction(Context ctx, PushAction action) {
		if (action != null) {
			try {
				// Types with no case here, such as 9 to 11, reach default and do nothing.
				switch (action.getFunType()) {
				case 1:// 推广中心
				{
					String push_url = action.getWapUrl();
					// Opens the campaign page only for a non-null, non-empty URL, using the same
					// test as case 37.
					if (push_url != null && push_url.length() > 0) {
						Intent campaignIntent = new Intent(ctx, PushCampaignCenterActivity.class);
						campaignIntent.putExtra("page_url", push_url);
						ctx.startActivity(campaignIntent);
					}
				}
					break;
				case 2:
					// Case 30 passes the same MODE_HOME but only after a successful login check.
					ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_HOME));
					break;
				case 3:// 跳转商铺详情
				{
					String providerId = action.getProviderId();
					// TextUtils.isEmpty rejects both null and "", so no shop screen starts without
					// an id.
					if (!TextUtils.isEmpty(providerId)) {
						ctx.startActivity(ShopDetailPageActivity.getShopDetailPageActivity(ctx, providerId));
					}
				}
					break;
				case 4:
					Intent intent = new Intent(ctx, MyMoneyPackage.class);
					// The intent carries a fixed data URI that MyMoneyPackage can read through
					// getData.
					intent.setData(Uri.parse("kzhuo://redirect_charge_record"));
					ctx.startActivity(intent);
					break;
				case 5: // 大善
				{
					ctx.startActivity(new Intent(ctx, DaShanActivity.class));
				}
					break;
				case 6: // 个人详情
				{
					// The user id is not checked for emptiness; the group id and role come from
					// the current values of ChatActivity's static fields.
					String userId = action.getUserId();
					Intent homePageIntent = new Intent(ctx, PersonalHomePageActivity.class);
					homePageIntent.putExtra("userId1", userId);
					homePageIntent.putExtra("groupHxId", ChatActivity.groupHxId);
					homePageIntent.putExtra("role", ChatActivity.mGroupRole);
					ctx.startActivity(homePageIntent);
				}
					break;
				case 7: // 任务
				{
					ctx.startActivity(new Intent(ctx, TaskActivity.class));
				}
					break;
				case 8: // 网址
				{
					String uri = action.getWapUrl();
					// ACTION_VIEW gives the link to whichever app handles it; if none does, the
					// resulting exception is caught below.
					if (!TextUtils.isEmpty(uri)) {
						Uri webUri = Uri.parse(uri);
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, webUri);
						ctx.startActivity(viewIntent);
					}
				}
					break;
				case 12:
				{
					// A non-empty hx id opens a direct chat. Otherwise a groupHxId from the map
					// opens the group as chat: hxId "" with groupHxId "g1" calls openGroup(ctx,
					// "g1", "2"). If neither is set, nothing opens. getcommentID must return a map
					// here, or the exception is swallowed.
					String userId = action.getHxId();
					String groupId = (String) action.getcommentID().get("groupHxId");
					if (!TextUtils.isEmpty(userId)) {
						ctx.startActivity(ChatActivity.getLaunchIntent(ctx, userId));
					} else {
						if (!TextUtils.isEmpty(groupId)) {
							openGroup(ctx, groupId, "2");
						}
					}
				}
					break;
				case 13:// 百元老虎
				{
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(new Intent(ctx, TigerRiceActivity.class));
					}
				}
					break;
				case 14:
				{
					String gameId = action.getGameId();
					if (!TextUtils.isEmpty(gameId)) {
						ctx.startActivity(RiceInfoActivity.getLaunchIntent(ctx, gameId, false));
					}
				}
					break;
				case 15:
				{
					ctx.startActivity(new Intent(ctx, DrariNorActivity.class));
				}
					break;
				case 16:
				{
					ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_MESSAGE));
				}
					break;

				case 17: // 消费记录
				{
					ctx.startActivity(new Intent(ctx, ConsumeHistoryActivity.class));
				}
					break;
				case 18: {
					ctx.startActivity(new Intent(ctx, MyFootBalanceActivity.class));
				}
					break;
				case 19: {
					ctx.startActivity(new Intent(ctx, RiceListActivity.class));
				}
					break;
				case 20: {
					Intent iMana = new Intent(ctx, BuyManalActivity.class);
					iMana.putExtra("optType", 1);
					ctx.startActivity(iMana);
				}
					break;
				case 21: {
					ctx.startActivity(new Intent(ctx, ChargeDialog.class));
				}
					break;
				case 22: {
					ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_COMMUNITY));
					// Posted after the activity start so that subscribers on the default EventBus
					// switch to tab 1; case 29 posts tab 2 in the same way.
					EventBus.getDefault().post(new TabEvent(1));
				}
					break;
				case 23: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_GROUPS));
					}
				}
					break;
				case 24: {// 话题
					if (AppUtils.requireLogin(ctx, null)) {
						// The topic id is passed on without an emptiness check.
						ctx.startActivity(WeiboTopicActivity.getLaunchIntent(ctx, action.getTopicId()));// 话题
					}
				}
					break;
				case 25: {
					if (AppUtils.requireLogin(ctx, null)) {
						// A non-String "momentId" value throws ClassCastException, which the outer
						// catch swallows.
						ctx.startActivity(WeiboDetailActivity.getLaunchIntent(ctx, (String) action.getcommentID().get("momentId")));// 微博
					}
				}
					break;
				case 26: {
					ctx.startActivity(ShopListActivity.getlauncIntent(ctx, ShopListMode.MODE_SHOW));

				}
					break;
				case 27: {
					// Unlike case 12, this opens the group's info screen (type "1") with no
					// emptiness check on the id.
					String groupHxId = (String) action.getcommentID().get("groupHxId");
					openGroup(ctx, groupHxId, "1");
				}
					break;
				case 28: {
					// showDialog casts ctx to Activity, so this case only works when handleAction
					// gets an Activity context.
					showDialog(ctx);
				}
					break;
				case 29: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_COMMUNITY_FOLLOW));

						EventBus.getDefault().post(new TabEvent(2));
					}
				}
					break;
				case 30: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_HOME));
					}
				}
					break;
				case 31: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_FRIENDS));
					}
				}
					break;
				case 32: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(KzhuoMainActivity.getLaunchIntent(ctx, KzhuoMainActivity.MODE_FANS));
					}
				}
					break;
				case 33: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(new Intent(ctx, KimsVolumeActivity.class));
					}
				}
					break;
				case 34: {// 我的饭团
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(new Intent(ctx, FanTuanActivity.class));
					}
				}
					break;
				case 35: {
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(new Intent(ctx, KZhuoBalanceActivity.class));
					}
				}
					break;
				case 36: {// 修改个人资料
					if (AppUtils.requireLogin(ctx, null)) {
						ctx.startActivity(new Intent(ctx, XiuGaiMyInfoActivity.class));
					}
				}
					break;
				case 37: {
					String push_url = action.getWapUrl();
					if (push_url != null && push_url.length() > 0) {
						showSlidePanel(ctx, push_url);
					}
				}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void openGroup(Context ctx, String groupId, String type) {
		// Cancels any group load still running before the new one is stored, so at most one
		// launches a screen. execute must be called on the UI thread, and GroupLoadTask ignores
		// the "" argument.
		AppUtils.cancelTasks(true, groupTask);
		groupTask = new GroupLoadTask(groupId, ctx, type);
		groupTask.execute("");
	}

	public static void showDialog(Context ctx) {
		// Throws ClassCastException when ctx is not an Activity.
		ShareDialog dialog = new ShareDialog((Activity) ctx);
		dialog.setShareData(ActionTag.myInfo, true);
		dialog.setShareListener(new AlwaysAcceptFilter());
		dialog.show();
	}

	/**
	 * Holds the last dialog built by showSlidePanel. Both panel listeners read this field rather
	 * than their own dialog, so opening a second panel redirects the first panel's callbacks as
	 * well.
	 */
	static AnimatedDialog panel = null;

	private static void showSlidePanel(Context ctx, String push_url) {
		HongBaoDetailView hongbao_detail_view = new HongBaoDetailView(ctx);
		// Both listeners are attached before show so that back presses and back clicks reach the
		// animator through the static panel.
		hongbao_detail_view.setOnBackClickListener(new PanelCloseListener());
		panel = new AnimatedDialog(ctx, hongbao_detail_view, Gravity.BOTTOM);
		panel.setBackPressListener(new PanelDismissListener(hongbao_detail_view));
		List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
		// Two 200 ms animators move the view from 0 to its measured height on Y and to its
		// measured width on X, using the sizes read at this point.
		ObjectAnimator translationY = ObjectAnimator
				.ofFloat(hongbao_detail_view, View.TRANSLATION_Y, 0f, hongbao_detail_view.getMeasuredHeight()).setDuration(200);
		ObjectAnimator translationX = ObjectAnimator.ofFloat(hongbao_detail_view, View.TRANSLATION_X, 0f, hongbao_detail_view.getMeasuredWidth())
				.setDuration(200);
		animators.add(translationY);
		animators.add(translationX);
		// The URL is not loaded here; PanelAnimatorListener loads it when the animator reports its
		// end.
		panel.setAnimatorListener(new PanelAnimatorListener(hongbao_detail_view, push_url));
		panel.setAnimators(animators);
		panel.setShowDuration(350);
		panel.show();
	}
}
