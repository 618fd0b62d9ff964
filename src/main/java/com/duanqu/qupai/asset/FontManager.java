package com.duanqu.qupai.asset;

import android.graphics.Typeface;

/**
 * 字体接口
 */

public interface FontManager {

    /**
     * Takes boxed Long and Integer arguments, unlike the primitive long lookups below.
     */
    void saveFontString(Long key, Long value, Integer type);

    void removeFontById(Long key);

    /**
     * 获取字体的Typeface
     * @param fontId 字体id
     * @return 字体对应的Typeface
     */
    Typeface getTypefaceByFont(long fontId);

    /**
     * 获取所有字体的Typeface
     * @param fontId 字体id
     * @return 字体对应的Typeface
     */
    Typeface getTypeface(long fontId);

    int getFontType(long id);
    long getFontIdValue(long id);
    boolean isFontExit(long mFontId);
}
