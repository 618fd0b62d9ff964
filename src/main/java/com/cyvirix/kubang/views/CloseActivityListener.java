/*
 * Finishes the stored activity each time this click callback fires, which closes that screen.
 */
package com.cyvirix.kubang.views;

class CloseActivityListener implements ClickCallback{

    final ShitsActivity activity;

    CloseActivityListener(ShitsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        activity.finish();
    }
}
