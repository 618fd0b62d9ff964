/*
 * Tracks the lowest and highest byte values seen at five fixed positions of a luma plane across
 * calls to addSample, and reports blank while the highest has not risen above the lowest. reset
 * must run first, since it sets the positions from width and height. It also restores min 255 and
 * max 0, so isBlank is true before any sample.
 */
package com.duanqu.qupai.encoder;

public class LumaBlankDetector {

    private int _Width;
    private int _Height;
    private int _LumaValueMax = 0;
    private int _LumaValueMin = 255;
    private final int[] _PixelOffsetList = new int[5];

    public void reset(final int w, final int h) {
        _LumaValueMin = 255;
        _LumaValueMax = 0;
        _Width = w;
        _Height = h;
        // a few sample points of the luma plane, ending with the centre pixel
        _PixelOffsetList[0] = 0;
        // Start of the second row.
        _PixelOffsetList[1] = _Width;
        // Start of the last row.
        _PixelOffsetList[2] = _Width * (_Height - 1);
        // Last pixel of the plane.
        _PixelOffsetList[3] = _Width * _Height - 1;
        // For 640 by 480 this is 153600 + 320 = 153920.
        _PixelOffsetList[4] = _Width * _Height / 2 + _Width / 2;
    }

    public boolean addSample(final byte[] data) {
        boolean changed = false;
        for (final int offset : _PixelOffsetList) {
            // data must hold at least width * height bytes, or the larger offsets go past its end.
            if (addLumaPixel(data[offset])) {
                changed = true;
            }
        }
        // True when any of the five pixels widened the range.
        return changed;
    }

    private boolean addLumaPixel(final int pixel) {
        boolean changed = false;
        // Masking turns the signed byte into 0..255, so -1 becomes 255.
        final int tmp = pixel & 0xff;
        if (tmp > _LumaValueMax) {
            _LumaValueMax = tmp;
            changed = true;
        }
        if (tmp < _LumaValueMin) {
            _LumaValueMin = tmp;
            changed = true;
        }
        return changed;
    }

    public boolean isBlank() {
        // Equal values mean every sampled pixel matched; five pixels all at 16 give min 16 and max
        // 16, which is blank.
        return _LumaValueMax <= _LumaValueMin;
    }

    public int getLumaValueMin() {
        return _LumaValueMin;
    }

    public int getLumaValueMax() {
        return _LumaValueMax;
    }
}
