/*
 * Builds and fills a collapsible topic card with text, a picture grid or single picture, and an
 * inline video. createView inflates the layout, caches views and wires listeners. bind then sets
 * the text and posts TopicExpandChecker, which decides after layout whether the expand button
 * shows. Pictures and video are loaded only when the button expands the card. The static
 * screenWidth, measured by VideoLayoutListener, is shared by every card and sizes the video and
 * single-picture views.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.common.VideoViews;
import com.cyvirix.weibo.model.PicInfo;
import com.cyvirix.weibo.model2.TopicDetail;

import java.util.List;

/**
 * 用于话题卡片布局
 */
public class TopicCardView implements View.OnClickListener {
	Context context;
	// 可以用于展开收起
	TextView contentText;
	TextView expandButton;
	ImageView videoThumb;
	//图片墙
	private PhotoWallLayout picWall;
	
	private View foldLayout;
	private View picContainer;
	TopicDetail topic;
	
	/**
	 * Width of the card's main layout, shared by all cards; stays 0 until a layout pass measures
	 * it.
	 */
	static int screenWidth=0;
	/**
	 * Set by bind and read by TopicExpandChecker to show the button even for short text.
	 */
	boolean hasVideo=false;
	boolean hasPics=false;
	// 视频组件
	VideoViews videoHolder;
	// 图片组件
	int[] picIds;
	/**
	 * Parallel to picIds: slot i holds the view for picIds[i], filled by createView.
	 */
	ImageView[] picViews;

	public TopicCardView(){
		this.picIds=new int[]{R.id.img_1,R.id.img_2,R.id.img_3,R.id.img_4,R.id.img_5,R.id.img_6,R.id.img_7,R.id.img_8,R.id.img_9};
		this.picViews=new ImageView[9];
	}
	
	public View createView(Context context) {
		this.context = context;
		View dynamicView = View.inflate(context, R.layout.dynamic_topic_card,
				null);
		contentText = (TextView) dynamicView.findViewById(R.id.des_text);
		expandButton = (TextView) dynamicView.findViewById(R.id.report);
		expandButton.setOnClickListener(this);
		foldLayout = dynamicView.findViewById(R.id.fold_layout);
		picContainer = dynamicView
				.findViewById(R.id.img_lay);
		videoThumb = (ImageView) dynamicView.findViewById(R.id.video_thumb);
		videoThumb.setOnClickListener(this);
		picWall=(PhotoWallLayout)dynamicView.findViewById(R.id.photo_wall);
		for (int i=0;i<picIds.length;i++) {
			this.picViews[i]=(ImageView) dynamicView.findViewById(picIds[i]);
			this.picViews[i].setOnClickListener(this);
		}
		// 首次布局后测量容器宽度
		if (screenWidth <= 0) {
			// Only cards created before the width is known register a listener; later cards reuse
			// the stored value.
			View mainContainer = dynamicView
					.findViewById(R.id.main_layout);
			mainContainer
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(new VideoLayoutListener(this,mainContainer));
		}
		initVideoViews(dynamicView);
		return dynamicView;
	}
	
