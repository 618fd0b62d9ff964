/*
 * Shared text fields for text elements: content, ARGB fill and stroke colors, Android layout
 * alignment and font family, with the kind passed through.
 */
package com.duanqu.qupai.stage.element;

import android.text.Layout;

public abstract class TextElement extends Element {

    public String text;
    public int textColor;   // ARGB
    public int textStrokeColor; // ARGB
    public Layout.Alignment textAlignment;
    public String fontFamily;

    protected TextElement(final ElementKind kind) {
        super(kind);
    }
}
