package com.cyvirix.kubang.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Shared pool for background loading work. */
public class TaskExecutor implements Executor {
	private static TaskExecutor instance;
	private final Executor pool = Executors.newFixedThreadPool(3);

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	@Override
	public void execute(Runnable command) {
		pool.execute(command);
	}
}
