package com.zallalix.xyk.network;

/**
 * What a screen does with one request: MySubcriber calls these on the main thread.
 */
public interface HttpResultCallback<T> {

    void onStart();

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
