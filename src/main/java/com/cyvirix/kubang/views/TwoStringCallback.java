/*
 * Delivers a result made of a provider id and a provider name.
 */
package com.cyvirix.kubang.views;

public interface TwoStringCallback {
    public void onResult(String providerId,String providerName);
}