	/**
	 * Gathers the player's child views into one VideoViews, which the shared VideoPlayer compares
	 * by identity.
	 */
	private void initVideoViews(View dynamicView){
		videoHolder = new VideoViews();
		videoHolder.container = dynamicView.findViewById(R.id.video_container);
		videoHolder.surfaceView = (SurfaceView) dynamicView
				.findViewById(R.id.surface_view);
		videoHolder.controlBar = dynamicView.findViewById(R.id.control_bar);
		videoHolder.currentTimeText = (TextView) dynamicView
				.findViewById(R.id.current_text);
		videoHolder.durationText = (TextView) dynamicView
				.findViewById(R.id.duration_text);
		videoHolder.coverImage = (ImageView) dynamicView
				.findViewById(R.id.cover_image);
		videoHolder.pauseIcon = (ImageView) dynamicView
				.findViewById(R.id.play_icon);
		videoHolder.playIcon = (ImageView) dynamicView
				.findViewById(R.id.pause_icon);
		videoHolder.loadingBar = (ProgressBar) dynamicView
				.findViewById(R.id.loadingBar);
		videoHolder.extraIcon = (ImageView) dynamicView
				.findViewById(R.id.fullscreen_icon);
		videoHolder.seekBar = (SeekBar) dynamicView
				.findViewById(R.id.seekbar);
		// The play, pause and fullscreen controls each get their own listener holding this card.
		videoHolder.pauseIcon.setOnClickListener(new TopicVideoPlayListener(this));
		videoHolder.playIcon.setOnClickListener(new TopicVideoPauseListener(this));
		videoHolder.extraIcon.setOnClickListener(new TopicVideoFullscreenListener(this));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.report:
				// The button's label doubles as the state: the expand label means the card is
				// collapsed.
				if ("[查看全文]".equals(expandButton.getText())) {
					foldLayout.setVisibility(View.VISIBLE);
					expandButton.setText("[收起]");
					this.contentText.setMaxLines(Integer.MAX_VALUE);
					// Pictures and video are bound only here, on expansion, from the topic stored
					// by bind.
					this.showPictures(topic.getPicList());
					bindVideo(topic);
				} else {
					// Collapsing stops whatever video the shared player holds, even one from
					// another card.
					if(VideoPlayer.currentPlayer!=null) VideoPlayer.currentPlayer.stop();
					expandButton.setText("[查看全文]");
					this.contentText.setMaxLines(3);
					foldLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bind(TopicDetail topic) {
		// hasPics and hasVideo must be set before the checker runs; the fold is closed and the
		// label reset for a reused card.
		this.topic = topic;
		this.hasPics = topic.getPicList().size() > 0;
		this.hasVideo = !TextUtils.isEmpty(topic.getTopicVideoUrl());
		expandButton.setText("[查看全文]");
		// Unlimited as on a new card, so TopicExpandChecker counts every line before it clamps.
		this.contentText.setMaxLines(Integer.MAX_VALUE);
		foldLayout.setVisibility(View.GONE);
		this.contentText.setText(topic.getTopicContent());
		// Posted so the checker runs after layout, when the line count is known.
		contentText.post(new TopicExpandChecker(this));
	}

	private void bindVideo(TopicDetail item) {
		String url = item.getTopicVideoUrl();
		String thbUrl = item.getTopicVideoThbUrl();
		if (TextUtils.isEmpty(url)) {
			videoHolder.container.setVisibility(View.GONE);
		} else {
			int wide=item.getVideoWide();
			int high=item.getVideoHigh();
			// Landscape keeps the aspect ratio at full width: 1280 by 720 with a width of 1080
			// gives a height of 607; portrait becomes a width-sized square.
			if (wide>=high) {
				 ViewGroup.LayoutParams lp = videoHolder.container.getLayoutParams();
				 lp.height = (int) (1.0*screenWidth*high/wide);
				 videoHolder.container.setLayoutParams(lp);
			}else {
				 ViewGroup.LayoutParams lp = videoHolder.container.getLayoutParams();
				 lp.height = screenWidth;
				 videoHolder.container.setLayoutParams(lp);
			}
			videoHolder.container.setVisibility(View.VISIBLE);
			videoHolder.resetViews();
			thbUrl = ImageLoader.resizeUrl(thbUrl, 80);
			ImageLoader.displayWithFallback(thbUrl,
					videoHolder.coverImage, R.drawable.ic_yuan);
		}
	}
	
	/**
	 * 显示图片
	 * @param pictures
	 */
	private void showPictures(List<PicInfo> pictures){
		//隐藏上次点击展开显示的
		for (ImageView imgView : picViews) {
			imgView.setVisibility(View.GONE);
		}
		// The grid is shown and the single view hidden by default; the branches below override
		// these.
		picWall.setVisibility(View.VISIBLE);
		videoThumb.setVisibility(View.GONE);
		if (pictures.size()==0) {
			picContainer.setVisibility(View.GONE);
		}else {
			picContainer.setVisibility(View.VISIBLE);
			int picNum=pictures.size();
			//如果只有一个图,隐藏图片墙
			if (picNum == 1) {
				picWall.setVisibility(View.GONE);
				videoThumb.setMaxWidth(screenWidth);
				videoThumb.setMaxHeight(screenWidth);
				videoThumb.setVisibility(View.VISIBLE);
				PicInfo info=pictures.get(0);
				// A single picture loads at its longer side capped at the card width, so 800 by
				// 600 loads at 800; an unknown size uses half the width.
				int viewWidth=screenWidth/2;
				if(info.getWide()>0){
					viewWidth=Math.max(info.getWide(), info.getHigh());
					viewWidth=Math.min(viewWidth, screenWidth);
				}
				ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(info.getImageOrgUrl(),
						viewWidth,viewWidth,50), videoThumb,R.drawable.default_avatar);
			}else {
				//显示两列
				if (picNum==2) {
					picWall.setCols(2);
					picWall.setShowCols(2);
				}else if(picNum==4){
					//显示两行
					picWall.setCols(3);
					picWall.setShowCols(2);
				}else {
					//显示三列
					picWall.setCols(3);
					picWall.setShowCols(3);
				}
				for (int i = 0; i < picNum; i++) {
					this.picViews[i].setVisibility(View.VISIBLE);
					PicInfo info=pictures.get(i);
					// Grid cells load at the longer side capped at 400, so 1200 by 900 loads at
					// 400; an unknown size also uses 400.
					int viewWidth=400;
					if(info.getWide()>0){
						viewWidth=Math.min(400, Math.max(info.getWide(), info.getHigh()));
					}
					ImageLoader.displayWithFallback(ImageLoader.resizeUrlWithSize(info.getImageOrgUrl(),
							viewWidth,viewWidth,50), this.picViews[i],R.drawable.default_avatar);
				}
			}
		}		
	}
}
