// Stand-in for the Weibo SDK (name as the code calls it): the exception a Weibo call reports.
package com.sina.weibo.sdk.b;

public class c_2 extends RuntimeException {
	public c_2(String message) { super(message); }
}
