/*
 * Callback pair that announces the start and the end of a load.
 */
package com.cyvirix.kubang.widget;

public interface LoadListener {
    void onLoadStart();

    void onLoadEnd();
}
