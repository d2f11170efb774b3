package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Part of the RxEasyHttp replacement: the result of execute, on the main thread. The type
 * argument given by the subclass says what the answer's data is parsed into.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
