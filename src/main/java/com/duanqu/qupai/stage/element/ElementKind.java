/*
 * Kinds tagging each element subclass: one bitmap and two text forms.
 */
package com.duanqu.qupai.stage.element;

public enum ElementKind {
    BITMAP,
    TEXT_BOX,
    TEXT_LINE
}
