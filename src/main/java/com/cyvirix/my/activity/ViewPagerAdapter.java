/*
 * Builds the photo wall pages from activity.imgUrls. An entry counts as local when a File at that
 * path exists and as remote otherwise; separately, GifUtils.isGif splits gifs from still images,
 * giving four kinds of page. Remote gifs download through GifDownloadTask with a progress bar.
 * Remote stills load through ImageLoader with PhotoLoadListener and the activity's loading
 * animation. Local files are decoded directly on the calling thread. Every page routes clicks,
 * long presses or taps to the activity, and the pager_title tag holds true for gif views and false
 * for stills so the long-press handler can tell them apart.
 */
package com.cyvirix.my.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.RoundProgressBar;
import com.cyvirix.kubang.widget.photoview.PhotoView;
import com.cyvirix.weibo.common.GifUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class ViewPagerAdapter extends PagerAdapter {
	
	/**
	 * Overwritten by each remote gif page, so it refers only to the latest download.
	 */
	private AsyncTask<String, Integer, String> loadTask;
	final OpenPhotoWallActivity activity;
	
	ViewPagerAdapter(OpenPhotoWallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imgUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view returned by instantiateItem, so identity is the only check
		// needed.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager calls this for pages outside its kept range; removing the view detaches that
		// page.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String imgUrl = activity.imgUrls.get(position);
	    View view = null;
		File file = new File(imgUrl);
		// A URL string is not an existing file path, so remote entries take this branch.
		if (!file.exists()) {
			if (GifUtils.isGif(imgUrl)) {
				view = LayoutInflater.from(activity).inflate(R.layout.pager_item_gif, null);
		        ImageView iv_buyong = (ImageView) view.findViewById(R.id.iv_bu_yong);
		        GifImageView iv_gif = (GifImageView)view.findViewById(R.id.img_pager_item_gif);
		        RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
		        // The download starts from 0%, and the bar is kept visible, unlike in the local
		        // gif branch.
		        progressBar.setProgress(0);
		        iv_gif.setOnLongClickListener(activity);
		        iv_gif.setOnClickListener(activity);
		        iv_gif.setTag(R.id.pager_title, true);
		        loadTask = new GifDownloadTask(this, progressBar, iv_buyong, iv_gif);
	            loadTask.execute(imgUrl);
			} else {
		        view = LayoutInflater.from(activity).inflate(R.layout.pager_item, null);
		        PhotoView iv_normal = (PhotoView) view.findViewById(R.id.img_pager_item);
		        ImageView iv_buyong = (ImageView) view.findViewById(R.id.iv_bu_yong);
		        iv_normal.setTag(R.id.pager_title, false);
			    iv_buyong.setVisibility(View.VISIBLE);
				// Stored on the activity so its onDestroy can cancel the load.
				activity.imageTask = ImageLoader.displayDrawableWithCallback(imgUrl, iv_normal, 
						iv_normal.getDrawable(), new PhotoLoadListener(this, iv_normal, iv_buyong));
				// The loading indicator is made visible just above, before the animation is hooked
				// up.
				activity.startPlayLoadAnim(iv_buyong);
				iv_normal.setOnLongClickListener(activity);
		        iv_normal.setOnViewTapListener(activity);
			}
		} else {
			if (GifUtils.isGif(imgUrl)) {
				try {
					view = LayoutInflater.from(activity).inflate(R.layout.pager_item_gif, null);
					GifImageView iv_gif = (GifImageView)view.findViewById(R.id.img_pager_item_gif);
					RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
					progressBar.setVisibility(View.GONE);
					iv_gif.setOnLongClickListener(activity);
					iv_gif.setOnClickListener(activity);
					iv_gif.setTag(R.id.pager_title, true);
					// Opens the file at this path. An unreadable file throws, is caught below, and
					// leaves the page without an image.
					GifDrawable gifDrawable = new GifDrawable(imgUrl);
					iv_gif.setTag(imgUrl);
			        iv_gif.setImageDrawable(gifDrawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					view = LayoutInflater.from(activity).inflate(R.layout.pager_item, null);
		            PhotoView iv_normal = (PhotoView) view.findViewById(R.id.img_pager_item);
		            ImageView iv_buyong = (ImageView) view.findViewById(R.id.iv_bu_yong);
		            iv_normal.setTag(R.id.pager_title, false);
			        // Local files need no loading indicator, so it is removed from the layout.
			        iv_buyong.setVisibility(View.GONE);
					// decodeFile returns null for a file it cannot decode, which leaves the page
					// blank.
					Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
					iv_normal.setImageBitmap(bitmap);
					iv_normal.setTag(imgUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The root also routes clicks to the activity's onClick, which acts only on the ids it
		// lists.
		view.setOnClickListener(activity);
		container.addView(view);
		return view;
	}
}
