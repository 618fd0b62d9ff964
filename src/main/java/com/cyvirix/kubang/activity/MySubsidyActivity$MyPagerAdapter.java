package com.cyvirix.kubang.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves the fixed page views from the activity's list. Views are added and removed, never
 * recreated.
 */
public class MySubsidyActivity$MyPagerAdapter extends PagerAdapter
{
  final MySubsidyActivity activity;
  public List<View> pages;

  public MySubsidyActivity$MyPagerAdapter(MySubsidyActivity paramMySubsidyActivity, List paramList)
  {
    this.activity = paramMySubsidyActivity;
    this.pages = paramList;
  }

  /**
   * Removes by position from the held list, so the list order must not change while the pager is
   * showing.
   */
  @Override
  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView(this.pages.get(paramInt));
  }

  @Override
  public void finishUpdate(View paramView)
  {
  }

  @Override
  public int getCount()
  {
    return this.pages.size();
  }

  /**
   * Returns the view itself as the page key, which is what the identity test in isViewFromObject
   * expects.
   */
  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView(this.pages.get(paramInt), 0);
    return this.pages.get(paramInt);
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  /**
   * No pager state is saved, and restoreState ignores its input to match.
   */
  @Override
  public Parcelable saveState()
  {
    return null;
  }

  @Override
  public void startUpdate(View paramView)
  {
  }
}
