/*
 * Abstract timeline clip with start and end times, a weight and a group; Jackson exports getKind
 * as a property.
 */
package com.duanqu.qupai.orch.clip;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class Clip {
    public long startTime;
    public long endTime;

    public float weight = 1;

    public int groupID = 0;

    public Clip() {
    }

    @JsonProperty
    public abstract ClipKind getKind();

}
