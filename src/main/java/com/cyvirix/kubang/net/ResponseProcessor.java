/*
 * Base for callbacks; its handleResponse does nothing unless a subclass overrides it.
 */
package com.cyvirix.kubang.net;

import com.cyvirix.kubang.net.response.BaseResponse;

public class ResponseProcessor {
    public void handleResponse(BaseResponse baseResponse) {

    }
}
