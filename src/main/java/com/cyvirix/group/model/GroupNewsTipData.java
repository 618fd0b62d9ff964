/*
 * Serializable payload of a group news tip: type, group id, background and text colors, icon,
 * plain words, and a structured wordsObj list of GroupItem. Values are set and read through plain
 * accessors, with no checks, and all start null or 0.
 */
package com.cyvirix.group.model;

import java.io.Serializable;
import java.util.List;

public class GroupNewsTipData implements Serializable {
    private int msg_type;
    private String groupHxId;
    private String bgColor;
    private String icon;
    private String words;
    private List<GroupItem> wordsObj;
    private String color;

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setGroupHxId(String groupHxId) {
        this.groupHxId = groupHxId;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setWordsObj(List<GroupItem> wordsObj) {
        this.wordsObj = wordsObj;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getGroupHxId() {
        return groupHxId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getWords() {
        return words;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The summary covers every field except color.
     */
    @Override
    public String toString() {
        return "DataEntity{" +
                "msg_type=" + msg_type +
                ", groupHxId='" + groupHxId + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", icon='" + icon + '\'' +
                ", words='" + words + '\'' +
                ", wordsObj=" + wordsObj +
                '}';
    }

    public List<GroupItem> getWordsObj() {
        return wordsObj;
    }


}
