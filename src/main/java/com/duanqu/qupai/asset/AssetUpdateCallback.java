/*
 * Callbacks for asset use and addition, recommendation read state and paster group updates.
 */
package com.duanqu.qupai.asset;

import javax.annotation.Nonnull;

public interface AssetUpdateCallback {

	void updateDIYCategoryRecommendNews(int type, int id, boolean isRead);

	boolean onAssetUsed(@Nonnull Asset a);

	@Deprecated
	boolean addAsset(Asset a);

	void updatePaster(EffectGroup group);

}
