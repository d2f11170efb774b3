// Part of the RxEasyHttp replacement.
package com.zhouyou.http.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets a subclass change the params of each request (the query of a GET, the fields of a form
 * POST; a JSON body is left alone) in {@link #dynamic}, where {@link #isAccessToken} tells
 * whether the request called accessToken(true).
 */
public abstract class BaseDynamicInterceptor implements Interceptor {

    private boolean accessToken;

    public boolean isAccessToken() {
        return accessToken;
    }

    /** Gets the request's params sorted by name and returns the params to send. */
    public abstract TreeMap<String, String> dynamic(TreeMap<String, String> dynamicMap);

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(change(chain.request()));
    }

    private synchronized Request change(Request request) {
        // Requests carry their accessToken flag as a Boolean tag.
        accessToken = Boolean.TRUE.equals(request.tag(Boolean.class));
        TreeMap<String, String> params = new TreeMap<>();
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            HttpUrl.Builder query = url.newBuilder().query(null);
            for (Map.Entry<String, String> param : dynamic(params).entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            return request.newBuilder().url(query.build()).build();
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : dynamic(params).entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return request.newBuilder().post(form.build()).build();
        }
        return request;
    }
}
