/*
 * Dagger module marked @PerActivity that gets its Tracker from the SessionClient's createTracker
 * for the given Activity.
 */
package com.duanqu.qupai.tracking;

import android.app.Activity;

import com.duanqu.qupai.dagger.PerActivity;
import com.duanqu.qupai.engine.session.SessionClient;

import dagger.Provides;

@dagger.Module
public class TrackerModule {

    @Provides
    @PerActivity
    public Tracker provide(SessionClient client, Activity activity) {
        return client.createTracker(activity);
    }
}
