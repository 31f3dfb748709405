/*
 * Changes only the Gson that RetrofitHelper's requests and replies go through, by overriding
 * createGson; everything else is inherited.
 */
package com.mingle.twine.net;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

/**
 * A RetrofitHelper whose JSON bodies keep null values, so a request can clear a field on the
 * server (disconnecting Facebook sends its fields as null).
 */
public class SecondaryRetrofitHelper extends RetrofitHelper {
    @Override
    protected Gson createGson() {
        // Field names are converted, so a field userSetting goes out as user_setting; without
        // serializeNulls Gson would leave null fields out of the body.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .serializeNulls()
                .create();
    }
}
