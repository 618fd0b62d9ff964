/*
 * Receives the question picked in the dialog that LoadProtectQuestionsTask opened. It writes the
 * question text to the activity's pwdQuestion view and its id to protectQuestionId, reaching the
 * activity through the task.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.views.OnItemPickedListener;

class ProtectQuestionSelectListener implements OnItemPickedListener {

	final LoadProtectQuestionsTask loadTask;
	
	ProtectQuestionSelectListener(LoadProtectQuestionsTask loadprotectquestionstask) {
		loadTask = loadprotectquestionstask;
	}

	@Override
	public void onItemPicked(QuestionInfo info) {
		loadTask.activity.pwdQuestion.setText(info.getProtectPwdQuestion());
		loadTask.activity.protectQuestionId = info.getProtectPwdId();
	}

}
