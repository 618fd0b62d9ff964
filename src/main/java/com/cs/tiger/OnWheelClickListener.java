package com.cs.tiger;

public interface OnWheelClickListener {
    /**
     * 点击某行后的回调
     * @param wheel 滚轮视图
     * @param itemIndex 点击所在的位置
     */
    void onClick(WheelView wheel, int itemIndex);
}
