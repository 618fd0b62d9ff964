package com.cyvirix.kubang.utils;

/** Older name of AnalyticsHelper kept by some screens. */
public class PageStatUtils extends AnalyticsHelper {
}
