package com.duanqu.qupai.model;

/**
 * <p>
 *     ClipState 描述视频片段的状态,
 */
public enum  ClipState{
    /** 片段 正在被捕获 */
    CAPTURING,
    /** 片段已经准备就绪 */
    READY,
    /** 片段已被处理完成*/
    COMPLETED,
    /** 片段被选中 */
    SELECTED,
}
