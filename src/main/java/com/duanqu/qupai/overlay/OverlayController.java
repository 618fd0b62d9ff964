/*
 * Keeps one Overlay per integer id for an Activity and hands each new overlay to the
 * OverlayManager. addOverlay asks the onCreateOverlay hook for an overlay only the first time an
 * id is seen, caches it, and findOverlay returns it later; subclasses supply the hook and can read
 * the protected prefs and activity.
 */
package com.duanqu.qupai.overlay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.duanqu.qupai.widget.overlay.Overlay;
import com.duanqu.qupai.widget.overlay.OverlayManager;

public class OverlayController {

    /**
     * Id-to-overlay cache; nothing here removes entries, so an id stays mapped for the
     * controller's lifetime.
     */
    private final SparseArray<Overlay> overlays=new SparseArray<Overlay>();
    private Activity activity;
    private OverlayManager overlayManager;
    private SharedPreferences prefs;

    private static final String PREF_SAVE_COMPLETION_TIP = "com.duanqu.qupai.tutorial.RecordTutorial.SAVE_COMPLETION_TIP";

    public OverlayController (Activity a, OverlayManager overlayManager, SharedPreferences prefs) {

        this.activity = a;
        this.overlayManager = overlayManager;
        this.prefs = prefs;
    }

    protected SharedPreferences getPrefs () {
        return prefs;
    }

    protected Activity getActivity () {
        return activity;
    }

    public void addOverlay(int id) {

        // A repeated id is a no-op, so each overlay is created and added to the manager once.
        Overlay ret = overlays.get(id);
        if(ret == null) {
            ret = onCreateOverlay(id);
            overlays.put(id,ret);
            overlayManager.addOverlay(ret);
        }
    }

    public Overlay findOverlay(int id) {

        return overlays.get(id);
    }

    /**
     * Returns null here; a subclass overrides this to build the overlay for the given id.
     */
    protected Overlay onCreateOverlay(int id) {

        return null;
    }
}
