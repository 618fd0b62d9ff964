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

    /**
     * Orders group entries by ascending integer key, so lower group ids are guided first. A null
     * key throws.
     */
    public int compare(Object obj, Object obj1) {
        return compareKeys((Map.Entry) obj, (Map.Entry) obj1);
    }

    public int compareKeys(Map.Entry<Integer, List<GuideItem>> entry, Map.Entry<Integer, List<GuideItem>> entry1) {
        return entry.getKey().compareTo(entry1.getKey());
    }
}
