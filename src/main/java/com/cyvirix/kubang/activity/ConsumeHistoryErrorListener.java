/*
 * Reacts to a failed consume-history request by closing the progress dialog, ending the
 * pull-to-refresh animation and showing a network-error toast, then choosing between the empty
 * view and the list.
 */
package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

class ConsumeHistoryErrorListener implements Response.ErrorListener {
                    final ConsumeHistoryActivity activity;

                    ConsumeHistoryErrorListener(ConsumeHistoryActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissProgressDialog();
                        activity.consum_history_xlist.stopRefresh();
                        ToastUtils.showToast(R.string.network_error);
                        // Items loaded earlier stay on screen after a failure, so the empty view
                        // appears only when the adapter is null or holds no rows.
                        if (activity.adapter!=null&&activity.adapter.getCount()>0){
                            activity.hideEmptyView();
                        }else {
                            activity.showEmptyView();
                        }
                    }
                }
