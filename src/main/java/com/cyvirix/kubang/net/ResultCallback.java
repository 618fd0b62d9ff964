/*
 * onSuccess gets the parsed object or the raw string; onError gets the reply text or the error
 * message.
 */
package com.cyvirix.kubang.net;

public abstract class ResultCallback<T> extends ResponseProcessor {
    public abstract void onSuccess(T response);

    public abstract void onError(String response);
}
