/*
 * Room converter that stores the seen-time list as JSON, e.g.
 * [{"user_id":4,"seen_at":"t","last_seen_message_id":9}], and reads it back.
 */
package com.mingle.inbox.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxSeenTime;

import java.util.ArrayList;

public class TimestampConverter extends JsonConverter<ArrayList<InboxSeenTime>> {
    public TimestampConverter() {
        // The TypeToken keeps InboxSeenTime as the element type at runtime.
        super(new TypeToken<ArrayList<InboxSeenTime>>() { }.getType());
    }

    @TypeConverter
    public String toDatabaseValue(ArrayList<InboxSeenTime> value) {
        return toJson(value);
    }

    @TypeConverter
    public ArrayList<InboxSeenTime> fromDatabaseValue(String value) {
        return fromJson(value);
    }
}
