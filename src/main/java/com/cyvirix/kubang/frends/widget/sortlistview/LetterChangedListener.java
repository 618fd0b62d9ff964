/*
 * Callback from SideBar with the index letter under the finger.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

/**
 * 字母导航监听器
 */
public interface LetterChangedListener {
    void onLetterChanged(String pinyinString);
}
