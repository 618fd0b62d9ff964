// Local stand-in of the chat SDK: settings; the file storage is a local folder.
package com.easemob.chat;

import com.easemob.util.PathUtil;

import java.io.File;

public class EMChatConfig {

	public enum EMEnvMode {
		EMSandboxMode
	}

	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** Folder that holds the files messages name by a relative remote path. */
	public String getStorageUrl() {
		File dir = new File(PathUtil.getInstance().getImagePath().getParentFile(), "storage");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
