/*
 * Resolves app directories on external storage, with a fixed fallback path, and on internal
 * storage, then reads and writes files under them. writeToDownloadFile stores JSON text in the
 * internal download directory. startBackgroundTask copies each such file to the external download
 * directory on a new thread when no external copy exists yet, and asks the media scanner to index
 * it. The other helpers copy, download, delete, create and measure files and format byte counts.
 * The directory constants are computed once, when the class loads, from getStoragePath and the
 * application instance, so that instance must exist before this class is first touched.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.cyvirix.kubang.KzhuoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class StorageUtils
{

    /**
     * Returns null unless the state is MEDIA_MOUNTED (read-write), so a read-only mount also gives
     * null; getStoragePath supplies the fallback.
     */
    public static String getExternalStoragePath()
    {
        String path = null;
        boolean mounted = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (mounted)
        {
            // 我们可以读取和写入媒体
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }
    
    
    /**
     * Requires the application singleton; the internalDownloadDir initializer calls this during
     * class loading.
     */
    public static String getInternalFilesDir() {
    	return KzhuoApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * kzhuo home dir
     */
    public static final String kzhuoDir =  getStoragePath()+File.separator+"kzhuo/";
    /**
     * These paths are fixed when the class loads, so storage mounted later does not change them.
     */
    public static final String appDir = kzhuoDir;
    /**
     * kzhuo dir for download
     */
    public static final String downloadDir = getStoragePath()+File.separator+"kzhuo/download/";
    /**
     * dir for saving other files.
     */
    public static final String otherDir = kzhuoDir+"other/";
    /**
     * dir for saving videos.
     */
    public static final String videoDir = kzhuoDir+"video/";
    /**
     * dir for saving images.
     */
    public static final String savedImageDir = kzhuoDir+"savedImage/";
    
    /**
     * 
     * @bref dir for saving the files to internal storage (public files)
     */
    public static final String internalDownloadDir = getInternalFilesDir()+File.separator+"kzhuo/download/";
    
    /**
     * 开启后台同步内部存储文件至外部存储
     */
    public static void startBackgroundTask() {
    	// Each call starts a separate thread. Files are handled one at a time, and a failure on
    	// one file is logged and the loop goes on to the next.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				
                LogUtils.e("syncInfo", "我要开始写入外部存储了 internalDownloadDir"+internalDownloadDir+"       downloadDir: "+downloadDir);
				// list() returns null when the directory is missing or cannot be read, and then
				// nothing is copied.
				String[] fileNames = new File(internalDownloadDir).list();
				if (fileNames!=null&&fileNames.length>0) {//如果不为空
					for (String fileName : fileNames) {
	                    LogUtils.e("fileUtils2", "将"+fileName+"写入DownloadDir");
						try {
							// Returns null for a missing file or non-JSON content. json.toString()
							// then throws NullPointerException, the catch below handles it, and
							// that file is skipped.
							JSONObject json = readJsonFromDownloadFile(fileName);
							// An existing external copy is never overwritten, so later changes to
							// the internal file are not carried over.
							if (!downloadFileExists(fileName)) {
								writeToExternalDownloadFile(fileName, json.toString());
								// The scan only runs when the application holds a scanner object,
								// although scanMediaFile itself just sends a broadcast.
								if (KzhuoApplication.getInstance().getmMediaScanner() != null) {
									scanMediaFile(KzhuoApplication.getInstance(), downloadDir + fileName);
								}
							}
						} catch (Exception e) {
							LogUtils.e("syncInfo", "写入外部存储有问题了");
						}
						
						
					}
					
				}
				
			}
		}).start();
    	
    }
    private static void writeToExternalDownloadFile(String fileName, String content) throws IOException
    {
        // The mkdirs result is ignored; if the directory is missing, the FileOutputStream below
        // throws IOException to the caller.
        new File(downloadDir).mkdirs();
        FileOutputStream out = new FileOutputStream(downloadDir + fileName);
        try
        {
            // getBytes uses the platform default charset, the same one readJsonFromDownloadFile
            // decodes with.
            out.write(content.getBytes());
        } finally
        {
            out.close();
        }
    }

    public static void scanMediaFile(Context ctx,String filePath)  
    {  
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        Uri uri =  Uri.parse("file://" + new File(filePath).getPath());  

        scanIntent.setData(uri);  
        ctx.sendBroadcast(scanIntent);  

    }
    
    /**
     * Keeps the text after the last slash; when there is no slash, lastIndexOf gives -1, so the
     * whole name is kept. It then strips one trailing "_kzhuo", e.g. "a/b/photo.png_kzhuo" gives
     * "photo.png". Null input returns null.
     */
    public static String getBaseName(String fileName)
    {
        String baseName = null;
        if (fileName != null)
        {
            baseName = fileName.substring(fileName.lastIndexOf("/") + 1,
                    fileName.length());
            if (baseName != null && baseName.endsWith("_kzhuo"))
            {
                baseName = baseName.substring(0,
                        baseName.lastIndexOf("_kzhuo"));
            }
        }
        return baseName;
    }

    /**
     * Returns true only after every byte has been written and flushed. On failure, a partly
     * written target file can remain.
     */
    public static boolean copyFile(String sourcePath, String targetPath)
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean result = false;
        LogUtils.log("dev_user", "sourcePath=" + sourcePath);
        LogUtils.log("dev_user", "targetPath=" + targetPath);
        try
        {
            inputStream = new FileInputStream(sourcePath);
            File targetFile = new File(targetPath);
            // For a bare file name getParentFile is null; the NullPointerException is caught and
            // the method returns false.
            if (!targetFile.getParentFile().exists())
            {
                targetFile.getParentFile().mkdirs();
            }

            outputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            result = true;

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (outputStream != null)
                {
                    outputStream.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * 写入下载目录的文件
     * 
     * @param fileName
     * @param content
     */
    public static void writeToDownloadFile(String fileName, String content)
    {
        // Any existing file with this name is overwritten, and errors are only printed.
        File f = new File(internalDownloadDir);
        if (!f.exists())
        {
            f.mkdirs();
        }
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(internalDownloadDir
                    + fileName);
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.write(content.getBytes());
                    fileOutputStream.flush();
                } finally
                {
                    fileOutputStream.close();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 从下载目录的文件读取json
     * 
     * @param fileName
     * @return
     */
    public static JSONObject readJsonFromDownloadFile(String fileName)
    {
        JSONObject json = null;
        try
        {
            // Returns null when the file is missing or its content does not parse as a JSON
            // object.
            File downloadFile = new File(internalDownloadDir + fileName);
            if (downloadFile.exists())
            {
                FileInputStream stream = new FileInputStream(downloadFile);
                String jString;
                try
                {
                    FileChannel fc = stream.getChannel();
                    // Maps the whole file read-only and decodes it with the default charset,
                    // matching what writeToDownloadFile wrote.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY,
                            0, fc.size());
                    jString = Charset.defaultCharset().decode(bb).toString();
                } finally
                {
                    stream.close();
                }
                json = new JSONObject(jString);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Points into the external download directory, not the internal one that writeToDownloadFile
     * uses.
     */
    public static String getDownloadFilePath(String fileName)
    {
        return downloadDir + fileName;
    }

    /**
     * Checks only the external download directory.
     */
    public static boolean downloadFileExists(String fileName)
    {
        boolean exists = false;
        String downloadFilePath = downloadDir + fileName;
        exists = new File(downloadFilePath).exists();
        return exists;
    }

    /**
     * getBaseName strips this suffix again.
     */
    public static String withKzhuoSuffix(String fileName)
    {
        return fileName + "_kzhuo";
    }

    /**
     * Writes PNG, which ignores the quality argument. A missing target is printed; other
     * IOExceptions from flush or close reach the caller.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap)
            throws IOException
    {
        File f = new File(downloadDir);
        if (!f.exists())
        {
            f.mkdirs();
        }
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(downloadDir
                    + fileName);
            if (fileOutputStream != null)
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获得当前的存储目录
     * 
     * @return
     */
    public static String getStoragePath()
    {
        String storagePath = getExternalStoragePath();
        if (storagePath == null)
        {
            // Fixed fallback used when external storage is not mounted read-write.
            storagePath = "/sdcard";
        }
        return storagePath;
    }

    /**
     * 
     * 删除文件
     * 
     * @param filePathAndName
     *            String 文件路径及名称
     * @return Boolean
     */
    public static boolean deleteFile(String filePathAndName)
    {
        // Returns true for any existing regular file, even if delete() fails; directories and
        // missing paths give false.
        boolean flag = false;
        File file = new File(filePathAndName);
        if (file.isFile() && file.exists())
        {
            file.delete();
            return true;
        }
        return flag;
    }

    /**
     * Returns the File when it already exists or was just created, and null when creation fails.
     * With isDeleteWhenExit, an existing file is deleted and recreated empty; a non-empty
     * directory cannot be deleted, so createNewFile returns false and the result is null.
     */
    public static File getOrCreateFile(String filePathAndName,
            boolean isDeleteWhenExit)
    {
        File file = new File(filePathAndName);
        boolean flag = false;
        if (!file.exists())
        {
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            try
            {
                flag = file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else if (isDeleteWhenExit)
        {
            file.delete();
            try
            {
                flag = file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else
        {
            flag = true;
        }
        // file is never null at this point, so the result depends only on flag.
        return (null == file) || !flag ? null : file;

    }

    /**
     * 格式化文件大小单位
     * 
     * @param fileSize
     */
    public static String formatFileSize(long fileSize)
    {
        // Picks the largest 1024-based unit whose value is at least 1. For example, 1536 gives
        // sizeKb 1.5 and sizeMb about 0.0015, so the result is "1.50KB"; 500 gives "500B"; a
        // negative size returns null. The decimal separator follows the default locale.
        String formatStr = null;
        double sizeKb = fileSize * 1.0 / 1024;
        double sizeMb = fileSize * 1.0 / 1024 / 1024;
        double sizeGb = fileSize * 1.0 / 1024 / 1024 / 1024;
        if (sizeGb >= 1)
        {// GB
            formatStr = String.format("%.2fGB", sizeGb);
        } else if (sizeMb >= 1)
        {// MB
            formatStr = String.format("%.2fMB", sizeMb);
        } else if (sizeKb >= 1)
        {// KB
            formatStr = String.format("%.2fKB", sizeKb);
        } else if (fileSize >= 0)
        {

            formatStr = String.format("%dB", fileSize);
        }
        return formatStr;

    }

    /**
     * file not exists return -1
     * 
     * @param fullPath
     * @return
     */
    public static long getFileSize(String fullPath)
    {
        // A missing path or a directory gives -1, and an empty file gives 0.
        File file = new File(fullPath);
        return file.exists() && file.isFile() ? file.length() : -1;
    }

    /**
     * The connection is opened before any directory is created. An existing target file is
     * replaced, any exception returns false, and a partly downloaded file can remain.
     */
    public static boolean downloadFile(String urlString, String filename,
            String savePath)
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            // URL地址
            java.net.URL url = new URL(urlString);
            // 联接
            URLConnection conn = url.openConnection();
            is = conn.getInputStream();
            byte[] buf = new byte[1024];
            int count = 0;

            File file = new File(savePath);
            if (!file.exists())
            {
                file.mkdirs();
            }
            // From here savePath holds the full file path, not the directory.
            savePath = file.getPath() + File.separator + filename;
            File tmpPath = new File(savePath);

            if (tmpPath.exists())
            {
                tmpPath.delete();
                tmpPath.createNewFile();
            } else
            {
                tmpPath.createNewFile();
            }

            os = new FileOutputStream(savePath);
            while ((count = is.read(buf)) != -1)
            {

                os.write(buf, 0, count);

            }
            os.close();
            is.close();
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            try
            {
                if (os != null)
                {
                    os.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                if (is != null)
                {
                    is.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
