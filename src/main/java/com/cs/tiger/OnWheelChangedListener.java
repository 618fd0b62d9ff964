package com.cs.tiger;

/**
 * 列表发生变化的监听器
 */
public interface OnWheelChangedListener {
    /**
     * 行发生变化后的回调
     * @param wheel 滚轮视图
     * @param oldValue 旧的位置
     * @param newValue 新的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
