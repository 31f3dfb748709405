/*
 * Supplies the Gson instance to the RetrofitHelper base by overriding createGson. Fields without
 * @SerializedName map camelCase to snake_case, so feedUsers would become feed_users. Date values
 * go through DateTypeAdapter, and ChannelSettings is left out when writing JSON.
 */
package com.mingle.twine.net

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.DateTypeAdapter
import com.mingle.twine.models.ChannelSettings

import java.util.Date

class RetrofitGsonHelper : RetrofitHelper() {

    override fun createGson():Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(
                        ChannelSettingsExclusionStrategy())
                .registerTypeAdapter(Date::class.java, DateTypeAdapter())

        return gsonBuilder.create()
    }

    /**
     * Registered for serialization only, so ChannelSettings is still read from responses. It drops
     * fields typed as ChannelSettings and every field declared inside it; a null attribute is
     * never skipped.
     */
    private class ChannelSettingsExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipClass(clazz:Class<*>?): Boolean {
            return clazz === ChannelSettings::class.java
        }

        override fun shouldSkipField(fieldAttributes:FieldAttributes?): Boolean {
            return fieldAttributes != null
                    && fieldAttributes.declaringClass != null && fieldAttributes
                    .declaringClass === ChannelSettings::class.java
        }
    }
}
