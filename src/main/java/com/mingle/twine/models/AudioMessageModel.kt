package com.mingle.twine.models

/** A voice message being played: its message id, source, progress (0-100) and position in ms. */
data class AudioMessageModel(val id: Long, val path: String, var progress: Int = 0, var position: Int = 0)
