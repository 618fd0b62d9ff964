/*
 * Callback interface that receives a text string through onTextChanged.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface TextChangedListener
{
  public abstract void onTextChanged(String text);
}
