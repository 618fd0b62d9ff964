// Stand-in for the GIF drawable library (name as the code calls it): the drawable a builder g makes.
package pl.droidsonroids.gif;

import java.io.IOException;

public class d extends GifDrawable {
	d(String filePath, int sampleSize) throws IOException {
		super(filePath, sampleSize);
	}
}
