package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Plain margin params, so TagGroupView children carry the margins its layout code reads.
 */
public class TagGroupView$LayoutParams extends ViewGroup.MarginLayoutParams
{
  public TagGroupView$LayoutParams(Context c, AttributeSet attrs)
  {
    super(c, attrs);
  }

  public TagGroupView$LayoutParams(int width, int height)
  {
    super(width, height);
  }
}
