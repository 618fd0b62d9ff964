/*
 * Builds per-track animation data from a flat list of keyframes. validate groups the frames by
 * their track name and rejects any track with fewer than two frames. It then stores a sorted array
 * of track names and one AnimationTrack per name, which getTrackList and getTrack return. validate
 * must succeed before those getters are used: until then getTrackList returns null and getTrack
 * throws NullPointerException. isTrivial reads only the raw frames.
 */
package com.duanqu.qupai.stage.template;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Animation2 {
    private static final String TAG = "MVAnimation";

    public static final int FRAME_RATE = 30;

    public ArrayList<AnimationFrame> frames;
    public String name;

    private String[] _TrackList;

    private HashMap<String, AnimationTrack> _TrackMap;

    public String[] getTrackList() {
        return _TrackList;
    }

    public AnimationTrack getTrack(String key) {
        return _TrackMap.get(key);
    }

    /**
     * Returns true when frames is null or either of two frames is null. Any count other than two
     * returns false, so three identity frames are not trivial. Otherwise both frames must place
     * the content unchanged in a w by h box.
     */
    public boolean isTrivial(float w, float h) {
        if (frames == null) {
            return true;
        }

        if (frames.size() != 2) {
            return false;
        }

        AnimationFrame first = frames.get(0);
        AnimationFrame last  = frames.get(1);
        if (first == null || last == null) {
            return true;
        }

        return first.isTrivial(w, h) && last.isTrivial(w, h);
    }


    public boolean validate() {
        if (null == frames) {
            Log.e(TAG, "no animation frames");
            return false;
        }

        // Frames keep their input order within each track; frames whose track is null form one
        // group under the null key.
        HashMap<String, ArrayList<AnimationFrame>> track_map;
        track_map = new HashMap<String, ArrayList<AnimationFrame>>();
        for (AnimationFrame frame : frames) {
            ArrayList<AnimationFrame> track = track_map.get(frame.track);
            if (null == track) {
                track = new ArrayList<AnimationFrame>();
                track_map.put(frame.track, track);
            }
            track.add(frame);
        }

        for (Map.Entry<String, ArrayList<AnimationFrame>> entry : track_map.entrySet()) {
            if (entry.getValue().size() < 2) {
                Log.e(TAG, "track size too small: " + entry.getKey());
                return false;
            }
        }

        Set<String> track_key_set = track_map.keySet();
        // Sorting makes the track order independent of HashMap iteration order.
        _TrackList = track_key_set.toArray(new String[0]);
        Arrays.sort(_TrackList);

        _TrackMap = new HashMap<String, AnimationTrack>();
        for (String key : _TrackList) {
            AnimationTrack track = new AnimationTrack(track_map.get(key));
            _TrackMap.put(key, track);
        }

        return true;
    }


}
