/*
 * Receives the QuestionInfo item that the user picks from a list.
 */
package com.cyvirix.kubang.views;

import com.cyvirix.kubang.api.QuestionInfo;

public interface OnItemPickedListener {
    public void onItemPicked(QuestionInfo info);
}
