// Stand-in for the video picker: like the image picker, offering the video files of the kzhuo.pick.dir folder.
package com.selectvideo.view;

import com.selectimage.MultiImageSelectorActivity;

public class MultiVideoSelectorActivity extends MultiImageSelectorActivity {
	@Override
	protected boolean accepts(String name) {
		return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov") || name.endsWith(".mkv");
	}
}
