/*
 * When run, marks the list's ready state as triggered and calls its ready listener; with no
 * listener set, it changes nothing.
 */
package com.cyvirix.kubang.views;

class LoadMoreRunnable implements Runnable {

    final XListView xListView;

    LoadMoreRunnable(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    public void run() {
        if(xListView.readyListener!=null){
            xListView.readyTriggered=true;
            xListView.readyListener.onComplete();
        }
    }
}
