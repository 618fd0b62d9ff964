package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Image effects of the achievement screen. */
public class ScreenShotUtils {

	/** A grey copy of the bitmap (a medal not yet earned). */
	public static Bitmap process(Bitmap source) {
		Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(source, 0, 0, paint);
		return grey;
	}
}
