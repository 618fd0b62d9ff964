/*
 * Wraps an inflated row holding a title, a tip text and a check box, and implements
 * GroupCheckable's edit-mode, check-state and listener methods. onFinishInflate must run before
 * any other method: initViews finds the three child views by id and creates the key-value store,
 * and those fields stay null until then. In edit mode the check box replaces the tip. The check
 * state is read and written straight through the check box. putInt and getInt let callers attach
 * integer data to the row.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.view.GroupCheckable;
import com.cs.view.OnItemCheckListener;
import com.cyvirix.kubang.R;

import java.util.Hashtable;

public class PayItemRowLayout extends LinearLayout implements GroupCheckable {

    private TextView titleView;
    private TextView tipView;
    private CheckBox checkBox;

    /**
     * Package-private and only stored by setOnCheckChangeListener, so classes in this package can
     * read it.
     */
    OnItemCheckListener checkListener;
    private Hashtable<String, Object> values;

    public PayItemRowLayout(Context context) {
        super(context);
    }

    public PayItemRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayItemRowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The try absorbs the NullPointerException thrown when this runs before initViews has
        // found the check box. Disabled rows are drawn at 60% opacity.
        try {
            if (enabled) {
                setAlpha(1.0F);
            } else {
                setAlpha(0.6F);
            }
            checkBox.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        // isInEditMode is true in a layout preview, where the child lookups and listeners are
        // skipped.
        if (!isInEditMode()) {
            initViews();
        }
        super.onFinishInflate();
    }

    private void initViews() {
        values = new Hashtable<String, Object>();
        titleView = (TextView) findViewById(R.id.title);
        tipView = (TextView) findViewById(R.id.tip);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(new PayItemCheckListener(this));
        setOnClickListener(new PayItemClickListener(this));
    }

    /**
     * 设置标题资源
     */
    public void setTitleDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is set here. The icon goes on the left of the title.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置提示问题
     */
    public void setTip(CharSequence message) {
        tipView.setText(message);
        // Each call resets the colour, so a tip set after setRedTip turns gray again.
        tipView.setTextColor(getResources().getColor(R.color.color_text_gray));
    }

    /**
     * 设置红色提示问题
     */
    public void setRedTip(CharSequence message) {
        tipView.setText(message);
        tipView.setTextColor(Color.RED);
    }

    public TextView getTipV() {
        return tipView;
    }

    /**
     * 设置是否是编辑形式
     */
    @Override
    public void setEditMode(boolean editMode) {
        if (editMode) {
            setCheckBoxVisibility(View.VISIBLE);
            setTipVisibility(View.GONE);
        } else {
            setCheckBoxVisibility(View.GONE);
            setTipVisibility(View.VISIBLE);
        }
    }

    public void setCheckBoxVisibility(int visibility) {
        checkBox.setVisibility(visibility);
    }

    public void setTipVisibility(int visibility) {
        tipView.setVisibility(visibility);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    @Override
    public void setOnCheckChangeListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 存储数据
     */
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * 获得数据
     */
    public int getInt(String key, int defValue) {
        // Returns defValue when the key is absent or holds something other than an Integer. After
        // putInt("n", 3), getInt("n", 0) gives 3 and getInt("m", 0) gives 0. Hashtable rejects a
        // null key with NullPointerException.
        Object object = values.get(key);
        if (object == null || !(object instanceof Integer)) {
            return defValue;
        }
        return ((Integer) object).intValue();
    }

}
