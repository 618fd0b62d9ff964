package com.cyvirix.kubang.net.response;

import java.io.Serializable;

/**
 * One line of the rice wallet's use log: what it was, when, and how much.
 */
public class UseLogItem implements Serializable {
    private String content;
    private String time;
    private String amount;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
