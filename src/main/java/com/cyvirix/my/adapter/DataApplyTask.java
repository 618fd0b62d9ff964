/*
 * Applies a loaded page to a ListDataAdapter, posted through AndroidUtils.post2 by DataLoadTask.
 * It sets the add holder's state to 2 for null, 1 for empty and 0 otherwise. It appends non-null
 * data or uses it as the list, then notifies the adapter and clears loading so refresh can run
 * again.
 */
package com.cyvirix.my.adapter;

import java.util.List;

class DataApplyTask implements Runnable {

    final List data;
    final DataLoadTask owner;

    DataApplyTask(DataLoadTask owner, List data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        if (data == null) {
            owner.adapter.getAddHolder().setData(2);
        } else if (data.size() == 0) {
            owner.adapter.getAddHolder().setData(1);
        } else {
            owner.adapter.getAddHolder().setData(0);
        }
        if (data != null) {
            if (owner.adapter.getData() != null) {
                owner.adapter.getData().addAll(data);
            } else {
                owner.adapter.setData(data);
            }
        }

        owner.adapter.notifyDataSetChanged();
        owner.adapter.loading = false;
    }
}
