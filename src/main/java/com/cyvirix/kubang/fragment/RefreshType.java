/*
 * Names the refresh kind sent in the refreshType extra, each with an integer code.
 */
package com.cyvirix.kubang.fragment;

public enum RefreshType {

    APP_VERSION(1);

    int code;

    RefreshType(int code) {

        this.code = code;
    }
}
