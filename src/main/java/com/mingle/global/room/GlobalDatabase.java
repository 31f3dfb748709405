/*
 * A Room database with one table, built once per process as global.db through a synchronized lazy
 * getter and reached through its DAO.
 */
package com.mingle.global.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.mingle.global.model.converters.ActionTokenListConverter;
import com.mingle.global.model.response.ActionTokenSettingResponse;

/**
 * The global module's own Room database; it holds the action-token settings.
 */
@Database(entities = {ActionTokenSettingResponse.class}, version = 1, exportSchema = false)
@TypeConverters({ActionTokenListConverter.class})
public abstract class GlobalDatabase extends RoomDatabase {

    private static GlobalDatabase instance;

    public static synchronized GlobalDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity. A schema
            // change must raise version 1 and supply a migration, as the builder has none.
            instance = Room.databaseBuilder(context.getApplicationContext(), GlobalDatabase.class, "global.db").build();
        }
        return instance;
    }

    public abstract ActionTokenSettingDao actionTokenSettingDao();
}
