/*
 * Wraps a nullable list of places read from the cities field.
 */
package com.mingle.twine.models.response

import com.mingle.twine.models.Place

data class PlaceResponse(val cities:List<Place>?)
