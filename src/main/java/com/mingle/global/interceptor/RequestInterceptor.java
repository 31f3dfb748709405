/*
 * Each call runs first. Only when the status is outside 200 to 299 is a copy of the body parsed as
 * JSON and its error_type compared with the two known values. The event is posted from whichever
 * thread runs the call, and the response goes back to the caller untouched in every case.
 */
package com.mingle.global.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.global.model.eventbus.ActionTokenInvalidEvent;
import com.mingle.global.model.eventbus.UnderMaintenanceEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches API error bodies and announces app-wide states: error_type "under_maintenance" posts an
 * UnderMaintenanceEvent, "invalid_action_token" an ActionTokenInvalidEvent. Responses pass on
 * unchanged.
 */
public class RequestInterceptor implements Interceptor {

    private static final String UNDER_MAINTENANCE = "under_maintenance";
    private static final String INVALID_ACTION_TOKEN = "invalid_action_token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // peekBody copies at most 64 KiB without consuming the body, so the caller can still
            // read it. A longer body is cut off, fails to parse and posts nothing.
            JsonObject error = parse(response.peekBody(64 * 1024).string());
            String type = text(error, "error_type");
            if (UNDER_MAINTENANCE.equals(type)) {
                // Any field that is missing or JSON null reaches the event as null.
                EventBus.getDefault().post(new UnderMaintenanceEvent(text(error, "title"),
                        text(error, "message"), text(error, "end_time")));
            } else if (INVALID_ACTION_TOKEN.equals(type)) {
                EventBus.getDefault().post(new ActionTokenInvalidEvent(text(error, "message")));
            }
        }
        return response;
    }

    /**
     * Returns null for a body that is not JSON or is not an object; text() then gives null for
     * every key, and no event is posted.
     */
    private static JsonObject parse(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
