/*
 * Describes one media clip as JSON: its source path, media type, size, skin smoothing settings,
 * duration and display matrix. Auto-detection is off, so only members marked JsonProperty are read
 * or written. Duration is stored once in nanoseconds. It is read from either the millisecond
 * "duration" or "durationNano", but written only as "durationNano". State is runtime-only, and
 * validate accepts a clip only when its file exists and, for a video, its duration is positive.
 */
package com.duanqu.qupai.model;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import android.graphics.Matrix;

import com.duanqu.qupai.stage.template.SkinSmoothParam;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.b.a_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = NONE, isGetterVisibility = NONE, setterVisibility = NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaClip {

    @JsonProperty
    public a_2 mediaType = a_2.e;

    @JsonProperty("src")
    public String src;

    @JsonProperty("skinBeautifier")
    public SkinSmoothParam skinBeautifier;

    /**
     * These defaults stay in place when the JSON omits width or height.
     */
    @JsonProperty
    public int width = 480;

    @JsonProperty
    public int height = 480;

    /**
     * Backs both duration properties, so whichever one is read last wins.
     */
    private long _DurationNano;

    @JsonProperty("duration")
    @Deprecated
    public void setDurationMilli(long durationMilli) {
        // For example, 1500 ms is stored as 1,500,000,000 ns.
        _DurationNano = TimeUnit.MILLISECONDS.toNanos(durationMilli);
    }

    @JsonIgnore
    @Deprecated
    public long getDurationMilli() {
        // The conversion truncates, so 1,999,999 ns reads as 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(_DurationNano);
    }

    @JsonProperty("durationNano")
    public void setDurationNano(long durationNano) {
        _DurationNano = durationNano;
    }

    @JsonProperty("durationNano")
    public long getDurationNano() {
        return _DurationNano;
    }

    /**
     * The field is transient and its accessors are unannotated, so it is never serialized, and a
     * freshly read clip starts as READY.
     */
    private transient ClipState _State = ClipState.READY;


    public ClipState getState() {
        return _State;
    }

    public void setState(ClipState mState) {
        this._State = mState;
    }

    /**
     * The field is final, so the setter copies values into it and never replaces it.
     */
    private final Matrix _DisplayMatrix = new Matrix();

    @Deprecated
    public int getRotation(){
        return 0;
    }

    @Deprecated
    public boolean getMirrored(){
        return false;
    }

    /**
     * Copies into the caller's matrix, so changing that copy leaves the clip untouched.
     */
    public void getDisplayMatrix(Matrix m){
        m.set(_DisplayMatrix);
    }

    @JsonProperty("displayMatrix")
    public Matrix getDisplayMatrix(){
        // Returns the live instance, so any edit by the caller changes this clip.
        return _DisplayMatrix;
    }

    @JsonProperty("displayMatrix")
    public void setDisplayMatrix(Matrix value){
        _DisplayMatrix.set(value);
    }

    @Override
    public String toString(){
        return "[videoFile:" + src + ", durationNano:" + _DurationNano + "]";
    }

    public boolean validate() {
        // src must be set, because new File(null) throws NullPointerException.
        if(new File(src).exists()){
            if(isVideo()){
                // A video whose JSON carried no duration field keeps zero and fails here.
                return _DurationNano > 0L;
            }else{
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isImage(){
        return this.mediaType.a(a_2.c);
    }

    public boolean isVideo(){
        return this.mediaType.a(a_2.e);
    }
}
