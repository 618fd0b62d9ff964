/*
 * Geometry that holds precomputed per-frame vertex data in raw byte buffers, sized by setLayout.
 */
package com.duanqu.qupai.stage.render;

/**
 * BakedGeometry
 */
public class BakedGeometry implements Geometry {


    // 帧的数量
    public int frameCount;

    // 顶点数量
    public int vertexCount;

    // 顶点大小
    public int vertexSize;

    public byte[] arrayData;

    public byte[] timeData;

    public void setLayout(int frameCount, int vertexCount, int vertexSize) {

        this.frameCount = frameCount;
        this.vertexCount = vertexCount;
        this.vertexSize = vertexSize;

        // Both buffers are reallocated on each call: four bytes per frame for time data, and
        // vertexSize*vertexCount*frameCount bytes for vertices. For example, 10 frames of 4
        // vertices at 16 bytes give 40 and 640 bytes.
        timeData = new byte[(this.frameCount * 4)];
        arrayData = new byte[(this.vertexSize * this.vertexCount * this.frameCount)];
    }

}
