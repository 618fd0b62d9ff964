/*
 * Holds margin and corner-position constants and a picture size. setPictureSize stores the size
 * and the getters return it unchanged; both values are 0 until it is set.
 */
package com.duanqu.qupai.stage.template;

public class Watermark {

    public static final int MarginWidth  = 14;
    public static final int MarginHeight = 14;
    public static final int RIGHTBOTTOM = 2;
    public static final int RIGHTTOP = 1;
    public static final String TAG = "Watermark";
    private int _PictureWidth;
    private int _PictureHeight;

    public void setPictureSize(int w, int h) {
        this._PictureWidth  = w;
        this._PictureHeight = h;
    }

    public int getPictureWidth() {
        return _PictureWidth;
    }

    public int getPictureHeight() {
        return _PictureHeight;
    }
}
