/*
 * Stand-in for Chucker's ChuckerInterceptor: an OkHttp interceptor that hands each request on
 * unchanged and records it, with up to maxContentLength bytes of the response body, in the
 * collector.
 */
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ChuckerInterceptor implements Interceptor {
    private final ChuckerCollector collector;
    private final long maxContentLength;
    private final boolean alwaysReadResponseBody;

    private ChuckerInterceptor(Builder builder) {
        this.collector = builder.collector;
        this.maxContentLength = builder.maxContentLength;
        this.alwaysReadResponseBody = builder.alwaysReadResponseBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long now = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            collector.record(new ChuckerCollector.Transaction(now, request.method(),
                    request.url().toString(), 0, null));
            throw e;
        }
        String body = null;
        // Without alwaysReadResponseBody no body is kept here, whereas Chucker also captures a
        // body that the app itself reads; the request body is never recorded.
        if (alwaysReadResponseBody && response.body() != null) {
            body = response.peekBody(maxContentLength).string();
        }
        collector.record(new ChuckerCollector.Transaction(now, request.method(),
                request.url().toString(), response.code(), body));
        return response;
    }

    public static final class Builder {
        private final Context context;
        private ChuckerCollector collector;
        private long maxContentLength = 250_000L;
        private boolean alwaysReadResponseBody;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder collector(ChuckerCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder maxContentLength(long length) {
            this.maxContentLength = length;
            return this;
        }

        public Builder alwaysReadResponseBody(boolean enable) {
            this.alwaysReadResponseBody = enable;
            return this;
        }

        public ChuckerInterceptor build() {
            if (collector == null) {
                collector = new ChuckerCollector(context, false, RetentionManager.Period.ONE_HOUR);
            }
            return new ChuckerInterceptor(this);
        }
    }
}
