/*
 * Plain public holder for a list of ShareParamsBean share parameters.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.bean.ShareParamsBean;

import java.util.List;

public class ShareParamsHolder {
    public List<ShareParamsBean> shareParams;
}
