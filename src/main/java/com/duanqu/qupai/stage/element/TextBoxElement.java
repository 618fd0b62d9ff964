/*
 * Text element fixed to kind TEXT_BOX; it adds no fields.
 */
package com.duanqu.qupai.stage.element;

public final class TextBoxElement extends TextElement {

    public TextBoxElement() {
        super(ElementKind.TEXT_BOX);
    }
}
