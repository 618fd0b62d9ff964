/*
 * Reply that carries one RiceInfo under data, returned as stored.
 */
package com.cyvirix.kubang.net.response;

public class RiceInfoResponse extends BaseResponse {
    private RiceInfo data;

    public RiceInfo getData() {
        return data;
    }
}
