/*
 * Texture source whose URL is the src string it was built with, returned unchanged.
 */
package com.duanqu.qupai.stage.render;

/**
 * <h1>通过URL路径指定的纹理来源</h1>
 *
 */
public class UrlTextureSource extends TextureSource {

    public String src;

    public UrlTextureSource(String src) {
        this.src = src;
    }

    @Override
    public String getURL() {

        return src;
    }
}
