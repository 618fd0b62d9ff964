/*
 * Draws a span's text in a color given as a string and without ClickableSpan's default underline,
 * while its click handler does nothing.
 */
package com.cyvirix.weibo.common;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    private String color;

    public ColorClickableSpan(String color) {
        this.color = color;
    }

    // 点击不做处理
    @Override
    public void onClick(View widget) {


    }

    /**
     * 自定义特殊文本的样式
     */

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so color
        // must be a form it accepts, such as "#RRGGBB".
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);    //去掉下划线
    }
}
