/*
 * Renders one RobData list item in one of four states chosen by setViewState: 0 is a plain rob
 * offer, 1 a promotion card, 2 a detail card for an already robbed item, and 3 an ad card.
 * setRobData picks the state from the robbed record cached in RobDataUtils and the item's own ad
 * and bonus flags. setAdData fills the food or ad text, then starts a flip animation whose
 * progress callback switches to state 2 or 3 halfway through; the supplied AnimationCallback is
 * told when the flip ends. bindViews, run from onFinishInflate, must have run before any setter is
 * used.
 */
package com.cyvirix.drarinor.views;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.view.DividerTextView;
import com.cyvirix.chat.data.ContactUtils;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.RobData;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.callback.AnimationCallback;
import com.cyvirix.kubang.utils.AvatarRequest;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MoneyFormatUtils;
import com.cyvirix.kubang.utils.NameUtils;
import com.cyvirix.kubang.utils.PraiseUtils;
import com.cyvirix.kubang.utils.RobDataUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.kubang.views.FlipAnimation;
import com.cyvirix.kubang.views.OnProgressListener;
import com.cyvirix.my.medal.MedalGroupView;
import com.cyvirix.drarinor.bean.RobSubData;
import com.cyvirix.drarinor.bean.RobedData;

import java.util.Random;

