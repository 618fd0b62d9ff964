/*
 * Base stage element with a size and a kind that subclasses fix once.
 */
package com.duanqu.qupai.stage.element;

public abstract class Element {
    public int width;
    public int height;

    protected Element(final ElementKind kind) {
        this.kind = kind;
    }

    public final ElementKind kind;
}
