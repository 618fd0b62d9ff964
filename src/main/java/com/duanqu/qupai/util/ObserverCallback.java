package com.duanqu.qupai.util;

/**
 * Define the callback interface for a {@link ObserverHub} instance.
 *
 */
@Deprecated
public interface ObserverCallback {
    /**
     * hub is the instance that notified, and arg is the value given to notifyObservers.
     */
    void update(ObserverHub hub, Object arg);
}
