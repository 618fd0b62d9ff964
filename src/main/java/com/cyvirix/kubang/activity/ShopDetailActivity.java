/*
 * Shows one shop's detail page. The shop comes from a TableInfo extra or a bare provider id, and a
 * LoadShopDetailTask is started for that provider. setViewData and addCommentView render
 * mShopDetailInfo and mCommonInfoList, which this class reads but never assigns. Clicks on the
 * page open a phone call, the map, the comment list, or a comment dialog, which first requires a
 * login. onDestroy cancels a running task and recycles the two shop bitmaps. onResume and onPause
 * bracket page statistics under one key.
 */
package com.cyvirix.kubang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LoadShopDetailTask;
import unnamed.ShopIconLoadListener;
import unnamed.CommentSubmitListener;
import unnamed.CommentInfo;
import unnamed.CommentList;
import unnamed.ShopDetailInfo;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.AppConfig;
import unnamed.ImageLoadUtil;
import unnamed.ActivityHelper;
import unnamed.PageStatisticsUtil;
import unnamed.LoginDialog;
import unnamed.CommentDialog;

public class ShopDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private TextView mShopName;
	private TextView mBounsText;
	private TextView mShopPhoneNum;
	private TextView mShopAddress;  
	private TextView mIntroduction;
	private TextView mPraiseNum;
	private TextView mBadReview;
	/**
	 * Public and only read here, in addCommentView; the comments are rendered only when that
	 * method is called.
	 */
	public CommentList mCommonInfoList;
	private TextView mConsumeNotice;
	public ImageView mShopBigIcon;
	public Bitmap shopIconBit,virtualShopIcon;
	public CircleImageView mShopIcon;
	public ShopDetailInfo mShopDetailInfo;
	/**
	 * Kept so that a newer load or onDestroy can cancel the task while its status is RUNNING.
	 */
	private AsyncTask<String, Integer, Integer> mShopDetailTask;
	private TableInfo mTableInfo;
	
	private LoginDialog mLoginDialog;
	private CommentDialog dialogInput;
	
	/**
	 * The extra key "tableinfo" is the one initData reads back, so callers should build the Intent
	 * here rather than by hand.
	 */
	public static Intent getShopDetailIntent(Context context, TableInfo tableInfo){
		
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailActivity.class);
		intent.putExtra("tableinfo", tableInfo);
		
		return intent;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		init();
		initData();
	}
	

	/**
	 * Sends a one-element list, because the map screen takes a list of tables. The start position
	 * is the stored location pair from AppConfig. Any failure is reported instead of crashing the
	 * detail page.
	 */
	private void gotoMap(TableInfo tableInfo){
		try {
			Intent intent = new Intent(this, SearchResultMapActivity.class);
			List<TableInfo> list = new ArrayList<TableInfo>();
			list.add(tableInfo);
			intent.putExtra("tableInfolist", (Serializable)list);
			String defaultPos = AppConfig.getString(this, "baidu_location_y");
			intent.putExtra("xPos", AppConfig.getString(this, "baidu_location_x"));
			intent.putExtra("yPos", defaultPos);
			startActivity(intent);
		} catch (Exception e) {
			ActivityHelper.reportException(this, e);
			e.printStackTrace();
		}		
	
	}
	
	private void init(){
		mShopIcon = (CircleImageView) findViewById(R.id.shop_icon);
		mShopName = (TextView) findViewById(R.id.table_shop_name);
		mShopBigIcon = (ImageView) findViewById(R.id.shop_image);
		mPraiseNum = (TextView)findViewById(R.id.detail_praise_num);
		mBadReview = (TextView)findViewById(R.id.detail_bad_num);
		mShopPhoneNum = (TextView)findViewById(R.id.detail_shop_phone);
		mShopAddress = (TextView)findViewById(R.id.detail_shop_address);
		mIntroduction = (TextView)findViewById(R.id.detail_shop_introduction);
		mConsumeNotice = (TextView)findViewById(R.id.detail_shop_consume_notice);
		mBounsText = (TextView)findViewById(R.id.table_discount_text);
		
		findViewById(R.id.detail_back_button).setOnClickListener(this);
		findViewById(R.id.detail_shop_phone_layout).setOnClickListener(this);
		findViewById(R.id.detail_shop_address_layout).setOnClickListener(this);
		
		
		findViewById(R.id.detail_shop_launch).setOnClickListener(this);
		findViewById(R.id.more_comment_layout).setOnClickListener(this);
	}

	
	/**
	 * The provider id comes from the TableInfo extra when one is present. The "providerid" string
	 * extra is used only if that gives null. With neither, nothing is loaded and the page keeps
	 * its layout defaults.
	 */
	private void initData(){
		Intent intent = getIntent();
		String providerId = null;
		if(intent != null){
			mTableInfo = (TableInfo) intent.getSerializableExtra("tableinfo");
			if(mTableInfo != null){
				providerId = mTableInfo.getProviderId();
				mBounsText.setText(mTableInfo.bonusText);
				mShopName.setText(mTableInfo.shopName);
			}
			// Also covers a TableInfo whose getProviderId() returns null.
			if (providerId == null){
				providerId = intent.getStringExtra("providerid");
			}
				
		}
		if(providerId != null)
			loadShopDetail(providerId);
	}
	

	/**
	 * Cancels a task still running before starting a new one, so two loads never run at once from
	 * here. The task gets a single empty-string argument.
	 */
	private void loadShopDetail(String providerId){
		if(mShopDetailTask != null && mShopDetailTask.getStatus() == AsyncTask.Status.RUNNING){
			mShopDetailTask.cancel(true);
		}
		mShopDetailTask = new LoadShopDetailTask(this, providerId);
		mShopDetailTask.execute("");
	}
	/**
	 * Rebuilds the comment list from scratch each time: old views are removed, then each comment
	 * gets an inflated row followed by a 1-pixel divider. A null list does nothing. An empty list
	 * shows the comment section but leaves the more-comments row untouched.
	 */
	public final void addCommentView(){
		if (mCommonInfoList != null){
			ArrayList<CommentInfo> comentList = mCommonInfoList.getComments();
			if (comentList!=null&&comentList.size()>0)
			{
				LinearLayout rootView = (LinearLayout) findViewById(R.id.comment_layout);
				rootView.removeAllViews();
				findViewById(R.id.comment_view).setVisibility(View.VISIBLE);
				findViewById(R.id.more_comment_layout).setVisibility(View.VISIBLE);
				Drawable borderIconDrawable = getResources().getDrawable(R.drawable.map_round_portrait_bg);
				Drawable greyDrawable = getResources().getDrawable(R.drawable.commonl_list_item_background);
				for (CommentInfo info : comentList) {
					View commentView = View.inflate(this, R.layout.detail_comment_item_layout, null); 
					ImageView headImage = (ImageView) commentView.findViewById(R.id.head_image);
					TextView usrname = (TextView) commentView.findViewById(R.id.comment_username);
					TextView commentText = (TextView) commentView.findViewById(R.id.comment_text);
					ImageView commentStar = (ImageView) commentView.findViewById(R.id.comment_star);
					TextView commentDate = (TextView) commentView.findViewById(R.id.comment_date);
					commentText.setText(info.getContent());
					// Only level 1 gets the good-review icon; every other level, including 0 or
					// negative values, shows the bad-review icon.
					if(info.getLevel() == 1){
						commentStar.setImageDrawable(getResources().getDrawable(R.drawable.good_review));
					}else{
						commentStar.setImageDrawable(getResources().getDrawable(R.drawable.bad_review));
					}
					commentDate.setText(info.getDate());
					usrname.setText(info.getUserName());
					ImageLoadUtil.displayImage(info.getAvatarUrl(), headImage, commentView,borderIconDrawable);
					rootView.addView(commentView);
					ImageView greyLine = new ImageView(this);
					greyLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					greyLine.setBackgroundDrawable(greyDrawable);
					rootView.addView(greyLine);
					
				}
				
			}else{
				findViewById(R.id.comment_view).setVisibility(View.VISIBLE);

			}
		}
		
	}
	
	/**
	 * Reuses one dialog per activity and dismisses it before showing it again, so repeated taps
	 * never stack dialogs. Exceptions from show() are only printed.
	 */
	private void login() {
		if (mLoginDialog == null) {
			mLoginDialog = new LoginDialog(this, R.style.MyLoginDialog);
		} else {
			mLoginDialog.dismiss();
		}

		try {
			mLoginDialog.show();

		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Fills the detail section from mShopDetailInfo and does nothing while that field is null. A
	 * missing address or phone hides that row's divider lines. Missing introduction or notice text
	 * hides its title.
	 */
	public final void setViewData(){
		if(mShopDetailInfo != null){

			findViewById(R.id.detail_shop_info).setVisibility(View.VISIBLE);
			
			String discountStr = mShopDetailInfo.discountText;

			// After the loop regNum holds the last single digit in the text. For "最低8.5折" that is
			// "5", and for "9折" it is "9".
			String regEx="[\\d]"; //取文本中最后一个数字或小数作为折扣
			Pattern p = Pattern.compile(regEx);
			Matcher match=p.matcher(discountStr);
			String regNum = null;
			while (match.find()) 
			{
				regNum = match.group();
			}
			// regFloat holds the last digit-dot-digit run. For "8.5" it is "8.5"; for "9" it stays
			// null, so the single-digit branch is taken.
			String regEx02="[\\d]+\\.[\\d]+"; 
			Pattern p02 = Pattern.compile(regEx02);
			Matcher match02=p02.matcher(discountStr);
			String regFloat = null;
			while (match02.find()) 
			{
				regFloat = match02.group(0);
			}
			mShopName.setText(mShopDetailInfo.shopName);
			// With no digit at all the raw discount text is shown unchanged. Otherwise the chosen
			// number is shown in orange between the grey fixed text, and the decimal is preferred
			// over the single digit.
			if(regNum == null && regFloat == null){
				mBounsText.setText(mShopDetailInfo.discountText);
			}else if(regFloat == null){
				mBounsText.setText(Html.fromHtml("<font color='#666666'>拼人品,最低</font><font color='#ff8409'>"+regNum+"</font><font color='#666666'>折</font>"));
			}else{
				mBounsText.setText(Html.fromHtml("<font color='#666666'>拼人品,最低</font><font color='#ff8409'>"+regFloat+"</font><font color='#666666'>折</font>"));
			}
			if(mShopDetailInfo.address != null && mShopDetailInfo.address.length() > 0){
				mShopAddress.setText(mShopDetailInfo.address);
			}else{
				findViewById(R.id.detail_shop_address_top_line).setVisibility(View.GONE);
				findViewById(R.id.detail_shop_address_bottom_line).setVisibility(View.GONE);
			}
			if(mShopDetailInfo.phone != null && mShopDetailInfo.phone.length() > 0){
				mShopPhoneNum.setText(mShopDetailInfo.phone);
			}else{
				findViewById(R.id.detail_shop_phone_top_line).setVisibility(View.GONE);
				findViewById(R.id.detail_shop_phone_bottom_line).setVisibility(View.GONE);
			}
			findViewById(R.id.detail_shop_praise_bad_layout).setVisibility(View.VISIBLE);
			mPraiseNum.setText(Html.fromHtml("<font color='#688c00'>好评</font><font color='#666666'>/"+mShopDetailInfo.goodReviewNum+"</font>"));
			mBadReview.setText(Html.fromHtml("<font color='#ff4444'>差评</font><font color='#666666'>/"+mShopDetailInfo. badReviewNum+"</font>"));
			
			if(mShopDetailInfo.introduction != null && mShopDetailInfo.introduction.length() > 0){
				mIntroduction.setText(mShopDetailInfo.introduction);
				findViewById(R.id.detail_shop_introduction_title).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.detail_shop_introduction_title).setVisibility(View.GONE);
				// When there is no introduction, the address bottom line is hidden as well.
				findViewById(R.id.detail_shop_address_bottom_line).setVisibility(View.GONE);
			}
			
			if(mShopDetailInfo.consumeNotice != null && mShopDetailInfo.consumeNotice.length() > 0){
				mConsumeNotice.setText(mShopDetailInfo.consumeNotice);
				findViewById(R.id.detail_shop_consume_notice_title).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.detail_shop_consume_notice_title).setVisibility(View.GONE);
			}
			String iconUrl = mShopDetailInfo.iconUrl;
			Drawable placeholderDrawable = getResources().getDrawable(R.drawable.shoplist_item_defaultpic);
			// The placeholder is shown until the icon loads; the listener gets the same drawable.
			ImageLoadUtil.displayImage(iconUrl, mShopIcon, placeholderDrawable, new ShopIconLoadListener(this,placeholderDrawable));
			
		}

	}
	/**
	 * Every branch runs inside one try, so an exception from any handler is reported through
	 * ActivityHelper and the activity stays open.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.detail_back_button:
				finish();
				break;
			case R.id.detail_shop_phone_layout:
				// Needs mShopDetailInfo to be loaded; before that, the dereference throws and the
				// catch below handles it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mShopDetailInfo.phone));
				startActivity(intent);
				break;
				
			case R.id.detail_shop_address_layout:
				gotoMap(mTableInfo);
				break;
			// Without a login only the login dialog appears, and the tap must be repeated after
			// logging in.
			case R.id.detail_shop_launch:
				//登录操作
				if(!AppConfig.isLoggedIn()){
					login();
					break;
				}
				
				// The comment dialog is created once and reused. A fresh submit listener is
				// attached each time it is shown.
				if (dialogInput == null) {
					dialogInput = new CommentDialog(this, R.style.Dialog);
				}
				if(!dialogInput.isShowing()){
					dialogInput.setCommentSubmitListener(new CommentSubmitListener(this));
					
					Window dialogWindow = dialogInput.getWindow();
					dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
					android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogInput.onWindowAttributesChanged(lp);
					dialogInput.show();
					// The table info is handed to the dialog after show(), on every opening.
					dialogInput.setTableInfo(mTableInfo);
					}
				break;
			case R.id.more_comment_layout:
				//拓展评价列表
				Intent extendedIntent = new Intent();
				extendedIntent.setClass(this,MerchantCommentActivity.class);
				// Takes the provider id from mTableInfo, not from the "providerid" extra that
				// initData may have used.
				extendedIntent.putExtra("providerId",mTableInfo.providerId);
				startActivity(extendedIntent);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			ActivityHelper.reportException(this, e);
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cancels a running load so it does not outlive the activity. The bitmaps are then
		// recycled and must not be drawn afterwards.
		if(mShopDetailTask != null && mShopDetailTask.getStatus() == AsyncTask.Status.RUNNING){
			mShopDetailTask.cancel(true);
		}
		if(shopIconBit!=null)shopIconBit.recycle();
		if(virtualShopIcon!=null)virtualShopIcon.recycle();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing that onResume starts under the same "page_shopdetail" key, so each
		// visible period is counted once.
		PageStatisticsUtil.onPageEnd("page_shopdetail");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatisticsUtil.onPageStart("page_shopdetail");
	}

	
}
