/*
 * Stage element of kind BITMAP holding an image source and a round flag.
 */
package com.duanqu.qupai.stage.element;

public final class BitmapElement extends Element {

    public String src;

    public boolean round;

    public BitmapElement() {
        super(ElementKind.BITMAP);
    }
}
