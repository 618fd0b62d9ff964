/*
 * Full-screen overlay that cuts highlighted holes over guide targets. Items are held either in one
 * plain list or in groups sorted by id. onDraw shows the first group if there is one, and
 * otherwise the plain list. For each item it lets the item place its views, then clears and
 * redraws an enlarged rectangle around it. removeGroup drops the current group and forces a
 * redraw, which shows the next group.
 */
package com.cs.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GuideLayout extends RelativeLayout {

    int screenWidth;
    int screenHeight;
    /**
     * Glow margin; initView sets it to 100 dp in pixels.
     */
    private float glowRadius = 60;

    private Bitmap maskBitmap;
    private Paint paint;

    private List<GuideItem> items;
    /**
     * Kept sorted in ascending key order, so index 0 is always the group being shown.
     */
    private List<Map.Entry<Integer, List<GuideItem>>> groups;
    private Comparator<Map.Entry<Integer, List<GuideItem>>> groupComparator;
    private RectF highlightRect;
    /**
     * The layout's own screen position, read once on the first draw.
     */
    private int[] location;

    public GuideLayout(Context context) {
        super(context);
        setBackgroundResource(R.drawable.trans);
        initView();
    }

    private void initView() {
        glowRadius = 100 * getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        items = new ArrayList<GuideItem>();
        groups = new ArrayList<Map.Entry<Integer, List<GuideItem>>>();
        groupComparator = new KeyComparator(this);
        highlightRect = new RectF();
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.witch);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }


    public void addItem(View v, int offset, View.OnClickListener ocl, String text) {
        items.add(new GuideItem(this, v, offset, ocl, text));
    }

    /**
     * Reuses an existing group with the same id or appends a new one. It then re-sorts the groups
     * so that adding them out of order still shows them by id.
     */
    public void addItemToGroup(View v,int offset, View.OnClickListener ocl, String text, int groupId) {
        GuideItem item = new GuideItem(this, v, offset, ocl, text);
        List<GuideItem> group = null;
        for (int i = 0; i < groups.size(); i++) {
            if (groupId == groups.get(i).getKey()) {
                group = groups.get(i).getValue();
                break;
            }
        }
        if (group == null) {
            group = new ArrayList<GuideItem>();
            groups.add(new GroupEntry<Integer, List<GuideItem>>(this, groupId, group));
        }
        group.add(item);
        Collections.sort(groups, groupComparator);

    }

    /**
     * Drops the group currently shown. Once no groups remain, the plain item list is cleared too.
     * Removing all child views makes the next draw place the new group's views from scratch.
     */
    public void removeGroup() {
        if (groups.size() > 0) {
            groups.remove(0);
            if (groups.isEmpty())
                items = new ArrayList<GuideItem>();
        }
        GuideLayout.this.removeAllViews();
        invalidate();
    }

    /**
     * True only when a group beyond the current one exists, which is how a click decides between
     * advancing and dismissing.
     */
    public boolean hasGroups() {
        if (groups != null && groups.size() > 1)
            return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (location == null) {
            location = new int[2];
            getLocationOnScreen(location);
        }
        canvas.save();
        if (groups.size() > 0) {
            // While groups exist, the plain list is replaced by the first group's items.
            items = groups.get(0).getValue();
        }
        for (int i = 0; i < items.size(); i++) {
            GuideItem item = items.get(i);
            if (!item.isShown()) {      // 未显示
                item.showTarget(location[1]);
            }

            // The margin scales with the target's size relative to the mask bitmap. Example:
            // glowRadius 300, width 200 and mask width 600 give offsetLeft 100.
            int offsetLeft = (int) ((glowRadius * item.bounds.width() / maskBitmap.getWidth()));
            int offsetTop = (int) ((glowRadius * item.bounds.height() / maskBitmap.getHeight()));

            // 矩形框
            highlightRect.set(item.bounds.left - offsetLeft, item.bounds.top - location[1] - offsetTop, item.bounds.right + offsetLeft, item.bounds.bottom - location[1] + offsetTop);

            // REPLACE discards the previous item's clip, so each item's rectangle is cleared and
            // drawn on its own.
            canvas.clipRect(highlightRect, Region.Op.REPLACE);
            // 整个矩形成全透明
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // SRC mode makes the mask's pixels replace the cleared area instead of blending with
            // it.
            canvas.drawBitmap(maskBitmap, null, highlightRect, paint);
        }

        canvas.restore();
        super.onDraw(canvas);
    }

}
