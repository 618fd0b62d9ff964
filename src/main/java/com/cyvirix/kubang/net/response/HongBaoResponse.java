/*
 * Reply that carries one HongBao under data, with a getter only.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.kubang.bean.HongBao;

public class HongBaoResponse extends BaseResponse {
    private HongBao data;

    public HongBao getData() {
        return data;
    }
}
