/*
 * A RelativeLayout with the same forced-height measurement and baseline-shifted layout as the
 * linear variant, plus a link to a sort list for search mode. initSearchViews must run first to
 * supply the anchor and the list. setSearchFlag then attaches or removes a first-visible-position
 * listener on that list. Measure and layout read the height, baseline and layout flag stored
 * through SearchLayoutHost.
 */
package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.frends.widget.sortlistview.SortListView;
import com.cyvirix.kubang.utils.LogUtils;

public class AnimationRelativeLayout extends RelativeLayout implements SearchLayoutHost {
    /**
     * Set by initSearchViews. It must be non-null, together with the list, before search mode
     * attaches the list listener.
     */
    View anchorView;
    private EditText searchEditText;
    private SortListView sortListView;
    private int measuredHeight;
    private float baseLine;
    private boolean layoutEnabled;
    private boolean searchFlag;

    public AnimationRelativeLayout(Context context) {
        super(context);
    }

    public AnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive stored height forces an EXACTLY spec of that size; zero keeps the parent's
        // spec.
        if (measuredHeight > 0) {
            setMeasuredDimension(widthMeasureSpec, measuredHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //模拟布局
        if (layoutEnabled) {
            // This is the same re-entry guard as the linear variant: the nested onLayout caused by
            // layout() sees the flag off and does not shift again.
            layoutEnabled = false;
            layout(0, (int) baseLine, r, b);
            layoutEnabled = true;
            LogUtils.log("animationLinearLayout.onLayout");
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setMeasuredHeight(int height) {
        measuredHeight = height;
    }

    @Override
    public void setLayout(boolean layout) {
        layoutEnabled = layout;
    }

    @Override
    public void setBaseLine(float baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public void setSearchFlag(boolean searchFlag) {
        this.searchFlag = searchFlag;
        // Turning search on attaches a listener that wraps this layout, but only when both the
        // list and the anchor are known. Turning it off detaches from the list whenever a list
        // exists, even if nothing was attached.
        if (searchFlag) {
            if (sortListView != null && anchorView != null) {
                sortListView.setOnFirstVisiblePositionListener(new CountVisibilityListener(this));

            }
        } else {
            if (sortListView != null) {
                sortListView.clearFirstVisibleListener();
            }
        }
    }

    public void initSearchViews(View anchor, View listView) {
        try {
            anchorView = anchor;
            // If listView is not a SortListView, the cast throws and the catch only prints it.
            // anchorView stays set, but the search EditText is never created or added.
            sortListView = (SortListView) listView;
            searchEditText = new EditText(getContext());
            // Added as GONE, so it takes no space in this layout.
            searchEditText.setVisibility(View.GONE);
            addView(searchEditText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
