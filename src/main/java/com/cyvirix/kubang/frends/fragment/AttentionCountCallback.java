/*
 * Writes the follow and follower counts from a stat-list response into AttentionFragment's three
 * count views. Entries are matched by their type string, and null entries and unknown types are
 * skipped. An error leaves the views as they were.
 */
package com.cyvirix.kubang.frends.fragment;

import android.view.View;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.StatItem;
import com.cyvirix.kubang.net.response.StatListResponse;

import java.util.List;

class AttentionCountCallback extends ResultCallback<StatListResponse> {
    final AttentionFragment fragment;

    AttentionCountCallback(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StatListResponse statListResponse) {
        if (statListResponse != null) {
            List<StatItem> list = statListResponse.getList();
            if (list != null) {
                for (StatItem item : list) {
                    if (item != null) {
                        if ("attention".equals(item.getType())) {
                            // A zero count shows empty text rather than "0"; for example, a count
                            // of 12 shows "12".
                            fragment.attentionCountView.setText(item.getCount() == 0 ? "" : item.getCount() + "");
                        } else if ("funs".equals(item.getType())) {
                            fragment.funsCountView.setText(item.getCount() == 0 ? "" : item.getCount() + "");
                        } else if ("newFuns".equals(item.getType())) {
                            // The new-followers badge is hidden for any count of zero or less,
                            // instead of showing a number.
                            if (item.getCount() > 0) {
                                fragment.newFunsCountView.setVisibility(View.VISIBLE);
                                fragment.newFunsCountView.setText(item.getCount() + "");
                            } else {
                                fragment.newFunsCountView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(String errorString) {

    }
}
