// Local stand-in of the chat SDK: voice recording; with no microphone it writes a silent AMR file.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

	/** Returned by stopRecoding when the file cannot be written. */
	private static final int ERROR_NO_RECORDING = -1011;
	/** AMR-NB file header and its 20 ms "no data" frame. */
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	private static final byte AMR_NO_DATA_FRAME = 0x7C;

	private final Handler handler;
	private boolean recording;
	private long startTime;
	private long fileTime;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts a recording for a chat with the given user and returns the path of its file. */
	public String startRecording(String appKey, String toChatUsername, Context context) {
		discardRecording();
		fileTime = System.currentTimeMillis();
		file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
		startTime = SystemClock.elapsedRealtime();
		recording = true;
		if (handler != null) {
			// sound level 0: silence
			handler.sendEmptyMessage(0);
		}
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return recording;
	}

	public void discardRecording() {
		if (recording && file != null) {
			file.delete();
			file = null;
		}
		recording = false;
	}

	/**
	 * Ends the recording and writes its file; returns its length in whole seconds (0 when shorter
	 * than a second, and then no file is kept).
	 */
	public int stopRecoding() {
		if (!recording || file == null) {
			return 0;
		}
		recording = false;
		long millis = SystemClock.elapsedRealtime() - startTime;
		int seconds = (int) (millis / 1000);
		if (seconds == 0) {
			file = null;
			return 0;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(AMR_HEADER);
				byte[] frames = new byte[(int) (millis / 20)];
				java.util.Arrays.fill(frames, AMR_NO_DATA_FRAME);
				out.write(frames);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			file.delete();
			return ERROR_NO_RECORDING;
		}
		return seconds;
	}

	public String getVoiceFileName(String uid) {
		return uid + fileTime + ".amr";
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}
}
