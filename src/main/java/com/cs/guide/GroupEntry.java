/*
 * Map entry that pairs a guide group id with its list of items. The value can be replaced, and the
 * entry keeps a reference to the owning layout.
 */
package com.cs.guide;

import java.util.Map;

/**
 * @ 分组的Entry
 * @param <K>
 * @param <V>
 */
final class GroupEntry<K, V> implements Map.Entry<K, V> {

    public GroupEntry(GuideLayout guidelayout, K key, V value) {
        layout = guidelayout;
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public V setValue(V v) {
        V previous = value;
        value = v;
        return previous;
    }

    final GuideLayout layout;
    private final K key;
    private V value;
}
