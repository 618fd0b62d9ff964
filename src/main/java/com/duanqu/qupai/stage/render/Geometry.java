package com.duanqu.qupai.stage.render;

/**
 * <h1>可视元素几何信息</h1>
 * 渲染通道使用的几何信息，如BakedGeometry。
 *
 */
public interface Geometry {

}
