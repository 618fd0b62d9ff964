/*
 * Callback that AnimatedDialog runs instead of its default back-key handling.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface BackPressListener
{
  public abstract void onBackPressed();
}
