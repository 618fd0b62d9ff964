/*
 * A sticker or text overlay that is stored as JSON, with only annotated members serialized. The
 * constructor takes its values from named JSON properties, including text, textColor and fontId,
 * which it writes into inherited fields. The other matrices, timestamp, id, tracking flag and dot
 * threshold are filled only through their own field properties.
 */
package com.duanqu.qupai.model;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import android.graphics.Matrix;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = NONE, isGetterVisibility = NONE, setterVisibility = NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StickerClip extends ClipBase {
    @JsonProperty
    public String   uri;
    @JsonProperty
    public Matrix   transform;
    @JsonProperty
    public Matrix   dragTransform;
    @JsonProperty
    public Matrix   dotteMatrix;
    @JsonProperty
    public Matrix   transformFromFinger;
    @JsonProperty
    public long     start;
    @JsonProperty
    public long     end;
    @JsonProperty
    public boolean  mirror;
    @JsonProperty
    public boolean  isTextOnly;
    @JsonProperty
    public long     timeStamp;
    @JsonProperty
    public boolean  isTrack;
    @JsonProperty
    public float    showDotteWhenArrivedMin;
    @JsonProperty
    public long     id;
    @JsonProperty
    public int      faceId;
    /**
     * Any property missing from the JSON reaches this constructor as null, 0 or false.
     */
    public StickerClip(@JsonProperty("uri") String uri, @JsonProperty("transform") Matrix trans,
                       @JsonProperty("text") String text, @JsonProperty("textColor") int textColor,
                       @JsonProperty("start") long start, @JsonProperty("end") long end,
                       @JsonProperty("fontId") long fontId, @JsonProperty("faceId") int faceId,
                       @JsonProperty("isTextOnly") boolean isTextOnly, @JsonProperty("mirror") boolean mirror) {
        this.uri = uri;
        // The caller's Matrix is kept by reference, so later edits to it also change this clip.
        this.transform = trans;
        this.start = start;
        this.end = end;
        this.text = text;
        this.textColor = textColor;
        this.mirror = mirror;
        this.isTextOnly = isTextOnly;
        this.fontId = fontId;
        this.faceId = faceId;
        // Alignment is always 1 here, whatever the input.
        this.textAlignment = 1;
    }

}
