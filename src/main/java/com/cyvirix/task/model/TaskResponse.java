package com.cyvirix.task.model;

/**
 * 任务channel的返回数据格式
 */

public class TaskResponse {
    /**
     * Stays "9999" unless the parsed response supplies its own code.
     */
    public String code = "9999";//返回码
    public String message;//返回信息
    public int total;//总数
    public TaskData data;//任务信息
}
