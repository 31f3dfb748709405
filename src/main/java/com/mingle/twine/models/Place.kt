/*
 * Serializable place with an id, name, country code, coordinates and location text. equals and
 * hashCode both cover all six fields, including the private id and country_code. Coordinates are
 * compared with Float.compare and hashed with floatToIntBits, so both follow the same float
 * identity.
 */
package com.mingle.twine.models

import java.io.Serializable

class Place : Serializable {
    private val id: Int = 0
    val name: String? = null
    private val country_code: String? = null
    val longitude: Float = 0f
    val latitude: Float = 0f
    val location: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Place) return false

        if (id != other.id) return false
        //noinspection SimplifiableIfStatement
        if (if (name != null) name != other.name else other.name != null) return false
        if (if (country_code != null)
                country_code != other.country_code
            else
                other.country_code != null)
            return false
        // Float.compare, unlike !=, treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which matches floatToIntBits in hashCode.
        return if (java.lang.Float.compare(other.longitude, longitude)
                != 0
        )
            false
        else java.lang.Float.compare(other.latitude, latitude) == 0 && if (location != null)
            location == other.location
        else
            other.location == null

    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (country_code != null) country_code!!.hashCode() else 0
        result = 31 * result + java.lang.Float.floatToIntBits(longitude)
        result = 31 * result + java.lang.Float.floatToIntBits(latitude)
        result = 31 * result + if (location != null) location.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Place(" +
                "id=" + id + ", " +
                "name=" + name + ", " +
                "country_code=" + country_code + ", " +
                "longitude=" + longitude + ", " +
                "latitude=" + latitude + ", " +
                "location=" + location + ")"
    }

}
