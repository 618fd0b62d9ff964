package com.cyvirix.group.model;

import java.io.Serializable;

/**
 * One linked word of a group news tip (GroupNewsTipData.wordsObj): the text shown, its link key,
 * and the push action (type, id, hxId, url) a click runs.
 */
public class GroupItem implements Serializable {
    private String text;
    private String link;
    private String type;
    private String id;
    private String hxId;
    public String url;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getHxId() {
        return hxId;
    }
}
