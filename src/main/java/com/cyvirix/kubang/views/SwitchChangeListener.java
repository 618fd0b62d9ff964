/*
 * Callback for a CommonSwitchButton, passed the button and its new open state.
 */
package com.cyvirix.kubang.views;

public abstract interface SwitchChangeListener
{
    public abstract void onSwitchChanged(CommonSwitchButton view, boolean isOpen);
}
