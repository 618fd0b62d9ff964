/*
 * Encodes frames drawn onto an EGL surface into "video/avc" with MediaCodec and passes the encoded
 * packets to a PacketWriter. The constructor configures and starts the encoder and registers this
 * object as the surface's callback. start(writer) arms recording, and each onSurfaceRendered call
 * drains whatever the encoder has output so far. stop() sets a finish flag and blocks until
 * onSurfaceRendered clears mIsRecording, then writes end of stream and disposes the writer;
 * release() shuts the encoder down. The start time, frame count, limit state and recording flag
 * are shared between the callbacks and stop() under this object's monitor.
 */
package com.duanqu.qupai.encoder;

import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.duanqu.qupai.android.media.gles.egl.QpEglSurface;
import com.duanqu.qupai.android.media.gles.egl.QpEglSurfaceCallback;
import com.duanqu.qupai.recorder.PacketWriter;
import com.duanqu.qupai.util.ProgressLimiter;
import com.duanqu.qupai.util.ProgressListener;
import com.duanqu.qupai.util.ThreadUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class MediaCodecRecorder implements QpEglSurfaceCallback , ProgressLimiter{

    private static final String TAG = "MediaCodecRecoder";

    private MediaCodec mEncoder;
    /**
     * Latest codec config packet, passed to the writer before every frame.
     */
    private byte[] mConfigData = null;
    private PacketWriter mWriter = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private Matrix mMatrix = new Matrix();
    private long mStartTime = 0;
    /**
     * Number of packets written since start(); the limit check and the finish check both depend on
     * it.
     */
    private int mFrameCount = 0;
    QpEglSurface mQpEglSurface = null;
    private static final String MIME_TYPE = "video/avc";
    private static final int IFRAME_INTERVAL = 1;

    /**
     * Recorded length in ms: the last written frame's time plus mTimeInterval.
     */
    private long mDuration = 0;
    private long mDurationLimit = 0;
    /**
     * Milliseconds added to the last frame's start time to count that frame's own length.
     */
    private long mTimeInterval = 33;

    private boolean mDurationLimitReached = false;

    private ProgressListener mProgressListener = null;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private boolean mIsRecording = false;
    /**
     * Capture times in microseconds, one added per rendered frame and removed in order by each
     * non-config encoder output, so outputs are matched to frames first in, first out.
     */
    Queue<Long> timestamp_que = new LinkedList<Long>();
    public MediaCodecRecorder(int width, int height, int remain1, int fps,
                              int remain2) {

        Log.i(TAG, "Media codec recorder resolution is " + width + "/" + height + ".");

        // Computed in int from left to right, so the product before dividing by remain2 must stay
        // below 2^31. For 480 by 480, 480*480*8*3/2 = 2,764,800, and remain1 1 with remain2 10
        // gives 276,480.
        int bitrate = width * height * 8 * 3 / 2 * remain1 / remain2;

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // Surface color format means input comes from the surface made by createInputSurface,
        // which MediaCodec requires after configure and before start.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        // An IOException is rethrown as a RuntimeException that keeps the original cause.
        try {
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create " + MIME_TYPE + " encoder", e);
        }
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        mQpEglSurface = new QpEglSurface(mEncoder.createInputSurface(), width, height);
        mEncoder.start();
        mQpEglSurface.setCallback(this);
        mQpEglSurface.removeFlag(2);
        mQpEglSurface.addFlag(1);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setDurationLimit(long limit) {
        // Compared against mDuration, so the limit is in milliseconds; 0 means no limit.
        mDurationLimit = limit;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        synchronized (this) {
            mProgressListener = listener;
        }
    }

    public QpEglSurface getInputSurface() {
        return mQpEglSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setDisplayMatrix(Matrix matrix) {
        mMatrix.set(matrix);
    }

    public Matrix getDisplayMatrix() {
        return mMatrix;
    }

    public void start(PacketWriter writer) {
        mWriter = writer;
        // Clears the frame count and limit state so every recording starts fresh.
        synchronized (this) {
            mFrameCount = 0;
            mDurationLimitReached = false;
            mQpEglSurface.addFlag(4);
        }
    }

    public void stop() {
        // Milliseconds, used only for the log of how long stopping took.
        long t0 = System.nanoTime() / 1000000;
        synchronized (this) {
            // flag 8 asks the surface to finish; onSurfaceRendered clears mIsRecording
            mQpEglSurface.addFlag(8);
            // Loops so a wake-up that leaves mIsRecording true waits again; if rendering never
            // started the flag is false and nothing waits.
            while (mIsRecording) {
                ThreadUtil.wait(this);
            }
            setProgressListener(null);
        }
        // Runs only after the last frame was written, so end of stream follows every packet.
        mWriter.writeEOS();
        mWriter.dispose();
        mWriter = null;

        long t1 = System.nanoTime() / 1000000;
        Log.i(TAG, "It takes " + (t1 - t0) + "ms to stop video recorder!");
        Log.i(TAG, "Frame count = " + mFrameCount + ", duration = " + mDuration
                + "ms!");
    }

    public void release() {
        if (mEncoder != null) {
            // Ends the surface input before stopping the codec.
            mEncoder.signalEndOfInputStream();
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    @Override
    public void onSurfaceStartRendering() {
        synchronized (this) {
            mIsRecording = true;
            this.notifyAll();
            // Baseline in microseconds for every frame timestamp until the next start.
            mStartTime = System.nanoTime() / 1000;
        }
    }

    @Override
    public void onSurfaceRendered() {
        boolean last = false;
        synchronized (this) {
            last = (mQpEglSurface.getFlag() & 8) != 0;
            long currentFrameTimeUs = System.nanoTime() / 1000 - mStartTime;
            timestamp_que.add(currentFrameTimeUs);
            if (mProgressListener != null) {
                // Progress is reported in milliseconds.
                mProgressListener.onProgress(currentFrameTimeUs / 1000);
                if (mDurationLimit != 0 && !mDurationLimitReached) {
                    // mDuration comes from the last frame already written, so the check lags one
                    // frame. With a limit of 8000, a written frame giving 8033 ms triggers
                    // onLimitReached once, and later frames are dropped.
                    if (mDuration >= mDurationLimit) {
                        mProgressListener.onLimitReached();
                        mDurationLimitReached = true;
                    }
                }
            }
            writeSampleToFile(last);
            // The finish is acknowledged only after at least one frame has been written; until
            // then stop() keeps waiting.
            if (last && mFrameCount > 0) {
                mQpEglSurface.removeFlag(8);
                mQpEglSurface.removeFlag(2);
                mIsRecording = false;
                this.notifyAll();
            }
        }
    }

    private void writeSampleToFile(boolean eos){
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        for (;;) {
            // Timeout 0 makes each dequeue return at once.
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // when stopping, keep draining until every queued frame has been written
                if(eos && !timestamp_que.isEmpty()){
                    continue;
                }
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The buffer array can be replaced, so indexes must be looked up in the new one.
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            } else if (encoderStatus < 0) {
                Log.e(TAG, "unexpected result from encoder.dequeueOutputBuffer: "
                        + encoderStatus);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus
                            + " was null");
                }
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mConfigData = new byte[mBufferInfo.size];
                    encodedData.get(mConfigData, mBufferInfo.offset, mBufferInfo.size);
                    // The config packet is kept and handed on; it uses no timestamp from the
                    // queue.
                    mWriter.configure(mWidth, mHeight, mConfigData);
                } else {
                    mWriter.configure(mWidth, mHeight, mConfigData);
                    // Removed before the drop checks so the queue stays aligned with outputs even
                    // for dropped frames.
                    long que_time=timestamp_que.remove();
                    // After the limit, frames are released unwritten; continue skips the release
                    // at the end of the loop, which already happened here.
                    if(mDurationLimitReached && mFrameCount > 0) {
                        mEncoder.releaseOutputBuffer(encoderStatus, false);
                        continue;
                    }
                    boolean isKeyFrame = ((mBufferInfo.flags &
                            MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0);
                    // Frames before the first key frame are dropped so the output starts on a sync
                    // frame.
                    if(isKeyFrame == false && mFrameCount==0){
                        mEncoder.releaseOutputBuffer(encoderStatus, false);
                        continue;
                    }
                    if(mFrameCount == 0){
                        Log.e("YYL3","First video frame available is at " + System.nanoTime() / 1000000);
                    }
                    mFrameCount++;
                    // A frame at 2,000,000 us gives 2000 + 33 = 2033 ms.
                    mDuration=(que_time/1000+mTimeInterval);
                    // The last packet written while stopping is marked final.
                    if(eos && timestamp_que.isEmpty()) {
                        mWriter.write(encodedData, mBufferInfo.size,
                                mBufferInfo.offset, que_time, isKeyFrame,true);
                    }else{
                        mWriter.write(encodedData, mBufferInfo.size,
                                mBufferInfo.offset, que_time, isKeyFrame,false);
                    }

                }
                mEncoder.releaseOutputBuffer(encoderStatus, false);
            }
        }
    }
}
