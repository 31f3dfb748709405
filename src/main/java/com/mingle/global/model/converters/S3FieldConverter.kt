/*
 * Declares an empty class whose companion object holds no members.
 */
package com.mingle.global.model.converters

class S3FieldConverter {
    companion object
}
