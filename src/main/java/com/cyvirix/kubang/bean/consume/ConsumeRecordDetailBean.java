/*
 * Carries one RewardsItem as data on top of what BaseMsg holds; toString prints only data and
 * nothing from BaseMsg.
 */
package com.cyvirix.kubang.bean.consume;

import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.bean.BaseMsg;

public class ConsumeRecordDetailBean extends BaseMsg {

    private RewardsItem data;

    public RewardsItem getData() {
        return data;
    }

    public void setData(RewardsItem data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ConsumeRecordDetailBean{" +
                "data=" + data +
                '}';
    }
}
