/*
 * Builds and fills one feed row for a Moment: createView inflates the layout once, caches every
 * child view in public fields and wires most clicks back to this object, and bindWeibo is then
 * called for each moment shown in the row. bindWeibo stores the moment in the weibo field, which
 * onClick and the helper listeners read later, and then fills the header, content, group link,
 * video, photos, likes, rewards and replies in turn. Layout decisions depend on the FeedSourceType
 * given to createView and on the shared static contentWidth, so createView must run before any
 * bind call. Follow, delete, like, comment, share and reply clicks are forwarded to the external
 * clickListener. Avatar, photos, the more-replies link and the rewarder strip launch activities
 * directly.
 */
package com.cyvirix.weibo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.drarinor.WhoShangMeActivity;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.my.activity.OpenPhotoWallActivity;
import com.cyvirix.search.ShopDetailPageActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.common.GifUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.common.VideoViews;
import com.cyvirix.weibo.model.PicInfo;
import com.cyvirix.weibo.model2.LikeEntry;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.model2.RewarderInfo;
import com.cyvirix.weibo.model2.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the row's view holder and its single click listener; onClick dispatches on the
 * clicked view's id.
 */
public class WeiboItemView implements OnClickListener {

	/**
	 * Available row width in pixels, shared by every instance and computed by the first
	 * initPhotoViews call; it sizes single photos and video containers.
	 */
	public static int contentWidth = 0;

	public Context context;
	public CircleImageView avatarView;
	public TextView nameView;
	public TextView genderAgeView;
	public TextView timeView;
	public TextView concernView;
	public TextView commentView;
	public TextView shareView;
	public TextView likeView;
	public TextView likedListView;
	public WeiboTextView contentView;
	public TextView groupNameView;
	public TextView expandView;
	public TextView labelView;

	public View hotView;
	public View topView;
	public View topicView;
	public View photoContainer;
	public View singlePhotoContainer;
	/**
	 * Sized for nine cells but filled from the photo wall's children, and bindPhotos indexes it by
	 * picture position.
	 */
	public ViewGroup[] photoCells;
	public ImageView singlePhotoView;
	private String groupHxId;
	private GroupRole groupRole;

	public PhotoWallLayout photoWallLayout;
	public TextView deleteView;
	public View gifBadgeView;

	public TextView rewardCountView;
	public View rewardMoreView;
	public View unconcernView;
	public RelativeLayout footerLayout;

	/**
	 * The moment last passed to bindWeibo; click handling reads this, so it always refers to the
	 * moment currently shown in the row.
	 */
	public Moment weibo;
	/**
	 * Receives forwarded clicks; when it is null, those clicks do nothing.
	 */
	public OnClickListener clickListener;
	public FeedSourceType mode;
	private RewarderAvatarAdapter rewardAdapter;

	/**
	 * Parallel to replyViews: entry i of this array is the layout id looked up for replyViews[i],
	 * so both arrays must stay the same length.
	 */
	public int[] replyViewIds = {R.id.weibo_reply_item_1, R.id.weibo_reply_item_2, R.id.weibo_reply_item_3};
	public TextView[] replyViews = new TextView[3];

	public View moreRepliesView;
	public View replyContainer;
	public View rewardContainer;
	public View rewardDivider;
	public MyGridView rewardGrid;
	
	public VideoViews videoHolder;

	public String getGroupHxId() {
		return groupHxId;
	}

	public void setGroupHxId(String groupHxId) {
		this.groupHxId = groupHxId;
	}

	public GroupRole getGroupRole() {
		return groupRole;
	}

