/*
 * AssetRepository for effects backed by one list field, _EffectList, which is final and set to
 * null. find returns that list and resolveAsset searches it. The remaining lookups return null,
 * and shareToWX does nothing.
 */
package com.duanqu.qupai.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.duanqu.qupai.serial.ObjectSerializer;

import java.util.List;

import javax.annotation.Nonnull;

public class EffectAssetRepo extends AssetRepository{


    public EffectAssetRepo(AssetManager am,ObjectSerializer serialiizer) {
        super();
    }

    private final List<? extends Asset> _EffectList = null;


    @Override
    public List<? extends Asset> find(@Nonnull AssetType type) {
        return _EffectList;
    }
    /**
     * Matches only on id, ignoring the AssetId's type, and returns the first hit. A null list or
     * no match yields null.
     */
    @Override
    public Asset resolveAsset(@Nonnull AssetId asset) {
        if (_EffectList == null) {
            return null;
        }
        for (Asset a : _EffectList) {
            if(a.getID() == asset.id) {
                return a;
            }
        }
        return null;
    }


    @Override
    public void shareToWX(Context context, String domain, String title, String desc, String subtype, int size, long id) {

    }

    @Override
    public Asset find(@Nonnull AssetType type, long id) {
        return null;
    }

    @Override
    public List<? extends EffectGroup> getGroupList(@Nonnull AssetType type) {
        return null;
    }

    @Override
    public List<? extends Asset> findGroup(@Nonnull AssetType type, int ID) {
        return null;
    }


    @Override
    public MediaSource resolveAssetBundle(@Nonnull AssetId asset) {
        return null;
    }

}
