package com.cyvirix.weibo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps activity.searchCondition in step with the keyword box and reloads the first page: with an
 * empty keyword all topics are listed, otherwise the search results.
 */
class SelectTopicKeywordWatcher implements TextWatcher {
    final SelectTopicActivity activity;

    SelectTopicKeywordWatcher(SelectTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchCondition = s.toString().trim();
        activity.onXRefresh();
    }
}
