/*
 * Holds parsed media types for text, JPEG and multipart uploads, and turns a map of string form
 * values into OkHttp request bodies under the same keys. buildRequestBodies is a Java-static entry
 * point that always uses the plain-text default type.
 */
package com.mingle.global.http

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Media types and request body helpers for multipart requests.
 *
 */
class MediaTypes {
    companion object {
        private val textPlain = "text/plain".toMediaTypeOrNull()
        private val imageJpg = "image/jpg".toMediaTypeOrNull()
        private val multipartFormData = "multipart/form-data".toMediaTypeOrNull()

        /**
         * multipartType and formDataType both return the same multipart/form-data value.
         */
        @JvmStatic
        val multipartType get() = multipartFormData
        @JvmStatic
        val jpegType get() = imageJpg
        @JvmStatic
        val formDataType get() = multipartFormData
        val textPlainType get() = textPlain

        @JvmStatic
        fun buildRequestBodies(
            map: Map<String, String?>
        ): LinkedHashMap<String, RequestBody> = toRequestBodies(map)

        /**
         * Null values become empty bodies. For example, {"a" to null, "b" to "x"} gives "a" an
         * empty body and "b" the body "x", both text/plain, in the input map's key order.
         */
        fun toRequestBodies(
            requestDataMap: Map<String, String?>,
            contentType: MediaType? = textPlainType
        ): LinkedHashMap<String, RequestBody> {
            // Keeps the parameter reachable because the next line shadows its name.
            val rawRequestDataMap = requestDataMap
            val requestDataMap = LinkedHashMap<String, RequestBody>()

            rawRequestDataMap.keys.forEach {
                requestDataMap[it] = rawRequestDataMap[it].orEmpty().toRequestBody(contentType)
            }

            return requestDataMap
        }
    }
}
