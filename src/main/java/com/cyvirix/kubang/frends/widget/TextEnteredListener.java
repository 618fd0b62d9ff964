/*
 * Callback interface with one method that receives a text string.
 */
package com.cyvirix.kubang.frends.widget;

/**
 * 文本输入回掉接口
 */
public abstract interface TextEnteredListener
{
  public abstract void onTextEntered(String text);
}
