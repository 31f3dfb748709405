package com.mingle.twine.models

import java.io.Serializable

/** A country a member can look for, by its ISO code. */
class Country(val code: String) : Serializable
