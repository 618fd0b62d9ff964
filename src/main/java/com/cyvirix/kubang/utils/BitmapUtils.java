package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Decoding, scaling, compressing and saving bitmaps. */
public class BitmapUtils {

	/** The view as drawn now, at its laid-out size (measured first if it has none). */
	public static Bitmap captureView(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Largest power-of-two sample size that keeps the image at least reqWidth x reqHeight. */
	static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return size;
		}
		while (width / (size * 2) >= reqWidth && height / (size * 2) >= reqHeight) {
			size *= 2;
		}
		return size;
	}

	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** The image scaled down to fit maxWidth x maxHeight, as JPEG bytes (null when it cannot be read). */
	public static byte[] loadCompressedBytes(String path, int maxWidth, int maxHeight) {
		Bitmap bitmap = decodeSampledFile(path, maxWidth, maxHeight);
		if (bitmap == null) {
			return null;
		}
		bitmap = scaleToFit(bitmap, maxWidth, maxHeight);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
		float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	/** Rewrites the image file as a JPEG no larger than 960 px a side. */
	public static void compressImageInPlace(String path) {
		byte[] data = loadCompressedBytes(path, 960, 960);
		if (data == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The bitmap halved in size until its JPEG (quality 100) is at most maxKb. */
	public static Bitmap compressBitmapToSize(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		Bitmap result = bitmap;
		while (out.size() / 1024 > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
			result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
			out.reset();
			result.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return result;
	}

	/** The file sampled to about width x height and blurred with a box of the given radius. */
	public static Bitmap decodeBlurredFile(String path, int radius, int width, int height) {
		Bitmap source = decodeSampledFile(path, width, height);
		if (source == null) {
			return null;
		}
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy += Math.max(1, radius / 2)) {
					for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 2)) {
						int xx = Math.min(w - 1, Math.max(0, x + dx));
						int yy = Math.min(h - 1, Math.max(0, y + dy));
						int p = pixels[yy * w + xx];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		bitmap.setPixels(out, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** GET of an image; null on any failure. The last two arguments are unused. */
	public static Bitmap downloadBitmap(String url, Object unused1, Object unused2) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A frame of the video (the first), scaled to width when width > 0; null when it cannot be read. */
	public static Bitmap getVideoFrame(String path, int width) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			Bitmap frame = retriever.getFrameAtTime();
			if (frame != null && width > 0 && frame.getWidth() > 0) {
				int height = frame.getHeight() * width / frame.getWidth();
				frame = Bitmap.createScaledBitmap(frame, width, Math.max(1, height), true);
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		return saveBitmap(bitmap, new File(path), format, quality);
	}

	public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(format, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
