package com.duanqu.qupai.stage.element;

public abstract class Element2 {
    public int width;
    public int height;

    /**
     * Each subclass passes its own kind, and it cannot change afterwards.
     */
    protected Element2(final ElementKind kind) {
        this.kind = kind;
    }

    public final ElementKind kind;
}
