// Part of the RxEasyHttp replacement.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/** Request headers; a null value is sent empty. */
public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
