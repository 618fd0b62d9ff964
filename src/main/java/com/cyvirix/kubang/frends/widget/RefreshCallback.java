package com.cyvirix.kubang.frends.widget;

/**
 * Single hook with no arguments, invoked through onRefresh.
 */
public abstract interface RefreshCallback
{
  public abstract void onRefresh();
}
