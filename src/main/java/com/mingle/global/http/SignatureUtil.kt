package com.mingle.global.http

import java.security.MessageDigest

/**
 * Builds hex SHA-256 signatures from a salt, a method and optional extra parts.
 *
 */
class SignatureUtil {
    companion object {
        private fun toHex(bytes: ByteArray): String {
            // Each byte becomes exactly two lowercase hex digits, so a SHA-256 digest always gives
            // 64 characters.
            return bytes.joinToString(separator = "") { String.format("%02x", it) }
        }

        private fun sha256(s: String): String {
            return try {
                val bytes = s.toByteArray(charset = Charsets.UTF_8)
                toHex(MessageDigest.getInstance("SHA-256").digest(bytes))
            } catch (e: Exception) {
                e.logError()
                ""
            }
        }

        // A null prefix is written as "null", a null suffix is left out
        private fun joinParts(salt: String, method: String, prefix: String?, suffix: String?): String {
            // Order is prefix, salt, method, suffix; changing it changes every signature.
            return "$prefix$salt$method${suffix ?: ""}"
        }

        /**
         * Same inputs always give the same signature; a null prefix and the literal prefix "null"
         * sign identically.
         */
        fun generateActionToken(salt: String, method: String, prefix: String?, suffix: String?): String {
            val parts = joinParts(salt, method, prefix, suffix)

            return sha256(parts)
        }
    }
}
