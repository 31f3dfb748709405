/*
 * One player plays one voice message at a time: callers set a listener, call play for each
 * message, call stop to end it and call release when done, and the listener hears about starts,
 * stops, state changes and errors.
 */
package com.mingle.twine.utils.audio

import com.mingle.twine.models.AudioMessageModel
import com.mingle.twine.models.PlayerStateModel

/** Plays one voice message at a time and reports the changes to its listener. */
interface AudioPlayerManager {
    interface Listener {
        fun onStop(stopAudio: AudioMessageModel)
        fun onPlay(stopAudio: AudioMessageModel?, playAudio: AudioMessageModel)
        fun onStateChanged(data: PlayerStateModel)
        fun onError(error: String)
    }

    fun setListener(listener: Listener?)
    fun play(audio: AudioMessageModel)
    fun stop()
    fun release()
}
