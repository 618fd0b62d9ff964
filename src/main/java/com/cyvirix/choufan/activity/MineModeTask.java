/*
 * Works out whether the signed-in user owns the current rice record and passes the answer to the
 * activity. create compares the stored user id with the bean's user_id, dispose hands the result
 * to setIsMineMode, and restore hands it to applyMineCheck, which does nothing.
 */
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
    protected void dispose(Object value)
    {
        applyMineMode((Boolean)value);
    }

    @Override
    protected Object create()
    {
        return isMineUser();
    }

    @Override
    protected void restore(Object value)
    {
        applyMineCheck((Boolean)value);
    }

    protected Boolean isMineUser()
    {
        // A null stored user id gives false without being compared, and mRiceInfoBean must be set
        // before this runs.
        if (AppPrefs.getUserId() != null && AppPrefs.getUserId().equals(activity.mRiceInfoBean.user_id))
            return Boolean.valueOf(true);
        else
            return Boolean.valueOf(false);
    }

    protected void applyMineCheck(Boolean isMine)
    {
    }

    protected void applyMineMode(Boolean isMine)
    {
        activity.setIsMineMode(isMine.booleanValue());
    }
}
