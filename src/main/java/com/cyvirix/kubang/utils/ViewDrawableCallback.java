/*
 * Image-load callback that shows a bitmap only when the view's tag still equals the loaded URL. In
 * every other case, including a null or recycled bitmap, it shows the fallback drawable if there
 * is one.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ViewDrawableCallback implements ImageLoadCallback {
	final ImageView view;
	final Drawable fallback;

	ViewDrawableCallback(ImageView p_view, Drawable p_fallback)
	{
		view=p_view;
		fallback=p_fallback;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap,String url,Bitmap original)
	{
		try
		{
			if (bitmap == null||bitmap.isRecycled())
			{
				if(fallback!=null)
				{
					view.setImageDrawable(fallback);
				}
			} 
			else
			{
				// The tag is set by ImageLoader's display methods, so a view reused for another
				// URL gets the fallback instead of the wrong picture.
				if(url.equals(view.getTag()))
				{
					view.setImageBitmap(bitmap);
				}
				else 
				{
					if(fallback!=null)
					{
						view.setImageDrawable(fallback);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public Bitmap buildPlaceholder(Bitmap bitmap, String url)
	{
		// Returning null makes ImageLoader pass null as the third argument of onImageLoaded.
		return null;
	}
}
