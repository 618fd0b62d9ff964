/*
 * Single no-argument click callback, run by ContentActionClickListener before it dismisses.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface ClickAction
{
  public abstract void onClick();
}
