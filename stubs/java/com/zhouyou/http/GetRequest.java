// Part of the RxEasyHttp replacement.
package com.zhouyou.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET with the params in the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    GetRequest(String url) {
        super(url);
    }

    @Override
    Request build(Request.Builder builder, HttpUrl url) {
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(query.build()).build();
    }
}
