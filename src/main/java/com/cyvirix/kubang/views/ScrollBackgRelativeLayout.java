/*
 * A RelativeLayout that paints its own background drawable under its children and lets touch drags
 * scroll that background with wrap-around along one axis. Every background setter stores the real
 * drawable in backgroundDrawable and gives the superclass only a transparent color, so the
 * platform never paints the real one. dispatchTouchEvent turns drags into scrollOffsetX and
 * scrollOffsetY. draw() reads those offsets and paints the drawable either once, unshifted, or as
 * two clipped, translated copies that together fill the view.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class ScrollBackgRelativeLayout extends RelativeLayout{


	

	  /**
     * 背景资源
     */
    private Drawable backgroundDrawable;

    /**
     * 背景资源Id
     */
    private int backgroundResId;


    /**
     * 记录触摸事件的起始坐标
     */
    private float touchStartX;
    /**
     * Each start point is stored minus the offset already scrolled, so a new drag continues from
     * where the last one left the background.
     */
    private float touchStartY;

    /**
     * 记录当前的滚动偏移量
     */
    private float scrollOffsetX;
    /**
     * The modulo in dispatchTouchEvent keeps each offset strictly between minus and plus the
     * view's size on that axis; draw() truncates them to whole pixels.
     */
    private float scrollOffsetY;

    /**
     * 滚动方向：horizontal(水平)和vertical(垂直)
     * 默认垂直滚动
     */
    private int scrollOrientation = LinearLayout.VERTICAL;

    /**
     * 是否允许随触摸滚动背景
     */
    private boolean autoScrollEnabled = true;

	public ScrollBackgRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	  /**
     * 设置滑动方向
     *
     * @param scrollOrientation 只能是horizontal(水平)和vertical(垂直)中的其中一种
     */
    public void setScrollOrientation(int scrollOrientation) {
        // Any value other than LinearLayout.VERTICAL, not only HORIZONTAL, makes draw() scroll
        // horizontally. Touches update both offsets, but only the one for the chosen axis is
        // drawn.
        this.scrollOrientation = scrollOrientation;
    }

    /**
     * 设置是否允许随触摸滚动背景
     */
    public void setAutoScrollEnable(boolean scrollEnable) {
        // When false, touches stop changing the offsets, but an offset already reached stays and
        // is still drawn.
        this.autoScrollEnabled = scrollEnable;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so every setter shares one storage step.
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (this.backgroundDrawable instanceof ColorDrawable) {
            // mutate() gives this drawable its own state, so the new color does not change other
            // drawables loaded from the same resource.
            ColorDrawable colorDrawable = (ColorDrawable) this.backgroundDrawable.mutate();
            colorDrawable.setColor(color);
            // Reset because the drawable no longer matches a resource, so a later
            // setBackgroundResource with the old id reloads it.
            this.backgroundResId = 0;
            invalidate();
        } else {
            setBackground(new ColorDrawable(color));
        }
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        this.backgroundResId = 0;
        // The superclass only ever holds a transparent, non-null drawable. The real one is painted
        // in draw(), and a non-null background keeps the platform calling draw() on this layout.
        super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public Drawable getBackground() {
        // Returns the stored drawable, not the transparent one the superclass holds.
        return this.backgroundDrawable;
    }

    @Override
    public void setBackgroundResource(int backgroundResId) {
        // Skips the reload when the same non-zero id is set again; 0 always passes and clears the
        // background to null.
        if (backgroundResId != 0 && backgroundResId == this.backgroundResId) {
            return;
        }
        Drawable drawable = backgroundResId != 0 ? getResources().getDrawable(backgroundResId) : null;
        setBackgroundDrawable(drawable);
        // Assigned after setBackgroundDrawable, because that call resets it to 0.
        this.backgroundResId = backgroundResId;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While scrolling is enabled, the event is always reported as consumed, whatever the
        // children return.
        boolean consume = true;
        if (autoScrollEnabled) {
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Subtracting the current offset makes the next move resume from it. With
                    // offset 50, touching down at y 200 gives start 150, and moving to 260 then
                    // yields offset 110.
                    touchStartX = ev.getX() - scrollOffsetX;
                    touchStartY = ev.getY() - scrollOffsetY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The remainder keeps the offset within the view size: with height 1000, a
                    // drag of 1300 gives 300 and a drag of -1300 gives -300. Before layout the
                    // size is 0, the remainder is NaN, and draw() casts NaN to 0.
                    scrollOffsetX = (ev.getX() - touchStartX) % getWidth();
                    scrollOffsetY = (ev.getY() - touchStartY) % getHeight();
                    invalidate();
                    break;
            }
            // Children still receive every event; their result is ignored here.
            super.dispatchTouchEvent(ev);
        } else {
            consume = super.dispatchTouchEvent(ev);
        }
        return consume;
    }

    @Override
    public void draw(Canvas canvas) {
        if (backgroundDrawable != null) {
            Drawable drawable = backgroundDrawable;
            if (drawable != null) {
                int offsetX = (int) scrollOffsetX;
                int offsetY = (int) scrollOffsetY;
                // Bounds match the view, so each copy covers it fully before clipping.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // When both offsets are zero the drawable is drawn once. Otherwise only the chosen
                // axis's offset is used; if that offset is 0, the result is one full copy plus an
                // empty one.
                if ((offsetX | offsetY) == 0) {
                    drawable.draw(canvas);
                } else {
                    if (scrollOrientation == LinearLayout.VERTICAL) {
                        drawVerticalScroll(canvas,offsetY,drawable);
                    } else {
                        drawHorizontalScroll(canvas,offsetX,drawable);
                    }
                }
            }
        }
        // Runs after the background, so the superclass's transparent background and the children
        // paint on top of it.
        super.draw(canvas);
    }


    /**
     * Wraps the drawable vertically with two copies. For height 1000 and offsetY 300, the first
     * copy moves up 700 and keeps its rows 700 to 1000, shown at 0 to 300; the second moves down
     * 300 and keeps rows 0 to 700, shown at 300 to 1000.
     */
    private void drawVerticalScroll(Canvas canvas,int offsetY,Drawable drawable){
        if(offsetY>0){
            // Each save/restore pair confines its translate and clip to a single copy.
            canvas.save();
            canvas.translate(0, offsetY - getHeight());
            canvas.clipRect(0, getHeight() - offsetY, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(0, offsetY);
            canvas.clipRect(0, 0, getWidth(), getHeight() - offsetY);
            drawable.draw(canvas);
            canvas.restore();

        }else{
            // With offsetY -300, the first copy moves up 300 and shows rows 300 to 1000 at 0 to
            // 700; the second moves down 700 and shows rows 0 to 300 at 700 to 1000.
            canvas.save();
            canvas.translate(0, offsetY);
            canvas.clipRect(0, -offsetY, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(0, getHeight()+offsetY);
            canvas.clipRect(0, 0, getWidth(), -offsetY);
            drawable.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Applies the same wrap on the x axis. For width 800 and offsetX 200, the first copy moves
     * right 200 and shows columns 0 to 600 at 200 to 800; the second moves left 600 and shows
     * columns 600 to 800 at 0 to 200.
     */
    private void drawHorizontalScroll(Canvas canvas,int offsetX,Drawable drawable){
        if (offsetX > 0) {
            canvas.save();
            canvas.translate(offsetX, 0);
            canvas.clipRect(0, 0, getWidth() - offsetX, getHeight());
            drawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(offsetX - getWidth(), 0);
            canvas.clipRect(getWidth() - offsetX, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();

        } else {
            // With offsetX -200, the first copy moves right 600 and shows columns 0 to 200 at 600
            // to 800; the second moves left 200 and shows columns 200 to 800 at 0 to 600.
            canvas.save();
            canvas.translate(getWidth() + offsetX, 0);
            canvas.clipRect(0, 0, -offsetX, getHeight());
            drawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(offsetX, 0);
            canvas.clipRect(-offsetX, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
