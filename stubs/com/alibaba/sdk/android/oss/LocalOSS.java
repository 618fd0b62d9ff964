// Stand-in for the Aliyun OSS SDK: stores uploads under system property kzhuo.oss.dir (default java.io.tmpdir/oss) as <bucket>/<key>; object URLs are <kzhuo.server.url>oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalOSS implements OSS {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static File rootDir() {
		return new File(System.getProperty("kzhuo.oss.dir", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()));
	}

	/** The stored copy of bucket/key. */
	public static File objectFile(String bucketName, String objectKey) {
		return new File(new File(rootDir(), bucketName == null ? "default" : bucketName), objectKey);
	}

	public String presignPublicObjectURL(String bucketName, String objectKey) {
		String root = System.getProperty("kzhuo.server.url", "http://127.0.0.1:18080/");
		if (!root.endsWith("/")) root += "/";
		return root + "oss/" + bucketName + "/" + objectKey;
	}

	public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(final ResumableUploadRequest request,
			final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
		return new OSSAsyncTask<ResumableUploadResult>(EXECUTOR.submit(new Callable<ResumableUploadResult>() {
			public ResumableUploadResult call() {
				ResumableUploadResult result;
				try {
					result = store(request);
				} catch (IOException e) {
					if (callback != null) callback.onFailure(request, new ClientException(e), null);
					return null;
				}
				if (callback != null) callback.onSuccess(request, result);
				return result;
			}
		}));
	}

	private ResumableUploadResult store(ResumableUploadRequest request) throws IOException {
		File src = new File(request.getUploadFilePath());
		File dst = objectFile(request.getBucketName(), request.getObjectKey());
		File parent = dst.getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
		long total = src.length(), done = 0;
		OSSProgressCallback<ResumableUploadRequest> progress = request.getProgressCallback();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[64 * 1024];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					md5.update(buf, 0, n);
					done += n;
					if (progress != null) progress.onProgress(request, done, total);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		StringBuilder etag = new StringBuilder();
		for (byte b : md5.digest()) etag.append(String.format("%02X", b));
		return new ResumableUploadResult(request.getBucketName(), request.getObjectKey(), etag.toString(),
				presignPublicObjectURL(request.getBucketName(), request.getObjectKey()), UUID.randomUUID().toString());
	}
}
