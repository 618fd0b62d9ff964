// Stand-in for the barcode-scanner helper: the frame drawn over the camera preview; a plain view here.
package com.google.zxing.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
	public ViewfinderView(Context context) { super(context); }
	public ViewfinderView(Context context, AttributeSet attrs) { super(context, attrs); }

	/** Redraws the frame. */
	public void drawViewfinder() { invalidate(); }
}
