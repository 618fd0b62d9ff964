/*
 * Runnable posted by RandomTextHandler that calls the view's finish listener. It checks the
 * listener again when it runs, since the listener may be null by then.
 */
package com.cyvirix.kubang.views;

class RandomTextTick implements Runnable {

    final RandomTextHandler handler;

    RandomTextTick(RandomTextHandler handler) {
        this.handler=handler;
    }

    @Override
    public void run() {
        if(handler.view.finishListener!=null){
            handler.view.finishListener.onFinish();
        }
    }
}
