/*
 * Orders group entries by their Integer key in ascending order. This is how GuideLayout sorts its
 * groups. The raw Comparator casts each argument to Map.Entry.
 */
package com.cs.guide;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 按key排序,用于分组引导的次序
 */

class KeyComparator implements Comparator {
    final GuideLayout layout;

    KeyComparator(GuideLayout guidelayout) {
        layout = guidelayout;
    }

    public int compare(Object first, Object second) {
        return compareKeys((Map.Entry) first, (Map.Entry) second);
    }

    public int compareKeys(Map.Entry<Integer, List<GuideItem>> first, Map.Entry<Integer, List<GuideItem>> second) {
        return first.getKey().compareTo(second.getKey());
    }
}
