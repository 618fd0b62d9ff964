package com.cyvirix.kubang.frends.widget;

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
    // The indicator shows once the position passes 3 and hides at 3 or below. 8 and 0 are
    // View.GONE and View.VISIBLE.
    if (position > 3)
    {
      if (8 == this.layout.anchorView.getVisibility())
        this.layout.anchorView.setVisibility(0);
    }
    else
    {
      this.layout.anchorView.setVisibility(8);
    }
  }
}
