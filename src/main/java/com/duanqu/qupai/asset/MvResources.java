/*
 * Looks up an MV bundle's sound track as its sound.mp3 file.
 */
package com.duanqu.qupai.asset;

public class MvResources {
    public static String getMVSound(MediaSource bundle) {
        return bundle.getMediaURIString("sound.mp3");
    }
}
