/*
 * Runnable that quits the looper it was built with each time it runs.
 */
package com.duanqu.qupai.util;

import android.os.Looper;

final class LooperQuitTask implements Runnable {
    final Looper looper;

    LooperQuitTask(Looper looper) {
        this.looper = looper;
    }

    @Override
    public void run() {
        looper.quit();
    }
}
