/*
 * Picker callback for the security question. The chosen QuestionInfo's text goes into the
 * pwdQuestion view, and its id goes into protectQuestionId for later use.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.views.OnItemPickedListener;

class SetPwdProtectQuestionCallback implements OnItemPickedListener {

    final SetPwdProtectActivity activity;

    SetPwdProtectQuestionCallback(SetPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(QuestionInfo questionInfo) {
        activity.pwdQuestion.setText(questionInfo.getProtectPwdQuestion());
        activity.protectQuestionId = questionInfo.getProtectPwdId();
    }

}
