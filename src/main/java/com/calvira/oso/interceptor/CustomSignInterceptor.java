package com.calvira.oso.interceptor;

import com.calvira.oso.token.TokenManager;
import com.zhouyou.http.interceptor.BaseDynamicInterceptor;

import java.util.TreeMap;

/**
 * Adds the current token as the "token" param of each request that called accessToken(true).
 */
public class CustomSignInterceptor extends BaseDynamicInterceptor {

    @Override
    public TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap) {
        if (isAccessToken()) {
            dynamicMap.put("token", TokenManager.getInstance().getAuthModel().getAccess_token());
        }
        return dynamicMap;
    }
}
