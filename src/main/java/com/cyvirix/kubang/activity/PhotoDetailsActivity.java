/*
 * Sets the layout, lets xUtils inject three annotated views, and reads the "position" int from the
 * launch extras without storing it. super.onCreate is called only after these steps.
 * NewsMenuAdapter reports a single page and uses the container itself as that page's key.
 */
package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;

public class PhotoDetailsActivity extends BaseActivity
{

    /**
     * The injected view ids are taken from R.raw.
     */
    @ViewInject(R.raw.me_photo_vp_guide)
    private ViewPager vp_guide;
    @ViewInject(R.raw.me_photo_topbar_leftimage)
    private ImageView topbar_leftimage;
    @ViewInject(R.raw.me_photo_topbar_title)
    private TextView topbar_title;

    private void initDate()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        setContentView(R.layout.activity_event_details);
        ViewUtils.inject(this);
        // getExtras() returns null when the intent has no extras, so launching without them throws
        // here.
        getIntent().getExtras().getInt("position");
        initDate();
        super.onCreate(bundle);
    }

    static class NewsMenuAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The container is returned as the key without any child being added to it.
            return container;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }
}
