/*
 * Click handler that runs its ClickAction and then calls onDismiss on the owning
 * DialogContentView. With a null action, the click does nothing and does not dismiss.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

class ContentActionClickListener implements View.OnClickListener
{
  final ClickAction callback;
  final DialogContentView view;

  ContentActionClickListener(DialogContentView view, ClickAction callback)
  {
    this.view = view;
    this.callback = callback;
  }

  @Override
  public void onClick(View v)
  {
    if (this.callback != null)
    {
      this.callback.onClick();
      this.view.onDismiss();
    }
  }
}
