/*
 * Wraps blocking concurrency calls so callers need not handle checked exceptions. join, get, take
 * and exchange route an InterruptedException to Assert.fail, and get does the same with an
 * ExecutionException. The wait helpers only print the interrupt and return, and waitForCompletion
 * returns a task failure as a value instead of throwing it.
 */
package com.duanqu.qupai.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ThreadUtil {

    public static void join(Thread t) {
        try {
            t.join();
        } catch (InterruptedException e) {
            Assert.fail();
        }
    }

    public static boolean join(Thread t, int timeOutMilliseconds) {
        try {
            t.join(timeOutMilliseconds);
        } catch (InterruptedException e) {
            Assert.fail();
        }
        // True only if the thread ended within the timeout; a timeout of 0 waits with no limit.
        return !t.isAlive();
    }

    public static void wait(Object o) {
        try {
            // The caller must hold o's monitor. An interrupt is printed and the method returns, so
            // a caller can't tell it apart from a normal wakeup.
            o.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void wait(Object o, long timeOutMilliseconds) {
        try {
            o.wait(timeOutMilliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static ExecutionException waitForCompletion(Future<?> future) {
        try {
            future.get();
        } catch (InterruptedException e) {
            Assert.fail();
        } catch (ExecutionException e) {
            // The task's failure is returned to the caller; null means the task finished normally.
            return e;
        }
        return null;
    }

    public static <T> T get(Future<T> future) {
        try {
            return future.get();
        } catch (InterruptedException e) {
            return Assert.fail(e);
        } catch (ExecutionException e) {
            return Assert.fail(e);
        }
    }

    public static <T> T take(BlockingQueue<T> queue) {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            return Assert.fail(e);
        }
    }

    public static <T> T exchange(Exchanger<T> exchanger, T val) {
        try {
            return exchanger.exchange(val);
        } catch (InterruptedException e) {
            return Assert.fail(e);
        }
    }

    public static <T> T exchange(Exchanger<T> exchanger) {
        // Offers null, for the side that only receives a value.
        return exchange(exchanger, null);
    }

}
