package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;

public class PhotoDetailsActivity extends BaseActivity
{

    @ViewInject(2131100042)
    private ViewPager vp_guide;
    @ViewInject(2131100858)
    private ImageView topbar_leftimage;
    @ViewInject(2131100859)
    private TextView topbar_title;

    private void initDate()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        setContentView(R.layout.activity_event_details);
        // Injection must follow setContentView, because the annotated fields are filled from the
        // inflated layout.
        ViewUtils.inject(this);
        // The launching intent must carry extras, or this line throws.
        getIntent().getExtras().getInt("position");
        initDate();
        super.onCreate(bundle);
    }

}
