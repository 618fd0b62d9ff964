/*
 * Reply that carries a list of StatItem counts, returned as stored.
 */
package com.cyvirix.kubang.net.response;

import java.util.List;

public class StatListResponse extends BaseResponse {
    private List<StatItem> list;

    public List<StatItem> getList() {
        return list;
    }
}
