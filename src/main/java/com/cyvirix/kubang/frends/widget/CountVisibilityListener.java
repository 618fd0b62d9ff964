/*
 * Scroll-position listener that switches the layout's anchor view between visible and gone as the
 * reported position crosses 3.
 */
package com.cyvirix.kubang.frends.widget;

import android.view.View;

import com.cyvirix.kubang.frends.widget.sortlistview.OnScrollPositionListener;

class CountVisibilityListener implements OnScrollPositionListener
{
  final AnimationRelativeLayout layout;

  CountVisibilityListener(AnimationRelativeLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onScroll(int position)
  {
    // The indicator shows once the position passes 3 and hides at 3 or below.
    if (position > 3)
    {
      // Only a GONE anchor is made visible, so an anchor set INVISIBLE elsewhere stays hidden.
      // Example: position 4 shows a gone anchor, and position 3 hides it.
      if (View.GONE == this.layout.anchorView.getVisibility())
        this.layout.anchorView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.layout.anchorView.setVisibility(View.GONE);
    }
  }
}
