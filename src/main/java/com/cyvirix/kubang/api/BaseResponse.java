package com.cyvirix.kubang.api;

/** Reply envelope (code, msg) under the name the api models use; it is net.response.BaseResponse. */
public class BaseResponse extends com.cyvirix.kubang.net.response.BaseResponse {
}
