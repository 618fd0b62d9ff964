/*
 * Lets the user compose a short post and publish it to the general feed or, when launched with a
 * group id, to a group. Text with @-mentions and topic spans is edited in WeiboEditText. Attached
 * media is up to nine images or one video, and the buttons refuse to add one kind while the other
 * is set. Sending with media first requests a storage token, then uploadImage or uploadVideo push
 * files to OSS, with progress posted through mHandler to a bottom dialog. publish serialises
 * mentions, topics and uploaded media to JSON for publishWeibo, and edit state is kept across
 * recreation through the instance-state bundle.
 */
package com.cyvirix.weibo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selectimage.MultiImageSelectorActivity;
import com.selectvideo.view.MultiVideoSelectorActivity;
import com.upload.ObjectKeyUtils;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.activity.SelectPersonMode;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.my.activity.OpenPhotoWallActivity;
import com.cyvirix.video.activity.VideoPlayerActivity;
import com.cyvirix.weibo.adapter.ImageGridAdapter;
import com.cyvirix.weibo.common.GifUtils;
import com.cyvirix.weibo.common.ImageFileUtils;
import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.common.VideoFrameUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.model.PicInfo;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.TopicBean;
import com.cyvirix.weibo.model2.VideoData;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendBroadcastActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Upper bound on the length from TextSpanUtils.getDisplayLength; refreshPublishBtn disables
	 * sending once the text exceeds it.
	 */
	static final int MAX_WEIBO_LENGTH = 140;
	/**
	 * Passed to the image picker as max_select_count, and used to hide the add-image button once
	 * the grid adapter reports this many items.
	 */
	private static final int MAX_PIC_NUM = 9;
	private static final int MAX_AT_NUM = 10;
	/** 选择图片 **/
	private static final int REQUEST_IMAGE = 3;
	/** 选择话题 **/
	static final int REQUEST_TOPIC = 4;
	/** 选择视频 **/
	private static final int REQUEST_VIDEO = 5;
	/**
	 * Message.what codes; this class itself only sends UPLOAD_PROGRESS, from sendProgressMsg.
	 */
	static final int UPLOAD_PROGRESS = 0;
	static final int UPLOAD_IMG_SUCCESS = 1;
	static final int UPLOAD_IMG_ERROR = 2;
	private static final int PUBLISH_WEIBO_SUCCESS = 3;
	static final int UPLOAD_VIDEO_SUCCESS = 4;
	static final int UPLOAD_VIDEO_ERROR = 5;
	/**
	 * Upload kinds for uploadImage: only UPLOAD_IMG_TYPE_IMG re-encodes the file (unless it is a
	 * GIF), while other kinds upload the file unchanged.
	 */
	static final int UPLOAD_IMG_TYPE_IMG = 1;
	static final int UPLOAD_IMG_TYPE_VIDEO = 2;
	/**
	 * onDestroy sets retry_times to this limit.
	 */
	static final int MAX_FAIL_TIMES = 3;
	TextView tv_chars_count;
	private TextView tv_at_canvas;
	WeiboEditText et_content;
	GridView gv_pics;
	ImageGridAdapter gv_adapter;
	LinearLayout layout_emoji;
	/**
	 * The list object is handed to gv_adapter in initView and is only ever cleared and refilled,
	 * never reassigned.
	 */
	ArrayList<String> imageFilePaths = new ArrayList<String>();
	/**
	 * Cleared at every send press; publish serialises it to JSON and sends its size as the picture
	 * count.
	 */
	List<PicInfo> uploadedImages = new ArrayList<PicInfo>();
	int curOptImgIndex = -1;//当前操作（上传到阿里云经）的图片
	int retry_times = 0;
	/**
	 * A non-empty videoFilePath means a video is attached; it decides the send path, the visible
	 * layout and which picker buttons are allowed.
	 */
	String videoFilePath;
	String videoThubFilePath;
	long videoFileSize;
	long videoDuration;
	private View ll_video_container;
	private ImageView iv_video_thumb;
	private TextView tv_video_file_size;
	private TextView tv_video_duration;
	Dialog dialogUpload;
	TextView tv_title;
	TextView tv_progress;
	TextView tv_progress_desc;
	ProgressBar pb_progress;
	/**
	 * Serialised into the publish request only when non-null.
	 */
	VideoData uploadedVideo;
	Bitmap bp_videoThumb;
	private ImageView iv_at_btn;
	private ImageView iv_image_btn;
	private ExpressionPanelView emojiHolder;
	private TextView tv_send_weibo;
	/**
	 * 阿里存储空间对象
	 */
	OSS ossClient;
	/**
	 * Built by publish from the same values that were just sent.
	 */
	Moment weiboBean;
	private ArrayList<AtedUser> atedList;
	private ArrayList<TopicBean> topicList;
	/** 话题数据 **/
	TopicBean topicData;
	/**群聊天hxid**/
	String groupHxId;
	/**
	 * sendProgressMsg posts progress through this handler as a Message rather than updating the
	 * dialog views itself.
	 */
	Handler mHandler = new SendBroadcastHandler(this);
	
	/**
	 * The topic passed here is inserted into the text as a span by onCreate.
	 */
	public static Intent getLaunchIntent(Context context, TopicBean topicData) {
		Intent intent = new Intent(context, SendBroadcastActivity.class);
		intent.putExtra("topicData", topicData);
		return intent;
	}
	
	/**
	 * A non-empty group id hides the topic button, switches the @ picker to group mode and makes
	 * publish send isGroup "1".
	 */
	public static Intent getLaunchIntent(Context context, String groupHxId) {
		Intent intent = new Intent(context, SendBroadcastActivity.class);
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_broadcast);
		initView();
		groupHxId = getIntent().getStringExtra("groupHxId");
		if (!TextUtils.isEmpty(groupHxId)) {
			findViewById(R.id.iv_topic_btn).setVisibility(View.GONE);
		}
		// Topic content and icon are cleared before insertion; onActivityResult does the same for
		// topics picked later.
		topicData = (TopicBean) (getIntent().getSerializableExtra("topicData"));
		if (topicData != null) {
			topicData.setTopicContent(null);
			topicData.setTopicIcon(null);
			et_content.insertTopicSpan(topicData);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Refreshes the mention and topic fields from the editor so the saved lists match the
		// current text.
		atedList = (ArrayList<AtedUser>) et_content.getAtedList();
		topicList = (ArrayList<TopicBean>) et_content.getTopicList();
		outState.putString("content", et_content.getText() == null ? null
				: et_content.getText().toString());
		outState.putString("videoFilePath", videoFilePath);
		outState.putString("videoThubFilePath", videoThubFilePath);
		outState.putLong("videoFileSize", videoFileSize);
		outState.putLong("videoDuration", videoDuration);
		outState.putSerializable("atedList", atedList);
		outState.putSerializable("topicList", topicList);
		outState.putSerializable("imageFilePaths", imageFilePaths);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// The whole restore sits in a try block, so an unreadable bundle entry only logs the
			// error.
			try {
				ArrayList<AtedUser> atedList = (ArrayList<AtedUser>) savedInstanceState
						.getSerializable("atedList");
				ArrayList<TopicBean> topicList = (ArrayList<TopicBean>) savedInstanceState
						.getSerializable("topicList");
				ArrayList<String> imageFilePaths = (ArrayList<String>) savedInstanceState
						.getSerializable("imageFilePaths");
				String content = savedInstanceState.getString("content");
				videoFilePath = savedInstanceState.getString("videoFilePath");
				videoThubFilePath = savedInstanceState
						.getString("videoThubFilePath");
				// Size and duration fall back to -1 when the keys are absent.
				videoFileSize = savedInstanceState.getLong("videoFileSize", -1);
				videoDuration = savedInstanceState.getLong("videoDuration", -1);
				et_content.clear();
				et_content.setRichText(content, atedList, topicList);
				this.imageFilePaths.clear();
				this.imageFilePaths.addAll(imageFilePaths);
				// Rebuilds the video panel or image grid from the restored paths.
				setVideoImageViewState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		tv_send_weibo = (TextView) findViewById(R.id.tv_group_send_weibo);
		tv_send_weibo.setOnClickListener(this);
		tv_chars_count = (TextView) findViewById(R.id.tv_group_chars_count);
		tv_at_canvas = (TextView) findViewById(R.id.tv_at_canvas);
		et_content = (WeiboEditText) findViewById(R.id.at_weibo_query_input);
		et_content.setCanvasTextView(tv_at_canvas);
		et_content.setMode(WeiboEditMode.MODE_AT);
		et_content.setOnTouchListener(new HideEmojiTouchListener(this));
		et_content.setOnAtListener(new GotoAtPageListener(this));
		et_content.setOnWellListener(new SelectTopicClickListener(this));
		et_content.setOnContentChangeListener(new CharCountChangeListener(this));
		gv_pics = (GridView) findViewById(R.id.gv_group_broadcast_pics);
		gv_pics.setOnItemClickListener(this);
		gv_adapter = new ImageGridAdapter(this, this.imageFilePaths);
		gv_pics.setAdapter(gv_adapter);
		ll_video_container = findViewById(R.id.ll_video_container);
		iv_video_thumb = (ImageView) findViewById(R.id.iv_video_thumb);
		tv_video_file_size = (TextView) findViewById(R.id.tv_video_file_size);
		tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
		findViewById(R.id.iv_close_video).setOnClickListener(this);
		findViewById(R.id.iv_video_play).setOnClickListener(this);
		// Thumbnail height is half the screen width minus an 11dp margin on each side; for
		// example, a 1080px screen at 3x density gives (1080 - 66) / 2 = 507px.
		ViewGroup.LayoutParams params = iv_video_thumb.getLayoutParams();
		params.height = (AppUtils.getScreenWidth(this) - AndroidUtils
				.dpToPx(11) * 2) / 2;
		iv_video_thumb.setLayoutParams(params);
		iv_at_btn = (ImageView) findViewById(R.id.iv_at_btn);
		iv_at_btn.setOnClickListener(this);
		iv_image_btn = (ImageView) findViewById(R.id.iv_image_btn);
		iv_image_btn.setOnClickListener(this);
		findViewById(R.id.iv_expressions).setOnClickListener(this);
		findViewById(R.id.iv_video_btn).setOnClickListener(this);
		findViewById(R.id.iv_topic_btn).setOnClickListener(this);
		layout_emoji = (LinearLayout) findViewById(R.id.layout_expression_holder);
		emojiHolder = new ExpressionPanelView();
		emojiHolder.setEditText(et_content);
		layout_emoji.addView(emojiHolder.createView(this));
		// onResume repeats this check, so the button also updates after returning from the picker.
		if (gv_adapter.getCount() >= MAX_PIC_NUM) {
			iv_image_btn.setVisibility(View.GONE);
		} else {
			iv_image_btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click path is wrapped in try, so a failure in one handler only logs the exception.
		try {
			switch (v.getId()) {
			case R.id.ib_back:
				// An enabled send button is taken to mean there is content worth keeping, so the
				// user is asked before leaving.
				if (tv_send_weibo.isEnabled()) {
					showCancelAlertDialog();
				} else {
					finish();
				}
				break;
			case R.id.tv_group_send_weibo:
				// uploadedImages is emptied so a repeated send does not carry entries from an
				// earlier attempt. With either kind of media, a storage token is fetched first;
				// only a text-only post publishes at once.
				et_content.prepareContent();
				uploadedImages.clear();
				showUploadDialog = true;
				if (!TextUtils.isEmpty(videoFilePath)) {
					getAliCloudToken();
				} else if (imageFilePaths != null && imageFilePaths.size() > 0) {
					getAliCloudToken();
				} else {
					publish();
				}
				break;
			case R.id.iv_close_video:
				// Closing the video also hides the grid, since images cannot be present while a
				// video is attached; size and duration stay set but are no longer shown.
				gv_pics.setVisibility(View.GONE);
				ll_video_container.setVisibility(View.GONE);
				iv_video_thumb.setImageResource(R.drawable.default_error);
				videoFilePath = null;
				videoThubFilePath = null;
				refreshPublishBtn();
				break;
			case R.id.iv_video_play:
				startActivity(VideoPlayerActivity.getLaunchIntent(this,
						videoFilePath, videoThubFilePath));
				break;
			case R.id.iv_image_btn:
				// Images and video are mutually exclusive: each picker is refused while the other
				// kind is attached.
				if (!TextUtils.isEmpty(videoFilePath)) {
					ToastUtils.showToast("暂不支持同时发送图片和视频");
				} else {
					gotoSelectPic();
				}
				break;
			case R.id.iv_video_btn:
				if (imageFilePaths != null && imageFilePaths.size() != 0) {
					ToastUtils.showToast("暂不支持同时发送图片和视频");
				} else {
					gotoSelectVideo();
				}
				break;
			case R.id.iv_at_btn:
				gotoAtPage();
				break;
			case R.id.iv_topic_btn:
				startActivityForResult(new Intent(this,
						SelectTopicActivity.class), REQUEST_TOPIC);
				layout_emoji.setVisibility(View.GONE);
				break;
			case R.id.iv_expressions:
				if (layout_emoji.getVisibility() == View.VISIBLE) {
					layout_emoji.setVisibility(View.GONE);
				} else {
					et_content.clearFocus();
					AppUtils.hideSoftInput(this);
					layout_emoji.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_abc_grid_item_delete:
				// The delete icon carries the image path as its tag; removal only happens after
				// the user confirms.
				String imagePath = (String) v.getTag();
				et_content.clearFocus();
				AppUtils.hideSoftInput(this);
				if (!TextUtils.isEmpty(imagePath)) {
					showDialog("确定", new RemovePicClickListener(this,
							imagePath), "取消",
							new DismissDialogClickListener(this),
							"确定要删除这张图片吗？", null);
				}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request code 240 is what onActivityResult matches for the mention result; the group variant
	 * also passes groupHxId to the picker.
	 */
	final void gotoAtPage() {
		if (TextUtils.isEmpty(groupHxId)) {
			startActivityForResult(SelectPersonActivity.getLaunchIntent(this, SelectPersonMode.KZHUO_WEIBO_AT, -1, null, null, -1), 240);
		} else {
			startActivityForResult(SelectPersonActivity.getLaunchIntent(this, SelectPersonMode.GROUPAT, -1, null, groupHxId, -1), 240);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			et_content.clearFocus();
			AppUtils.hideSoftInput(this);
			// A position equal to the image count is treated as the add cell. For example, with 3
			// images, positions 0 to 2 open the photo wall at that index and position 3 opens the
			// picker.
			if (position == imageFilePaths.size()) {
				gotoSelectPic();
			} else {
				// The paths are copied into a new list before being handed to the photo wall.
				ArrayList<String> showImagePaths = new ArrayList<String>();
				if (imageFilePaths != null) {
					for (String path : imageFilePaths) {
						showImagePaths.add(path);
					}
				}
				startActivity(OpenPhotoWallActivity.getLaunchIntent(this,showImagePaths,position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read, but refreshPublishBtn below runs for every result,
		// including cancellations.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (240 == requestCode) {
					ArrayList<ContactInfo> atedList = (ArrayList<ContactInfo>) data
							.getSerializableExtra("selectedData");
					// Picked contacts are turned into mention spans in the editor.
					et_content.addAtUsersByUserId(atedList);
				} else if (REQUEST_IMAGE == requestCode) {
					ArrayList<String> selectedDataPath = data
							.getStringArrayListExtra("select_result");
					if (selectedDataPath != null) {
						// The selection replaces the list rather than being appended, which
						// matches gotoSelectPic passing the current paths as default_list.
						this.imageFilePaths.clear();
						this.imageFilePaths.addAll(selectedDataPath);
					}
					setVideoImageViewState();
				} else if (REQUEST_TOPIC == requestCode) {
					TopicBean topicData = (TopicBean) data.getSerializableExtra("topicData");
					LogUtils.d("devuser", "topicId=" + topicData.getTopicId()
							+ ",topicTitle=" + topicData.getTopicTitle());
					topicData.setTopicContent(null);
					topicData.setTopicIcon(null);
					// Only one topic is kept: if the text already has one, the first is replaced;
					// otherwise the new topic is inserted.
					if (et_content.getTopicList().size() > 0) {
						TopicBean oldTopicData = et_content.getTopicList().get(
								0);
						et_content.replaceTopic(oldTopicData, topicData);
					} else {
						et_content.insertTopicSpan(topicData);
					}
					et_content.prepareContent();
					String topicContent = String.format("#%s",
							topicData.getTopicId());
					et_content.setSelection(topicContent.length());
				} else if (REQUEST_VIDEO == requestCode) {
					ArrayList<String> videos = data
							.getStringArrayListExtra("select_result");
					// Only the first returned path is used. 104857600 bytes is 100 × 1024 × 1024,
					// so a 150 MB file is rejected and the video fields are reset.
					videoFilePath = videos.get(0);
					videoFileSize = StorageUtils.getFileSize(videoFilePath);
					if (videoFileSize > 104857600) {
						ToastUtils.showToast("视频过大，暂不支持，最大支持100M");
						videoFilePath = null;
						videoFileSize = 0;
					} else {
						videoDuration = VideoFrameUtils.getDuration(videoFilePath);
						// The thumbnail is written to a fixed file in the external cache, so each
						// new pick overwrites the previous one.
						videoThubFilePath = getExternalCacheDir()
								+ File.separator + "selectVideoThumb.jpg";
						bp_videoThumb = VideoFrameUtils
								.getVideoFrame(videoFilePath,-1L);
						// The stream is closed in finally even if compress throws.
						FileOutputStream thumbOut = new FileOutputStream(videoThubFilePath);
						try {
							bp_videoThumb.compress(Bitmap.CompressFormat.JPEG, 100,
									thumbOut);
						} finally {
							thumbOut.close();
						}
						setVideoImageViewState();
						LogUtils.d("devuser", "video width="
								+ bp_videoThumb.getWidth() + ",height="
								+ bp_videoThumb.getHeight());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while attaching a video clears its path, so no half-set attachment
				// remains.
				if (REQUEST_VIDEO == requestCode) {
					videoFilePath = null;
					videoFileSize = 0;
				}
			}
		}
		refreshPublishBtn();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setVideoImageViewState() {
		try {
			// The thumbnail is decoded from its file only when the bitmap is missing or recycled,
			// as after restoring saved state.
			if (!TextUtils.isEmpty(videoFilePath)) {
				ll_video_container.setVisibility(View.VISIBLE);
				gv_pics.setVisibility(View.GONE);
				tv_video_file_size.setText(StorageUtils
						.formatFileSize(videoFileSize));
				tv_video_duration.setText(VideoPlayer.formatTime(videoDuration));
				if ((bp_videoThumb == null || bp_videoThumb.isRecycled())
						&& !TextUtils.isEmpty(videoThubFilePath)) {
					bp_videoThumb = BitmapFactory
							.decodeFile(videoThubFilePath);
				}
				iv_video_thumb.setImageBitmap(bp_videoThumb);
			}
			// When images are present the grid wins and the video panel is hidden; with neither
			// kind, the grid is hidden and the video panel is left unchanged.
			if (imageFilePaths != null && imageFilePaths.size() > 0) {
				gv_adapter.notifyDataSetChanged();
				ll_video_container.setVisibility(View.GONE);
				gv_pics.setVisibility(View.VISIBLE);
			} else {
				gv_pics.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshPublishBtn() {
		// Text-only branch: the display length must be 1 to 140. With topics present, removing
		// each "#id" must also leave non-whitespace text; for example, "#12 " with topic id 12
		// leaves " ", which disables sending.
		if (TextUtils.isEmpty(videoFilePath) && imageFilePaths.size() <= 0) {
			atedList = (ArrayList<AtedUser>) et_content.getAtedList();
			topicList = (ArrayList<TopicBean>) et_content.getTopicList();
			int length = TextSpanUtils.getDisplayLength(et_content.getText(),
					et_content.getAtedList(), et_content.getTopicList());
			if (length <= 0 || length > MAX_WEIBO_LENGTH) {
				tv_send_weibo.setEnabled(false);
			} else {
				if (et_content.getTopicList().size() > 0) {
					List<TopicBean> topics = et_content.getTopicList();
					String content = et_content.getText().toString();
					for (TopicBean taopicData : topics) {
						content = content.replaceAll(
								String.format("#%s", taopicData.getTopicId()),
								"");
					}
					if (content.trim().length() > 0) {
						tv_send_weibo.setEnabled(true);
					} else {
						tv_send_weibo.setEnabled(false);
					}
				} else {
					tv_send_weibo.setEnabled(true);
				}
			}
		} else {
			// Media branch: empty text is allowed and only an over-long text disables sending.
			// Containers with nothing to show are hidden here as well.
			if (TextUtils.isEmpty(videoFilePath)) {
				ll_video_container.setVisibility(View.GONE);
			}
			if (imageFilePaths.size() <= 0) {
				gv_pics.setVisibility(View.GONE);
			}
			atedList = (ArrayList<AtedUser>) et_content.getAtedList();
			topicList = (ArrayList<TopicBean>) et_content.getTopicList();
			int length = TextSpanUtils.getDisplayLength(et_content.getText(),
					et_content.getAtedList(), et_content.getTopicList());
			if (length > MAX_WEIBO_LENGTH) {
				tv_send_weibo.setEnabled(false);
			} else {
				tv_send_weibo.setEnabled(true);
			}
		}
	}

	/**
	 * Single selection with the camera option; select_count_mode 0 is the value used for video, 1
	 * for images.
	 */
	private void gotoSelectVideo() {
		Intent intent = new Intent(this, MultiVideoSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 1);
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	private void gotoSelectPic() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count",
				MAX_PIC_NUM);
		intent.putExtra("select_count_mode", 1);
		// 默认选择
		if (imageFilePaths != null && imageFilePaths.size() > 0) {
			intent.putExtra("default_list",
							imageFilePaths);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back button in the title bar: confirm before discarding when sending is
		// possible.
		if (tv_send_weibo.isEnabled()) {
			showCancelAlertDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showCancelAlertDialog() {
		// "继续编辑" only closes the dialog, while "放弃" closes it and finishes the activity.
		showDialog("继续编辑", new CancelDialogClickListener(this), "放弃",
				new DismissAndFinishClickListener(this), "是否放弃发布?", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gv_adapter.getCount() >= MAX_PIC_NUM) {
			iv_image_btn.setVisibility(View.GONE);
		} else {
			iv_image_btn.setVisibility(View.VISIBLE);
		}
		// pageStart here and pageEnd in onPause are called as a pair for the same page name.
		AnalyticsHelper.pageStart("page_SendBroadcastActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_SendBroadcastActivity");
	}

	/**
	 * progressValue is a fraction; showUploadProgressDialog multiplies it by the progress bar
	 * maximum.
	 */
	final void sendProgressMsg(String title, float progressValue, String desc) {
		Bundle data = new Bundle();
		data.putString("progress_title", title);
		data.putString("progress_desc", desc);
		data.putFloat("progress_percent", progressValue);
		Message msg = mHandler.obtainMessage();
		msg.what = UPLOAD_PROGRESS;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	final void showUploadProgressDialog(String title, float progressValue,
			String desc) {
		// The dialog is built once, pinned to the bottom at full width, and its views are cached
		// in fields for later updates.
		if (dialogUpload == null) {
			final View view = View.inflate(this, R.layout.dialog_progress, null);
			dialogUpload = new Dialog(this, R.style.common_dialog);
			final Window window = dialogUpload.getWindow();
			final WindowManager.LayoutParams wl = window.getAttributes();
			window.setGravity(Gravity.BOTTOM);
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.horizontalMargin = 0f;
			wl.x = 0;
			wl.y = 0;
			window.setAttributes(wl);
			dialogUpload.setContentView(view);
			tv_title = (TextView) view.findViewById(R.id.dialog_title);
			tv_progress = (TextView) view.findViewById(R.id.tv_progress);
			tv_progress_desc = (TextView) view
					.findViewById(R.id.tv_progress_desc);
			pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
		}
		// The dialog is shown only when not already visible and showUploadDialog is set; any other
		// progress dialog is dismissed first.
		if (!dialogUpload.isShowing() && showUploadDialog) {
			dismissProgressDialog();
			dialogUpload.show();
			dialogUpload.setOnCancelListener(new UploadCancelListener(this));
		}
		tv_title.setText(title);
		// With the bar's maximum at 100, a progressValue of 0.37 gives progress 37 and the text
		// "37%".
		pb_progress
				.setProgress((int) (pb_progress.getMax() * progressValue));
		tv_progress
				.setText(String.format("%d%%",(int) (pb_progress.getMax() * progressValue)));
		tv_progress_desc.setText(desc);
		tv_title.setText(title);
	}

	final void publish() {
		// The upload dialog is closed before the publish request replaces it with a plain progress
		// dialog.
		if (dialogUpload != null && dialogUpload.isShowing()) {
			dialogUpload.dismiss();
		}
		Gson gson = new Gson();
		String content = et_content.getEditableText().toString();
		String atedListJson = null;
		atedList = (ArrayList<AtedUser>) et_content.getAtedList();
		// Empty lists become null rather than "[]", so the request carries JSON only for parts
		// that exist.
		if (atedList != null && atedList.size() > 0) {
			atedListJson = gson.toJson(atedList);
		}
		String topicListJson = null;
		topicList = (ArrayList<TopicBean>) et_content.getTopicList();
		if (topicList != null && topicList.size() > 0) {
			topicListJson = gson.toJson(topicList);
		}
		String videoJson = null;
		if (uploadedVideo != null) {
			videoJson = gson.toJson(uploadedVideo);
		}
		String imageJson = null;
		if (uploadedImages != null && uploadedImages.size() > 0) {
			imageJson = gson.toJson(uploadedImages);
		}
		// isGroup is "0" without a group id and "1" with one, and the last flag is always false
		// here.
		publishWeibo(TextUtils.isEmpty(groupHxId) ? "0" : "1", groupHxId, content, atedListJson,
				topicListJson, imageJson, uploadedImages.size(), videoJson,false);
		weiboBean = Moment
				.getWeiboBeanBypublishParams("", content, atedList,
						topicList, uploadedImages, uploadedVideo);
	}

	final void publishWeibo(String isGroup, String groupID,
			final String weiboStatus, String atUserIds, String topicTags,
			String imgUrl, int countPics, String videos, boolean flag) {
		showProgressDialog("", this);
		String userType = UserTypeUtils.getUserType(this);
		StringRequest request = ApiRequests.publishMoment(new PublishWeiboListener(this,userType,groupID,isGroup,weiboStatus,atUserIds,topicTags,imgUrl,countPics,videos),
						new SendBroadcastErrorListener(this), isGroup, groupID, weiboStatus, atUserIds,
						topicTags, imgUrl, countPics, videos, userType, flag);
		// Tagging the request with the activity lets onDismiss cancel it through cancelAll(this).
		request.setTag(this);
		RequestQueueHolder.getRequestQueue().add(request);
	}

	final void uploadImage(OSS ossClient, String filePath, int uploadType)
			throws FileNotFoundException {
		String finalFilePath = null;
		int width = 0;
		int height = 0;
		// Non-GIF images are decoded, shrunk with compressBitmapToSize(bp, 500) and written as a
		// JPEG named by the current time, and the reported size is that of the compressed bitmap.
		// GIFs and other upload kinds are sent unchanged, with the size read from the file, or
		// left at 0 when it cannot be read.
		if (uploadType == UPLOAD_IMG_TYPE_IMG && !GifUtils.isGif(filePath)) {
			finalFilePath = getExternalCacheDir() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			Bitmap bp = BitmapFactory.decodeFile(filePath);
			Bitmap compressBp = BitmapUtils.compressBitmapToSize(bp, 500);
			FileOutputStream imageOut = new FileOutputStream(finalFilePath);
			try {
				compressBp.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
			} finally {
				// A failure while closing the file is only logged, so the upload still goes ahead.
				try {
					imageOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			width = compressBp.getWidth();
			height = compressBp.getHeight();
		} else {
			finalFilePath = filePath;
			int[] widthAndHeight = ImageFileUtils.getImageSize(filePath);
			if (widthAndHeight != null && widthAndHeight.length == 2) {
				width = widthAndHeight[0];
				height = widthAndHeight[1];
			}
		}
		String objectKey = ObjectKeyUtils.getImageObjectKey(finalFilePath);
		LogUtils.d("devuser", "uploadImage objectKey=" + objectKey);
		// The first argument of ResumableUploadRequest is the bucket name, so the bucket comes
		// from AppConfig.getPayAppKey().
		ResumableUploadRequest request = new ResumableUploadRequest(
				AppConfig.getPayAppKey(), objectKey, finalFilePath);
		request.setProgressCallback(new ImageUploadProgressListener(this,
				uploadType));
		// The callback receives the original path together with the measured width and height. The
		// task is kept so onDestroy can cancel it.
		uploadImageTask = ossClient.asyncResumableUpload(request,
				new ImageUploadCompletedCallback(this, ossClient, objectKey,
						uploadType, filePath, width, height));
	}

	final void uploadVideo(OSS ossClient, String filePath) {
		// The video is uploaded from its original file, with no re-encoding.
		String objectKey = ObjectKeyUtils.getVideoObjectKey(filePath);
		LogUtils.d("devuser", "uploadVideo objectKey=" + objectKey);
		ResumableUploadRequest request = new ResumableUploadRequest(
				AppConfig.getPayAppKey(), objectKey, filePath);
		request.setProgressCallback(new VideoUploadProgressListener(this));
		uploadVideoTask = ossClient.asyncResumableUpload(request,
				new VideoUploadCompletedCallback(this, ossClient, objectKey));
	}

	OSSAsyncTask uploadImageTask;
	OSSAsyncTask uploadVideoTask;
	/**
	 * Gates whether showUploadProgressDialog may open its dialog; it is set true on every send
	 * press.
	 */
	boolean showUploadDialog = true;

	private void getAliCloudToken() {
		// The progress dialog is shown with no cancel listener while the token request runs.
		showProgressDialog("", null);
		StringRequest request = ApiRequests.buildTokenRequest(new SendTokenSuccessListener(this), new SendTokenErrorListener(this));
		RequestQueueHolder.getRequestQueue().add(request);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancels every queued request tagged with this activity, such as the publish request.
		RequestQueueHolder.getRequestQueue().cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uploads still in flight are cancelled once the activity is destroyed.
		retry_times = MAX_FAIL_TIMES;
		if (uploadVideoTask != null) {
			uploadVideoTask.cancel();
		}
		if (uploadImageTask != null) {
			uploadImageTask.cancel();
		}
	}
}
