// Part of the RxEasyHttp replacement.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/** An observer that gets every failure as an ApiException. */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
