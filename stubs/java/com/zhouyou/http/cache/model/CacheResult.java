package com.zhouyou.http.cache.model;

/** Part of the RxEasyHttp replacement: the data of an answer that may come from the cache. */
public class CacheResult<T> {

    public T data;
}
