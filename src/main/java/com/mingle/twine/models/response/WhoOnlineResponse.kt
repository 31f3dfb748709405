package com.mingle.twine.models.response

/**
 * Response of the matching TwineApi call; no caller reads a field of it.
 */
class WhoOnlineResponse
