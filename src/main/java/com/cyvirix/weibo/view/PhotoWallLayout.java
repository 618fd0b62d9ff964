/*
 * Lays out visible children as a grid of equal square cells. The column count and the spacings
 * come from XML attributes or from setCols and setShowCols. onMeasure derives the cell size from
 * an exact width, sizes every visible child to it and stores cellSize and rowHeight; onLayout then
 * places the children row by row. Measuring counts rows with columns, while layout wraps rows with
 * showColumns. Children that are not VISIBLE take no cell.
 */
package com.cyvirix.weibo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;

import java.util.ArrayList;

public class PhotoWallLayout extends LinearLayout {
  /**
   * Used by onMeasure to divide the width into cells and to count rows.
   */
  private int columns = 3;
  /**
   * Used by onLayout to decide where each row wraps; it can be set apart from columns.
   */
  private int showColumns = columns;
  private float horizontalSpacing = 0;
  private float verticalSpacing = 0;

  public PhotoWallLayout(Context context) {
    super(context);
  }

  public PhotoWallLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  @SuppressLint("NewApi")
  public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs, defStyle);
  }

  private void readAttributes(Context context, AttributeSet attrs,
      int defStyle) {
    // Passing defStyle lets a style supply these values; the TypedArray is recycled once all four
    // values are read.
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.PhotoWallLayout, defStyle, 0);
    // Both counts default to 3 and both spacings to 0.
    horizontalSpacing = a.getDimension(R.styleable.PhotoWallLayout_pwSpacingH, 0.0F);
    verticalSpacing = a.getDimension(R.styleable.PhotoWallLayout_pwSpacingV, 0.0F);
    columns = a.getInt(R.styleable.PhotoWallLayout_pwColumns, 3);
    showColumns = a.getInt(R.styleable.PhotoWallLayout_pwShowColumns, 3);
    a.recycle();
  }

  public void setCols(int cols) {
    this.columns = cols;
    // requestLayout makes the new count take effect on the next measure and layout pass.
    requestLayout();
  }

  public void setShowCols(int cols) {
    this.showColumns = cols;
    requestLayout();
  }

  /**
   * Both fields are set in onMeasure and read in onLayout, so they only hold sizes after a measure
   * pass with an exact width.
   */
  private int rowHeight;
  private int cellSize;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int totalHeight = 0;
    // Only an exact width yields a cell size; any other width mode uses LinearLayout's own
    // measuring.
    if (widthMode == MeasureSpec.EXACTLY) {
      ArrayList<View> visibleChild = getVisibleChild();
      int visibleCount = visibleChild.size();
      // Example for the cell size: width 330, no padding, 3 columns and spacing 15 give (330 - 30)
      // / 3 = 100.
      for (int index = 0; index < visibleCount; index++) {
        // square cells filling the width across all columns
        cellSize = (int) ((width
            - getPaddingLeft()
            - getPaddingRight()
            - horizontalSpacing * (columns - 1)) / columns);
        rowHeight = cellSize;
        int rows = 0;
        // Rows round up: 7 visible children over 3 columns give 7 / 3 = 2, plus 1, so 3 rows.
        if (visibleCount % columns == 0) {
          rows = visibleCount / columns;
        }
        else {
          rows = visibleCount / columns + 1;
        }
        // Example: cell 100, 3 rows, vertical spacing 10 and no padding give 100*3 + 2*10 = 320.
        totalHeight = (int) (cellSize * rows + (rows - 1)
            * verticalSpacing) + getPaddingTop() + getPaddingBottom();
        View childView = visibleChild.get(index);
        LayoutParams params = (LayoutParams) childView
            .getLayoutParams();
        // Writing the cell size into the layout params before measureChild makes each child
        // measure as exactly a cellSize square.
        params.width = cellSize;
        params.height = cellSize;
        childView.setLayoutParams(params);
        measureChild(childView, widthMeasureSpec, heightMeasureSpec);
      }
      // With no visible children the loop never runs, so the height is 0 and the padding is not
      // added.
      setMeasuredDimension(width, totalHeight);
    }
    else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    ArrayList<View> visibleChild = getVisibleChild();
    int visibleCount = visibleChild.size();
    for (int i = 0; i < visibleCount; i++) {
      View child = visibleChild.get(i);
      // Example with showColumns 3: index 4 goes to row 1, column 1, so its top is vertical
      // spacing + rowHeight + top padding.
      int row = i / showColumns;
      int col = i % (showColumns);
      int top = (int) (row * (verticalSpacing + rowHeight))
          + getPaddingTop();
      int left = (int) (col * (horizontalSpacing + cellSize))
          + getPaddingLeft();
      // The measured size is the one onMeasure forced to cellSize, so every cell comes out square.
      child.layout(left, top, left + child.getMeasuredWidth(), top
          + child.getMeasuredHeight());
    }
  }

  /**
   * Collects only VISIBLE children in child order; both passes rebuild this list, so their indices
   * agree.
   */
  private ArrayList<View> getVisibleChild() {
    ArrayList<View> visibleChild = new ArrayList<View>();
    for (int index = 0; index < getChildCount(); index++) {
      View child = getChildAt(index);
      if (child.getVisibility() == View.VISIBLE) {
        visibleChild.add(child);
      }
    }
    return visibleChild;
  }
}
