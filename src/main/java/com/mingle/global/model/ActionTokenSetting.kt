/*
 * Describes one server setting that ties a scope and a list of encrypted field names to API paths
 * matched by a regex, with value equality over all three fields.
 */
package com.mingle.global.model

import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

/**
 * The server config model class that will be deserialized using the Gson parser
 *
 */
class ActionTokenSetting(
    @SerializedName("scope") var scope: String? = null,
    @SerializedName("api_path_regex") private var apiPathRegex: String? = null,
    @SerializedName("encrypted_fields") var encryptedFields: List<String>? = null
) {

    /**
     * The whole path must match, so the regex "/users" rejects "/users/5". A null or invalid regex
     * returns false instead of throwing.
     */
    fun matchesApiPath(path: String): Boolean {
        return try {
            Pattern.compile(apiPathRegex).matcher(path).matches()
        } catch (e: Exception) {
            false
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionTokenSetting) return false
        val other = other as ActionTokenSetting

        if (scope != other.scope) return false
        if (apiPathRegex != other.apiPathRegex) return false
        if (encryptedFields != other.encryptedFields) return false

        return true
    }

    /**
     * Null fields hash as 0, so equal objects with null fields still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = scope.hashCode()
        result = 31 * result + apiPathRegex.hashCode()
        result = 31 * result + encryptedFields.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionTokenSetting(scope=$scope, apiPathRegex=$apiPathRegex, encryptedFields=$encryptedFields)"
    }


}
