/*
 * Holds one protect question as an id and its text, and serves as the element type of
 * ProtectQuestionSet's questions list. Its toString prints both values quoted, showing 'null' for
 * an unset one.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

public class QuestionInfo implements Serializable {
    private String protectPwdId;
    private String protectPwdQuestion;

    public String getProtectPwdId() {
        return protectPwdId;
    }

    public void setProtectPwdId(String protectPwdId) {
        this.protectPwdId = protectPwdId;
    }

    public String getProtectPwdQuestion() {
        return protectPwdQuestion;
    }

    public void setProtectPwdQuestion(String protectPwdQuestion) {
        this.protectPwdQuestion = protectPwdQuestion;
    }

    @Override
    public String toString() {
        return "QuestionInfo{" +
                "protectPwdId='" + protectPwdId + '\'' +
                ", protectPwdQuestion='" + protectPwdQuestion + '\'' +
                '}';
    }
}
