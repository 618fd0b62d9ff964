/*
 * Callback interface whose single method receives an Animation instance.
 */
package com.cyvirix.kubang.callback;

import android.view.animation.Animation;

public interface AnimationCallback {

	public void onAnimation(Animation animation);
	
}
