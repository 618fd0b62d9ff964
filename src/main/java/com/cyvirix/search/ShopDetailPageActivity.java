/*
 * Shows a merchant's page: name, discount text, phone, address, announcement, good and bad counts,
 * follow state, logo and a short comment list. Its buttons lead to dialing, maps, comments, chat,
 * following and related screens. initData takes the provider id from the intent, falls back to the
 * passed TableInfo's id, shows what TableInfo already holds, and then starts a LoadShopDetailTask.
 * setViewData and addCommentView render mShopDetailInfo and mCommonInfoList, which this class
 * reads but never assigns itself. Background tasks are kept in fields so that each new one can
 * cancel its predecessor, and three of them are cancelled in onDestroy.
 */
package com.cyvirix.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.MerchantCommentActivity;
import com.cyvirix.kubang.activity.SearchResultMapActivity;
import com.cyvirix.kubang.adapter.ReplyAdapter;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ListResponse;
import com.cyvirix.kubang.api.ReplyPost;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShopDetail;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShopDetailPageActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_iv_logo)
	private ImageView				iv_logo;

	@ViewInject(R.id.ll_iv_bg)
	private ImageView				iv_bg;

	@ViewInject(R.id.ll_tv_name)
	// name
	private TextView				tv_name;

	@ViewInject(R.id.ll_tv_good)
	// good
	private TextView				tv_good;

	@ViewInject(R.id.ll_tv_poor)
	// poor
	private TextView				tv_poor;

	@ViewInject(R.id.ll_tv_shop_detail_pay)
	private TextView				ll_tv_shop_detail_pay;

	@ViewInject(R.id.ll_tv_che_kou)
	// 折扣字段
	private TextView				ll_tv_che_kou;

	@ViewInject(R.id.ll_tv_raise_home)
	private TextView				ll_tv_raise_home;

	@ViewInject(R.id.ll_tv_xia_comments)
	private TextView				ll_tv_xia_comments;

	@ViewInject(R.id.ll_tv_text)
	// 暂无评论
	private TextView				ll_tv_text;

	@ViewInject(R.id.ll_shop_detail_comment_list)
	private LinearLayout			ll_shop_detail_comment_list;

	@ViewInject(R.id.tv_now_raise)
	// 当前筹饭
	private TextView				tv_now_raise;

	@ViewInject(R.id.tv_alreay_chi)
	// 吃过筹饭
	private TextView				tv_alreay_chi;

	@ViewInject(R.id.shop_tel_container)
	private View					shop_tel_container;				// 电话信息的容器

	@ViewInject(R.id.tv_phone)
	private TextView				tv_phone;							// 电话号码

	@ViewInject(R.id.shop_location_container)
	private View					shop_location_container;			// 地址的容器

	@ViewInject(R.id.tv_di_zhi)
	private TextView				tv_di_zhi;							// 地址内容

	@ViewInject(R.id.shop_huodong_container)
	private View					shop_huodong_container;			// 活动说明的容器

	@ViewInject(R.id.rl_tv_shop_huo_dong)
	private TextView				rl_tv_shop_huo_dong;				// 活动说明的内容

	@ViewInject(R.id.tv_shop_detail_morecomments)
	private TextView				tv_shop_detail_morecomments;

	@ViewInject(R.id.tv_shop_detail_xiaofeijilu)
	TextView						mCollectionV;

	/**
	 * Set only when the intent carries a "tableinfo" extra; it is null when the page was opened
	 * through the id-only launcher, and gotoMap and the comment screen receive it as is.
	 */
	TableInfo						mTableInfo;
	private LoadCommentsTask		mShopCommentTask;
	private AsyncTask<String, Integer, JSONObject>	shopCollectTask;
	private AsyncTask<String, Integer, ResponseHolder<RiceBegRecord>>	checkRiceTask;
	private ImageLoadTask			logoLoadTask;
	ShopDetail						mShopDetailInfo;
	ListResponse					mCommonInfoList;
	private AsyncTask<String, Integer, Integer>	mShopDetailTask;						// 加载店铺详细信息的异步任务类。
	private AsyncTask<String, Integer, JSONObject>	refreshDiscountTask;					// 优惠功能的异步任务

	private AsyncTask<String, Integer, JSONObject>	mBegTask;
	/**
	 * Null until initData runs; the TableInfo launcher's empty string is replaced by that
	 * TableInfo's own id.
	 */
	String							providerId	= null;

	/**
	 * Stores an empty "providerid" on purpose, so that initData falls back to the TableInfo's id.
	 */
	public static Intent getShopDetailPageActivity(Context context, TableInfo tableinfo) {
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailPageActivity.class);
		intent.putExtra("tableinfo", tableinfo);
		intent.putExtra("providerid", "");
		return intent;
	}

	/**
	 * Carries only the id, so the name and discount stay empty until setViewData fills them.
	 */
	public static Intent getShopDetailPageActivity(Context context, String providerid) {
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailPageActivity.class);
		intent.putExtra("providerid", providerid);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail_page);
		ViewUtils.inject(this);
		initData(getIntent());
	}

	/**
	 * Re-runs initData with the incoming intent; any exception is printed and swallowed, so a bad
	 * intent cannot crash the page that is already open.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		try {
			initData(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}

	private void initData(Intent intent) {
		if (intent != null) {
			providerId = intent.getStringExtra("providerid");
			mTableInfo = (TableInfo) intent.getSerializableExtra("tableinfo");
			if (mTableInfo != null) {
				// Precedence: a non-empty "providerid" extra wins, and otherwise the TableInfo's
				// id is used; the TableInfo launcher stores "", so its TableInfo id is the one
				// loaded.
				if (TextUtils.isEmpty(providerId))
					providerId = mTableInfo.getProviderId();

				if (!TextUtils.isEmpty(mTableInfo.mDiscountText)) {
					ll_tv_che_kou.setText(Html.fromHtml(mTableInfo.mDiscountText));
				}
				tv_name.setText(mTableInfo.providerName);
			}
		}
		// With neither an id extra nor a TableInfo carrying an id, nothing is loaded.
		if (providerId != null) {
			loadShopDetail(providerId);
		}
	}

	/**
	 * A detail load still running is cancelled with interruption before the new one starts, so the
	 * field always holds the latest load.
	 */
	private void loadShopDetail(String shopId) {
		if (mShopDetailTask != null && mShopDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
			mShopDetailTask.cancel(true);
		}
		mShopDetailTask = new LoadShopDetailTask(this, shopId);
		mShopDetailTask.execute("");
	}

	/**
	 * Precondition: mShopDetailInfo is non-null. Each optional section is made visible only when
	 * its string is non-empty, and this method never hides one again.
	 */
	final void setViewData() {
		tv_name.setText(mShopDetailInfo.providerName);
		// bonusDesc, when present, replaces the TableInfo discount text that initData set; both
		// strings are parsed as HTML.
		if (!TextUtils.isEmpty(mShopDetailInfo.bonusDesc))
			ll_tv_che_kou.setText(Html.fromHtml(mShopDetailInfo.bonusDesc));

		if (mShopDetailInfo.providerPhone != null && mShopDetailInfo.providerPhone.length() > 0) {
			shop_tel_container.setVisibility(View.VISIBLE);
			tv_phone.setText(mShopDetailInfo.providerPhone);
		}
		if (mShopDetailInfo.providerAddress != null && mShopDetailInfo.providerAddress.length() > 0) {
			shop_location_container.setVisibility(View.VISIBLE);
			tv_di_zhi.setText(mShopDetailInfo.providerAddress);
		}
		if (mShopDetailInfo.announcement != null && mShopDetailInfo.announcement.length() > 0) {
			shop_huodong_container.setVisibility(View.VISIBLE);
			rl_tv_shop_huo_dong.setText(mShopDetailInfo.announcement);
		}
		// The good count is set as plain text, while the poor count goes through Html.fromHtml.
		tv_good.setText("好评/" + mShopDetailInfo.praise);
		tv_poor.setText(Html.fromHtml("差评/" + mShopDetailInfo.badReview));
		// The selected state doubles as the follow flag, and the follow button's click reads it
		// back to decide which way to toggle.
		mCollectionV.setSelected(mShopDetailInfo.attend);
		if (mShopDetailInfo.attend) {
			mCollectionV.setText("已关注");
		} else {
			mCollectionV.setText("关注");
		}
		String imageUrl = mShopDetailInfo.providerUrl;
		getResources().getDrawable(R.drawable.ic_shop_logo);
		// The previous logo load is cancelled first; the same URL also fills the background image,
		// with the same fallback drawable.
		AppUtils.cancelTasks(true, logoLoadTask);
		logoLoadTask = ImageLoader.displayWithFallback(imageUrl, iv_logo, R.drawable.ic_shop_logo);
		ImageLoader.displayResource(imageUrl,iv_bg,R.drawable.ic_shop_logo);
	}

	/**
	 * Does nothing while mCommonInfoList is null. Given items, it hides the no-comments text,
	 * clears the old rows, adds a 1-pixel divider and then one inflated row per comment. Given an
	 * empty or null list, the no-comments text is shown and the old rows are kept.
	 */
	final void addCommentView() {
		if (mCommonInfoList != null) {
			ll_tv_text.setVisibility(View.GONE);
			ArrayList<CommentItem> mCommons = mCommonInfoList.getItems();
			if (mCommons != null && mCommons.size() > 0) {
				ll_shop_detail_comment_list.removeAllViews();
				tv_shop_detail_morecomments.setVisibility(View.VISIBLE);
				// A single placeholder drawable is shared by every row's avatar load.
				Drawable placeHolder = getResources().getDrawable(R.drawable.bg_comment_logo);
				ImageView imageView = new ImageView(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				imageView.setLayoutParams(layoutParams);
				imageView.setBackgroundResource(R.drawable.comment_bg_divider);
				ll_shop_detail_comment_list.addView(imageView);
				for (int i = 0; i < mCommons.size(); i++) {
					// iv_logo and tv_good below shadow fields.
					final CommentItem comment = mCommons.get(i);
					View view = View.inflate(this, R.layout.common_item, null);
					ImageView iv_photo = (ImageView) view.findViewById(R.id.ll_common_iv_photo);
					TextView tv_text = (TextView) view.findViewById(R.id.ll_common_tv_text);
					TextView tv_user = (TextView) view.findViewById(R.id.ll_common_tv_user);
					ImageView iv_logo = (ImageView) view.findViewById(R.id.ll_common_iv_logo);
					TextView tv_good = (TextView) view.findViewById(R.id.ll_common_tv_good);
					TextView tv_stime = (TextView) view.findViewById(R.id.ll_common_tv_stime);
					view.setOnClickListener(new OpenPersonalPageListener(this,comment));
					// A note name stored for the user takes precedence over the name carried on
					// the comment.
					String nick = ContactCache.getNoteName(null, comment.getUser_id());
					if(TextUtils.isEmpty(nick))
						tv_user.setText(comment.getName());
					else
						tv_user.setText(nick);
					// Only islick == 1 counts as good; any other value is rendered as poor.
					if (comment.getIslick() == 1) {//好评
						iv_logo.setImageResource(R.drawable.ic_thumbs_up_good);
						tv_good.setText("好评");
						tv_good.setTextColor(Color.rgb(104, 140, 0));
					} else {//差评
						iv_logo.setImageResource(R.drawable.ic_thumbs_down_poor);
						tv_good.setText("差评");
						tv_good.setTextColor(Color.rgb(102, 102, 102));
					}
					tv_stime.setText(comment.getPost_time());
					tv_text.setText(comment.getContent());
					ImageLoader.displayDrawable(comment.getIcon(), iv_photo, placeHolder);
					
					ListView replyView=(ListView) view.findViewById(R.id.c_lv_reply);
					// getProviderreplyPosts must return non-null. The adapter is set whenever a
					// reply has a null or "0" user id; it is built from the whole comment, and
					// every further match sets it again.
					for (ReplyPost rp : comment.getProviderreplyPosts()) {
						if (rp != null && (rp.getUser_id() == null || rp.getUser_id().equals("0"))) {
							//设置适配
							replyView.setAdapter(new ReplyAdapter(comment, this));
						}
					}
					// Rows are appended below the divider in list order.
					ll_shop_detail_comment_list.addView(view);
				}
			}else{
				ll_tv_text.setVisibility(View.VISIBLE);
			}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_shopdetail");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_shopdetail");
	}

	@Override
	protected void onDestroy() {
		// Cancels the beg, detail and rice-check tasks before the activity is torn down.
		AppUtils.cancelTasks(true,mBegTask,mShopDetailTask,checkRiceTask);
		super.onDestroy();
	}

	@Override
	@OnClick({ R.id.ll_shop_detail_chat_group, R.id.tv_phone, R.id.tv_di_zhi, R.id.ll_tv_shop_detail_pay, R.id.tv_shop_detail_morecomments, R.id.ll_tv_raise_home,
			R.id.ll_tv_xia_comments, R.id.tv_now_raise, R.id.tv_alreay_chi, R.id.tv_shop_detail_xiaofeijilu })
	public void onClick(View view) {
		// An exception from any click is reported and printed instead of crashing; for example,
		// tapping phone or chat before mShopDetailInfo is set throws on the null field.
		try {
			Intent intent = null;
			switch (view.getId()) {
			case R.id.ll_tv_shop_detail_pay:// 优惠买单
				// requireLogin gates this and several other actions, which run only when it
				// returns true.
				if(AppUtils.requireLogin(this, null)){
					initDiscountTip();
				}
				break;
			case R.id.tv_phone:// 电话
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mShopDetailInfo.providerPhone));
				startActivity(intent);
				break;
			case R.id.tv_di_zhi:// 地址
				gotoMap(mTableInfo);
				break;
			case R.id.tv_shop_detail_morecomments:// 查看更多评论
				intent=new Intent();
				intent.setClass(this, MerchantCommentActivity.class);
				intent.putExtra("providerId", providerId);
				startActivity(intent);
				break;

			case R.id.ll_tv_raise_home:
				if (AppUtils.requireLogin(this, null)) {
					gotoNextActivity(this, TigerRiceActivity.class, 0);
				}
				break;

			case R.id.ll_tv_xia_comments:// 去评论按钮
				if (AppUtils.requireLogin(this, null)) {
					// Request code 6666 ties this launch to the reload in onActivityResult; an
					// empty bill amount is passed.
					startActivityForResult(ShopCommentsAtivity.goToShopCommentsAtivity(this, mTableInfo, ResultCode.SHOP_DETAIL_PAGE,""), 6666);
				}
				break;

			case R.id.tv_now_raise:// 当前筹饭
				// The current-raise label opens the list with CHI_FAN (value 2), and the
				// already-eaten label below uses XIAO_FEI (value 1).
				AlreayChiShopPeopleActivity.gotoAlreayChiShopPeopleActivity(this, providerId , WhereCallType.CHI_FAN);
				break;

			case R.id.tv_alreay_chi:// 吃过筹饭
				AlreayChiShopPeopleActivity.gotoAlreayChiShopPeopleActivity(this, providerId , WhereCallType.XIAO_FEI);
				break;
			case R.id.ll_shop_detail_chat_group:// 群聊
				if (AppUtils.requireLogin(this, null)) {
					intent = ChatActivity.getLaunchIntent(this, mShopDetailInfo.hxUserId);
					startActivity(intent);
				}
				break;
			case R.id.tv_shop_detail_xiaofeijilu:
				if (AppUtils.requireLogin(this, null)) {
					// Sends the inverse of the button's selected flag; for example, a selected
					// (followed) shop sends false.
					setCollectionShop(!mCollectionV.isSelected());
				}
				break;
			}
		} catch (Exception ex) {
			AppUtils.reportError(this, ex);
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a success result for request 6666 reloads the comments; a cancelled comment screen
		// or any other code leaves the list as it is.
		if (requestCode == 6666 && resultCode == ShopCommentsAtivity.CODE_COMMENTSUCCESS) {//从评论返回后重新加载评论
			mShopCommentTask = new LoadCommentsTask(this);
			mShopCommentTask.execute("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void gotoMap(TableInfo mTableInfo) {
		try {
			Intent intent = new Intent(this, SearchResultMapActivity.class);
			ArrayList<TableInfo> list = new ArrayList<TableInfo>();
			list.add(mTableInfo);
			intent.putExtra("tableInfolist", list);
			// The stored location strings are passed along unchanged under the xPos and yPos
			// extras.
			String yPos = AppPrefs.getStringDefault(this, "baidu_location_y");
			String xPos = AppPrefs.getStringDefault(this, "baidu_location_x");
			intent.putExtra("xPos", xPos);
			intent.putExtra("yPos", yPos);
			startActivity(intent);
		} catch (Exception ex) {
			AppUtils.reportError(this, ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Any pending follow request is cancelled, so only the latest toggle is sent.
	 */
	private void setCollectionShop(boolean isCollection) {
		AppUtils.cancelTasks(true, shopCollectTask);
		shopCollectTask = new FollowShopTask(this, isCollection);
		shopCollectTask.execute("");
	}

	/**
	 * Any earlier pay-info load is cancelled before a new LoadPayInfoTask starts.
	 */
	private void initDiscountTip() {
		AppUtils.cancelTasks(true, refreshDiscountTask);
		refreshDiscountTask = new LoadPayInfoTask(this);
		refreshDiscountTask.execute("");
	}
}
