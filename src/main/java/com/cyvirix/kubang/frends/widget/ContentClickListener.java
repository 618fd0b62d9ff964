/*
 * Click handler that always calls onDismiss on its DialogContentView, whichever view was clicked.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

class ContentClickListener implements View.OnClickListener
{
  final DialogContentView view;

  ContentClickListener(DialogContentView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.view.onDismiss();
  }
}
