/*
 * Builds and fills one notification row for mentions, comments and likes. createView inflates the
 * layout and caches its child views, so it must run before bind. bind then writes a MentionMeBean
 * into those cached views according to the notice type, and bindMainImage picks the preview
 * picture. The same instance can be rebound to new beans, so later binds overwrite the cached
 * views in place.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.weibo.activity.NoticeType;
import com.cyvirix.weibo.model2.MentionMeBean;

/**
 * 消息通知条目（@、评论、赞）
 */
public class MentionMeItemView implements View.OnClickListener{
	private Context context;
	private CircleImageView avatar;
	private TextView nameText;
	private TextView ageText;
	private WeiboTextView contentText;
	private TextView timeText;
	private ImageView typeIcon;
	private ImageView mainImage;
	private WeiboTextView topicText;
	/**
	 * The bean from the latest non-null bind.
	 */
	private MentionMeBean item;
	
	public View createView(Context context){
		this.context=context;
		View view=View.inflate(this.context, R.layout.item_mentme2, null);
		avatar=(CircleImageView)view.findViewById(R.id.avatar);
		nameText=(TextView)view.findViewById(R.id.name_text);
		ageText=(TextView)view.findViewById(R.id.age_text);
		contentText=(WeiboTextView)view.findViewById(R.id.content_text);
		// Lets clickable spans inside the rich text receive taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		timeText=(TextView)view.findViewById(R.id.time_text);
		typeIcon=(ImageView)view.findViewById(R.id.type_icon);
		mainImage=(ImageView)view.findViewById(R.id.main_image);
		topicText=(WeiboTextView)view.findViewById(R.id.topic_text);
		return view;
	}
	
	public void bind(MentionMeBean bean,NoticeType type){
		// A null bean leaves the row showing its previous content.
		if (null!=bean) {
			this.item=bean;
			// Placeholder first, so a reused row never shows the previous user's avatar while the
			// new one loads.
			avatar.setImageResource(R.drawable.default_avatar);
			ImageLoader.displayWithFallback(bean.getIcon(), avatar,R.drawable.default_avatar);
			if (!TextUtils.isEmpty(bean.getNoteName())) {
				nameText.setText(bean.getNoteName());
			}else {
				nameText.setText(bean.getName());
			}
			// Any gender other than these two leaves the previous enabled state in place.
			if ("男".equals(bean.getGender())) {
				ageText.setEnabled(true);
			}else if ("女".equals(bean.getGender())) {
				ageText.setEnabled(false);
			}
			ageText.setText(bean.getAge());
			// 身份标识
			if ("0".equals(bean.getPublisherType())) {
				typeIcon.setVisibility(View.GONE);
			} else if ("1".equals(bean.getPublisherType())) {
				typeIcon.setImageResource(R.drawable.privilege_business);
				typeIcon.setVisibility(View.VISIBLE);
			} else if ("2".equals(bean.getPublisherType())) {
				typeIcon.setImageResource(R.drawable.privilege_business_staff);
				typeIcon.setVisibility(View.VISIBLE);
			}
			timeText.setText(bean.getPubTime());
			// Mentions show fixed text, comments show the reply as rich text with mentions but no
			// topics, and likes show the praise icon.
			if (type==NoticeType.At) {
				contentText.setText("同时@了你");
			}else if (type==NoticeType.Comment) {
				contentText.setRichText(bean.getReplyContent(), bean.getAtedList(), null);
			}else if (type==NoticeType.Zan) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.ic_praise_selected);
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// intrinsic size first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
									  drawable.getIntrinsicHeight());
				contentText.setCompoundDrawables(drawable, null, null, null);	
			}
			// The post text shows only when there is neither a picture nor a video thumbnail to
			// preview.
			if (TextUtils.isEmpty(bean.getMainPic()) && TextUtils.isEmpty(bean.getVideoThmUrl())) {
				topicText.setVisibility(View.VISIBLE);
				topicText.setRichText(bean.getContent(), bean.getAtedList(), bean.getTopicList());
			} else {
				topicText.setVisibility(View.GONE);
			}
			bindMainImage(bean);
		}
	}
	
	/**
	 * Prefers the post picture over the video thumbnail; either is resized to 300 by 300 before
	 * loading, and with neither the preview hides.
	 */
	private void bindMainImage(MentionMeBean bean){
		String imageUrl=bean.getMainPic();
		String thbUrl=bean.getVideoThmUrl();
		if (!TextUtils.isEmpty(imageUrl)) {
			mainImage.setVisibility(View.VISIBLE);
			imageUrl=ImageLoader.resizeUrlWithSize(imageUrl, 300, 300, 50);
			ImageLoader.displayWithFallback(imageUrl, mainImage, R.drawable.xizi_pic_lufangkong);
		}else if (!TextUtils.isEmpty(thbUrl)) {
			mainImage.setVisibility(View.VISIBLE);
			thbUrl=ImageLoader.resizeUrlWithSize(thbUrl, 300, 300, 50);
			ImageLoader.displayWithFallback(thbUrl, mainImage, R.drawable.xizi_pic_lufangkong);
		} else {
			mainImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			break;
		default:
			break;
		}
	}
}
