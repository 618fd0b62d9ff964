/*
 * Message that carries a group news tip payload in its data field; it is serializable along with
 * that payload.
 */
package com.cyvirix.group.model;

import com.cyvirix.kubang.bean.BaseMsg;

import java.io.Serializable;

public class GroupNewsTip extends BaseMsg implements Serializable {
   private GroupNewsTipData data;

    public void setData(GroupNewsTipData data) {
        this.data = data;
    }

    public GroupNewsTipData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GroupNewsTip{" +
                "data=" + data +
                '}';
    }
}
