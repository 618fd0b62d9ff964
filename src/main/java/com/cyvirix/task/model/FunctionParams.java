package com.cyvirix.task.model;

import java.io.Serializable;

/**
 * 任务的参数，由 TaskData 的各个 getter 读取
 */
public class FunctionParams implements Serializable {
    public String userId;
    public String hxId;
    public String providerId;
    public String gameId;
    public String topicId;
    public String momentId;
    public String groupHxId;
}
