/*
 * Holds one task's display fields and its action parameters, and exposes them through PushAction
 * so that push-action handling code can read a task's function type, URL and ids. The display
 * fields are read by TaskItemNormalView, which uses showtype, showButton, text, icon, taskName and
 * comment. Most PushAction getters read through functionParams, so it must be set before any of
 * them is called, or they throw NullPointerException.
 */
package com.cyvirix.task.model;

import com.cyvirix.kubang.utils.PushAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *任务的信息
 */

public class TaskData implements PushAction, Serializable {
    public String taskName = "";//任务名
    public int functionType;//操作类型
    public FunctionParams functionParams;//任务的参数
    public int showtype;// 任务的显示类型
    public String comment = "";//任务描述
    public String icon = "";//图标
    public String text = "";//按钮显示的文本
    public int showButton ;// 按钮状态，1是正常样式，其他是变灰样式
    public String callBack = "";//回调
    public String wapUrl = "";//访问的url

    @Override
    public int getFunType() {
        return functionType;
    }

    @Override
    public String getWapUrl() {
        return wapUrl;
    }

    @Override
    public String getUserId() {
        return functionParams.userId;
    }

    @Override
    public String getHxId() {
        return functionParams.hxId;
    }

    @Override
    public String getProviderId() {
        return functionParams.providerId;
    }

    @Override
    public String getGameId() {
        return functionParams.gameId;
    }

    @Override
    public String getTopicId() {
        return functionParams.topicId;
    }

    /**
     * Builds a new map on every call with exactly two keys, "momentId" and "groupHxId", copied
     * from functionParams.
     */
    @Override
    public Map getcommentID() {
        Map map = new HashMap();
        map.put("momentId", functionParams.momentId);
        map.put("groupHxId", functionParams.groupHxId);
        return map;
    }

    public void setFunctionParams(FunctionParams functionParams) {
        this.functionParams = functionParams;
    }

    public FunctionParams getFunctionParams() {
        return functionParams;
    }
}
