/*
 * Dagger factory that builds a Tracker on each get by fetching a SessionClient and an Activity
 * from their providers and passing both to TrackerModule.provide.
 */
package com.duanqu.qupai.tracking;

import android.app.Activity;

import com.duanqu.qupai.engine.session.SessionClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class  TrackerFactory implements Factory<Tracker> {
    private final TrackerModule module;
    private final Provider<SessionClient> clientProvider;
    private final Provider<Activity> activityProvider;

    public  TrackerFactory(
            TrackerModule module,
            Provider<SessionClient> clientProvider,
            Provider<Activity> activityProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise null arguments are
        // stored as they are.
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override public Tracker get() {
        Tracker tracker = module.provide(clientProvider.get(), activityProvider.get());
        // provide is not marked @Nullable, so a null result becomes an immediate
        // NullPointerException instead of being injected.
        if (tracker == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return tracker;
    }

    /**
     * Static entry point; each call returns a new factory.
     */
    public static Factory<Tracker> create(
            TrackerModule module,
            Provider<SessionClient> clientProvider,
            Provider<Activity> activityProvider) {
        return new TrackerFactory(module, clientProvider, activityProvider);
    }
}
