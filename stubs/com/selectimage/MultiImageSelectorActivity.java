// Stand-in for the image picker: answers at once with the image files found in the folder of system property kzhuo.pick.dir (default java.io.tmpdir/pick), sorted by name, as "select_result".
package com.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0, MODE_MULTI = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		int max = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> picked = new ArrayList<String>();
		File dir = new File(System.getProperty("kzhuo.pick.dir", new File(System.getProperty("java.io.tmpdir"), "pick").getPath()));
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (picked.size() >= max) break;
				if (f.isFile() && accepts(f.getName().toLowerCase(Locale.US))) picked.add(f.getAbsolutePath());
			}
		}
		if (picked.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putStringArrayListExtra(EXTRA_RESULT, picked);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/** Whether a file of this (lower-case) name is offered. */
	protected boolean accepts(String name) {
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp");
	}
}
