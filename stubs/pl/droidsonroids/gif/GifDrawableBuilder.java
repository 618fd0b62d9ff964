// Stand-in for the GIF drawable library: builder; from(path) source, sampleSize(n) sample size, build() the drawable.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifDrawableBuilder {
	private String path;
	private int sampleSize = 1;

	public GifDrawableBuilder from(String path) { this.path = path; return this; }

	public GifDrawableBuilder sampleSize(int sampleSize) { this.sampleSize = sampleSize; return this; }

	public GifDrawable build() throws IOException { return new GifDrawable(path, sampleSize); }
}
