/*
 * Actor that draws video from src, with an optional time remapper, a blend mode and a stream index
 * that defaults to 0.
 */
package com.duanqu.qupai.stage.render;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * VideoView
 */
public final class VideoView2 extends Actor {


    // 绘制源
    public String src;

    // 时间重映射表
    public TimeRemapper timeRemapper;

    // 混合模式
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public BlendMode blendMode;

    public int streamIndex;



}
