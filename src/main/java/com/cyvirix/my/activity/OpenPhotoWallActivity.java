/*
 * Full-screen image gallery. The launch intent carries a list of image paths or URLs plus a
 * starting index. ViewPagerAdapter builds one page per entry, and an "n/total" label follows the
 * selected page. Taps on the background, the pager, gif views or photo views close the screen. A
 * long press, once the login check passes, opens a share dialog for that image. Pages built by the
 * adapter use this activity as their listener and store their load task in imageTask, which
 * onDestroy cancels.
 */
package com.cyvirix.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.chat.ui.ThreeButtonDialog;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.widget.photoview.OnPhotoTapListener;
import com.cyvirix.kubang.widget.photoview.OnViewTapListener;
import com.cyvirix.my.holder.ImgWallViewPager;

import java.util.ArrayList;

public class OpenPhotoWallActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener, OnViewTapListener, OnPhotoTapListener{

	private ImgWallViewPager viewPager;
	private TextView pageText;
	private RelativeLayout photo_wall_layout;
	/**
	 * Package-visible because the adapter reads its size and entries. onCreate finishes early when
	 * it is null or empty, so the adapter never sees an empty list.
	 */
	ArrayList<String> imgUrls;
	private ImageView iv_bu_yong;
	/**
	 * Set by the adapter for each remote still image it builds; each new page overwrites the
	 * previous task.
	 */
	ImageLoadTask imageTask;
	
	public static Intent getLaunchIntent(Context context, ArrayList<String> imgUrls, int position) {
		Intent intent = new Intent(context, OpenPhotoWallActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a caller start this activity from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// ArrayList is Serializable; onCreate reads it back with getSerializable under the same
		// key.
		bundle.putSerializable("imgUrls", imgUrls);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_wall);
		int currentPage = getIntent().getIntExtra("position", 100);
		imgUrls = (ArrayList<String>) getIntent().getExtras().getSerializable("imgUrls");
		if (imgUrls == null || imgUrls.size() == 0) {
		    finish();
		    // The return stops the view setup from running on a finishing activity.
		    return;
		}
		photo_wall_layout = (RelativeLayout) findViewById(R.id.photo_wall_layout);
		photo_wall_layout.setOnClickListener(this);
		pageText=(TextView) findViewById(R.id.page_tex);
		viewPager= (ImgWallViewPager) findViewById(R.id.my_viewPager);
		iv_bu_yong = (ImageView) findViewById(R.id.iv_photo_wall_bu_yong);
		ViewPagerAdapter pagerAdapter=new ViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// The adapter is set first, so the pager already has pages to move to.
		viewPager.setCurrentItem(currentPage);
		viewPager.addOnPageChangeListener(this);
		viewPager.setOnClickListener(this);
		// The label is 1-based: position 0 of 5 images shows "1/5".
		pageText.setText((currentPage+1)+"/"+imgUrls.size());
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pageText.setText((position+1)+"/"+imgUrls.size());
	}

	@Override
	public void onClick(View v) {
		// Each of the three listed ids closes the gallery; any other id does nothing.
		switch (v.getId()) {
		case R.id.photo_wall_layout:
			finish();
			break;
			
		case R.id.my_viewPager:
			finish();
			break;
			
		case R.id.img_pager_item_gif:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	ThreeButtonDialog imgShareDialog;
	
	/**
	 * Reuses one dialog. The listener is replaced on every call so it carries the latest path and
	 * gif flag. Any exception while showing is printed and the screen stays open.
	 */
	private void showShareImgDialog(String path, boolean isGif) {
	    try {
	        if (imgShareDialog == null) {
	            imgShareDialog = new ThreeButtonDialog(this);
	        }
	        imgShareDialog.setOnButtonClickListener(new PhotoWallShareListener(this, path, isGif));
	        imgShareDialog.show();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        if (AppUtils.requireLogin(this, null)) {
            // The default tag holds the image path that was stored when the page was built.
            String imageUrl = (String) v.getTag();
            // the pager_title tag marks whether the image is a gif
            boolean isGif = v.getTag(R.id.pager_title) == null ? false : (Boolean)v.getTag(R.id.pager_title);
            LogUtils.log("jdoe", "path="+imageUrl);
            showShareImgDialog(imageUrl, isGif);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (imageTask != null) {
    		imageTask.cancel(true);
    	}
    }
    
    /**
     * PhotoWallLayoutListener is called on global layout passes of this view's tree.
     */
    final void startPlayLoadAnim(final ImageView iv_buyong) {
		iv_buyong.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoWallLayoutListener(this, iv_buyong));
	}
}
