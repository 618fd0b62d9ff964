package com.cyvirix.group.model;

import java.io.Serializable;

/**
 * One row of the group assistant: a join request or notice. functionType "1" opens the user's
 * page, "2" the group; callBack is the URL the accept/refuse/black actions are sent to with
 * eventId. isBackShow shows the black-list option; showBtn/btnText the row's action button.
 */
public class GroupJoinRequest implements Serializable {
    private String title;
    private String desc;
    private String ext;
    private String icon;
    private String userId;
    private String grouphxid;
    private String functionType;
    private boolean isBackShow;
    private boolean showBtn;
    private String btnText;
    private String callBack;
    private String eventId;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserId() {
        return userId;
    }

    public String getGrouphxid() {
        return grouphxid;
    }

    public String getFunctionType() {
        return functionType;
    }

    public boolean getIsBackShow() {
        return isBackShow;
    }

    public boolean getShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCallBack() {
        return callBack;
    }

    public String getEventId() {
        return eventId;
    }
}