	public void setGroupRole(GroupRole groupRole) {
		this.groupRole = groupRole;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Inflates the row, binds each child to its field and registers listeners; the mode given here
	 * decides which controls exist for every later bind.
	 */
	public View createView(Context context, FeedSourceType mode) {
		this.context = context;
		this.mode = mode;
		View convertView = View.inflate(context, R.layout.listitem_weibo, null);

		avatarView = (CircleImageView) convertView.findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);

		nameView = (TextView) convertView.findViewById(R.id.name);
		genderAgeView = (TextView) convertView.findViewById(R.id.gender_age);

		labelView = (TextView) convertView.findViewById(R.id.label);

		concernView = (TextView) convertView.findViewById(R.id.concern);
		unconcernView = convertView.findViewById(R.id.unconcern);
		unconcernView.setOnClickListener(this);
		concernView.setOnClickListener(this);

		timeView = (TextView) convertView.findViewById(R.id.time);

		hotView = convertView.findViewById(R.id.hot);
		topView = convertView.findViewById(R.id.top);
		topicView = convertView.findViewById(R.id.topic);

		contentView = (WeiboTextView) convertView.findViewById(R.id.content);

		commentView = (TextView) convertView.findViewById(R.id.comment);
		shareView = (TextView) convertView.findViewById(R.id.share);
		likeView = (TextView) convertView.findViewById(R.id.like);
		commentView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		likeView.setOnClickListener(this);

		expandView = (TextView) convertView.findViewById(R.id.status_expand);
		expandView.setOnClickListener(this);

		groupNameView = (TextView) convertView.findViewById(R.id.group_name);
		groupNameView.setMovementMethod(LinkMovementMethod.getInstance());
		
		deleteView = (TextView) convertView.findViewById(R.id.delete);
		deleteView.setOnClickListener(this);

		footerLayout = (RelativeLayout) convertView.findViewById(R.id.footerlayout);

		// Personal-mine rows hide the share button, and group-visitor rows hide the whole footer
		// of action buttons.
		if (mode == FeedSourceType.PERSONAL_MINE) {
			convertView.findViewById(R.id.share).setVisibility(View.GONE);
		} else if (mode == FeedSourceType.GROUP_VISITOR) {
			footerLayout.setVisibility(View.GONE);
		}
		
		initPhotoViews(context, convertView);

		contentView.setOnClickListener(this);
		// A long press on the text opens the copy dialog through WeiboLongClickListener rather
		// than the normal click path.
		contentView.setOnLongClickListener(new WeiboLongClickListener(this, context));
		likedListView = (TextView) convertView.findViewById(R.id.liked_list);
		likedListView.setMovementMethod(LinkMovementMethod.getInstance());
		
		convertView.findViewById(R.id.rewarder_container).setOnClickListener(this);
		rewardGrid = (MyGridView) convertView.findViewById(R.id.rewarder_icons);
		rewardContainer = convertView.findViewById(R.id.rewarder_container);
		rewardDivider = convertView.findViewById(R.id.rewarder_divider);
		rewardMoreView = convertView.findViewById(R.id.rewarder_more);
		rewardCountView = (TextView) convertView.findViewById(R.id.rewarder_count);

		replyContainer = convertView.findViewById(R.id.reply_container);
		moreRepliesView = convertView.findViewById(R.id.weibo_reply_more);
		moreRepliesView.setOnClickListener(this);
		for (int i = 0; i < this.replyViewIds.length; i++) {
			this.replyViews[i] = (TextView) convertView.findViewById(this.replyViewIds[i]);
			this.replyViews[i].setOnClickListener(this);
			this.replyViews[i].setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Tagging the row view with this object lets the holder of a recycled row get it back via
		// getTag.
		convertView.setTag(this);
		
		initVideoViews(convertView);
		
		return convertView;
	}

	/**
	 * Looks up the photo views and computes contentWidth once, on the first call; the context must
	 * be an Activity because of the cast.
	 */
	public void initPhotoViews(Context context, View convertView) {
		photoContainer = convertView.findViewById(R.id.photo_container);
		singlePhotoContainer = convertView.findViewById(R.id.photo_single_container);
		
		gifBadgeView = convertView.findViewById(R.id.gif_badge);
		singlePhotoView = (ImageView) convertView.findViewById(R.id.photo_single);
		singlePhotoView.setOnClickListener(this);
		
		photoWallLayout = (PhotoWallLayout) convertView.findViewById(R.id.photo_wall_layout);
		photoCells = new ViewGroup[9];
		for (int i = 0; i < photoWallLayout.getChildCount(); i++) {
			photoCells[i] = (ViewGroup) photoWallLayout.getChildAt(i);
			photoCells[i].setOnClickListener(this);
		}

		// For example, if the screen is 1080 px wide and dpToPx(11) returns 33, contentWidth
		// becomes 1080 - 66 = 1014.
		if (contentWidth <= 0) {
			contentWidth = AppUtils.getScreenWidth((Activity) context) - AndroidUtils.dpToPx(11) * 2;
		}
	}
	
	/**
	 * Builds the VideoViews holder that bindVideo and the video listeners use, and attaches the
	 * play, pause and fullscreen listeners to its icons.
	 */
	public void initVideoViews(View convertView) {
		videoHolder = new VideoViews();
		videoHolder.container = convertView.findViewById(R.id.video_container);
		videoHolder.surfaceView = (SurfaceView) convertView.findViewById(R.id.video_surface);
		
		videoHolder.controlBar = convertView.findViewById(R.id.video_progress);
		videoHolder.currentTimeText = (TextView) convertView.findViewById(R.id.video_progress_current);
		videoHolder.durationText = (TextView) convertView.findViewById(R.id.video_progress_duration);
		
		videoHolder.coverImage = (ImageView) convertView.findViewById(R.id.video_image);
		videoHolder.pauseIcon = (ImageView) convertView.findViewById(R.id.video_pause_icon);
		videoHolder.playIcon = (ImageView) convertView.findViewById(R.id.video_play_icon);
		videoHolder.loadingBar = (ProgressBar) convertView.findViewById(R.id.video_loading);
		
		videoHolder.extraIcon = (ImageView) convertView.findViewById(R.id.video_extra_icon);
		videoHolder.seekBar = (SeekBar) convertView.findViewById(R.id.video_progress_seek);

		videoHolder.pauseIcon.setOnClickListener(new ListVideoPlayListener(this));
		videoHolder.playIcon.setOnClickListener(new ListVideoPauseListener(this));
		videoHolder.extraIcon.setOnClickListener(new ListVideoFullscreenListener(this));
	}

	@Override
	public void onClick(View view) {

		// Each branch reads the weibo field, so this only works after bindWeibo has run.
		switch (view.getId()) {
		case R.id.avatar:
			// Publisher type "0" or "2" opens a personal page and "1" opens the provider's shop
			// page; any other value does nothing.
			if ("0".equals(weibo.getPublisherType()) || "2".equals(weibo.getPublisherType())) {
				openPersonalPage(weibo.getUserId());
			} else if ("1".equals(weibo.getPublisherType())) {
				Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(context, weibo.getProviderId());
				context.startActivity(intent);
			}
			break;
		case R.id.concern:
		case R.id.unconcern:
		case R.id.like:
		case R.id.comment:
		case R.id.share:
		case R.id.delete:
			if (clickListener != null) {
				// The moment is put in the clicked view's tag so the external listener can tell
				// which moment the button belongs to.
				view.setTag(weibo);
				clickListener.onClick(view);
			}
			break;

		case R.id.status_expand:
			// Toggles on the moment's stored showAll flag, so the expanded state belongs to the
			// moment rather than to the recycled row.
			if (!weibo.getShowAll()) {
				expandContent();
			} else {
				collapseContent();
			}
			break;
		// Opens the photo wall at index 0 with the original-size URLs; a null picture list gives
		// an empty list.
		case R.id.photo_single:
			ArrayList<String> photos = new ArrayList<String>();
			List<PicInfo> pics = weibo.getPicList();
			if(pics!=null) {
				for (PicInfo pic : pics) {
					photos.add(pic.getImageOrgUrl());
				}
			}
			
			Intent intent = OpenPhotoWallActivity.getLaunchIntent(context, photos, 0);
			context.startActivity(intent);
			break;
		case R.id.weibo_reply_item_1:
		case R.id.weibo_reply_item_2:
		case R.id.weibo_reply_item_3:

			// Reply rows are forwarded without retagging, because bindReplies already stored the
			// reply and moment under keyed tags.
			if (clickListener != null) {
				clickListener.onClick(view);
			}
			break;

		case R.id.weibo_reply_more:
			Intent detailIntent = WeiboDetailActivity.getLaunchIntent(context, weibo, mode, false);
			context.startActivity(detailIntent);
			break;
		case R.id.rewarder_container:
			context.startActivity(WhoShangMeActivity.getLaunchIntent(context, "square", weibo.getMsgId()));
			break;
		// Any other id is treated as a possible grid cell; the clicked view is matched by identity
		// to find its index, e.g. the third cell opens the wall at index 2.
		default:
			photos = new ArrayList<>();
			pics = weibo.getPicList();
			if(pics!=null) {
				for (PicInfo pic : pics) {
					photos.add(pic.getImageOrgUrl());
				}
			}
		
			for (int i=0; i<photoCells.length; i++) {
				ViewGroup cell = photoCells[i];
				if (cell == view) {
					intent = OpenPhotoWallActivity.getLaunchIntent(context, photos, i);
					context.startActivity(intent);
				}
			}

			break;
		}
	}

	/**
	 * Opens the given user's profile, adding the group id and role when a group id has been set on
	 * this row.
	 */
	void openPersonalPage(String userId) {
		if (TextUtils.isEmpty(getGroupHxId())) {
			Intent intent = PersonalHomePageActivity.getLaunchIntent(context, userId);
			context.startActivity(intent);
		} else {
			Intent intent = PersonalHomePageActivity.getLaunchIntent(context, userId, getGroupHxId(), getGroupRole());
			context.startActivity(intent);
		}
	}

	/**
	 * A null moment returns at once and leaves the row showing whatever it held before.
	 */
	public void bindWeibo(Moment weibo) {
		if (weibo == null) {
			return;
		}

		// Stored before anything else so that the click handlers and the posted checker see this
		// moment.
		this.weibo = weibo;

		// Hidden on every bind; ExpandLinesChecker, posted below, decides whether to show it for
		// this moment.
		expandView.setVisibility(View.GONE);

		// The avatar is requested at 100×100 with quality 80, and falls back to the default
		// drawable.
		ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(weibo.getIcon(), 100, 100, 80), avatarView, R.drawable.avatar_default);

		if (!TextUtils.isEmpty(weibo.getNoteName())) {
			nameView.setText(weibo.getNoteName());
		} else {
			nameView.setText(weibo.getName());
		}

		bindGenderAge(weibo.getGender(),weibo.getAge());

		// The delete button appears only on the signed-in user's own posts.
		if (weibo.getUserId().equals(AppPrefs.getUserId())) {
			deleteView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
		}

		bindLabel(weibo);

		timeView.setText(weibo.getPubTime());

		// Hot and top are set here, but the mode check below overrides topView's visibility.
		hotView.setVisibility(weibo.getIsHot() ? View.VISIBLE : View.GONE);
		topView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);
		// In topic and group modes a pinned post shows topicView and never topView; in other modes
		// it shows topView.
		if (mode == FeedSourceType.TOPIC || mode == FeedSourceType.GROUP_MANAGER || mode == FeedSourceType.GROUP_OWNER || mode == FeedSourceType.GROUP_VISITOR || mode == FeedSourceType.GROUP_MEMBER) {
			topicView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);
			topView.setVisibility(View.GONE);
		} else {
			topicView.setVisibility(View.GONE);
			topView.setVisibility(weibo.getIsTop() ? View.VISIBLE : View.GONE);
		}

		bindConcernButtons(weibo);
		if (TextUtils.isEmpty(weibo.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setRichText(weibo.getContent(), weibo.getAtedList(), weibo.getTopicList());
			// Posted so that the line check runs after the text has been set and laid out, when
			// the line count is known.
			contentView.post(new ExpandLinesChecker(this, weibo));
		}

		bindGroupName(weibo);
		bindVideo(weibo);
		bindPhotos(weibo);
		bindLikes(weibo);
		bindRewards(weibo);
		bindReplies(weibo);
	}

	public void bindGroupName(Moment weibo) {
		if (TextUtils.isEmpty(weibo.getGroupName())) {
			groupNameView.setVisibility(View.GONE);
		} else {
			groupNameView.setVisibility(View.VISIBLE);
			// Only the group name part gets a click span, so only that text responds to taps;
			// groupNameView's LinkMovementMethod makes the span clickable.
			SpannableStringBuilder ssb = new SpannableStringBuilder("来自群组：");
			SpannableString span = new SpannableString(weibo.getGroupName());
			span.setSpan(new GroupNameClickListener(this, weibo), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(span);
			groupNameView.setText(ssb);
		}
	}

	public void bindLabel(Moment weibo) {
		if(!TextUtils.isEmpty(weibo.getLabelName())) {
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(weibo.getLabelName());
			// The label background is expected to be a GradientDrawable, and it is recoloured in
			// place.
			GradientDrawable drawable = (GradientDrawable) labelView.getBackground();
			int color = Color.WHITE;
			// If the colour string cannot be parsed, the exception is printed and the label falls
			// back to white.
			try {
				color = Color.parseColor(weibo.getLabelColor());
			} catch (Exception e) {
				e.printStackTrace();
			}
			drawable.setColor(color);
		} else {
			labelView.setVisibility(View.GONE);
		}
	}

	public void bindConcernButtons(Moment weibo) {
		// Group modes always show the unfollow control; elsewhere own posts show neither control,
		// and IsConcernedFriend "0" shows follow while any other value shows unfollow.
		if (mode == FeedSourceType.GROUP_OWNER || mode == FeedSourceType.GROUP_MANAGER || mode == FeedSourceType.GROUP_VISITOR || mode == FeedSourceType.GROUP_MEMBER) {
			concernView.setVisibility(View.GONE);
			unconcernView.setVisibility(View.VISIBLE);
		} else {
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

	}
	
	/**
	 * Hides the video block when the moment has no video URL; otherwise it sizes the container and
	 * shows the cover image.
	 */
	public void bindVideo(Moment weibo) {
		VideoData videoData = weibo.getVideoData();
		String fullPath = videoData.getVideoUrl();
		String thumbPath = videoData.getVideoThmUrl();

		// When the shared player's data source equals this URL, no branch runs, so the player's
		// surface and controls keep their current state.
		if (TextUtils.isEmpty(fullPath)) {
			videoHolder.container.setVisibility(View.GONE);
			return;
		} else if (VideoPlayer.currentPlayer != null && fullPath.equals(VideoPlayer.currentPlayer.dataSource)) {
		} else {
			int width = videoData.getWide();
			int height = videoData.getHigh();
			// Landscape or square videos scale to the content width. For example, with
			// contentWidth 1000, a 1920×1080 video gives 1000×1080/1920 = 562 px; portrait videos
			// get a square container 1000 px high.
			if (width >= height) {
				LayoutParams lp = videoHolder.container.getLayoutParams();
				lp.height = (int) ((1.0 * contentWidth * height) / width);
				videoHolder.container.setLayoutParams(lp);
				
			} else {
				LayoutParams lp = videoHolder.container.getLayoutParams();
				lp.height = contentWidth;
				videoHolder.container.setLayoutParams(lp);
				
			}
			videoHolder.container.setVisibility(View.VISIBLE);
			videoHolder.resetViews();
			
			// The cover is loaded from the thumbnail URL at quality 80, with the mall default
			// image as fallback.
			String imageUrl = ImageLoader.resizeUrl(thumbPath, 80);
			ImageLoader.displayWithFallback(imageUrl, videoHolder.coverImage, R.drawable.mall_default_lb);
		}
	}

	/**
	 * Resets every cell and container first, because the row may be recycled from a moment with a
	 * different photo count.
	 */
	public void bindPhotos(Moment weibo) {
		// hide all photo cells first
		for (ViewGroup c : photoCells) {
			c.setVisibility(View.GONE);
		}
		photoWallLayout.setVisibility(View.VISIBLE);
		singlePhotoContainer.setVisibility(View.GONE);

		List<PicInfo> picList = weibo.getPicList();
		// An empty list hides the whole photo area; the list itself must not be null here.
		if (picList.size() == 0) {
			photoContainer.setVisibility(View.GONE);
			return;
		}

		photoContainer.setVisibility(View.VISIBLE);
		int size = picList.size();
		// A single picture uses its own view capped at contentWidth in each direction, instead of
		// the grid.
		if (size == 1) {
			photoWallLayout.setVisibility(View.GONE);
			singlePhotoContainer.setVisibility(View.VISIBLE);
			singlePhotoView.setMaxWidth(contentWidth);
			singlePhotoView.setMaxHeight(contentWidth);

			PicInfo single = picList.get(0);
			// Without a known width, the request size is half of contentWidth. Otherwise it is the
			// larger side capped at contentWidth: with contentWidth 1014, a 3000×2000 picture
			// requests 1014 and a 300×500 picture requests 500.
			int maxSize = contentWidth / 2;
			if (single.getWide() > 0) {
				maxSize = Math.max(single.getWide(), single.getHigh());
				maxSize = Math.min(maxSize, contentWidth);
			}
			String url = ImageLoader.resizeUrlWithSize(picList.get(0).getImageOrgUrl(), maxSize, maxSize, 80);
			Glide.with(context).load(url).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).placeholder(R.drawable.avatar_default).into(singlePhotoView);
			if (GifUtils.isGif(picList.get(0).getImageOrgUrl())) {
				gifBadgeView.setVisibility(View.VISIBLE);
			} else {
				gifBadgeView.setVisibility(View.GONE);
			}
			return;
		} else {
			// Two pictures use two columns, and four use a 3-column grid showing 2 per row, giving
			// a 2×2 block; all other counts show 3 columns.
			if (size == 2) {
				photoWallLayout.setCols(2);
				photoWallLayout.setShowCols(2);
			} else if (size == 4) {
				photoWallLayout.setCols(3);
				photoWallLayout.setShowCols(2);
			} else {
				photoWallLayout.setCols(3);
				photoWallLayout.setShowCols(3);
			}

			for (int i = 0; i < size; i++) {
				photoCells[i].setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) photoCells[i].findViewById(R.id.imageView);
				PicInfo single = picList.get(i);
				// Grid thumbnails request at most 400 px, or the picture's larger side if that is
				// smaller, at quality 50.
				int maxSize = 400;
				if (single.getWide() > 0) {
					maxSize = Math.min(maxSize, Math.max(single.getWide(), single.getHigh()));
				}
				String url = ImageLoader.resizeUrlWithSize(single.getImageThbUrl(), maxSize, maxSize, 50);
				ImageLoader.displayWithFallback(url, imageView, R.drawable.avatar_default);

				if (GifUtils.isGif(picList.get(i).getImageOrgUrl())) {
					photoCells[i].findViewById(R.id.gif_badge_normal).setVisibility(View.VISIBLE);
				} else {
					photoCells[i].findViewById(R.id.gif_badge_normal).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sets the like button's text and selected state from getIsLike, then lists up to three liker
	 * names as clickable spans; the likes list must not be null.
	 */
	public void bindLikes(Moment weibo) {
		List<LikeEntry> likes = weibo.getLikedList();

		if (weibo.getIsLike()) {
			likeView.setText("已赞");
			likeView.setSelected(true);
		} else {
			likeView.setText("点赞");
			likeView.setSelected(false);
		}

		if (likes.size() == 0) {
			likedListView.setVisibility(View.GONE);
		} else {
			likedListView.setVisibility(View.VISIBLE);

			SpannableStringBuilder ssb = new SpannableStringBuilder();

			// Names longer than five characters are cut to five plus "...". For example, a
			// seven-character name shows its first five characters followed by "...".
			for (int i = 0; i < likes.size() && i < 3; i++) {
				LikeEntry likeEntry = likes.get(i);

				String name = likeEntry.getLikedUserName();
				if (name.length() > 5) {
					name = name.substring(0, 5) + "...";
				}

				// Every name except the last entry of the whole list gets a trailing comma and
				// LikedUserClickListener, so with five likes all three shown names get commas; the
				// last entry uses LikedUserNameClickListener.
				if (i < likes.size() - 1) {
					SpannableString span = new SpannableString(name);
					span.setSpan(new LikedUserClickListener(this, likeEntry), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(span).append("，");
				} else {
					SpannableString span = new SpannableString(name);
					span.setSpan(new LikedUserNameClickListener(this, likeEntry), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(span);
				}
			}

			// The count suffix is added only when the like count is above 3; with three or fewer
			// likes, the names alone are shown.
			if (weibo.getLikedNumer() > 3) {
				ssb.append("等" + weibo.getLikedNumer() + "人觉得很赞");
			}

			likedListView.setText(ssb);
		}
	}

	/**
	 * Shows the rewarder avatar strip with as many avatars as fit in one row, plus a more
	 * indicator when they do not all fit.
	 */
	public void bindRewards(Moment weibo) {
		List<RewarderInfo> rewarderAvatars = weibo.getRewardList();

		if (rewarderAvatars.size() == 0) {
			rewardContainer.setVisibility(View.GONE);
		} else {
			rewardContainer.setVisibility(View.VISIBLE);

			rewardCountView.setText("X" + weibo.getRewardRiceRollNumer());

			// The column count comes from the width left after 160 dp, split into 40 dp cells. For
			// example, with a 1080 px screen and 3 px per dp: (1080 - 480) / 120 = 5 columns, so
			// seven rewarders show the more view in a 600 px grid.
			int width = (AppUtils.getScreenWidth((Activity) context) - AndroidUtils.dpToPx(160));
			int maxColumns = width / AndroidUtils.dpToPx(40);
			if (rewarderAvatars.size() > maxColumns) {
				rewardMoreView.setVisibility(View.VISIBLE);
			} else {
				rewardMoreView.setVisibility(View.GONE);
			}
			LayoutParams lp = rewardGrid.getLayoutParams();
			lp.width = Math.min(rewarderAvatars.size(), maxColumns) * AndroidUtils.dpToPx(40);
			rewardGrid.setLayoutParams(lp);
			rewardGrid.setNumColumns(Math.min(rewarderAvatars.size(), maxColumns));

			// The adapter is created on the first bind with this row's maxColumns; later binds
			// only swap its data, so maxColumns stays the value from that first bind.
			if (rewardAdapter == null) {
				rewardAdapter = new RewarderAvatarAdapter(this, rewarderAvatars, maxColumns);
				rewardGrid.setAdapter(rewardAdapter);
			} else {
				rewardAdapter.setRewarders(rewarderAvatars);
				rewardAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows up to three reply lines and a more link when there are over three replies; the replies
	 * list must not be null.
	 */
	public void bindReplies(Moment weibo) {
		List<ReplyItem> replies = weibo.getReplyList();

		if (replies.size() == 0) {
			replyContainer.setVisibility(View.GONE);
		} else {
			replyContainer.setVisibility(View.VISIBLE);

			if (replies.size() > 3) {
				moreRepliesView.setVisibility(View.VISIBLE);
			} else {
				moreRepliesView.setVisibility(View.GONE);
			}
		}

		// All reply rows are hidden before the loop, so unused rows from a recycled moment do not
		// stay visible.
		for (int i = 0; i < replyViews.length; i++) {
			replyViews[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < replies.size() && i < 3; i++) {
			ReplyItem reply = replies.get(i);
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			SpannableString rss = TextSpanUtils.buildText(context, reply.getReplyContent(), reply.getAtedList(), null);
			SmileUtils.addSmiles(context, rss);

			// Type "11" renders as name + "：" + content, and "12" as replier, "回复", source name +
			// "：", then content; any other type leaves the text empty.
			if ("11".equals(reply.getReplyType())) {
				SpannableString name = new SpannableString(reply.getReplyUserName() + "：");
				name.setSpan(new ReplyUserClickListener(this, reply), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(name);
				ssb.append(rss);
			} else if ("12".equals(reply.getReplyType())) {
				SpannableString name = new SpannableString(reply.getReplyUserName());
				name.setSpan(new ReplyUserClickSpan(this, reply), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(name);
				ssb.append("回复");
				name = new SpannableString(reply.getSourceUserName() + "：");
				name.setSpan(new SourceUserClickSpan(this, reply), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(name);
				ssb.append(rss);
			}

			// The reply and the moment are stored under keyed tags for the forwarded click handler
			// to read.
			replyViews[i].setTag(R.id.comment_others_text, reply);
			replyViews[i].setTag(R.id.message_for_reply, weibo);
			replyViews[i].setVisibility(View.VISIBLE);
			replyViews[i].setText(ssb);
		}
	}

	/**
	 * "男" enables the view and "女" disables it; any other value keeps the enabled state from the
	 * previous bind, and the age text is always set.
	 */
	public void bindGenderAge(String gender,String age) {
		if ("男".equals(gender)) {
			genderAgeView.setEnabled(true);
		} else if ("女".equals(gender)) {
			genderAgeView.setEnabled(false);
		}
		genderAgeView.setText(age);
	}

	/**
	 * Removes the line limit and records showAll on the moment, so the expanded state is kept when
	 * the moment is bound again.
	 */
	public void expandContent() {
		contentView.setMaxLines(Integer.MAX_VALUE);
		expandView.setText(R.string.shrink_weibo);
		weibo.setShowAll(true);
	}

	/**
	 * Returns to the 6-line limit and clears showAll on the moment.
	 */
	public void collapseContent() {
		contentView.setMaxLines(6);
		expandView.setText(R.string.expand_weibo);
		weibo.setShowAll(false);
	}

	/**
	 * Builds a new dialog on each call, with a copy button that copies the content and a touch on
	 * the dialog's root that dismisses it.
	 */
	public void showDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.style_custom_dialog);
		View view = View.inflate(context, R.layout.weibo_content_dialog, null);
		view.findViewById(R.id.copy).setOnClickListener(new CopyContentClickListener(this, context, dialog));
		view.setOnTouchListener(new DismissDialogTouchListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}
}
