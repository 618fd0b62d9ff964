/*
 * Text element fixed to kind TEXT_LINE; it adds no fields.
 */
package com.duanqu.qupai.stage.element;

public final class TextLineElement extends TextElement {

    public TextLineElement() {
        super(ElementKind.TEXT_LINE);
    }
}
