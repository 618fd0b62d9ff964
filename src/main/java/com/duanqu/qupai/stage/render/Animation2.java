/*
 * Abstract animation base that only requires each subclass to report its kind.
 */
package com.duanqu.qupai.stage.render;

/**
 * <h1>动画基类型</h1>
 */

public abstract class Animation2 {

    public abstract AnimationKind getKind();
}
