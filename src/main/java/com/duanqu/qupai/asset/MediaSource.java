/*
 * Supplies media URI strings, optionally for a named file, and a scene URL.
 */
package com.duanqu.qupai.asset;

public interface MediaSource {
    String getMediaURIString();
    String getSceneURL();
    String getMediaURIString(String fileName);
}
