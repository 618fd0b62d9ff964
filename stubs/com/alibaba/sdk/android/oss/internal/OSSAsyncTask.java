// Stand-in for the Aliyun OSS SDK: a running upload that can be cancelled or waited for.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
	private final Future<T> future;
	private volatile boolean canceled;

	public OSSAsyncTask(Future<T> future) { this.future = future; }

	public void cancel() {
		canceled = true;
		future.cancel(true);
	}

	public boolean isCanceled() { return canceled; }

	public boolean isCompleted() { return future.isDone(); }

	public void waitUntilFinished() {
		try {
			future.get();
		} catch (Exception e) {
			// the outcome went to the callback
		}
	}

	public T getResult() throws ExecutionException, InterruptedException { return future.get(); }
}
