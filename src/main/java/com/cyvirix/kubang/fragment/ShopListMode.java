/*
 * Names the three shop list modes, each tagged with an integer key.
 */
package com.cyvirix.kubang.fragment;

public enum ShopListMode {

    MODE_SHOW(0),MODE_SELECT(1),MODE_SHOPATTENTION(2);

    private int key;

    ShopListMode(int key) {

        this.key = key;
    }


}
