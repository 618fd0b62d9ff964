/*
 * Builds and binds one feed-message row. The constructor calls createView, which inflates
 * weibo_message_item_layout and stores its child views in inherited fields. It also wires clicks
 * to this object and hides parts of the row by FeedSourceType. bindWeibo then fills the views from
 * a Moment and keeps it for later clicks. onClick opens a profile or shop page for avatar taps and
 * passes follow, like, share, reply and delete taps to the shared clickListener. It opens the
 * photo wall for the video area or a photo cell. bindWeibo must run before any click, since
 * onClick reads the stored Moment.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.WhoShangMeActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.my.activity.OpenPhotoWallActivity;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.weibo.model.PicInfo;
import com.cyvirix.weibo.model2.Moment;

import java.util.ArrayList;
import java.util.List;

public class WeiboMessageItemView extends WeiboItemView implements View.OnClickListener {

	/**
	 * createView tags this root with the item view itself, so the item view can be recovered from
	 * the row.
	 */
	protected View rootView;

	/**
	 * Views exist right after construction, and mode also steers which badges bindWeibo shows.
	 */
	public WeiboMessageItemView(Context context, FeedSourceType mode) {
		createView(context, mode);
	}

	@Override
	public View createView(Context context, FeedSourceType mode) {
		this.context = context;
		this.mode = mode;

		rootView = View.inflate(context, R.layout.weibo_message_item_layout, null);

		avatarView = (CircleImageView) rootView.findViewById(R.id.weibo_message_item_avatar);
		avatarView.setOnClickListener(this);
		nameView = (TextView) rootView.findViewById(R.id.wbeibo_mesage_item_wname);
		genderAgeView = (TextView) rootView.findViewById(R.id.weibo_message_gender_age_view);
		labelView = (TextView) rootView.findViewById(R.id.wbeibo_mesage_item_label);
		concernView = (TextView) rootView.findViewById(R.id.weibo_message_title_concern_tv);
		concernView.setOnClickListener(this);
		unconcernView = rootView.findViewById(R.id.weibo_message_title_unconcern_tv);
		unconcernView.setOnClickListener(this);
		timeView = (TextView) rootView.findViewById(R.id.weibo_item_date_view);
		hotView = rootView.findViewById(R.id.wbeibo_mesage_item_hot);
		topView = rootView.findViewById(R.id.wbeibo_mesage_item_top);
		topicView = rootView.findViewById(R.id.wbeibo_mesage_item_topic);

		contentView = (WeiboTextView) rootView.findViewById(R.id.weibo_content_view);
		commentView = (TextView) rootView.findViewById(R.id.weibo_query_replay_btn);
		shareView = (TextView) rootView.findViewById(R.id.weibo_query_share_btn);
		likeView = (TextView) rootView.findViewById(R.id.weibo_query_like_btn);
		commentView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		likeView.setOnClickListener(this);

		groupNameView = (TextView) rootView.findViewById(R.id.weibo_item_groupname);
		groupNameView.setMovementMethod(LinkMovementMethod.getInstance());

		footerLayout = (RelativeLayout) rootView.findViewById(R.id.weibo_message_query_layout);
		deleteView = (TextView) rootView.findViewById(R.id.weibo_query_delete_btn);
		deleteView.setOnClickListener(this);

		// PERSONAL_MINE hides only the share button; GROUP_VISITOR hides the whole footer layout.
		if (mode == FeedSourceType.PERSONAL_MINE) {
			rootView.findViewById(R.id.weibo_query_share_btn).setVisibility(View.GONE);
		} else if (mode == FeedSourceType.GROUP_VISITOR) {
			footerLayout.setVisibility(View.GONE);
		}

		initPhotoViews(context, rootView);

		contentView.setOnClickListener(this);
		// Because LongClickDialogListener returns true, a long press on the text does not also
		// trigger the content click.
		contentView.setOnLongClickListener(new LongClickDialogListener(this, context));

		/************************** like and reward***************************/
		likedListView = (TextView) rootView.findViewById(R.id.weibo_liked_list_view);
		likedListView.setMovementMethod(LinkMovementMethod.getInstance());

		// This same layout is stored as rewardContainer below, and a tap on it opens the reward
		// list in onClick.
		rootView.findViewById(R.id.weibo_rewards_title_layout).setOnClickListener(this);
		rewardGrid = (MyGridView) rootView.findViewById(R.id.weibo_reward_grid);
		rewardContainer = rootView.findViewById(R.id.weibo_rewards_title_layout);
		rewardDivider = rootView.findViewById(R.id.weibo_item_rewards_divider);
		rewardMoreView = rootView.findViewById(R.id.weibo_rewards_more_btn);
		rewardCountView = (TextView) rootView.findViewById(R.id.weibo_rewards_count);

		rootView.setTag(this);

		initVideoViews(rootView);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weibo_message_item_avatar:
			// Publisher types "0" and "2" open the user's home page by user id, and "1" opens the
			// shop page by provider id. Any other value does nothing.
			if ("0".equals(weibo.getPublisherType()) || "2".equals(weibo.getPublisherType())) {
				Intent pIntent = PersonalHomePageActivity.getLaunchIntent(context, weibo.getUserId());
				context.startActivity(pIntent);
			} else if ("1".equals(weibo.getPublisherType())) {
				Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(context, weibo.getProviderId());
				context.startActivity(intent);
			}
			break;
		case R.id.weibo_message_title_concern_tv:
		case R.id.weibo_message_title_unconcern_tv:
		case R.id.weibo_query_like_btn:
		case R.id.weibo_query_share_btn:
		case R.id.weibo_query_replay_btn:
		case R.id.weibo_query_delete_btn:
			if (clickListener != null) {
				// The tapped view gets the Moment as its tag, replacing any earlier tag, so the
				// shared listener can read which message was acted on.
				v.setTag(weibo);
				clickListener.onClick(v);
			}
			break;
		// The video area opens the photo wall at index 0 with every original image URL. A null
		// picture list gives an empty URL list.
		case R.id.weibo_video_layout:
			ArrayList<String> photoUrls = new ArrayList<String>();
			List<PicInfo> pics = weibo.getPicList();
			if (pics != null) {
				for (PicInfo picInfo : pics) {
					photoUrls.add(picInfo.getImageOrgUrl());
				}
			}
			Intent pIntent = OpenPhotoWallActivity.getLaunchIntent(context, photoUrls, 0);
			context.startActivity(pIntent);
			break;
		case R.id.weibo_rewards_title_layout:
			context.startActivity(WhoShangMeActivity.getLaunchIntent(context, "square", weibo.getMsgId()));
			break;
		case R.id.weibo_likes_decoration_tv:
		case R.id.weibo_likes_list_container:
		case R.id.weibo_likes_more_button:
			// Unlike the buttons above, these hand over the view without setting the Moment as its
			// tag.
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		default:
			// Any other id is treated as a possible photo cell; the URL list is built before
			// checking whether a cell matches.
			ArrayList<String> cellPhotoUrls = new ArrayList<String>();
			List<PicInfo> cellPics = weibo.getPicList();
			if (cellPics != null) {
				for (PicInfo picInfo : cellPics) {
					cellPhotoUrls.add(picInfo.getImageOrgUrl());
				}
			}
			// Photo cells are matched by identity. Cell i opens picture i, so cell order must
			// follow cellPhotoUrls. A view matching no cell does nothing.
			for (int i = 0; i < photoCells.length; i++) {
				if (photoCells[i] == v) {
					Intent intent = OpenPhotoWallActivity.getLaunchIntent(context, cellPhotoUrls, i);
					context.startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void bindWeibo(Moment weibo) {
		// A null Moment leaves the row and the stored Moment as they were.
		if (weibo != null) {
			// An exception stops binding partway and is only printed, so later views can still
			// show the previous message.
			try {
				this.weibo = weibo;

				ImageLoader.displayWithFallback(weibo.getIcon(), avatarView, R.drawable.avatar_default_small);

				// 显示备注名称
				if (!TextUtils.isEmpty(weibo.getNoteName())) {
					nameView.setText(weibo.getNoteName());
				} else {
					nameView.setText(weibo.getName());
				}

				this.bindGenderAge(weibo.getGender(), weibo.getAge());

				// Delete shows only on the logged-in user's own messages. A null user id throws
				// here, and the catch below ends binding.
				if (weibo.getUserId().equals(AppPrefs.getUserId())) {
					deleteView.setVisibility(View.VISIBLE);
				} else {
					deleteView.setVisibility(View.GONE);
				}

				bindLabel(weibo);

				timeView.setText(weibo.getPubTime());
				hotView.setVisibility(weibo.getIsHot() ? View.VISIBLE : View.GONE);
				topView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);

				// In topic and group feeds the top flag shows topicView instead, and topView is
				// hidden. This branch overrides the topView setting just above.
				if (mode == FeedSourceType.TOPIC || mode == FeedSourceType.GROUP_MANAGER || mode == FeedSourceType.GROUP_OWNER || mode == FeedSourceType.GROUP_VISITOR
						|| mode == FeedSourceType.GROUP_MEMBER) {
					topicView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);
					topView.setVisibility(View.GONE);
				} else {
					topicView.setVisibility(View.GONE);
					topView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);
				}

				bindConcernButtons(weibo);

				// Null or empty content hides the text view rather than rendering blank rich text.
				if (TextUtils.isEmpty(weibo.getContent())) {
					contentView.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					contentView.setRichText(weibo.getContent(), weibo.getAtedList(), weibo.getTopicList());
				}

				bindGroupName(weibo);

				bindVideo(weibo);

				bindPhotos(weibo);

				// likes
				bindLikes(weibo);

				// rewards
				bindRewards(weibo);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void bindConcernButtons(Moment weibo) {
		// Own messages show neither follow button. For others, "0" shows the follow button, and
		// any other value, null included, shows the unfollow button.
		if (AppPrefs.getUserId().equals(weibo.getUserId())) {
			concernView.setVisibility(View.GONE);
			unconcernView.setVisibility(View.GONE);
		} else {
			if ("0".equals(weibo.getIsConcernedFriend())) {
				concernView.setVisibility(View.VISIBLE);
				unconcernView.setVisibility(View.GONE);
			} else {
				concernView.setVisibility(View.GONE);
				unconcernView.setVisibility(View.VISIBLE);
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

}
