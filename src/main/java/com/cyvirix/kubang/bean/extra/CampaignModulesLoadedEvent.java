package com.cyvirix.kubang.bean.extra;

/** EventBus event without data. */
public class CampaignModulesLoadedEvent {
}
