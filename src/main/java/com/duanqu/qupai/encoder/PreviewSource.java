/*
 * Takes NV21 camera preview frames from a fixed pool. While not recording it keeps only the newest
 * frame; while recording it stamps each frame with elapsed microseconds and hands it to a
 * VideoWriter. start and stop post messages to a preview handler, created in setBuffersGeometry
 * and dispatched by PreviewCallback, then block on this object's monitor until the recording flag
 * flips. The first frame saved after construction or after a recording posts a ready message
 * through UiCallback, and start requires it. Progress and a duration limit are reported to a
 * ProgressListener as frames are written.
 */
package com.duanqu.qupai.encoder;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.util.Log;

import com.duanqu.qupai.android.buffer.BufferAvailableListener;
import com.duanqu.qupai.android.buffer.BufferConsumer;
import com.duanqu.qupai.pool.ByteArraySource;
import com.duanqu.qupai.pool.ByteBufferAllocator;
import com.duanqu.qupai.pool.BufferQueue;
import com.duanqu.qupai.pool.BufferQueueListener;
import com.duanqu.qupai.pool.PooledByteBuffer;
import com.duanqu.qupai.util.Assert;
import com.duanqu.qupai.util.ProgressLimiter;
import com.duanqu.qupai.util.ProgressListener;
import com.duanqu.qupai.util.ThreadUtil;
import com.duanqu.qupai.recorder.VideoWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewSource implements BufferConsumer, BufferQueueListener
                                       , ProgressLimiter {

    private static final String TAG = "PreviewSource9";
    private VideoWriter _Writer;
    private final BufferQueue<PooledByteBuffer>  _Alloc;
    private final LumaBlankDetector _ColorDetector = new LumaBlankDetector();

    /**
     * Newest preview frame while not recording; doRecordStart hands it to the writer and clears
     * it.
     */
    private PooledByteBuffer _LastSample;
    private boolean _Ready;
    private boolean _Recording;
    private long mDuration = 0;
    private long mDurationLimit = 0;
    private long mTimeInterval = 1000/30;
    private boolean mDurationLimitReached = false;
    private ProgressListener mProgressListener = null;
    private long _RecordStartTimestamp;
    private final Matrix _DisplayMatrix = new Matrix();
    private final Rect   _DataCrop = new Rect();
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the ready message is
     * handled on that thread.
     */
    private final Handler _UIHandler = new Handler(CALLBACK);
    private Handler _PreviewHandler;
    private BufferAvailableListener _OnBufferAvailableListener;

    private static final int WHAT_RECORD_START   = 0;
    private static final int WHAT_RECORD_STOP    = 1;
    private static final int WHAT_READY             = 3;

    public PreviewSource(int width, int height, RectF crop, Matrix displayMatrix, int count) {
        _Width = width;
        _Height = height;

        // NV21 uses 1.5 bytes per pixel: 640x480 gives 460800 bytes per frame, and a count of 4
        // gives a size of 1843200.
        int frameSize = _Width * _Height * 3 / 2;
        int size = frameSize * count;

        try {
            // Allocates one array as large as the whole pool and drops it at once; any Throwable,
            // including OutOfMemoryError, is only logged, so construction goes on.
            byte [] heap = new byte[size];
            Log.e(TAG, "heap grown: " + heap.toString());
        } catch (Throwable e) {
            Log.e(TAG, "growing-heap hack failed", e);
        }
        _Alloc = new BufferQueue<PooledByteBuffer>(
                new ByteBufferAllocator(frameSize, false), this, count);

        _DataCrop.set((int) crop.left, (int) crop.top, (int) crop.right, (int) crop.bottom);
        _ColorDetector.reset(width, height);
        _DisplayMatrix.set(displayMatrix);
        // Pre-translating shifts crop-relative points by the crop's top-left corner before the
        // display matrix applies; with a crop at (0, 80), the crop origin is treated as full-frame
        // (0, 80).
        _DisplayMatrix.preTranslate(_DataCrop.left, _DataCrop.top);
    }

    public boolean isReady() { return _Ready; }

    /**
     * Requires that no recording is running and that a ready message has arrived. Clearing _Ready
     * means each later start needs a fresh preview frame after stop. Blocks until doRecordStart,
     * on the preview thread, sets _Recording and notifies.
     */
    public void start() {
        Assert.assertFalse(_Recording);
        Assert.assertTrue(_Ready);
        _Ready = false;
        mDurationLimitReached = false;
        sendToPreviewHandler(WHAT_RECORD_START);

        synchronized (this) {
            while(!_Recording) {
                ThreadUtil.wait(this);
            }
        }
    }

    /**
     * Encodes the saved preview frame, cropped to _DataCrop, as a quality-100 JPEG. Returns false
     * when the file can't be opened or no frame is saved, as during recording.
     */
    public boolean takePicture(String imagePath) {
        boolean result = false;
        FileOutputStream fStream;
        File file = new File(imagePath);
        try {
            fStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        synchronized (this) {
            if(_LastSample != null) {
                YuvImage yuv = new YuvImage(_LastSample.getByteArray(), ImageFormat.NV21, _Width, _Height, null);
                result = yuv.compressToJpeg(_DataCrop, 100, fStream);
            }
        }
        try {
            fStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blocks until doRecordStop runs on the preview thread and clears _Recording.
     */
    public void stop() {
        Assert.assertTrue(_Recording);

        sendToPreviewHandler(WHAT_RECORD_STOP);
        synchronized (this) {
            while(_Recording) {
                ThreadUtil.wait(this);
            }
        }
    }

    @Override
    public void setDurationLimit(long limit){
        mDurationLimit = limit;
    }

    @Override
    public long getDuration(){
        return mDuration;
    }

    @Override
    public void setProgressListener(ProgressListener p){
        mProgressListener = p;
    }

    private void writeSample(PooledByteBuffer sample) {
        Log.v(TAG, "recording frame " + sample);
        if(mDurationLimitReached) {
            //if the duration limit has been reached, drop all sample.
            sample.release();
            return;
        }
        // mDuration is in milliseconds plus one frame interval (1000/30 is 33 in integer math):
        // 2,000,000 µs after start it becomes 2000 + 33 = 2033.
        long durationNow = (System.nanoTime() / 1000) - _RecordStartTimestamp;  // in micro second.
        mDuration = durationNow / 1000 + mTimeInterval;
        _Writer.write(sample, durationNow);
        if(mProgressListener != null) {
            mProgressListener.onProgress(durationNow / 1000);
            // The limit is in milliseconds and is checked only while a listener is set. A limit of
            // 15000 trips once durationNow reaches 15,000,000 µs, after which the early return
            // drops every frame.
            if(mDurationLimit != 0 && !mDurationLimitReached) {
                if(durationNow >= mDurationLimit * 1000) {
                    mProgressListener.onLimitReached();
                    mDurationLimitReached = true;
                }
            }
        }
    }

    /**
     * Keeps only the newest frame and releases the one it replaces. The ready message goes out
     * only when no earlier frame was held, that is once after construction and again after each
     * recording.
     */
    private void saveSample(PooledByteBuffer sample) {
        boolean empty;
        synchronized (this) {
            if(_LastSample != null) {
                _LastSample.release();
                empty = false;
            }
            else {
                empty = true;
            }

            _LastSample = sample;
        }

        if(empty) {
            sendToUIHandler(WHAT_READY);
        }
    }

    /**
     * Runs on the preview handler thread. The start timestamp is taken before the saved preview
     * frame is written, so that frame becomes the first written frame at roughly time 0.
     */
    final void doRecordStart() {
        Assert.assertNotNull(_LastSample);
        Assert.assertFalse(_Recording);
        _RecordStartTimestamp = System.nanoTime() / 1000; // micro second.

        synchronized (this){
            _Recording = true;
            notifyAll();
        }
        writeSample(_LastSample);
        _LastSample = null;
    }

    final void doRecordStop() {
        Assert.assertNull(_LastSample);
        Assert.assertTrue(_Recording);
        synchronized (this){
            _Recording = false;
            notifyAll();
        }
    }

    final void onReady() {
        _Ready = true;
    }

    @Override
    public ByteArraySource dequeueBuffer() {
        return _Alloc.allocate();
    }

    @Override
    public void cancelBuffer(ByteArraySource buffer) {
        ((PooledByteBuffer)buffer).release();
    }

    /**
     * Each frame first feeds the luma detector, which only logs; the recording flag then decides
     * whether the frame is kept as the preview or written.
     */
    @Override
    public void enqueueBuffer(ByteArraySource sample) {
        if(_ColorDetector.addSample(sample.getByteArray())) {
            Log.i(TAG, "color changed: min: " + _ColorDetector.getLumaValueMin() + " max: " + _ColorDetector.getLumaValueMax());
        }

        PooledByteBuffer pooledSample = (PooledByteBuffer)sample;
        if(!_Recording) {
            saveSample(pooledSample);
        } else {
            writeSample(pooledSample);
        }
    }


    public void setVideoWriter(VideoWriter writer) {
        _Writer = writer;
    }

    public VideoWriter getVideoWriter() {
        return _Writer;
    }

    public Matrix  getDisplayMatrix(Matrix ret) {
        ret.set(_DisplayMatrix);
        return ret;
    }

    public Rect getDataCrop() { return _DataCrop; }

    public int getWidth() {
        return _Width;
    }
    
    public int getHeight() {
        return _Height;
    }

    private int _Width;
    private int _Height;

    @Override
    public void setBuffersGeometry(int width, int height, int format) {
        // Must be called once, with the constructor's dimensions. The preview handler binds to the
        // calling thread's Looper, and start and stop need it to exist.
        Assert.assertNull(_PreviewHandler);
        Assert.assertEquals(_Width, width);
        Assert.assertEquals(_Height, height);
        _PreviewHandler = new Handler(PREVIEW_CALLBACK);
    }

    @Override
    public synchronized void setOnBufferAvailableListener(final BufferAvailableListener listener) {
        _OnBufferAvailableListener = listener;
    }

    /**
     * Synchronized with the setter, so a listener can't be swapped in the middle of a
     * notification.
     */
    @Override
    public synchronized void onBufferAvailable(BufferQueue<?> alloc) {
        if(_OnBufferAvailableListener != null) {
            _OnBufferAvailableListener.onBufferAvailable(this);
        }
    }
    
    private static final Handler.Callback CALLBACK = new UiCallback();
    private static final Handler.Callback PREVIEW_CALLBACK = new PreviewCallback();

    private void sendToUIHandler(int what) {
        _UIHandler.obtainMessage(what, this).sendToTarget();
    }

    private void sendToPreviewHandler(int what) {
        _PreviewHandler.obtainMessage(what, this).sendToTarget();
    }


}
// end of file
