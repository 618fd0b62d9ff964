// Stand-in for the GIF drawable library: shows the first frame of a GIF file (BitmapFactory), no animation.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(String filePath) throws IOException {
		this(filePath, 1);
	}

	GifDrawable(String filePath, int sampleSize) throws IOException {
		super(null, decode(filePath, sampleSize));
	}

	static Bitmap decode(String filePath, int sampleSize) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = Math.max(1, sampleSize);
		Bitmap b = filePath == null ? null : BitmapFactory.decodeFile(filePath, o);
		if (b == null) throw new IOException("cannot decode " + filePath);
		return b;
	}

	public void start() {}
	public void stop() {}
	public boolean isPlaying() { return false; }
	public void recycle() { if (getBitmap() != null) getBitmap().recycle(); }
}
