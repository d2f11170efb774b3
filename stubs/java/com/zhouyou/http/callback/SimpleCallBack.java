// Part of the RxEasyHttp replacement.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * The result of execute, on the main thread. The type argument given by the subclass says what
 * the answer's data is parsed into.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
