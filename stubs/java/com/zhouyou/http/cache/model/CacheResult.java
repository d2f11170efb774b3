// Part of the RxEasyHttp replacement.
package com.zhouyou.http.cache.model;

/** The data of an answer that may come from the cache. */
public class CacheResult<T> {

    public T data;
}
