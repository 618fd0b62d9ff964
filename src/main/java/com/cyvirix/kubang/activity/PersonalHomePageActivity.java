/*
 * Shows a user's profile page: basic details, photo wall, joined groups, the latest moment and,
 * for other users, a bottom bar with follow and chat. onCreate reads the user id and optional
 * group context, sets isMine by comparing the id with the stored one, prepares the views and
 * starts the profile request. setData renders every section from userInfo, which onCreate itself
 * never assigns. Requests are tagged with this activity so onDismiss can cancel them. EventBus
 * handlers keep the group id, target role, hx id and note name in step with
 * PersonInfoMoreActivity, which the more button opens for other users.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.MemberNoteEvent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.my.activity.XiuGaiMyInfoActivity;
import com.cyvirix.my.adapter.AvatarGridAdapter;
import com.cyvirix.my.adapter.UserListAdapter;
import com.cyvirix.my.model.GroupInfo;
import com.cyvirix.my.model.MomentInfo;
import com.cyvirix.my.model.UserInfo;
import com.cyvirix.weibo.activity.MyWeiboActivity;
import com.cyvirix.weibo.view.WeiboTextView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 个人主页
 * 
 */
public class PersonalHomePageActivity extends BaseActivity implements DialogInterface.OnDismissListener,
		View.OnClickListener {

	/**
	 * Request code for a note edit result; onActivityResult retitles the page from the returned
	 * note.
	 */
	public final static int CODE_MODIFYNOTE = 0xff01;

	/**
	 * 用户id
	 */
	String userId  = null;
	
	/**
	 * ViewInject fields are bound by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.gv_user_icons)
	private MyGridView gv_user_icons; // 用户头像墙
	@ViewInject(R.id.tv_user_signature)
	private TextView tv_user_signature; // 个性签名
	@ViewInject(R.id.tv_user_work)
	private TextView tv_user_work; // 工作
	@ViewInject(R.id.tv_user_homeland)
	private TextView tv_user_homeland; // 家乡
	@ViewInject(R.id.tv_user_eat)
	private TextView tv_user_eat; // 喜欢的食物

	@ViewInject(R.id.tv_user_gender_age)
	private TextView tv_user_gender_age; // 性别与年龄
	@ViewInject(R.id.tv_user_xingzuo)
	private TextView tv_user_xingzuo; // 星座
	@ViewInject(R.id.tv_last_appear_length)
	private TextView tv_last_appear_length; // 距离

	@ViewInject(R.id.tv_last_appear_time)
	private TextView tv_last_appear_time; // 上次出现的时间
	@ViewInject(R.id.iv_zone_bg)
	private ImageView iv_zone_bg;// 空间背景
	@ViewInject(R.id.tv_user_oftenAppear)
	private TextView tv_user_oftenAppear; // 常去的地方
	@ViewInject(R.id.tv_user_kzhuoId)
	private TextView tv_user_kzhuoId;
	@ViewInject(R.id.tv_user_hobby)
	private TextView tv_user_hobby; // 爱好
	@ViewInject(R.id.gv_groups)
	private MyGridView gv_groups; // 群列表

	@ViewInject(R.id.iv_weibo_user_icon)
	private CircleImageView iv_weibo_user_icon;
	@ViewInject(R.id.tv_weibo_num)
	private TextView tv_weibo_num; // 微博数
	@ViewInject(R.id.tv_weibo_content)
	private WeiboTextView tv_weibo_content; // 微博内容
	@ViewInject(R.id.tv_weibo_time)
	private TextView tv_weibo_time; // 微博时间

	@ViewInject(R.id.iv_red_tip)
	private ImageView iv_red_tip; // 打赏红包提醒

	@ViewInject(R.id.home_page_bottom)
	private View ll_home_page_bottom; // 底部栏
	@ViewInject(R.id.tv_follow_btn)
	TextView tv_follow_btn;
	@ViewInject(R.id.v_home_pager_bottom_line)
	private View v_home_pager_bottom_line; // 底部分割线

	@ViewInject(R.id.userInfo_more)
	private TextView userInfo_more;

	@ViewInject(R.id.tv_chat_btn)
	private TextView tv_chat_btn; // 开始聊天

	// 群聊传递参数
	private String groupHxId;
	/**
	 * Current user's role in the group, passed unchanged to PersonInfoMoreActivity.
	 */
	private GroupRole role;
	private GroupRole aimRole;
	private String aimHxUserId;

	private boolean isMine = false;

	/**
	 * The user id travels under the key userId1, the key onCreate reads.
	 */
	public static Intent getLaunchIntent(Context context, String userId, String groupHxId) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("userId1", userId);
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}

	public static Intent getLaunchIntent(Context context, String userId, String groupHxId, GroupRole role) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("userId1", userId);
		intent.putExtra("groupHxId", groupHxId);
		intent.putExtra("role", role);
		return intent;
	}

	/**
	 * No group id is put here, so PersonInfoMoreActivity opened from this page hides its group
	 * rows.
	 */
	public static Intent getLaunchIntent(Context context, String userId) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("userId1", userId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_homepage);
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers get
		// events only while the activity exists.
		EventBus.getDefault().register(this);
		ViewUtils.inject(this);
		userId = getIntent().getStringExtra("userId1");
		groupHxId = getIntent().getStringExtra("groupHxId");
		role = (GroupRole) getIntent().getSerializableExtra("role");
		// No builder here puts aimRole or aimHxUserId. They stay null unless the caller adds them
		// or a MemberNoteEvent fills them.
		aimRole = (GroupRole) getIntent().getSerializableExtra("aimRole");
		aimHxUserId = getIntent().getStringExtra("aimHxUserId");
		// A null or empty id is treated as another user's page.
		if (!TextUtils.isEmpty(userId) && userId.equals(AppPrefs.getUserId())) {
			isMine = true;
		} else {
			isMine = false;
		}

		// These run before userInfo exists, so only the isMine-dependent parts are set; setData
		// calls setBottomBar again.
		initView();
		setBottomBar();

		getUserInfo();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// The bottom bar visibility set here is set again by setBottomBar.
		if (isMine) {
			findViewById(R.id.home_page_bottom).setVisibility(View.GONE);
			userInfo_more.setText("编辑");
		} else {
			findViewById(R.id.home_page_bottom).setVisibility(View.VISIBLE);
			userInfo_more.setText("更多");
		}
		gv_user_icons.setOnItemClickListener(new PhotoWallItemClickListener(this));// 进入图片查看
		gv_groups.setOnItemClickListener(new GroupItemClickListener(this));// 进入群组查看群详情

		gv_user_icons.setVisibility(View.VISIBLE);
		gv_groups.setVisibility(View.VISIBLE);
	};

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_PersonalHomePage");
		// Refreshes the moment section and reward tip on every return; it does nothing before
		// userInfo is loaded.
		setDataOfLatestMoment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_PersonalHomePage");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(IntHolder intHolder) {
		if (null != intHolder) {
			// Only value 2 is acted on; any other value leaves the group id as it is.
			if (2 == intHolder.value) {
				groupHxId = "";
			}
		}
	}

	public void onEventMainThread(MemberNoteEvent noteEvent) {
		if (null != noteEvent) {
			// An empty note leaves the title and userInfo untouched, but hx id and role are always
			// taken from the event, even when null.
			if (!TextUtils.isEmpty(noteEvent.noteName)) {
				tv_title.setText(noteEvent.noteName);
				if (null != userInfo) {
					userInfo.setNoteName(noteEvent.noteName);
				}
			}
			aimHxUserId = noteEvent.hxId;
			aimRole = noteEvent.role;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// An empty returned note resets the title to the user name but leaves the note stored
			// in userInfo unchanged.
			case PersonalHomePageActivity.CODE_MODIFYNOTE:
				if (Activity.RESULT_OK == resultCode && null != data) {
					String noteName = data.getStringExtra("noteName");
					if (!TextUtils.isEmpty(noteName)) {
						tv_title.setText(noteName);
						userInfo.setNoteName(noteName);
					} else {
						tv_title.setText(userInfo.getName());
					}
				}
				break;
			// Result of the own-profile edit page opened with this code in onClick; a returned
			// UserInfo replaces userInfo and the whole page is redrawn.
			case 64002:
				if (Activity.RESULT_OK == resultCode && null != data) {
					UserInfo editedInfo = (UserInfo) data.getSerializableExtra("userInfo");
					if (editedInfo != null) {
						userInfo = editedInfo;
						setData();
					}
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	final void setData() {
		// Title priority is note name, then name, then a fixed page title.
		if (!TextUtils.isEmpty(userInfo.getNoteName())) {
			tv_title.setText(userInfo.getNoteName());
		} else if (!TextUtils.isEmpty(userInfo.getName())) {
			tv_title.setText(userInfo.getName());
		} else {
			tv_title.setText("个人主页");
		}
		setBottomBar();
		// The view is enabled only when gender equals 男; any other value, null included, disables
		// it.
		if ("男".equals(userInfo.getGender())) {
			tv_user_gender_age.setEnabled(true);
		} else {
			tv_user_gender_age.setEnabled(false);
		}
		// Age and constellation are filled only when the birthday parses as yyyy-MM-dd; a negative
		// age, for example from a future birthday, shows as 0.
		Date birthDate = BirthdayUtils.parseDate(userInfo.getBirthday(), "yyyy-MM-dd");
		if (birthDate != null) {
			int age = BirthdayUtils.getAge(birthDate, new Date());
			tv_user_gender_age.setText(age < 0 ? "0" : age + "");
			tv_user_xingzuo.setText(BirthdayUtils.getConstellation(birthDate));
		}
		tv_last_appear_length.setText(userInfo.getDistance());
		tv_last_appear_time.setText(userInfo.getAppearTime());
		ImageLoader.displayWithFallback(userInfo.getBackgroundImgUrl(), iv_zone_bg,
				R.drawable.default_account_logo_long);
		tv_user_oftenAppear.setText(userInfo.getOftenAppear());
		tv_user_signature.setText(userInfo.getSignature());
		tv_user_kzhuoId.setText(userInfo.getKzhuoId());
		tv_user_work.setText(userInfo.getJob());
		tv_user_homeland.setText(userInfo.getHomeland());
		tv_user_eat.setText(userInfo.getFavoritefood());

		setDataOfIcons();
		setDataOfIcons();
		setDataOfGroup();
		setDataOfLatestMoment();
	}

	private void setDataOfIcons() {
		if (null != userInfo) {
			// Four columns with five 11dp gaps: on a 1080px screen at 3x density, 11dp is 33px, so
			// (1080 - 165) / 4 = 228px per item.
			int itemWidth = (AppUtils.getScreenWidth(this) - AndroidUtils.dpToPx(11) * 5) / 4;
			iconAdapter = new AvatarGridAdapter(userInfo.getImageWallList(), itemWidth, this);
			gv_user_icons.setAdapter(iconAdapter);
		}
	}

	private void setDataOfLatestMoment() {
		// The thumbnail uses the main picture first, then the video thumbnail, and is hidden when
		// neither exists.
		if (null != userInfo && null != userInfo.getLatestMoment()) {
			MomentInfo latestMoment = userInfo.getLatestMoment();
			tv_weibo_num.setText(userInfo.getMomentNumber());
			tv_weibo_content.setRichText(latestMoment.getContent(), userInfo.getAtedList(), userInfo.getTopicList());
			tv_weibo_time.setText(latestMoment.getPubTimes());
			if (!TextUtils.isEmpty(userInfo.getMainPic())) {
				iv_weibo_user_icon.setVisibility(View.VISIBLE);
				ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(userInfo.getMainPic(), 200, 200, 80),
						iv_weibo_user_icon, R.drawable.faq_file_ico);
			} else if (!TextUtils.isEmpty(userInfo.getVideoThmUrl())) {
				iv_weibo_user_icon.setVisibility(View.VISIBLE);
				ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(userInfo.getVideoThmUrl(), 200, 200, 80),
						iv_weibo_user_icon, R.drawable.faq_file_ico);
			} else {
				iv_weibo_user_icon.setVisibility(View.GONE);
			}
			// The red tip follows the is_has_new_dashang flag in AppPrefs, which reads false when
			// unset.
			if (AppPrefs.getBoolean(KzhuoApplication.getInstance(), "is_has_new_dashang", false)) {
				iv_red_tip.setVisibility(View.VISIBLE);
			} else {
				iv_red_tip.setVisibility(View.GONE);
			}
		}
	}

	private void setDataOfGroup() {
		if (null != userInfo) {
			List<GroupInfo> list = userInfo.getGroupInfoList();
			// Columns fit the width left after 111dp, at 60dp each: at 3x density on 1080px, (1080
			// - 333) / 180 = 4, so at most four groups show.
			int availableWidth = (AppUtils.getScreenWidth(this) - AndroidUtils.dpToPx(111));
			int itemWidth = AndroidUtils.dpToPx(60);
			int maxNum = availableWidth / itemWidth;
			int len = Math.min(list.size(), maxNum);
			// The column count equals the number of groups shown, so an empty list gives zero
			// columns.
			groupAdapter = new UserListAdapter(list.subList(0, len), this);
			gv_groups.setNumColumns(len);
			gv_groups.setAdapter(groupAdapter);// 加载群组
		}
	}

	@Override
	@OnClick({ R.id.userInfo_more, R.id.rl_weibo, R.id.tv_follow_btn, R.id.tv_chat_btn, R.id.back })
	public void onClick(View v) {
		// Any exception thrown while handling a click, such as from a null userInfo, is printed
		// and not rethrown.
		try {
			switch (v.getId()) {
				case R.id.userInfo_more://更多
					if (AppUtils.requireLogin(this, null)) {
						if (isMine) {
							Intent intent = XiuGaiMyInfoActivity.getLaunchIntent(PersonalHomePageActivity.this, userInfo);
							startActivityForResult(intent, 64002);
						} else {
							// aimRole may still be null here; in a group the settings page then
							// looks the role up itself.
							Intent intent = PersonInfoMoreActivity.getLaunchIntent(PersonalHomePageActivity.this,
									userId, userInfo.getHxUserId(), aimRole, groupHxId, userInfo.getName(),
									userInfo.getNoteName(), role);
							startActivity(intent);
						}
					}
					break;
				case R.id.rl_weibo: // 去动态页面
					Intent intent = MyWeiboActivity.getLaunchIntent(this,userId);
					this.startActivity(intent);
					break;
				case R.id.back:
					finish();
					break;
				case R.id.tv_follow_btn:
					if (AppUtils.requireLogin(this, null)) {
						String isConcernedFriend = userInfo.getIsConcernedFriend();
						// Flags 1 and 2 both count as followed and send an unfollow; any other
						// value, null included, sends a follow.
						if ("1".equals(isConcernedFriend) || "2".equals(isConcernedFriend)) {
							deleteFriend(userId);
						} else {
							addAttentionFriend();
						}
					}
					break;
				case R.id.tv_chat_btn:
					if (AppUtils.requireLogin(this, null)) {
						Intent chatIntent= ChatActivity.getLaunchIntent(PersonalHomePageActivity.this, userInfo.getHxUserId());
						startActivity(chatIntent);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBottomBar() {
		if (this.isMine) {
			this.ll_home_page_bottom.setVisibility(View.GONE);
		} else {
			this.ll_home_page_bottom.setVisibility(View.VISIBLE);
			if (null != userInfo) {
				String isConcernedFriend = userInfo.getIsConcernedFriend();
				// Only 0 shows the follow text; 1 or 2 shows followed and sets isAttented; any
				// other value leaves the text unchanged.
				if ("0".equals(isConcernedFriend)) {
					this.tv_follow_btn.setText("关注");
				} else if ("1".equals(isConcernedFriend) || "2".equals(isConcernedFriend)) {
					this.tv_follow_btn.setText("已关注");
					this.isAttented = true;
				}

				// userType 2 hides the follow button; any other value shows it.
				if ("2".equals(userInfo.getUserType())) {
					this.tv_follow_btn.setVisibility(View.GONE);
				} else {
					this.tv_follow_btn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Passes this activity to the queue's cancelAll, the same object every request here is
		// given through request.setTag(this).
		RequestQueueHolder.getRequestQueue().cancelAll(this);
	}

	private void getUserInfo() {
		UserInfoResponseListener listener = new UserInfoResponseListener(this);
		UserInfoErrorListener errorListener = new UserInfoErrorListener(this);

		StringRequest request;
		// The own page is requested without location; another user's page sends the stored
		// coordinates.
		if (userId.equals(AppPrefs.getUserId())) {
			request = ApiRequests.buildUserInfoRequest(userId, null, null, listener, errorListener);
		} else {
			request = ApiRequests.buildUserInfoRequest(userId, AppPrefs.getLocationX(), AppPrefs.getLocationY(),
					listener, errorListener);
		}

		// Unlike the follow requests, no dismiss listener is passed here.
		this.showProgressDialog("", null);
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}

	UserInfo userInfo;
	boolean isAttented = false;
	UserListAdapter groupAdapter;// 群组适配器
	private AvatarGridAdapter iconAdapter;// 头像适配器

	/**
	 * The keys are fixed and not tied to a user id, so each call overwrites the previous values.
	 */
	final void updateMyLocalInfo() {
		AppPrefs.putString(KzhuoApplication.getInstance(), "user_name", userInfo.getName());
		AppPrefs.putString(KzhuoApplication.getInstance(), "user_icon", userInfo.getIcon());
		AppPrefs.putString(KzhuoApplication.getInstance(), "user_birthday", userInfo.getBirthday());
		AppPrefs.putString(KzhuoApplication.getInstance(), "user_gender", userInfo.getGender());
	}

	public void addAttentionFriend() {
		// This activity is passed as the dialog listener, so dismissing the dialog runs onDismiss,
		// which cancels every request tagged with this activity.
		this.showProgressDialog("", this);
		StringRequest request = ApiRequests.buildAttentionRequest(userId, null, null, new FollowResponseListener(this),
				new FollowErrorListener(this));
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}

	public void deleteFriend(String deleteUserId) {
		this.showProgressDialog("", this);
		StringRequest request = ApiRequests.buildDeleteFriendRequest(deleteUserId, new UnfollowResponseListener(this,
				deleteUserId), new UnfollowErrorListener(this));
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}

	/**
	 * Copies profile fields into a new ContactInfo and stores it through ContactCache; a null
	 * userInfo does nothing.
	 */
	public static void cacheUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			ContactInfo contactInfo = new ContactInfo();
			contactInfo.cyvirixUserId = userInfo.getUserId();
			contactInfo.userNickName = userInfo.getName();
			contactInfo.gender = userInfo.getGender();
			contactInfo.signature = userInfo.getSignature();
			// userType is stored only when it is all digits and fits an int. Otherwise the
			// ContactInfo default stays.
			if (null != userInfo.getUserType() && TextUtils.isDigitsOnly(userInfo.getUserType())) {
				try {
					contactInfo.userType = Integer.parseInt(userInfo.getUserType());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			contactInfo.avatarUrl = userInfo.getIcon();
			contactInfo.hxUserId = userInfo.getHxUserId();
			contactInfo.noteName = userInfo.getNoteName();
			Date birthDate = BirthdayUtils.parseDate(userInfo.getBirthday(), "yyyy-MM-dd");
			if (birthDate != null) {
				contactInfo.age = BirthdayUtils.getAge(birthDate, new Date());
				contactInfo.constellation = BirthdayUtils.getConstellation(birthDate);
			}
			// A fixed fallback constellation text is used when the birthday does not parse or
			// gives no constellation.
			if (TextUtils.isEmpty(contactInfo.constellation)) {
				contactInfo.constellation = "神马座";
			}
			// followed stays -1 unless the follow flag is 1 or 2, which are passed on as the same
			// numbers.
			int followed = -1;
			if ("1".equals(userInfo.getIsConcernedFriend())) {
				followed = 1;
			} else if ("2".equals(userInfo.getIsConcernedFriend())) {
				followed = 2;
			}
			ContactCache.saveContact(contactInfo, null, followed);
		}
	}

}
