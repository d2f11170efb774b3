// Part of the RxEasyHttp replacement.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/** A request's parameters, in the order they were put. */
public class HttpParams {

    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
