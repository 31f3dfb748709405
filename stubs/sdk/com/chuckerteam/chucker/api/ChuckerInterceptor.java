// Stand-in for Chucker's ChuckerInterceptor (com.github.chuckerteam.chucker, not usable here: its
// dependencies are not served). Chucker is an on-device HTTP inspector; this stand-in inspects
// nothing and hands every request on unchanged.
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ChuckerInterceptor implements Interceptor {

    private ChuckerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder collector(ChuckerCollector collector) {
            return this;
        }

        public Builder maxContentLength(long length) {
            return this;
        }

        public Builder alwaysReadResponseBody(boolean enable) {
            return this;
        }

        public ChuckerInterceptor build() {
            return new ChuckerInterceptor();
        }
    }
}
