/*
 * Captures the generic type ArrayList<DynamicModules> so Gson can serialize CampaignLoadTask's
 * module list with its element type.
 */
package com.cyvirix.takeallowance;

import com.cyvirix.kubang.api.DynamicModules;

import java.util.ArrayList;

class CampaignCacheTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<DynamicModules>> {

    final CampaignLoadTask task;

    CampaignCacheTypeToken(CampaignLoadTask task) {
        this.task = task;
    }
}
