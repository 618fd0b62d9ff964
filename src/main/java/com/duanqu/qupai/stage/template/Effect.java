/*
 * An effect node decoded from JSON keeps its sources as integer ids, parsed from a comma-separated
 * src string. resolve later replaces those ids with references to Effect objects from a given
 * list. topoMark is left for the caller's graph walk.
 */
package com.duanqu.qupai.stage.template;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Effect {

    public EffectInfo info;
    public String range;

    @JsonProperty("src")
    public void setSourceList(String str) {
        // An empty or null string means no sources; every part must parse as an int, so "1, 2"
        // throws NumberFormatException on the space.
        if (TextUtils.isEmpty(str)) {
            _SourceID = null;
        } else {
            String[] arr = str.split(",");
            _SourceID = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                _SourceID[i] = Integer.parseInt(arr[i]);
            }
        }
    }

    public void resolve(ArrayList<Effect> effects) {
        // resolve link: _SourceID -> src
        if (_SourceID == null) {
            src = new Effect[0];
        } else {
            src = new Effect[_SourceID.length];
            for (int i = 0; i < _SourceID.length; i++) {
                // If several effects share an eid, the last one wins; an id with no match leaves
                // null in that slot.
                for (Effect eff : effects) {
                    if (eff.eid == _SourceID[i]) {
                        src[i] = eff;
                    }
                }
            }
        }
    }

    public int eid;
    public int topoMark;
    public Effect[] src;
    public String video;
    public String filterName;

    // for json decode
    private int[] _SourceID;

}
