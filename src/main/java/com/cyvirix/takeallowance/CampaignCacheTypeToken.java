package com.cyvirix.takeallowance;

import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

/**
 * Carries the same type argument as CampaignListTypeToken and serialises the module list for the
 * cache.
 */
class CampaignCacheTypeToken extends com.google.gson.b.a_2<ArrayList<DynamicModules>> {

    final CampaignLoadTask task;

    CampaignCacheTypeToken(CampaignLoadTask task) {
        this.task = task;
    }
}
