/*
 * Holds the code and message that each *Response class here inherits; parseJson builds one when
 * the code is not "000" and hands it to handleResponse.
 */
package com.cyvirix.kubang.net.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
