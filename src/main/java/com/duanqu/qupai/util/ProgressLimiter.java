package com.duanqu.qupai.util;

/**
 * Implementations report through ProgressListener: onProgress while playing, and onLimitReached
 * when the limit is hit.
 */
public interface ProgressLimiter {

    /**
     * get the media file duration.
     */
    public long getDuration();

    /**
     * set the duration limit.
     */
    public void setDurationLimit(long limit);

    /**
     * set the progress and reach limit callback.
     */
    public void setProgressListener(ProgressListener listener);
}
