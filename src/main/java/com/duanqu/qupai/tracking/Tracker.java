/*
 * Base listener for view events; most hooks are empty for subclasses to override. Trackers can be
 * chained: onCreate and both sendEvent methods forward to the parent first. sendEvent then logs
 * the event and reports it through EventReporter, so each tracker in a chain reports it; a child
 * with one parent reports it twice.
 */
package com.duanqu.qupai.tracking;

import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Event Tracker, View事件集中处理
 */
public class Tracker implements CompoundButton.OnCheckedChangeListener{

    private final Tracker        parent;

    public Tracker (Tracker parent) {

        this.parent = parent;
    }
    public Tracker() {

        this(null);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Notifies onVisibilityChange only when the value really changes, so setting the same
     * visibility twice fires one callback.
     */
    public void setVisibility(View view,int visible) {

        final int prev = view.getVisibility();
        if(prev != visible) {
            view.setVisibility(visible);
            onVisibilityChange(view,prev,visible);
        }
    }

    public void onDestroy() {

    }

    public void onVisibilityChange(View v,int prev,int curr) {

    }

    public void onActivatedChange(View v) {

    }

    public void onCreate(Fragment fragment){
        if(parent!=null){
            parent.onCreate(fragment);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){

    }

    /**
     * Final shortcut; subclasses override the two-argument onClick, which gets null data from
     * here.
     */
    public final void onClick(View v) {

        onClick(v,null);
    }

    public void onClick(View v,Object data) {

    }

    public void onTouch() {

    }



    public void onDoubleTap(View view) {

    }

    /**
     * Final shortcut to the overridable two-argument track, passing null data.
     */
    public final void track(int action) {

        track(action,null);
    }

    public void track(int action,Object data) {

    }
    public void sendEvent(String eventName,Context context){
        Log.e("event",eventName);
        if(parent!=null){
            parent.sendEvent(eventName,context);
        }
        EventReporter.onEvent(eventName,context);


    }
    public void sendEvent(String eventName,Object value,Context context){
        Log.e("event",eventName+value);
        if(parent!=null){
            parent.sendEvent(eventName,value,context);
        }
        // Whatever the event, the value is stored under the key duration.
        Map map=new HashMap<>();
        map.put("duration",value);
        EventReporter.onEvent(eventName,map,context);


    }

}
