package com.cyvirix.choufan.activity;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.callback.CachedLoader;

class MineModeTask extends CachedLoader
{

    final RiceInfoActivity activity;

    MineModeTask(RiceInfoActivity riceinfoactivity)
    {
        super();
        activity = riceinfoactivity;
    }

    @Override
    protected void dispose(Object obj)
    {
        applyMineMode((Boolean)obj);
    }

    @Override
    protected Object create()
    {
        return isMineUser();
    }

    @Override
    protected void restore(Object obj)
    {
        applyMineCheck((Boolean)obj);
    }

    /**
     * True only when a saved user id exists and equals the entry's user_id; with no logged-in user
     * it is false.
     */
    protected Boolean isMineUser()
    {
        if (AppPrefs.getUserId() != null && AppPrefs.getUserId().equals(activity.mRiceInfoBean.user_id))
            return Boolean.valueOf(true);
        else
            return Boolean.valueOf(false);
    }

    protected void applyMineCheck(Boolean boolean1)
    {
    }

    /**
     * Drives the activity's mine mode from the computed value.
     */
    protected void applyMineMode(Boolean boolean1)
    {
        activity.setIsMineMode(boolean1.booleanValue());
    }
}
