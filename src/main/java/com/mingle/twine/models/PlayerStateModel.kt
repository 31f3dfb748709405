package com.mingle.twine.models

/** The player's state for the playing voice message: the message and the position in ms. */
data class PlayerStateModel(val audio: AudioMessageModel, val position: Int)
