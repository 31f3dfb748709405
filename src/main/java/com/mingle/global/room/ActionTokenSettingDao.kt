/*
 * Room data access for the action_token_setting table, pairing replacing inserts with a lookup of
 * the most recent unused row.
 */
package com.mingle.global.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mingle.global.model.response.ActionTokenSettingResponse

@Dao
interface ActionTokenSettingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(actionTokenSettingEntity: ActionTokenSettingResponse)

    /**
     * Picks the highest id where is_used is 0, and returns null when no such row exists.
     */
    @Query("SELECT * FROM action_token_setting WHERE is_used = 0 ORDER BY id DESC LIMIT 1")
    fun load(): ActionTokenSettingResponse?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertId(actionTokenSettingEntity: ActionTokenSettingResponse):Long

}
