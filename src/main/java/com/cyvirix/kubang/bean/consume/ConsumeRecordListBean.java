/*
 * Adds a list of ConsumeItemBean records to BaseMsg; the list is stored and returned as given and
 * may be null.
 */
package com.cyvirix.kubang.bean.consume;

import com.cyvirix.kubang.bean.BaseMsg;

import java.util.List;

public class ConsumeRecordListBean extends BaseMsg {

    private List<ConsumeItemBean> recordList;

    public List<ConsumeItemBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ConsumeItemBean> recordList) {
        this.recordList = recordList;
    }

}
