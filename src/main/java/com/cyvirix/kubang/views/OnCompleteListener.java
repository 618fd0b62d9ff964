/*
 * Declares a single no-argument callback that is invoked when an operation completes.
 */
package com.cyvirix.kubang.views;

public interface OnCompleteListener{
    public void onComplete();
}
