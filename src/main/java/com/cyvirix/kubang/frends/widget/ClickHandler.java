/*
 * Callback interface with a single no-argument onClick method.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface ClickHandler
{
  public abstract void onClick();
}
