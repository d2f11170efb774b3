package com.calvira.oso.interceptor;

import com.calvira.oso.token.TokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the "token" header of each request that carries one to the current token. The common
 * header is read once at startup and would go stale after a login or logout.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("token") != null) {
            String token = TokenManager.getInstance().getAuthModel().getAccess_token();
            request = request.newBuilder().header("token", token == null ? "" : token).build();
        }
        return chain.proceed(request);
    }
}
