/*
 * Room converter that stores a message list column as JSON text and reads it back; null in gives
 * null out.
 */
package com.mingle.inbox.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class MessagesConverter extends JsonConverter<ArrayList<InboxMessage>> {
    public MessagesConverter() {
        // The anonymous TypeToken subclass keeps the InboxMessage element type available to Gson
        // at runtime.
        super(new TypeToken<ArrayList<InboxMessage>>() { }.getType());
    }

    @TypeConverter
    public String toDatabaseValue(ArrayList<InboxMessage> value) {
        return toJson(value);
    }

    @TypeConverter
    public ArrayList<InboxMessage> fromDatabaseValue(String value) {
        return fromJson(value);
    }
}
