/*
 * Abstract texture origin whose subclasses express themselves as a URL string that RenderPass
 * stores.
 */
package com.duanqu.qupai.stage.render;

/**
 * <h1>Shader中使用的纹理来源</h1>
 * 在shader中从某个url中获取纹理
 */
public abstract class TextureSource {

    public abstract String getURL();
}
