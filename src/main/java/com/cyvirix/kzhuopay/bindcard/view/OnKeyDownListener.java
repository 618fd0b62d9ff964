package com.cyvirix.kzhuopay.bindcard.view;

/**
 * Receives each key pressed on the safe keyboard, including delete.
 */
public interface OnKeyDownListener
{
    void onKeyDown(KeyboardKey key);
}
