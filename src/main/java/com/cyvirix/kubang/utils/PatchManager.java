/*
 * Lazily creates one shared wrapper around AndFix's PatchManager, using double-checked locking.
 * loadPatch hands any earlier load task to AppUtils.cancelTasks before starting a new
 * PatchLoadTask.
 */
package com.cyvirix.kubang.utils;

import android.app.Application;
import android.os.AsyncTask;

public class PatchManager {
	private static PatchManager instance;
	private static Object lock = new Object();    
	com.alipay.euler.andfix.patch.PatchManager fixManager = null;
	public static final String PATCH_DIR=StorageUtils.otherDir;

    public static PatchManager getInstance(Application app) {
        // The Application is used only on the first call; later arguments are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                	instance = new PatchManager(app);
                }
            }
        }
        return instance;
    }
    
    private PatchManager(Application app){
        fixManager = new com.alipay.euler.andfix.patch.PatchManager(app);
    }
    
    private AsyncTask<String, Integer, Boolean>loadTask;
    
    public void loadPatch(String fixPath) {
    	AppUtils.cancelTasks(true, loadTask);
    	loadTask=new PatchLoadTask(this, fixPath);
    	// The string argument is not read by PatchLoadTask.doInBackground.
    	loadTask.execute("");
    }

}
