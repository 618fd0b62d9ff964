package com.cyvirix.kubang.activity;

import android.support.v4.view.ViewPager;

public class MySubsidyActivity$MyOnPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MySubsidyActivity activity;

  public MySubsidyActivity$MyOnPageChangeListener(MySubsidyActivity paramMySubsidyActivity)
  {
    this.activity = paramMySubsidyActivity;
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    // Position 0 styles the received tab and position 1 the shares tab. Any other position leaves
    // the styling unchanged. Case 1 breaks out of the switch into MyShareMode.
    switch (paramInt)
    {
    default:
      return;
    case 0:
      this.activity.MyGetMode();
      return;
    case 1:
    }
    this.activity.MyShareMode();
  }
}
