package com.cyvirix.kubang.share2;

final class SilentWeiboListener implements com.sina.weibo.sdk.net.h {

    @Override
    public void onWeiboException(com.sina.weibo.sdk.b.c_2 e) {
    }

    @Override
    public void onComplete(String response) {
    }

}
