/*
 * Abstract resolver turning string ids into a Bitmap or StageTypeface.
 */
package com.duanqu.qupai.asset;

import android.graphics.Bitmap;

import com.duanqu.qupai.stage.StageTypeface;

public abstract class AssetResolver {
    public abstract Bitmap resolveBitmap(String imgId);
    public abstract StageTypeface resolveTypeface(String fontId);
}
