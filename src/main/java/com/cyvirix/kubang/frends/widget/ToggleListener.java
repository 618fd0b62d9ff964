/*
 * Callback pair that receives the toggled view on each switch to off or to on.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

public abstract interface ToggleListener
{
  public abstract void toggleToOff(View view);

  public abstract void toggleToOn(View view);
}
