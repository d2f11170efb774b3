// Part of the RxEasyHttp replacement.
package com.zhouyou.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST with the params as a form, or a JSON body. */
public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    PostRequest(String url) {
        super(url);
    }

    /** Sends json as an application/json body; the params are then not sent. */
    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    Request build(Request.Builder builder, HttpUrl url) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }
}
