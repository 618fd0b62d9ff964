package com.duanqu.qupai.stage.render;

/**
 * <h1>平面视频显示器</h1>
 */
public class RgbaPlanarVideo extends Actor {

    // 视频源
    public String src;

    // 时间片重映射
    public TimeRemapper timeRemapper;
}
