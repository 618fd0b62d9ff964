/*
 * Keeps resumable upload tasks as JSON files and prepares the byte ranges to send.
 * getUploadTaskList, saveJsonFile, deleteTaskFile and deleteJsonFile all work on the
 * qupaiUploadTask folder under the app's files dir, one file per task named by its uuid.
 * getJsonString and getUploadTaskList are the writer and reader of the same key set. For sending,
 * getCuteRange turns a "start-end" string into positions, cuteFile copies that span of the video
 * into a single temporary file, and getFileMD5 hashes a whole file.
 */
package com.duanqu.qupai.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.duanqu.qupai.effect.UploadState;
import com.duanqu.qupai.effect.UploadTask;

public class  UploadFileUtil {
    private static String LOG_TAG = "LOG";
    /**
     * Read once when the class loads; cuteFile writes its chunk at the root of this path.
     */
    private static final String DEFAULT_SDPATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * 得到文件MD5值
     */
    public static String getFileMD5(File file) {
        MessageDigest mdInst = null;
        String md5String = null;
        // A missing path or a directory skips hashing, and null is returned; any read or digest
        // failure also gives null.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int len;
            try {
                mdInst = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(file);
                try {
                    while ((len = fis.read(buffer, 0, 1024)) != -1) {
                        mdInst.update(buffer, 0, len);
                    }
                } finally {
                    fis.close();
                }
                // The digest is taken only after the stream has been read to its end and closed.
                md5String = DigestUtil.byteArrayToHex(mdInst.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5String;
    }
    
    /**
     * 截取文件片段
     * @return the chunk file, null if copying failed, or the given file if it does not exist
     */
    public static File cuteFile(File file, long srcPos, long destPos) {
        File chunk = file;
        if (file != null && file.exists()) {
            // Every call writes the same file name, so a returned chunk is valid only until the
            // next call overwrites it.
            chunk = new File(DEFAULT_SDPATH, "upload_part.temp");
            RandomAccessFile randomAccessFile = null;
            FileOutputStream outputStream = null;
            try {
                // Opening the output first truncates any earlier chunk before the source is read.
                // destPos must be greater than srcPos for the loop below to copy anything.
                outputStream = new FileOutputStream(chunk);
                randomAccessFile = new RandomAccessFile(file, "r");
                // 跳过原视频前size个字节
                randomAccessFile.seek(srcPos);
                byte[] buffer = new byte[1024];
                int len = 0;
                int readLen = 0;
                // Each read is limited to the bytes left before destPos, so copying stops when
                // srcPos plus the bytes copied equals destPos, or at the end of the file. Example:
                // srcPos 0 and destPos 204800 stop after 200 full reads of 1024 bytes.
                while ((len = randomAccessFile.read(buffer, 0,
                        (int) Math.min(buffer.length, destPos - srcPos - readLen))) != -1) {
                    outputStream.write(buffer, 0, len);
                    readLen += len;
                    // 读完所需长度就结束
                    if (readLen + srcPos == destPos) {
                        outputStream.flush();
                        break;
                    }
                }
                // 刷缓存
                outputStream.flush();
                outputStream.close();
                randomAccessFile.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On failure null is returned; the partly written temp file is left in place.
                chunk = null;
            } catch (IOException e) {
                e.printStackTrace();
                chunk = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return chunk;
    }

    /**
     * 获取pos1和pos2
     */
    public static long[] getCuteRange(String range) {
        long[] cut = null;
        if (range == null) {
            // With no range, the first 200 KB is used: 204800 is 200 times 1024.
            cut = new long[] {0, 204800};
        } else {
            String[] rangeParams = range.split("-");
            // Only exactly two parts are accepted. "100" gives one part and yields null, and a
            // non-numeric part makes Long.valueOf throw NumberFormatException, which is not caught
            // here.
            if (rangeParams.length != 2) {
                cut = null;
            } else {
                // Example: "204800-409600" gives {204800, 409600}, the start and end positions
                // passed on to cuteFile.
                long pos1 = Long.valueOf(rangeParams[0]);
                long pos2 = Long.valueOf(rangeParams[1]);
                cut = new long[] {pos1, pos2};
            }
        }
        return cut;
    }
    
    /**
     * 生产和保存json文件到应用内部存储
     */
    public static void saveJsonFile(Context mContext, UploadTask uploadTask) {
        File dirPath = getStorageDir(mContext);
        if (dirPath.exists()) {
            try {
                // FileWriter truncates, so saving a task whose uuid already has a file replaces
                // that file's contents.
                FileWriter fileWriter = new FileWriter(dirPath.getPath()
                        + "/" + uploadTask.getUuid());
                try {
                    fileWriter.write(UploadFileUtil.getJsonString(uploadTask));
                    fileWriter.flush();
                } finally {
                    fileWriter.close();
                }
            } catch (IOException e) {
                // A write error is only logged; the caller is not told the task was not saved.
                Log.e("TAG",
                        "Error in Writing: " + e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * 删除多有的json文件
     */
    public static boolean deleteJsonFile(Context mContext) {
        File dir = new File(mContext.getFilesDir(), "qupaiUploadTask");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Each entry is deleted without checking the result, and the method returns true even
            // when a delete fails.
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        return true;
    }

    /**
     * 生产json字符串
     */
    public static String getJsonString(UploadTask uploadTask) {
        // org.json drops a key when its value is null, so null fields are left out of the saved
        // file; getUploadTaskList reads those optional keys with fallbacks.
        JSONObject object = new JSONObject();
        try {
            object.put("uuid", uploadTask.getUuid());
            object.put("uploadId", uploadTask.getUploadId());
            object.put("videoFile", uploadTask.getVideoFile());
            object.put("thumbnail", uploadTask.getThumbnail());
            object.put("fileMd5", uploadTask.getFileMd5());
            object.put("range", uploadTask.getRange());
            object.put("fileSize", uploadTask.getFileSize());
            object.put("accessToken", uploadTask.getAccessToken());
            object.put("quid", uploadTask.getQuid());
            object.put("share", uploadTask.getShare());
            object.put("tags", uploadTask.getTags());
            object.put("description", uploadTask.getDescription());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the object built so far is still returned.
        return object.toString();
    }

    /**
     * Get the directory holding the upload task files, creating it if missing.
     */
    private static File getStorageDir(Context mContext) {
        File file = new File(mContext.getFilesDir(), "qupaiUploadTask");
        // Creation failure is only logged; the path is returned anyway, so callers such as
        // saveJsonFile check exists before writing.
        if (!file.exists() && !file.mkdirs()) {
            Log.e(LOG_TAG, "Directory not created");
        }
        return file;
    }

    /**
     * 删除任务文件
     */
    public static boolean deleteTaskFile(Context mContext, String fileName) {
        File file = getStorageDir(mContext);
        File taskFile = new File(file.getPath() + "/" + fileName);
        // A missing file gives false without trying to delete it.
        return taskFile.exists() ? taskFile.delete() : false;
    }

    /**
     * 扫描所有Json文件，转化成任务
     */
    public static List<UploadTask> getUploadTaskList(Context mContext) {
        List<UploadTask> list = new ArrayList<UploadTask>();
        File file = UploadFileUtil.getStorageDir(mContext);
        // listFiles gives null if the folder cannot be listed, and the result is then an empty
        // list.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            // Each file is read in its own try: an unreadable or malformed file is skipped, and
            // the scan goes on with the remaining files.
            for (int i = 0; i < files.length; i++) {
                try {
                    FileInputStream inputStream = new FileInputStream(files[i]);
                    try {
                        FileChannel fc = inputStream.getChannel();
                        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                                fc.size());
                        // The default charset matches the one FileWriter used in saveJsonFile, so
                        // the text decodes as it was written.
                        String jsonString = Charset.defaultCharset().decode(bb)
                                .toString();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        UploadTask uploadTask = new UploadTask();
                        // Keys read with getString or getLong are required, and a missing one
                        // throws JSONException. Keys read with opt fall back to "" or 0, or to
                        // null where null is given as the fallback.
                        uploadTask.setUuid(jsonObject.getString("uuid"));
                        uploadTask.setVideoFile(jsonObject.getString("videoFile"));
                        uploadTask.setThumbnail(jsonObject.optString("thumbnail", null));
                        uploadTask.setFileMd5(jsonObject.optString("fileMd5"));
                        uploadTask.setFileSize(jsonObject.getLong("fileSize"));
                        uploadTask.setAccessToken(jsonObject.optString("accessToken"));
                        uploadTask.setQuid(jsonObject.optString("quid"));
                        uploadTask.setShare(jsonObject.optInt("share"));
                        uploadTask.setTags(jsonObject.optString("tags", null));
                        uploadTask.setDescription(jsonObject.optString("description", null));
                        uploadTask.setUploadId(jsonObject.optString("uploadId"));
                        uploadTask.setRange(jsonObject.optString("range"));
                        // The upload state is not stored in the JSON, so every restored task
                        // starts as UNUPLOAD.
                        uploadTask.setUploadStatus(UploadState.UNUPLOAD);
                        list.add(uploadTask);
                    } finally {
                        inputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Never null; files that failed to parse are just left out.
        return list;
    }

}
