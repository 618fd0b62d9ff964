/*
 * Handles a successful consume-history response on behalf of ConsumeHistoryActivity, reading and
 * writing its pageNum, consumeItemBeanList and adapter directly. It first closes the dialog and
 * the refresh animation. It then parses the body with Gson into ConsumeRecordListBean and branches
 * on the result code, adding records to the shared list or passing the error on. Finally it shows
 * or hides the empty view to match the adapter's row count.
 */
package com.cyvirix.kubang.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.consume.ConsumeItemBean;
import com.cyvirix.kubang.bean.consume.ConsumeRecordListBean;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class ConsumeHistoryResponseListener implements Response.Listener<String> {
                    final ConsumeHistoryActivity activity;

                    ConsumeHistoryResponseListener(ConsumeHistoryActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            activity.dismissProgressDialog();
                            activity.consum_history_xlist.stopRefresh();
                            // The body goes through AppUtils.ensureJson before Gson parses it.
                            String json = AppUtils.ensureJson(response);
                            ConsumeRecordListBean recordListBean = new Gson().fromJson(json, ConsumeRecordListBean.class);
                            String code = recordListBean.getCode();
                            // Only code "000" counts as success; every other code, along with its
                            // message, goes to AppUtils.handleApiErrorNoCallback.
                            if ("000".equals(code)) {
                                // 请求成功
                                List<ConsumeItemBean> recordList = recordListBean.getRecordList();
                                // The first page (refresh sets pageNum to 1) replaces the list and later
                                // pages append to it. A null or empty page leaves both items and pageNum
                                // unchanged.
                                if (recordList != null && recordList.size() > 0) {
                                    if (activity.pageNum == 1) activity.consumeItemBeanList.clear();
                                    activity.pageNum++;
                                    activity.consumeItemBeanList.addAll(recordList);
                                    activity.adapter.notifyDataSetChanged();
                                }
                            } else {
                                AppUtils.handleApiErrorNoCallback(activity, code, recordListBean.getMsg());
                            }
                            // This runs after both branches, so an error response with earlier
                            // rows still on screen keeps the list visible.
                            if (activity.adapter!=null&&activity.adapter.getCount()>0){
                                activity.hideEmptyView();
                            }else {
                                activity.showEmptyView();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
