// Stand-in for the GIF drawable library (name as the code calls it): builder; a(path) source, a(n) sample size, a() build.
package pl.droidsonroids.gif;

import java.io.IOException;

public class g {
	private String path;
	private int sampleSize = 1;

	public g a(String path) { this.path = path; return this; }

	public g a(int sampleSize) { this.sampleSize = sampleSize; return this; }

	public d a() throws IOException { return new d(path, sampleSize); }
}
