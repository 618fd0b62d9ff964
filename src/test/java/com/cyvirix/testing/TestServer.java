package com.cyvirix.testing;

import server.KzServer;
import server.Store;

/**
 * Starts the stand-in server once (per class loader, i.e. per Robolectric sandbox) on a free
 * loopback port and points the app at it through the system property kzhuo.server.url.
 */
public final class TestServer {

	private static KzServer server;

	private TestServer() {
	}

	public static synchronized KzServer start() {
		try {
			if (server == null) {
				server = new KzServer().start(0);
			}
			// another sandbox may have started its own server since
			System.setProperty(KzServer.URL_PROPERTY, server.url());
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	/** The server's data, for tests to read what a call did (e.g. the SMS code sent). */
	public static Store store() {
		return start().store();
	}

	public static String url() {
		return start().url();
	}
}
