package com.cyvirix.kubang.bean;

import com.cyvirix.kubang.net.response.BaseResponse;

/** Reply envelope (code, msg) under the name the beans use; it is net.response.BaseResponse. */
public class BaseMsg extends BaseResponse {
}
