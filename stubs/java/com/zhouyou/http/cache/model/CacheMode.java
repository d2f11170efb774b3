// Part of the RxEasyHttp replacement.
package com.zhouyou.http.cache.model;

/** How a request uses the disk cache. */
public enum CacheMode {
    /** Network first; the stored answer only when the request fails. */
    FIRSTREMOTE,
    /** The stored answer first, then the network's if it differs from it. */
    CACHEANDREMOTEDISTINCT
}
