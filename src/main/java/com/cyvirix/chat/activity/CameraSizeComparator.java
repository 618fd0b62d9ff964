/*
 * Orders camera preview sizes by ascending height and breaks ties by ascending width; compare
 * simply delegates to compareSizes.
 */
package com.cyvirix.chat.activity;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Camera.Size> {
	final VideoRecordActivity activity;
	CameraSizeComparator(VideoRecordActivity activity) {
		this.activity = activity;
	}
	@Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
		return compareSizes(lhs, rhs);
	}
	
    /**
     * The subtraction gives a negative, zero or positive result; e.g. 640x480 against 1280x720
     * gives 480-720 = -240, so the smaller sorts first.
     */
    public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
        if(lhs.height != rhs.height)
			return lhs.height - rhs.height;
        else 
        	return lhs.width - rhs.width;
	}
}
