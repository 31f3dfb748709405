/*
 * Room converter that stores the left-user id list column as a JSON array such as [3,7] and reads
 * it back.
 */
package com.mingle.inbox.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LeftUserIdsConverter extends JsonConverter<ArrayList<Integer>> {
    public LeftUserIdsConverter() {
        // The anonymous TypeToken subclass keeps ArrayList<Integer> available at runtime.
        super(new TypeToken<ArrayList<Integer>>() { }.getType());
    }

    @TypeConverter
    public String toDatabaseValue(ArrayList<Integer> value) {
        return toJson(value);
    }

    @TypeConverter
    public ArrayList<Integer> fromDatabaseValue(String value) {
        return fromJson(value);
    }
}
