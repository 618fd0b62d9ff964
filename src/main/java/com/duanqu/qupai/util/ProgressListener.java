package com.duanqu.qupai.util;

/**
 * callback for the current progress.
 * onProgress used for callback the current progress;
 * onLimitReached while the duration limit is reached.
 */
public interface ProgressListener {

    /**
     * callback 添加时长监听 setProgressListener 后，会调用这个方法来更新当前播放进度
     * @param progress 当前播放进度
     */
    void onProgress(long progress);

    /**
     * callback 当裁剪的视频达到时长限制，会调用这个方法
     */
    void onLimitReached();

}
