/*
 * Top-level template decoded from JSON, with canvas size, media fields and optional effect,
 * filter, freeze and animation lists. validate checks the canvas size and links every effect's
 * source ids to effects. It then rebuilds the effect list so each effect follows all of its
 * sources, and validates each animation. validate changes the effects list and each effect's
 * topoMark, so later readers should use the list only after a successful call.
 */
package com.duanqu.qupai.stage.template;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.net.URI;
import java.util.ArrayList;

public class Template implements Validatable {

    private static final String TAG = "MVTemplate";

    @Override
    public void setURI(URI uri) {
        _ContentURI = uri;
    }

    public URI getURI() {
        return _ContentURI;
    }

    @Override
    public boolean validate() {
        // Only zero is rejected here; the fields default to 480 when JSON omits them.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid canvas size: " + width + ", " + height);
            return false;
        }

        // resolve link
        for (Effect eff : effects) {
            // Every effect resolves against the full list before sorting, so an effect may name
            // sources that appear later.
            eff.resolve(effects);
        }
        // The old list is kept for iteration while topoVisit appends to a fresh list in dependency
        // order; on failure effects holds only the part sorted so far.
        ArrayList<Effect> src = effects;
        effects = new ArrayList<Effect>();
        for (Effect eff : src) {
            if (!topoVisit(eff)) {
                return false;
            }
        }

        // animations is optional; a null list skips this check.
        if (animations != null) {
            for (Animation2 action : animations) {
                if (!action.validate()) {
                    return false;
                }
            }
        }

        return true;
    }

    // topo sort of the effects
    private boolean topoVisit(Effect eff) {
        // topoMark is 0 for unvisited, -1 while on the current path and 1 when done. Meeting -1
        // means a cycle: if A sources B and B sources A, visiting A marks it -1, B is then visited
        // and finds A at -1.
        if (eff.topoMark < 0) {
            Log.e(TAG, "MVEffect graph is not a DAG: invalid node found:" + eff.eid);
            return false;
        }
        if (eff.topoMark > 0) {
            return true;
        }

        eff.topoMark = -1;
        for (Effect src : eff.src) {
            if (src == null) {
                Log.e(TAG, "MVEffect has an unresolved source: " + eff.eid);
                return false;
            }
            if (!topoVisit(src)) {
                return false;
            }
        }

        // The effect is marked done and appended only after all of its sources are, so sources
        // always come first in effects.
        eff.topoMark = 1;
        effects.add(eff);

        return true;
    }
    private URI _ContentURI;


    public int width = 480;
    public int height = 480;
    public String icon;
    public String name;
    public String sound;

    public String music;
    public String musicName;
    public ArrayList<Integer> musicId;

    public String musicIcon;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public float[] time;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ArrayList<Effect> effects;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ArrayList<Filter> filters;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ArrayList<Freeze> freeze;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ArrayList<Animation2> animations;
}
