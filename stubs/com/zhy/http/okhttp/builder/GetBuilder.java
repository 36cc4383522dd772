/*
 * Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils 2.6.2, not served by any registry
 * here): builds a GET request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().get().build(), id);
    }
}
