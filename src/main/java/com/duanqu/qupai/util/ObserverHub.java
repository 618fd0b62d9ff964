/*
 * Keeps an ordered list of callbacks and pushes one argument to all of them in registration order;
 * notifyObservers passes the hub itself to each callback alongside the argument.
 */
package com.duanqu.qupai.util;

import java.util.ArrayList;

import javax.annotation.Nonnull;

@Deprecated
public class ObserverHub {

    private final ArrayList<ObserverCallback> _ObserverList    = new ArrayList<ObserverCallback>();

    public void                               addObserver(@Nonnull ObserverCallback callback) {
        if (callback == null)
            throw new NullPointerException();
        _ObserverList.add(callback);
    }

    public void removeObserver(ObserverCallback callback) {
        // A null callback clears the whole list instead of removing one entry.
        if (callback == null) {
            _ObserverList.clear();
        } else {
            _ObserverList.remove(callback);
        }
    }

    public void notifyObservers(Object arg) {
        // The loop uses the list's iterator, so adding or removing observers from inside update
        // throws ConcurrentModificationException.
        for (ObserverCallback callback : _ObserverList) {
            callback.update(this, arg);
        }
    }

}
