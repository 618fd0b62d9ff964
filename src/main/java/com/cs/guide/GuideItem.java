/*
 * Holds one highlighted target. It records the target view's screen rectangle and, when shown,
 * places a clickable ImageView of the same size in the GuideLayout. Next to that view it adds a
 * hint row made of a hand icon and the text. GuideLayout calls showTarget from onDraw with its own
 * top position on screen. It uses bounds again to cut out and draw the highlight.
 */
package com.cs.guide;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class GuideItem {

    public ImageView targetView;
    public TextView textView;
    /**
     * Target rectangle in screen coordinates, shifted down by the caller's offset.
     */
    public Rect bounds;
    private final int viewId;
    /**
     * Set by showTarget so onDraw adds the views only once per item.
     */
    private boolean shown;
    private String text;
    private LinearLayout container;
    private ImageView iconView;
    final GuideLayout layout;

    public GuideItem(GuideLayout guidelayout, View view, int offset, View.OnClickListener ocl, String text) {
        layout = guidelayout;
        targetView = new ImageView(guidelayout.getContext());
        targetView.setOnClickListener(ocl);
        // The id lets the hint row's RelativeLayout rules (ALIGN_LEFT, BELOW, and so on) refer to
        // targetView.
        viewId = hashCode();
        targetView.setId(viewId);
        bounds = new Rect();
        int locations[] = new int[2];
        view.getLocationOnScreen(locations);
        int width = view.getWidth();
        int height = view.getHeight();
        int x = locations[0];
        int y = locations[1];
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
        // Example: a 200x80 view at screen (100, 300) with offset 10 gives bounds (100, 310, 300,
        // 390).
        bounds.offset(0, offset);
        this.text = text;
    }

    @SuppressLint("ResourceAsColor")
    private void addContent(boolean onLeft, android.widget.RelativeLayout.LayoutParams layoutParams, String text) {
        container = new LinearLayout(layout.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(layoutParams);

        iconView = new ImageView(layout.getContext());
        iconView.setScaleType(ScaleType.CENTER_INSIDE);
        textView = new TextView(layout.getContext());
        // Zero width with weight 1 lets the text take whatever width the icon leaves in the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        textView.setTextSize(15);
        textView.setTextColor(layout.getResources().getColor(R.color.guide_text));

        textView.setText(text);
        textView.setLayoutParams(textParams);

        // onLeft true means the target sits in the left half, so the icon comes first and then the
        // text. Otherwise the text comes first.
        if (onLeft) {
            iconView.setImageResource(R.drawable.icon_hand_left);
            textView.setBackgroundResource(R.drawable.guide_left);
            container.addView(iconView);
            container.addView(textView);
        } else {
            iconView.setImageResource(R.drawable.icon_hand_right);
            textView.setBackgroundResource(R.drawable.guide_right);
            container.addView(textView);
            container.addView(iconView);
        }
        container.setLayoutParams(layoutParams);
        layout.addView(container);
    }


    /**
     * offset is the layout's top on the screen, so subtracting it turns the screen y of bounds
     * into a layout y.
     */
    public void showTarget(int offset) {
        try {
            // This is set before the work, so if an exception is thrown the item is not tried
            // again on later draws.
            shown = true;
            int width = bounds.width();
            int height = bounds.height();
            RelativeLayout.LayoutParams targetParams = new RelativeLayout.LayoutParams(width, height);
            boolean onTop = true;
            boolean onLeft = onTop;
            // onLeft: the target centre is in the left half. onTop below: the centre is in the top
            // half.
            if (bounds.centerX() < layout.screenWidth / 2)
                onLeft = onTop;
            else
                onLeft = false;
            onTop = true;
            if (bounds.centerY() < layout.screenHeight / 2) {
            } else {
                onTop = false;
            }
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Example: with screenWidth 1080 and a centre x of 200, the item is on the left. The
            // target gets leftMargin = bounds.left and the hint is indented by width/3. A target
            // on the right is pinned with rightMargin = 1080 - bounds.right instead.
            if (onLeft) {
                targetParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                targetParams.leftMargin = bounds.left;
                contentParams.addRule(RelativeLayout.ALIGN_LEFT, viewId);
                contentParams.leftMargin = width / 3;
            } else {
                targetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                targetParams.rightMargin = layout.screenWidth - bounds.right;
                contentParams.addRule(RelativeLayout.ALIGN_RIGHT, viewId);
                contentParams.rightMargin = width / 3;
            }
            // A target in the top half has its hint placed below it. A target in the bottom half
            // has its hint placed above it, measured from the screen bottom.
            if (onTop) {
                targetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                targetParams.topMargin = bounds.top - offset;
                contentParams.addRule(RelativeLayout.BELOW, viewId);
            } else {
                targetParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                targetParams.bottomMargin = layout.screenHeight - bounds.bottom;
                contentParams.addRule(RelativeLayout.ABOVE, viewId);
            }
            targetView.setLayoutParams(targetParams);
            layout.addView(targetView);
            // A null or empty text shows only the clickable target, with no hint row.
            if (!TextUtils.isEmpty(text)){
               addContent(onLeft, contentParams, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShown(){
        return shown;
    }
}
