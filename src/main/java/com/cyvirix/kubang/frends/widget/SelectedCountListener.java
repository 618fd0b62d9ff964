package com.cyvirix.kubang.frends.widget;

public abstract interface SelectedCountListener
{
  /**
   * Receives the checked tag count from TagGroupView after each check change.
   */
  public abstract void onSelectedCountChanged(int selectedCount);
}
