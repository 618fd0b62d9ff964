/*
 * Actor that shows an image identified by its src string.
 */
package com.duanqu.qupai.stage.render;

/**
 * <h1>图像显示器</h1>
 * 用于显示图片，如同图像控件
 *
 */
public class ImageView2 extends Actor {

    public String src;
}
