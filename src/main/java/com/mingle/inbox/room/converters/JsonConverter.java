/*
 * Shared base for the Room type converters. One static Gson turns a list column to and from JSON
 * text, using the Type the subclass supplies so that generic element types survive erasure.
 */
package com.mingle.inbox.room.converters;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.net.adapter.InboxUserTypeAdapter;

import java.lang.reflect.Type;

/**
 * Stores a list column as JSON text, in the same shape the inbox server sends; null stays null.
 */
abstract class JsonConverter<T> {
    /**
     * Snake_case naming maps lastSeenMessageId to last_seen_message_id, for example; InboxUser
     * goes through its own adapter instead.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(InboxUser.class, new InboxUserTypeAdapter())
            .create();

    private final Type type;

    JsonConverter(Type type) {
        this.type = type;
    }

    String toJson(T value) {
        return value == null ? null : GSON.toJson(value, type);
    }

    T fromJson(String value) {
        return value == null ? null : GSON.fromJson(value, type);
    }
}
