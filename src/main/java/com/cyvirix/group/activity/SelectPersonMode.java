/*
 * Picker modes passed to SelectPersonActivity's launch intent.
 */
package com.cyvirix.group.activity;

public enum SelectPersonMode {
    GROUPAT, MANAGER, INVITATION,CHOOSEOWNER,KZHUO_WEIBO_AT,/**分享视频*/ SHAREVIDEO,/**分享图片*/ SHAREIMG
}