public class RobItemView extends FrameLayout implements View.OnClickListener,
		Animation.AnimationListener, OnProgressListener {

	// rob view
	private LinearLayout ownerLayout;
	private RelativeLayout moreFriendsLayout;
	private DividerTextView bonusDescText;
	private CircleImageView userAvatar;
	private TextView nameText;
	private TextView providerText;
	private TextView moneyText;
	private TextView reportedCountText;
	private TextView praisedCountText;
	private ImageView avatarBgView;
	private TextView actionButton;
	private MedalGroupView medalView;
	private TextView rewardAnimView;
	private TextView praiseAnimView;
	/**
	 * The item currently shown; it must be set through setRobData before the count setters are
	 * called or an avatar is tapped, since those read its fields.
	 */
	RobData robData;
	/**
	 * Picked once per view in bindViews from eight backgrounds and applied to the detail layout in
	 * state 2, so a reused view keeps the same background.
	 */
	private int randomBgRes;
	private LinearLayout robLayout;

	// ad view
	private LinearLayout adLayout;
	private TextView adTitleText;
	private TextView adTextView;

	private EventImageView eventImage;

	// robed
	private LinearLayout detailLayout;
	private CircleImageView ownerAvatar;
	private TextView noteNameText;
	private TextView sayWordText;
	private TextView grabAmountText;
	private TextView ageText;
	private TextView constellationText;

	/**
	 * Button background used by the rob-style states, while adBgRes is used by the ad-style ones.
	 */
	private int robBgRes = R.drawable.btn_rob_bg;
	private int adBgRes  = R.drawable.btn_ad_bg;

	private RobedData robedData;
	/**
	 * The last state passed to setViewState, one of 0 to 3 as handled by its switch.
	 */
	public int viewState = 0;
	private AvatarRequest avatarRequest;
	private AnimationCallback animCallback;
	/**
	 * Set by setAdData; refreshState reads it to choose state 3 for "ad" and state 2 for "food".
	 */
	private boolean adStyle;
	FlipAnimation flipAnimation;
	/**
	 * True from the start of a flip until its first progress past halfway, so the state switch
	 * runs once.
	 */
	private boolean animPending;

	public RobItemView(Context context) {
		super(context);
	}

	public RobItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		// rob view
		ownerLayout = (LinearLayout) findViewById(R.id.robed_date_layout);
		robLayout = (LinearLayout) findViewById(R.id.rob_content_layout);
		detailLayout = (LinearLayout) findViewById(R.id.detail_content);
		moreFriendsLayout = (RelativeLayout) findViewById(R.id.more_friends_layout);
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		adTitleText = (TextView) findViewById(R.id.ad_title_text);
		adTextView = (TextView) findViewById(R.id.ad_denote_text);

		eventImage = (EventImageView) findViewById(R.id.event_image);
		bonusDescText = (DividerTextView) findViewById(R.id.bonus_describ_text);

		userAvatar = (CircleImageView) findViewById(R.id.avatar_image);
		nameText = (TextView) findViewById(R.id.name_text);
		providerText = (TextView) findViewById(R.id.provider_text);
		moneyText = (TextView) findViewById(R.id.reward_text);
		reportedCountText = (TextView) findViewById(R.id.reported_count_text);
		praisedCountText = (TextView) findViewById(R.id.praised_count_text);
		avatarBgView = (ImageView) findViewById(R.id.avatar_bg);
		actionButton = (TextView) findViewById(R.id.received_text);
		medalView = (MedalGroupView) findViewById(R.id.medal_view);
		userAvatar.setOnClickListener(this);
		rewardAnimView = (TextView) findViewById(R.id.anim_view);
		praiseAnimView = (TextView) findViewById(R.id.rob_anim);

		// robed view
		ownerAvatar = (CircleImageView) findViewById(R.id.avatar_image2);
		ownerAvatar.setOnClickListener(this);
		grabAmountText = (TextView) findViewById(R.id.grab_amount_text);
		noteNameText = (TextView) findViewById(R.id.notename_text);
		sayWordText = (TextView) findViewById(R.id.sayword_text);
		ageText = (TextView) findViewById(R.id.age_text);
		constellationText = (TextView) findViewById(R.id.constellation_text);
		int[] bgs = new int[] { R.drawable.bg_item_1, R.drawable.bg_item_2,
				R.drawable.bg_item_3, R.drawable.bg_item_4, R.drawable.bg_item_5,
				R.drawable.bg_item_6, R.drawable.bg_item_7, R.drawable.bg_item_8 };
		// nextInt(8) yields 0 to 7, covering each entry of the array.
		this.randomBgRes = bgs[new Random().nextInt(bgs.length)];
	}

	private void refreshState() {
		try {
			// Passing a null bean means state 2 keeps the say word and grab amount, and state 3
			// keeps the ad texts and button, that setAdData already wrote.
			int defaultState = adStyle ? 3 : 2;
			setViewState(defaultState, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fades from 0.1 to full alpha while scaling from 1.0 to 1.5 over 800 ms with deceleration;
	 * the scale pivots on the view's top-left corner, and fillAfter false returns the view to its
	 * normal look afterwards.
	 */
	public void playRewardAnim() {
		AnimationSet animSet = new AnimationSet(true);
		Animation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
		Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(scaleAnim);
		animSet.setFillAfter(false);
		animSet.setFillBefore(true);
		animSet.setDuration(800);
		animSet.setInterpolator(new DecelerateInterpolator());

		rewardAnimView.startAnimation(animSet);
	}

	@Override
	public void onAnimationProgress(float interpolatedTime) {
		// Progress is reported many times per flip, and clearing animPending makes only the first
		// report past 0.5 call refreshState.
		if (animPending && interpolatedTime > 0.5f) {
			refreshState();
			animPending = false;
		}
	}

	public void setPraisedCount(int count) {
		if (robData != null) {
			robData.praisedCount = count;
		}

		praisedCountText.setText(count + "");
		// The label is disabled once PraiseUtils records this table id as praised.
		boolean has = PraiseUtils.getInstance().isPraised(robData.mTableId);
		praisedCountText.setEnabled(!has);
	}

	/**
	 * Each case sets only some child views, so a visibility or text not touched by a case carries
	 * over from the previous state of a reused view.
	 */
	public void setViewState(int state, RobedData bean) {
		viewState = state;
		switch (state) {
		case 0:
			robLayout.setVisibility(View.VISIBLE);
			ownerLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("马上抢");
			this.actionButton.setBackgroundResource(this.robBgRes);
			moreFriendsLayout.setVisibility(View.GONE);
			avatarBgView.setVisibility(View.VISIBLE);
			break;
		// The event image is reset to the placeholder here; setRobData loads the real icon
		// afterwards.
		case 1://推广
			robLayout.setVisibility(View.VISIBLE);
			ownerLayout.setVisibility(View.INVISIBLE);
			detailLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			medalView.setVisibility(View.GONE);
			eventImage.setImageResource(R.drawable.placeholder);
			actionButton.setText("更多桌友");
			actionButton.setEnabled(true);
			this.actionButton.setBackgroundResource(this.robBgRes);
			moreFriendsLayout.setVisibility(View.VISIBLE);
			avatarBgView.setVisibility(View.INVISIBLE);
			break;

		case 2:
			// The detail layout gets fresh full-width params with the rob_item_wrap_content height
			// each time state 2 is entered.
			int defaultHeight = (int) getResources().getDimension(R.dimen.rob_item_wrap_content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					defaultHeight);
			detailLayout.setLayoutParams(lp);

			robLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			// set data part
			if (robData.noteName == null) {
				robData.noteName = ContactUtils.getNoteName(null, robData.mSharedUserId);
			}
			if (!TextUtils.isEmpty(robData.noteName)) {
				noteNameText.setText(NameUtils.formatName(robData.noteName));
			} else {
				noteNameText.setText(NameUtils.formatName(robData.mSharedUserName));
			}

			// With a null bean, as from refreshState, the say word and grab amount are left as
			// setAdData set them.
			if (bean != null) {
				RobSubData subData = bean.paseSubData(RobSubData.class);
				sayWordText.setText(subData.sayWord);
				grabAmountText.setText("+"
						+ MoneyFormatUtils.format(subData.grabAmount));
			}

			reportedCountText.setText(robData.reportedCount + "");
			praisedCountText.setText(robData.praisedCount + "");

			// Both count labels carry the item as their tag, so the listener given to
			// setRobListener can tell which item was tapped.
			reportedCountText.setTag(robData);
			praisedCountText.setTag(robData);
			boolean has = PraiseUtils.getInstance().isPraised(robData.mTableId);
			praisedCountText.setEnabled(!has);
			boolean has2 = PraiseUtils.getInstance().isReported(robData.mTableId);
			reportedCountText.setEnabled(!has2);

			// The already loaded avatar is shown at once while the request below loads the image
			// again.
			if (userAvatar.getDrawable() != null) {
				ownerAvatar.setImageDrawable(userAvatar.getDrawable());
			}
			if (this.randomBgRes > 0) {
				detailLayout.setBackgroundResource(randomBgRes);
			}

			// Any earlier request held in avatarRequest is cancelled before starting a new one,
			// since the view can be reused for another item.
			TaskUtils.cancelTask(true, avatarRequest);
			avatarRequest = ImageLoader.load(robData.mUserIconUrl, ownerAvatar,
					R.drawable.avatar_default);
			// The age label is enabled only when mUserSex equals "男"; any other value, null
			// included, disables it.
			if ("男".equals(robData.mUserSex)) {
				ageText.setEnabled(true);
			} else {
				ageText.setEnabled(false);
			}

			ageText.setText(robData.userAge);
			constellationText.setText(robData.constellation);

			break;
		case 3:
			robLayout.setVisibility(View.VISIBLE);
			ownerLayout.setVisibility(View.INVISIBLE);
			detailLayout.setVisibility(View.GONE);
			medalView.setVisibility(View.GONE);
			moreFriendsLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.VISIBLE);
			avatarBgView.setVisibility(View.INVISIBLE);
			// 设置显示文案
			if (bean != null) {
				RobSubData subData = bean.paseSubData(RobSubData.class);
				adTitleText.setText(Html.fromHtml(subData.adTitle+""));
				adTextView.setText(Html.fromHtml(subData.adText+""));
				this.actionButton.setBackgroundResource(this.adBgRes);
				// A robbed count of 0 or 1 shows bText rendered as HTML, defaulting to
				// label_tobread_slices; higher counts show bTextRobed as plain text, defaulting to
				// label_ad_view_back.
				if (bean.robedCount <= 1) {
					actionButton.setEnabled(true);
					String text = TextUtils.isEmpty(subData.bText) ? getResources()
							.getString(R.string.label_tobread_slices)
							: subData.bText;
					actionButton.setText(Html.fromHtml(text));
				} else {// 已抢过
					actionButton.setEnabled(true);
					String textRobed = TextUtils.isEmpty(subData.bTextRobed) ? getResources()
									.getString(R.string.label_ad_view_back)
							: subData.bTextRobed;
					actionButton.setText(textRobed);
				}
			}
			break;
		}
	}

	/**
	 * For any showType other than "food" or "ad" the method returns before the flip, so no state
	 * switch happens and the callback is not invoked for this call.
	 */
	public void setAdData(RobedData robedData, AnimationCallback animCallback) {
		this.animCallback = animCallback;
		this.robedData = robedData;
		RobSubData subData = robedData.paseSubData(RobSubData.class);
		String adTitle = subData.adTitle;
		String adText = subData.adText;
		if ("food" .equals(subData.showType)) {
			adStyle = false;
			sayWordText.setText(subData.sayWord);
			grabAmountText.setText("+"
					+ MoneyFormatUtils.format(subData.grabAmount));
			this.actionButton.setBackgroundResource(this.robBgRes);
		}else if ("ad".equals(subData.showType)) {
			adStyle = true;
			adTitleText.setText(Html.fromHtml(adTitle+""));
			adTextView.setText(Html.fromHtml(adText+""));
			this.actionButton.setBackgroundResource(this.adBgRes);

			// Both branches leave the button enabled and differ only in the default label used
			// when bText is empty.
			if (subData.bStyle == 1) {
				actionButton.setEnabled(true);
				String bText = TextUtils.isEmpty(subData.bText) ? getResources()
						.getString(R.string.label_tobread_slices) : subData.bText;
				actionButton.setText(Html.fromHtml(bText));
			} else {
				actionButton.setEnabled(true);
				String bText = TextUtils.isEmpty(subData.bText) ? getResources()
						.getString(R.string.label_ad_view_back) : subData.bText;
				actionButton.setText(Html.fromHtml(bText));
			}
		} else {
			return;
		}
		this.invalidate();
		// The flip pivots on the view's current centre, e.g. a 720 by 300 view turns about (360,
		// 150); a view not yet laid out has size 0 and pivots at (0, 0).
		final int centerX = getWidth() / 2;
		final int centerY = getHeight() / 2;

		// flip the item around its center; the state switches half way through
		flipAnimation = new FlipAnimation(
										  centerX, centerY, false, false);
		flipAnimation.setDuration(650);
		// fillAfter keeps the final flip transform applied after the 650 ms run ends.
		flipAnimation.setFillAfter(true);
		flipAnimation.setFillBefore(true);
		flipAnimation.setReverse(false);
		flipAnimation.setCenterScale(true);
		flipAnimation.setOnProgressListener(this);
		flipAnimation.setAnimationListener(this);
		// Set before the animation starts, so the halfway progress callback is the one that calls
		// refreshState.
		animPending = true;
		RobItemView.this.startAnimation(flipAnimation);
	}

	public void setActionButton(boolean enable, String desc) {
		actionButton.setEnabled(enable);
		// A null or empty desc changes only the enabled state and keeps the current label.
		if (!TextUtils.isEmpty(desc)) {
			actionButton.setText(Html.fromHtml(desc));
		}
	}

	/**
	 * Same fade and scale as playRewardAnim, applied to the praise animation view.
	 */
	public void playPraiseAnim() {
		AnimationSet animSet = new AnimationSet(true);
		Animation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
		Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(scaleAnim);
		animSet.setFillAfter(false);
		animSet.setFillBefore(true);
		animSet.setDuration(800);
		animSet.setInterpolator(new DecelerateInterpolator());

		praiseAnimView.startAnimation(animSet);
	}

	public void setReportedCount(int count) {

		if (robData != null) {
			robData.reportedCount = count;
		}

		reportedCountText.setText(count + "");
		boolean has = PraiseUtils.getInstance().isReported(robData.mTableId);
		reportedCountText.setEnabled(!has);
	}

	public RobData getRobData() {
		return robData;
	}

	/**
	 * Returns the money label's screen position as x and y, or {0, 0} if the label was never
	 * bound.
	 */
	public int[] getRobMoenyViewLocation() {
		int[] location = new int[2];
		if (moneyText != null) {
			moneyText.getLocationOnScreen(location);
		}
		return location;
	}

	public RobedData getRobedDataBean() {
		return robedData;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			if (this.animCallback != null) {
				this.animCallback.onAnimationFinished(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(final View v) {
		try {
			switch (v.getId()) {
			// Both avatars open the personal home page of robData.mSharedUserId.
			case R.id.avatar_image:
			case R.id.avatar_image2:
				Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(),
						robData.mSharedUserId);
				getContext().startActivity(intent);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		try {
			if (isInEditMode()) {
				super.onFinishInflate();
				return;
			}
			bindViews();
		} catch (Error err) {

		}
		super.onFinishInflate();
	}

	public void setAvatarBg(int resId) {
		avatarBgView.setImageResource(resId);
	}

	/**
	 * A null argument is ignored. Otherwise the branches are tried in order: a cached robbed
	 * record with sub data gives state 3 for "ad" or 2 otherwise, an ad item gives state 1 with
	 * its event image, a bonus description gives state 1 with that text, and anything else gives
	 * state 0.
	 */
	public void setRobData(RobData dat) {
		if (dat != null) {
			this.robData = dat;
			// The robbed record is looked up by table id and mMaxRobAvaliable; null means this
			// item was not robbed.
			this.robedData = RobDataUtils.getInstance().getRobedData(robData.mTableId,
					robData.mMaxRobAvaliable);
			if (robedData != null && robedData.subData != null) {
				RobSubData subData = robedData.paseSubData(RobSubData.class);
				if ("ad".equals(subData.showType)) {// 广告主
					setViewState(3, robedData);
				} else {
					setViewState(2, robedData);
				}
			} else if (robData.isForAd()) { // 广告规则
				setViewState(1, null);
				TaskUtils.cancelTask(true, avatarRequest);
				avatarRequest = ImageLoader.load(robData.getAdData().getIcon(0), eventImage,
						R.drawable.placeholder);
				// Touches on the event image are passed through DispatchTouchListener into this
				// detector, which reports gestures to AdGestureListener for this item.
				final GestureDetector detector = new GestureDetector(getContext(),
						new AdGestureListener(this,robData));
				eventImage.setOnDispatchListener(new DispatchTouchListener(this, detector));
			} else if (!TextUtils.isEmpty(robData.bonusDescrib)) {
				setViewState(1, null);
				bonusDescText.setText(Html.fromHtml(robData.bonusDescrib));
			} else {
				setViewState(0, null);
				if (robData.noteName == null) {
					robData.noteName = ContactUtils.getNoteName(null, robData.mSharedUserId);
				}

				if (!TextUtils.isEmpty(robData.noteName)) {
					nameText.setText(NameUtils.formatName(robData.noteName));
				} else {
					nameText.setText(NameUtils.formatName(robData.mSharedUserName));
				}
				providerText.setText(robData.mProviderName);
				moneyText.setText(MoneyFormatUtils.format(robData.mBonusAmt));
				this.actionButton.setTag(this);
				// This local lookup can still find a record here when the record has no sub data;
				// then the button shows "已抢过" and is disabled, otherwise it shows "马上抢" and is
				// enabled.
				RobedData robedData = RobDataUtils.getInstance().getRobedData(robData.mTableId,
						robData.mMaxRobAvaliable);
				if (robedData == null) {
					actionButton.setEnabled(true);
					actionButton.setText("马上抢");
				} else {
					actionButton.setEnabled(false);
					actionButton.setText("已抢过");
				}
				// medal
				if (robData.medalDatas != null && robData.medalDatas.length > 0) {
					medalView.setMedalData(robData.medalDatas);
					medalView.setVisibility(View.VISIBLE);
				} else {
					medalView.setVisibility(View.GONE);
				}
				// The default avatar is set first so a reused view does not show the previous user
				// while the new image loads.
				userAvatar.setImageResource(R.drawable.avatar_default);
				TaskUtils.cancelTask(true, avatarRequest);
				avatarRequest = ImageLoader.load(robData.mUserIconUrl, userAvatar,
						R.drawable.avatar_default);
			}
		}
	}

	/**
	 * One listener serves the button and both count labels, which carry tags the listener can use
	 * to find the item.
	 */
	public void setRobListener(OnClickListener listener) {
		actionButton.setOnClickListener(listener);
		praisedCountText.setOnClickListener(listener);
		reportedCountText.setOnClickListener(listener);
	}

	public void setViewPosition(int index) {
		// The position goes under tag_second, separate from the plain tag that setRobData sets to
		// this view.
		actionButton.setTag(R.id.tag_second, index);
	}
}
