/*
 * Groups a protect question text, its id and a list of QuestionInfo entries behind plain
 * accessors.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class ProtectQuestionSet {
    /**
     * Starts as an empty string, so the getter returns "" rather than null until a value is set.
     */
    private String protectQuestion = "";
    private String protectId;
    private ArrayList<QuestionInfo> questions;


    public String getProtectQuestion() {
        return protectQuestion;
    }

    public void setProtectQuestion(String protectQuestion) {
        this.protectQuestion = protectQuestion;
    }

    public String getProtectId() {
        return protectId;
    }

    public void setProtectId(String protectId) {
        this.protectId = protectId;
    }

    public ArrayList<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionInfo> questions) {
        this.questions = questions;
    }


}
