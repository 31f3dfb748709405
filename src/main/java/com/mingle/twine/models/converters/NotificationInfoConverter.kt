/*
 * Turns a stored JSON string into the NotificationInfo subclass named by its "type" field, and
 * writes any NotificationInfo back as JSON, so Room can keep these different kinds in one column.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mingle.twine.models.Notification.HiInfo
import com.mingle.twine.models.Notification.MatchedInfo
import com.mingle.twine.models.Notification.NotificationInfo
import com.mingle.twine.models.Notification.ReceivedMessageInfo
import com.mingle.twine.models.Notification.WhoLikedMeInfo
import com.mingle.twine.models.Notification.WhoViewedMeInfo

class NotificationInfoConverter {

    companion object {
        @JvmStatic
        @TypeConverter
        fun fromJson(value: String?): NotificationInfo? {
            // The text is parsed twice: once into a JsonObject only to read "type", then by Gson
            // into the chosen class; JSON that is not an object makes asJsonObject throw.
            value?.let {
                // The "type" field selects the concrete info class
                val type = JsonParser.parseString(value).asJsonObject.get("type")?.asString
                type?.let {
                    // For example {"type":"matched",...} yields a MatchedInfo, while an unlisted
                    // type such as "foo" falls to the base NotificationInfo.
                    return when (it) {
                        "hi" -> Gson().fromJson(value, HiInfo::class.java)
                        "matched" -> Gson().fromJson(value, MatchedInfo::class.java)
                        "inbox_message_created" -> Gson().fromJson(
                            value,
                            ReceivedMessageInfo::class.java
                        )
                        "who_viewed_me" -> Gson().fromJson(
                            value,
                            WhoViewedMeInfo::class.java
                        )
                        "who_liked_me" -> Gson().fromJson(
                            value,
                            WhoLikedMeInfo::class.java
                        )

                        else -> Gson().fromJson(value, NotificationInfo::class.java)
                    }
                }
                // Reached only when the object has no "type" key, giving the base class.
                return Gson().fromJson(value, NotificationInfo::class.java)
            }
            return null
        }

        @JvmStatic
        @TypeConverter
        fun toJson(info: NotificationInfo?): String? {
            info?.let {
                // Gson serializes by the runtime class, so a subclass instance writes its own
                // fields as well.
                return Gson().toJson(it)
            }
            return null
        }
    }
}
