/*
 * A share panel holding a GridView of share targets, each a ShareItem with a SharePlatform.
 * Callers inflate it, for example through createInstance, then store content, the mode, an
 * ActionTag with the actionable flag and a ShareData handler. An item click either starts a
 * ShareTask with a platform code, when actionable is set, or calls the matching share helper with
 * the stored content, and then dismisses the dialog. Results come back through the listener
 * interfaces this class implements. Each result is first offered to the handler, and successes it
 * leaves unclaimed go to shareFallback, which may start a ShareQueryTask.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.QRcodeActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.share2.QqShare;
import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.share2.WechatShare;
import com.cyvirix.kubang.share2.WeiboShare;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.share.ShareAdapter;
import com.cyvirix.share.ShareItem;
import com.cyvirix.share.SharePlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareGridView extends FrameLayout
implements AdapterView.OnItemClickListener
, PlatformActionListener
, RequestListener
, IUiListener
{

	private GridView gridView;

	private TextView cancelButton;

	/**
	 * Container dismissed after a handled item click; when null, nothing is dismissed.
	 */
	Dialog dialog;

	private ShareAdapter shareAdapter;

	private ArrayList<ShareItem> shareItems;

	private String shareContent;//分享的文字
	/**
	 * Title, subtitle and link used by the Wechat and WechatMoments shares.
	 */
	private String shareSubtitle,webUrl,shareTitle;
	/**
	 * Drawable resource for Wechat shares. In modes other than 1, a non-zero id selects the bitmap
	 * variant and 0 selects the URL variant with wechatImagePath.
	 */
	private int imageResId;
	private String localImagePath;//本地图片路径
	private String imageUrl;//网络图片路径
	private String shareDescription;//分享描述
	private String shareLinkUrl;//分享链接
	
	//分享到微信
	private String wechatImagePath;
	
	//分享到短信
	private String smsPrefix,smsBody;
	
	//分享到微博
	private String weiboText,weiboImagePath;


	/**
	 * When set and actionable is true, item clicks start a ShareTask with it; shareFallback also
	 * does nothing unless it is non-null.
	 */
	ActionTag actionTag;





	/**
	 * Each callback result goes to matches() or accepts() first; when the handler claims it, the
	 * default toast or fallback is skipped. shareFallback also asks it to fill the query data.
	 */
	ShareData handler;
	/**
	 * 1 selects the image-only share calls; any other value, including the default 2, selects the
	 * link shares.
	 */
	int mode = 2;
	private boolean actionable = false;

	/**
	 * Only one task is kept here, and each new ShareTask or ShareQueryTask starts only after the
	 * previous one is cancelled.
	 */
	private AsyncTask<String, Integer, Object> mTask;

	ProgressDialog progressDialog;

	int shareCounter;

	Map<String, Object> params;

	public Map<String, Object> getExtParams() {
		return params;
	}



	public void setExtParams(Map<String, Object> params) {
		this.params = params;
	}



	/**
	 * Inflates with a null root, so no parent layout params are applied. The layout's root element
	 * must be this class, or the cast throws ClassCastException.
	 */
	public static ShareGridView createInstance(Activity context) {
		return (ShareGridView) View.inflate(context, R.layout.layout_share_grid_view, null);
	}

	public ShareGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The SDK is initialised for every new view; a failure is only logged.
		initSdk();
	}


	public void initSdk(){
		try {
			ShareSDK.initSDK(getContext());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(R.color.transparent);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);

		gridView.setOnItemClickListener(this);

		// Default targets in this order, shown in three columns. QRcode is not among them, but
		// onItemClick handles it when it is passed in through setShareItems.
		shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem(SharePlatform.Wechat,null));
		shareItems.add(new ShareItem(SharePlatform.WechatMoments,null));
		shareItems.add(new ShareItem(SharePlatform.QQ,null));
		shareItems.add(new ShareItem(SharePlatform.Sina_Weibo,null));
		shareItems.add(new ShareItem(SharePlatform.SMS,null));
		shareItems.add(new ShareItem(SharePlatform.Qzone,null));

		shareAdapter = new ShareAdapter(getContext(), shareItems);
		gridView.setAdapter(shareAdapter);
		gridView.setNumColumns(3);

	}

	/**
	 * Call only after inflation, because gridView is created in initViews.
	 */
	public void setShareItems(ArrayList<ShareItem> items,int col) {
		this.shareItems = items;
		shareAdapter = new ShareAdapter(getContext(),shareItems);
		gridView.setAdapter(shareAdapter);
		gridView.setNumColumns(col);
	}

	public void animateIn(Animation.AnimationListener animationListener) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gridview_show);
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		// Reuses the grid's controller and only swaps its animation, as animateOut does.
		LayoutAnimationController layoutAnimationController = gridView.getLayoutAnimation();
		if (layoutAnimationController == null) {
			layoutAnimationController = new LayoutAnimationController(animation);
			layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
			gridView.setLayoutAnimation(layoutAnimationController);
		} else {
			layoutAnimationController.setAnimation(animation);
		}
		gridView.setLayoutAnimationListener(animationListener);
		gridView.startLayoutAnimation();
	}

	public void animateOut(Animation.AnimationListener animationListener) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gridview_hide);
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		LayoutAnimationController layoutAnimationController = gridView.getLayoutAnimation();
		if (layoutAnimationController == null) {
			layoutAnimationController = new LayoutAnimationController(animation);
			layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
			gridView.setLayoutAnimation(layoutAnimationController);
		} else {
			layoutAnimationController.setAnimation(animation);
		}
		gridView.setLayoutAnimationListener(animationListener);
		gridView.startLayoutAnimation();
	}


	/**
	 * Content for the QQ, Qzone and image Weibo shares. url becomes shareLinkUrl, and a non-null
	 * localImagePath is preferred over imageUrl.
	 */
	public void setShareContent(String url, String text,String localImagePath,String imageUrl,String description) {
		this.shareDescription = description;
		this.shareLinkUrl = url;
		this.imageUrl = imageUrl;
		this.localImagePath = localImagePath;
		this.shareContent = text;
	}

	public void setShareMode(int mode) {
		this.mode  = mode;
	}

	public void setShareCallback(ActionTag callback, boolean actionable) {
		this.actionTag = callback;
		this.actionable = actionable;
	}

	public void setShareHandListener(ShareData handler) {
		this.handler = handler;
	}
	
	
	public void setWechatContent(String title
			,String subTitle
			,int imageResId
			,String webUrl
			,String imagePath) {
		this.webUrl = webUrl;
		this.shareTitle  = title;
		this.shareSubtitle = subTitle;
		this.imageResId = imageResId;
		this.wechatImagePath = imagePath;
	}

	
	/**
	 * Both parts are sent as one message, the prefix followed by the body.
	 */
	public void setSmsContent(String prefix,String body) {
		this.smsPrefix = prefix;
		this.smsBody  = body;
	}
	
	/**
	 * The Weibo branch tries imagePath first; text is used only when that file does not exist.
	 */
	public void setWeiboContent(String imagePath,String text) {
		this.weiboText = text;
		this.weiboImagePath = imagePath;
	}

	public void setDialogContainer(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Works only after inflation, because cancelButton is found in initViews; before that the
	 * listener is not attached.
	 */
	public void setOnCancelClickListener(OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}

	@Override
	protected void onFinishInflate() {
		try {
			// A failure is logged and inflation continues, leaving the views it would have set
			// unset.
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Reads from the current adapter, so positions follow the list last given to
			// setShareItems.
			ShareItem item = (ShareItem)shareAdapter.getItem(position);
			switch(item.platform){
				case Wechat:{
					// Here actionable is checked before the install check, so the task starts even
					// without the app. The return also skips the dialog dismissal at the end.
					if (actionable) {
						runShareTask(actionTag, 1);
						return;
					}
					boolean installed = MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mm");
					if(installed){
						Toast.makeText(getContext(), "加载中请稍后...", Toast.LENGTH_SHORT).show();
						// Mode 1 shares only the decoded image. Other modes make a link share:
						// with the resource bitmap when imageResId is non-zero, or with the
						// wechatImagePath image when it is 0.
						if(mode==1){
							Bitmap  bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
							WechatShare.shareToWechat(getContext(), bitmap, shareTitle, shareSubtitle, this);
						}else{
							if (imageResId != 0) {
								Bitmap  bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
								WechatShare.shareBitmapToWechat(getContext(),webUrl, shareTitle, shareSubtitle, bitmap, this);
							} else {
								WechatShare.shareUrlToWechat(getContext(), webUrl, shareTitle, shareSubtitle, wechatImagePath, this);
							}

						}


					}else{
						Toast.makeText(getContext(), "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case QQ:{
					boolean installed_qq = MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mobileqq");
					if(installed_qq){
						// Unlike Wechat and Weibo, the QQ and Qzone branches reach the task only
						// once the app is installed.
						if (actionable) {
							runShareTask(actionTag, 3);
							return;
						}

						try{
							if(mode==1){
								QqShare.shareImageToQq(getContext(), localImagePath, null, this);
							}else{
								// A local image path takes priority over imageUrl; only one of the
								// two is passed.
								if(localImagePath!=null){
									QqShare.shareToQqSdk(getContext(), localImagePath, null, shareDescription, shareContent, shareLinkUrl, this);
								}else{
									QqShare.shareToQqSdk(getContext(), null, imageUrl, shareDescription, shareContent, shareLinkUrl, this);
								}

							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(getContext(), "QQ未安装，请先安装QQ", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case QRcode:
				{
					Intent intent = new Intent(getContext(),QRcodeActivity.class);
					String userId = AppPrefs.getUserId();
					// The share URL pattern is filled with the user id and then "qrcode", in that
					// order.
					intent.putExtra("qrcode_content",String.format(AppConfig.getShareUrl(),userId,"qrcode"));
					getContext().startActivity(intent);
				}
				break;
				case WechatMoments:{
					shareToWechatMoments();
					break;
				}
				case Qzone:{
					boolean installed = MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mobileqq");

					if(installed){
						if (actionable) {
							runShareTask(actionTag, 4);
							return;
						}
						if(mode==1){
							QqShare.shareImageToQzone(getContext(), localImagePath, null, this);
						}else{

							if(localImagePath!=null){
								QqShare.shareToQzoneSdk(getContext(), localImagePath, null, shareDescription, shareContent, shareLinkUrl, this);
							}else{
								QqShare.shareToQzoneSdk(getContext(), null, imageUrl, shareDescription, shareContent, shareLinkUrl, this);
							}

						}

					}else{
						Toast.makeText(getContext(), "QQ未安装，请先安装QQ", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case Sina_Weibo:{
					if (actionable) {
						runShareTask(actionTag, 5);
						return;
					}

					// An unset path becomes the file name null, which normally does not exist, so
					// the URL share is used.
					File file = new File(""+weiboImagePath);
					if (file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(weiboImagePath);

						String latitude = AppPrefs.getStringDefault(getContext(), "baidu_location_y");
						String longitude = AppPrefs.getStringDefault(getContext(), "baidu_location_x");

						// The text is shareContent followed by shareDescription, each skipped when
						// null: "A" and "B" give "AB", and both null give an empty string.
						String content = "";
						if(shareContent!=null){
							content = shareContent;
						}
						if(shareDescription!=null){
							content+=shareDescription;
						}

						WeiboShare.shareImageToWeibo(getContext(), bitmap, content,latitude, longitude, this);
					} else {

						String latitude = AppPrefs.getStringDefault(getContext(), "baidu_location_y");
						String longitude = AppPrefs.getStringDefault(getContext(), "baidu_location_x");
						String content = "";
						if(weiboText!=null){
							content = weiboText;
						}
						WeiboShare.shareImageUrlToWeibo(getContext(), imageUrl,  content,latitude, longitude, this);
					}
					break;
				}
				case SMS:{
					MediaIntentUtils.sendSms(getContext(), null, smsPrefix+smsBody);
					break;
				}
			}

			// Reached after every branch that does not return, including those that only show the
			// not-installed toast. The Wechat, QQ, Qzone and Weibo actionable branches return
			// before it, and an exception skips it.
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the Wechat branch, the install check comes before the actionable check; code 2
	 * identifies Moments to ShareTask. Because it does not return, the dialog is dismissed even
	 * when the task starts.
	 */
	public void shareToWechatMoments(){
		boolean installed = MediaIntentUtils.isPackageInstalled(getContext(), "com.tencent.mm");
		if(installed){
			if (actionable) {
				runShareTask(actionTag, 2);
			}else{
				Toast.makeText(getContext(), "加载中请稍后...", Toast.LENGTH_SHORT).show();
				if(mode==1){
					Bitmap  bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
					WechatShare.shareToMoments(getContext(), bitmap, shareTitle, shareSubtitle, this);
				}else{
					if (imageResId != 0) {
						Bitmap  bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
						WechatShare.shareBitmapToMoments(getContext(),webUrl, shareTitle, shareSubtitle, bitmap, this);
					} else {
						WechatShare.shareUrlToMoments(getContext(), webUrl, shareTitle, shareSubtitle, wechatImagePath, this);
					}

				}
			}
		}else{
			Toast.makeText(getContext(), "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	//微博分享
	@Override
	public void onComplete(String response) {
			try{
				// A response the handler does not match counts as success: the fallback runs and
				// the success toast shows. Of the completion callbacks shown, only this one shows
				// that toast.
				if (handler == null || !handler.matches(response)) {
					shareFallback();
					Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * 捕获到新浪微博分享操作过程中出现的异常。
	 */
	@Override
	public void onWeiboException(WeiboException e) {
			try{
				// The failure toast shows unless the handler accepts the exception.
				if (handler == null || !handler.accepts(e)) {
					Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

	}



	/**
	 * 腾讯平台分享操作完成回调
	 */
	@Override
	public void onComplete(Object response) {
		try {
			if (handler == null || !handler.matches(response)) {
				shareFallback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 捕获腾讯平台分享操作过程中出现的异常
	 */
	@Override
	public void onError(UiError e) {
		try{
			if (handler == null || !handler.accepts(e)) {
				Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * 在腾讯平台操作被取消时执行
	 */
	@Override
	public void onCancel() {
	}

	/**
	 * 取消分享时抛出的回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		try {
			Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 分享完成时抛出的回调
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		try {
			if (handler == null || !handler.matches(res)) {
				shareFallback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 分享出错时抛出的回调
	 */
	@Override
	public void onError(final Platform platform, int action,
			final Throwable t) {

		// post() queues ShareFailureTask on the view's message queue, so it runs on the UI thread.
		post(new ShareFailureTask(this,t));

	}

	/**
	 * Platform codes passed by callers: 1 Wechat, 2 WechatMoments, 3 QQ, 4 Qzone, 5 Weibo. Here
	 * mode is that code, not the field. With a null callback, the old task is still cancelled but
	 * no new one starts.
	 */
	private void runShareTask(ActionTag callback, int mode) {
		// cancel the running task before starting a new one
		AppUtils.cancelTasks(true, mTask);
		if (callback != null) {
			mTask = new ShareTask(this, callback, mode);
			mTask.execute("");
		}
	}

	private void shareFallback() {

		// Does nothing without an ActionTag. Otherwise any running task is cancelled, even when no
		// query follows.
		if(actionTag!=null){
			AppUtils.cancelTasks(true, mTask);
			HashMap<String, String> postData = new HashMap<String, String>();
			// handler.fromMap receives the empty map and decides whether a query runs; with no
			// handler, nothing is sent.
			boolean confirmed = handler == null ? false : handler.fromMap(postData);
			if (confirmed) {
				mTask = new ShareQueryTask(this, postData);
				mTask.execute("");
			}
		}

	}

	final void showProgress() {
		// One dialog is created on first use and reused on later calls.
		if (progressDialog == null) {
			progressDialog = DialogFactory.createProgressDialog(getContext(), "");
		}
		progressDialog.show();
	}



}
