// Local stand-in of the chat SDK: folders for chat images and voice files.
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVoicePath() {
		return dir("voice");
	}

	private static File dir(String name) {
		Context context = EMChat.getInstance().getAppContext();
		File base = context != null ? new File(context.getFilesDir(), "chat")
				: new File(System.getProperty("java.io.tmpdir"), "chat");
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}
}
