package com.cyvirix.kubang.bean.extra;

/** Posted by the community tab to refresh its feed lists; the lists subscribe to TabRefreshEvent. */
public class CommunityTabRefreshEvent extends TabRefreshEvent {
}
