package com.cyvirix.kubang.net;

import java.util.concurrent.Executor;

/** Older holder of the network pool; it is HttpClient's. */
public class ThreadPool {
    public static final Executor networkExecutor = HttpClient.networkExecutor;
}
