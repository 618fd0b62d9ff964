/*
 * LinearLayout that keeps at most one of its direct GroupCheckable children checked. After
 * inflation it gives each child the shared GroupCheckListener and records the first checked one.
 * That listener updates checkedItem on later changes, obeying canCancelAll, and forwards them to
 * the listener set through setOnCheckChangeListener.
 */
package com.cs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;

import java.util.ArrayList;

public class SingleCheckGroup extends LinearLayout {
    private ArrayList<GroupCheckable> items = new ArrayList<GroupCheckable>();
    /**
     * Package-visible so GroupCheckListener can read and replace it; it is null when nothing is
     * checked.
     */
    GroupCheckable checkedItem;
    boolean canCancelAll = true;
    private int selectionMode = 0;

    public SingleCheckGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleCheckGroup);
        // The value stays 0 when the attribute is absent.
        selectionMode = typedArray.getInt(R.styleable.SingleCheckGroup_selectionMode, selectionMode);

        typedArray.recycle();
    }

    /**
     * One listener instance serves every item. As a field initializer, it exists before any
     * constructor body runs.
     */
    private OnItemCheckListener itemListener = new GroupCheckListener(this);
    OnItemCheckListener checkListener;

    public SingleCheckGroup(Context context) {
        super(context);
    }

    public SingleCheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void init() {
        items = new ArrayList<GroupCheckable>();

        collectItems();
    }

    /**
     * Scans direct children only. The listener is attached before a later checked child is
     * unchecked, so that unchecking passes through GroupCheckListener and reaches any outside
     * listener. For example, checked children A and C leave A as checkedItem.
     */
    public void collectItems() {
        View child;
        GroupCheckable item;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            child = getChildAt(i);
            if (child instanceof GroupCheckable) {
                item = (GroupCheckable) child;
                item.setOnCheckChangeListener(itemListener);
                // only the first checked child stays checked
                if (item.isChecked()) {
                    if (checkedItem != null && checkedItem.isChecked()) {
                        item.setChecked(false);
                    } else {
                        checkedItem = item;
                    }
                }
                items.add(item);
            }
        }
    }

    public GroupCheckable getCheckedItem() {
        return checkedItem;
    }

    /**
     * GroupCheckListener reads this on each change; setting it does not alter what is checked now.
     */
    public void setCanCancelAll(boolean canCancelAll) {
        this.canCancelAll = canCancelAll;
    }

    public void setEditAble(boolean checkable) {
        for (GroupCheckable c : items) {
            c.setEditMode(checkable);
        }
    }

    public void setOnCheckChangeListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * init runs before super.onFinishInflate. It is skipped in the layout editor preview, so there
     * items stays empty.
     */
    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            init();
        }
        super.onFinishInflate();
    }

}
