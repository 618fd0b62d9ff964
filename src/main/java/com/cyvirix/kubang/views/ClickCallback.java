/*
 * Declares a single no-argument callback that is run when something is clicked.
 */
package com.cyvirix.kubang.views;

public interface ClickCallback{
    public void onClick();
}
