/*
 * Flow layout of checkable tags that wraps them into rows and caps the selection at five. setTags
 * turns each TagInfo into a CheckBox and restores checks from names given earlier to
 * setSelectedTags. Every check change goes through onCheckedChanged, which keeps the selected list
 * and reports the new count to the SelectedCountListener. onMeasure and onLayout walk the children
 * with the same margin and spacing rules. onMeasure sizes the view; onLayout groups the children
 * into lines, stores each line in three parallel lists, and places the lines, optionally centred.
 */
package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagGroupView extends ViewGroup implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    /**
     * Gap between neighbours on a line and between lines. It is read as a float, so sums stored
     * back into ints are truncated.
     */
    private float horizontalSpacing;
    private float verticalSpacing;
    /**
     * Only Gravity.CENTER_HORIZONTAL changes the layout; the default -1 and any other value align
     * lines to the left.
     */
    private int gravity = -1;
    /**
     * Applied to each new tag, and to existing tags by setAllTagEnable. When false,
     * restoreSelection checks nothing.
     */
    private boolean allTagEnabled = true;
    private TagStateChangeListener stateListener;
    private SelectedCountListener countListener;
    /**
     * One entry per line, kept parallel with lineWidths and lineHeights, and rebuilt from scratch
     * on every onLayout.
     */
    private List<List<View>> lineViews = new ArrayList<List<View>>();
    private List<Integer> lineWidths = new ArrayList<Integer>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    private int tagLayout;
    /**
     * Null until the first check change; after that it holds the checked tags in check order, at
     * most five.
     */
    private List<TagInfo> selectedTagInfos;
    /**
     * Names from setSelectedTags; only tags added after these names are set get their checks
     * restored.
     */
    private String[] selectedTagNames;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 is horizontal spacing, 1 vertical spacing and 2 the
        // enabled flag, with defaults of 0, 0 and true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagGroupView, defStyle, 0);
        horizontalSpacing = typedArray.getDimension(0, 0.0f);
        verticalSpacing = typedArray.getDimension(1, 0.0f);
        allTagEnabled = typedArray.getBoolean(2, true);
        typedArray.recycle();
        inflater = LayoutInflater.from(context);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context) {
        this(context, null);
    }

    public void setOnTagStateChangeListener(TagStateChangeListener listener) {
        // The instanceof test fails only for null, so passing null keeps the previous listener.
        if (listener instanceof TagStateChangeListener) {
            this.stateListener = listener;
        }
    }

    public void setTags(List<TagInfo> tags) {
        if (tags != null) {
            // A null list leaves the current tags in place; a non-null list, even an empty one,
            // removes them all first.
            removeAllViews();
            for (TagInfo tag : tags) {
                this.addTag(tag);
            }
        }
    }

    public void setTagLayout(int tagLayout) {
        this.tagLayout = tagLayout;
    }

    public void addTag(TagInfo tag) {
        if (tag != null) {
            CheckBox tagView = new CheckBox(this.getContext());
            // LinearLayout.LayoutParams is a MarginLayoutParams, the type onMeasure and onLayout
            // cast to. Each tag is 40 dp high with 2 dp margins, so it takes 44 dp of line height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.dpToPx(40));
            lp.setMargins(AndroidUtils.dpToPx(2), AndroidUtils.dpToPx(2), AndroidUtils.dpToPx(2), AndroidUtils.dpToPx(2));
            tagView.setLayoutParams(lp);
            tagView.setPadding(AndroidUtils.dpToPx(11), 0, AndroidUtils.dpToPx(11), 0);
            tagView.setButtonDrawable(this.getContext().getResources().getDrawable(R.color.friends_gray_bg));
            tagView.setBackgroundResource(R.drawable.tag_item_bg);
            tagView.setChecked(false);
            tagView.setTextColor(getResources().getColorStateList(R.color.tag_text_color));
            tagView.setText(tag.getTagName());
            tagView.setGravity(Gravity.CENTER);
            tagView.setTag(tag);
            tagView.setEnabled(allTagEnabled);
            // The listener is attached before restoreSelection runs, so restored checks pass
            // through onCheckedChanged and count toward the five-tag cap.
            tagView.setOnCheckedChangeListener(this);
            if (selectedTagNames != null) {// 是否有勾选值
                restoreSelection(tagView);
            }
            tagView.invalidate();
            addView(tagView);
        }
    }

    /**
     * 恢复所有勾选项
     */
    private void restoreSelection(CheckBox tagView) {
        int count = 0;
        int countNum = selectedTagNames.length;
        TagInfo tagInfo = (TagInfo) tagView.getTag();
        for (String selectedTagName : selectedTagNames) {
            // Names are compared with equals, so a name with different case or extra spaces does
            // not match, and a tag with a null name is never checked.
            if (tagInfo.getTagName() != null && tagInfo.getTagName().equals(selectedTagName)) {
                // In a disabled group, matching tags stay unchecked.
                if (allTagEnabled) {
                    tagView.setChecked(true);
                    count++;
                }
            }
            if (count >= countNum) {
                break;
            }
        }

    }

    public void setAllTagEnable(boolean allTagEnabled) {
        this.allTagEnabled = allTagEnabled;
        int i = 0;
        int count = getChildCount();
        // Every child is cast to CheckBox, so only views added through addTag may be children.
        // Checked states are left unchanged.
        for (; i < count; i++) {
            ((CheckBox) getChildAt(i)).setEnabled(allTagEnabled);
        }
    }

    public List<TagInfo> getSelectedTagInfos() {
        // Returns the internal list itself, or null if no tag has changed state yet.
        return selectedTagInfos;
    }

    public void setGravity(int pGravity) {
        this.gravity = pGravity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;
        int width = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child moves to a new line when the line's width, plus the child's width with
            // margins, plus one spacing if the line is not empty, exceeds the available width.
            // Example: with a width of 300, children 100 wide including margins and a spacing of
            // 10, the first two fill 210 and the third would need 320, so it starts line two.
            if (lineWidth + childWidth + (lineWidth != 0 ? horizontalSpacing : 0) > sizeWidth) {
                width = Math.max(lineWidth, width);
                lineWidth = childWidth;
                // Commits the finished line's height; vertical spacing is added only before lines
                // after the first.
                height += lineHeight + (height != 0 ? verticalSpacing : 0);
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth + (lineWidth != 0 ? horizontalSpacing : 0);
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes the open line. Continuing the example with 44 px lines and 8
            // px vertical spacing, width is 210 and height is 44 + 8 + 44 = 96. With no children,
            // both stay 0.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight + (height != 0 ? verticalSpacing : 0);
            }
        }
        // Only EXACTLY specs replace the computed size; AT_MOST and UNSPECIFIED use the computed
        // size as is.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width;
        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        lineWidths.clear();
        lineHeights.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        // Local list for the line being filled. It shadows the field this.lineViews, which
        // collects the finished lines.
        List<View> lineViews = new ArrayList<View>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Same wrap rule as onMeasure. The finished line is stored before the current child is
            // counted toward the new line.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin + (lineWidth != 0 ? horizontalSpacing : 0) > width) {
                lineHeights.add(lineHeight);
                this.lineViews.add(lineViews);
                lineViews = new ArrayList<View>();
                lineWidths.add(lineWidth);

                // Resetting to 0 drops the spacing term for the first child of the new line.
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin + (lineWidth != 0 ? horizontalSpacing : 0);
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);

            lineViews.add(child);
        }

        // The open last line is stored after the loop, so a view with no children still gets one
        // empty line.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        this.lineViews.add(lineViews);


        int left = 0;
        int top = 0;
        lineHeight = 0;

        int lineCount = this.lineViews.size();

        for (int i = 0; i < lineCount; i++) {
            if (gravity == Gravity.CENTER_HORIZONTAL) {
                // Example: a width of 300 and a 210 px line give left = (300 - 210) / 2 = 45.
                left = (width - lineWidths.get(i)) / 2;
            }
            // 下移上一行的高度
            top += (i != 0 ? verticalSpacing : 0) + lineHeight;

            lineViews = this.lineViews.get(i);
            lineHeight = lineHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are not positioned and do not advance left, but their width is
                // still part of the stored line width used for centring.
                if (child.getVisibility() == View.GONE) { continue; }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Each child is placed at the current left plus its left margin and the line top
                // plus its top margin, at its measured size. Shorter children stay top-aligned
                // within the line.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // Advances past the child, its margins and one horizontal spacing; the float sum
                // is truncated to int.
                left += child.getMeasuredWidth() + horizontalSpacing + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
        }
    }

    public LayoutParams newLayoutParams(AttributeSet attr) {
        return new LayoutParams(getContext(), attr);
    }

    protected LayoutParams newDefaultLayoutParams() {
        // Default params fill the parent in both directions and are margin params, so children
        // added without params still pass the casts in onMeasure and onLayout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Created lazily, so getSelectedTagInfos returns null until some tag changes state.
        if (selectedTagInfos == null) {
            selectedTagInfos = new ArrayList<TagInfo>();
        }
        if (isChecked) {
            // Cap of five. When a sixth tag is checked, setChecked(false) re-enters this method
            // with isChecked false and the remove finds nothing. The count listener is told 5, the
            // toast shows, and the listener is told 5 again.
            if (selectedTagInfos.size() < 5) {
                selectedTagInfos.add((TagInfo) buttonView.getTag());
            } else {
                buttonView.setChecked(false);
                ToastUtils.showToast("最多选择5个标签哦");
            }
        } else {
            // Removes the first equal element, as List.remove(Object) does.
            selectedTagInfos.remove(buttonView.getTag());
        }
        if (countListener != null) {
            countListener.onSelectedCountChanged(selectedTagInfos.size());
        }
    }

    public void setSelectedTags(String selectedTags) {
        if (selectedTags != null) {
            // Splits on the ideographic comma 、, so "A、B" gives the names A and B. A null argument
            // keeps the names already set, and new names affect only tags added afterwards.
            selectedTagNames = selectedTags.split("、");
        }
    }

    public void setSelectedCountListener(SelectedCountListener selectedCountListener) {
        this.countListener = selectedCountListener;
    }

    /**
     * Margin params, so the flow logic can read each child's margins.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }
    }
}
