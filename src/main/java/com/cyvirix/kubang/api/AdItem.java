package com.cyvirix.kubang.api;

import com.cyvirix.group.model.GroupRole;

public class AdItem {

    @SuppressWarnings("unused")
    public String url;
    @SuppressWarnings("unused")
    public String title;
    @SuppressWarnings("unused")
    public GroupRole payload;
    /**
     * Explicit no-argument constructor; the public fields are filled by assignment afterwards.
     */
    public AdItem(){

    }

}
