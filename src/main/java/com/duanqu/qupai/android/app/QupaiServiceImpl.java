/*
 * Launches the recording screen from an Activity or a Fragment, using one EditorCreateInfo taken
 * from the constructor argument. Both launch methods build an Intent for VideoActivity that
 * carries the create info's file URI and extras. They then pass it through
 * SessionIntentFactory.apply with VideoSessionCreator and the session settings, and start it for a
 * result under the caller's request code.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.duanqu.qupai.VideoActivity;
import com.duanqu.qupai.engine.session.SessionIntentFactory;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.recorder.VideoSessionCreator;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class QupaiServiceImpl implements Serializable {

	private final EditorCreateInfo _CreateInfo;


	public EditorCreateInfo getCreateInfo(){
		return _CreateInfo;
	}

	/**
	 * Keeps a reference to the same create info object the argument holds, so changes made through
	 * either side are seen by both.
	 */
	public QupaiServiceImpl(CycleTouchListener createInfo) {
		_CreateInfo=createInfo._CreateInfo;
	}

	/**
	 * Qupai显示录制
	 * 
	 * @param activity
	 *            Activity
	 * @param requestCode
	 *            请求码
	 */
	public void showRecordPage(final Activity activity, final int requestCode) {

		final Intent cam = new Intent(activity, VideoActivity.class);

		cam.setData(_CreateInfo.getFileUri());


		_CreateInfo.putExtra(cam);

		activity.startActivityForResult(
                SessionIntentFactory.apply(cam,
                        VideoSessionCreator.class,
						_CreateInfo.get_SessionCreateInfo()),
				requestCode);
	}

	/**
	 * Qupai进入Fragment录制
	 *
	 * @param frag
	 * @param requestCode
	 */
	public void showRecordPage(final Fragment frag, final int requestCode) {
		// This changes the shared create info, so later launches from either method also see these
		// values. The limit is 8 s, which is 8,000,000,000 ns.
		_CreateInfo.setDurationNano(
				TimeUnit.SECONDS . toNanos(
					8));
		// These Fragment-only settings stay on the shared create info after this call, so a later
		// Activity launch also goes out with no next intent and a 240 by 427 thumbnail size.
		_CreateInfo.setNextIntent(null);
		_CreateInfo.setOutputThumbnailSize(240, 427);

		final Intent cam = new Intent(frag.getActivity(),VideoActivity.class);
		cam.setData(_CreateInfo.getFileUri());

		_CreateInfo.putExtra(cam);

		frag.startActivityForResult(
                SessionIntentFactory.apply(cam,
                        VideoSessionCreator.class,
						_CreateInfo.get_SessionCreateInfo()),
				requestCode);
	}
}
