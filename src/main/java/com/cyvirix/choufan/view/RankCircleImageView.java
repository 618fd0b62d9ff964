/*
 * Draws a circular image shrunk to 90% and shifted right, then draws an optional cover bitmap
 * stretched over the whole view. setCoverDrawable loads that cover from a resource id, and it must
 * be called before any cover appears.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvirix.kubang.views.CircleImageView;

public class RankCircleImageView extends CircleImageView {

	private Paint paint;
	private int coverResId;
	private Bitmap coverBitmap;

	public RankCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public void setCoverDrawable(int drawableId)
	{
		coverResId = drawableId;
		loadCoverBitmap();
	}
	
	private void loadCoverBitmap() {
		// The paint is only created here, which is fine because draw uses it only once a cover
		// bitmap has been loaded here.
		paint = new Paint();
		try {
			Drawable drawable = this.getContext().getResources()
					.getDrawable(coverResId);
			// Only bitmap drawables are kept; any other type leaves the previous cover in place.
			if (drawable != null && (drawable instanceof BitmapDrawable)) {
				coverBitmap = ((BitmapDrawable) drawable).getBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The translate is in scaled units, so the real shift is 0.9 * 0.05 * width: a 100 px view
		// draws the circle 90 px wide starting at x = 4.5, with its top left in place.
		canvas.scale(0.9f, 0.9f);
		canvas.translate(this.getWidth()* 0.05f, 0);
		super.draw(canvas);
		canvas.restore();
		
		// Drawn after restore, so the cover fills the full unscaled view on top of the shrunk
		// circle.
		if (coverBitmap != null) {
			int width = this.getWidth();
			int height = this.getHeight();
			RectF rect = new RectF(0, 0, width, height);
			canvas.drawBitmap(coverBitmap, null, rect, paint);
		}
	}	
}
