/*
 * Room entity for the action_token_setting table that holds one fetched set of action token
 * settings, its change stamp, a generated row id and an is_used flag. The settings list column
 * relies on a registered list type converter.
 */
package com.mingle.global.model.response

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.mingle.global.model.ActionTokenSetting

/**
 * The actionToken setting response model class that will be deserialized using the Gson parser
 *
 */
@Entity(tableName = "action_token_setting")
class ActionTokenSettingResponse(
    @SerializedName("settings") var settings: ArrayList<ActionTokenSetting>,
    @ColumnInfo(name = "last_changed_at") @SerializedName("last_changed_at") var lastChangedAt: String
) {
    /**
     * Gives Room and Gson an empty instance with no settings and an empty timestamp.
     */
    constructor() : this(ArrayList(), "")

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "is_used")
    var used: Int = 0

    /**
     * Ignores id and used, so two rows with the same settings and timestamp are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionTokenSettingResponse) return false
        val other = other as ActionTokenSettingResponse

        if (settings != other.settings) return false
        if (lastChangedAt != other.lastChangedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = settings.hashCode()
        result = 31 * result + lastChangedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionTokenSettingResponse(settings=$settings, lastChangedAt=$lastChangedAt)"
    }


}
