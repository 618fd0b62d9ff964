/*
 * Adds a public list of CampaignItem entries to BaseMsg, with no accessors.
 */
package com.cyvirix.kubang.bean.consume;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.List;

public class PagedListBean extends BaseMsg {
    public List<CampaignItem> list;
}
