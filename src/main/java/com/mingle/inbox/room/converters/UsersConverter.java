/*
 * Room converter that stores the participant list as JSON through InboxUserTypeAdapter, so each
 * user is written with the adapter's snake_case keys.
 */
package com.mingle.inbox.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxUser;

import java.util.ArrayList;

public class UsersConverter extends JsonConverter<ArrayList<InboxUser>> {
    public UsersConverter() {
        // The TypeToken keeps the elements typed as InboxUser, so Gson uses the registered
        // adapter.
        super(new TypeToken<ArrayList<InboxUser>>() { }.getType());
    }

    @TypeConverter
    public String toDatabaseValue(ArrayList<InboxUser> value) {
        return toJson(value);
    }

    @TypeConverter
    public ArrayList<InboxUser> fromDatabaseValue(String value) {
        return fromJson(value);
    }
}
