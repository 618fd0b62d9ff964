package com.cyvirix.kubang.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Single-page adapter; getCount is fixed at 1.
 */
class PhotoDetailsActivity$NewsMenuAdapter extends PagerAdapter
{
  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((View)paramObject);
  }

  @Override
  public int getCount()
  {
    return 1;
  }

  @Override
  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    return paramViewGroup;
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // A page matches its key only by identity.
    return paramView == paramObject;
  }
}
