/*
 * Collects tracking events in one static list shared by all callers and passes the whole list to
 * UploadTracker after each addition. Each event is stamped with the current time.
 */
package com.duanqu.qupai.tracking;

import android.content.Context;

import com.duanqu.qupai.upload.UploadEvent;
import com.duanqu.qupai.upload.UploadTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventReporter {
    static List<UploadEvent> events=new ArrayList<UploadEvent>();
    public static void onEvent(String eventName,Context context){
        UploadEvent event=new UploadEvent();
        event.setName(eventName);
        event.setTime(System.currentTimeMillis());
        events.add(event);
        UploadTracker.getInstance().startTrack(events,context);
        // Clearing happens right after startTrack has been called with the list, so the tenth
        // event is still passed along before the list resets.
        if(events.size()>=10){
            events.clear();
        }
    }
    public static void onEvent(String eventName,Map<String,String> params,Context context){
        UploadEvent event=new UploadEvent();
        event.setName(eventName);
        event.setTime(System.currentTimeMillis());
        event.setParams(params);
        events.add(event);
        UploadTracker.getInstance().startTrack(events,context);
        if(events.size()>=10){
            events.clear();
        }
    }


}
