/*
 * Image-load callback that shows a bitmap only when the view is still tagged with the loaded URL.
 * Otherwise, it shows the resource resId, but only when resId is above 0; a value of 0 or below
 * leaves the view as it is.
 */
package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ViewFallbackCallback implements ImageLoadCallback {
	final ImageView view;
	final int resId;

	ViewFallbackCallback(ImageView p_view, int p_resId)
	{
		view=p_view;
		resId=p_resId;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap,String url,Bitmap original)
	{
		try
		{
			if (bitmap == null||bitmap.isRecycled())
			{
				if(resId>0)
				{
					view.setImageResource(resId);
				}
			} else
			{
				// A tag mismatch means the view was reused for another URL while this load ran.
				if(url.equals(view.getTag()))
				{
					view.setImageBitmap(bitmap);
				}
				else 
				{
					if (resId > 0)
					{
						view.setImageResource(resId);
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
        // No placeholder is produced, so onImageLoaded receives null as its third argument.
        return null;
    }
}
