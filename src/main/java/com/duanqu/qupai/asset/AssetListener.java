/*
 * Callback told when repository data of some asset type changes.
 */
package com.duanqu.qupai.asset;

import javax.annotation.Nonnull;

public interface AssetListener {
    void onDataChange(@Nonnull AssetClient client, @Nonnull AssetType type);
}
