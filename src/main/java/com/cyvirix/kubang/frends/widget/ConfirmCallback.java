/*
 * Callback interface with one no-argument method named onConfirm.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface ConfirmCallback
{
  public abstract void onConfirm();
}
