// Stand-in for an analytics call the code makes by its obfuscated name before killing the process (e(Context) saves pending data); nothing is pending here.
package com.f.a;

import android.content.Context;

public class f {
	public static void e(Context context) {
	}
}
