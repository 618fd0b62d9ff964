/*
 * Run by the TaskExecutor from ListDataAdapter.refresh; it calls fetchData and posts the result,
 * even null, in a DataApplyTask through AndroidUtils.post2.
 */
package com.cyvirix.my.adapter;

import com.cyvirix.kubang.utils.AndroidUtils;

import java.util.List;

class DataLoadTask implements Runnable {

    final ListDataAdapter adapter;

    DataLoadTask(ListDataAdapter owner) {
        adapter = owner;
    }

    public void run() {
        List list = adapter.fetchData();
        AndroidUtils.post2(new DataApplyTask(this, list));
    }
}
