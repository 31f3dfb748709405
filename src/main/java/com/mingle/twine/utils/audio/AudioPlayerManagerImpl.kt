/*
 * Keeps one MediaPlayer and the message it is playing. play tears down the current player before
 * building a new one, and stop, completion and release all go through releasePlayer, which clears
 * both.
 */
package com.mingle.twine.utils.audio

import android.content.Context
import android.media.MediaPlayer
import com.mingle.twine.models.AudioMessageModel
import com.mingle.twine.models.PlayerStateModel

/** AudioPlayerManager on the platform MediaPlayer; starting a message stops the one playing. */
class AudioPlayerManagerImpl(private val context: Context) : AudioPlayerManager {
    private var listener: AudioPlayerManager.Listener? = null
    private var player: MediaPlayer? = null
    private var playing: AudioMessageModel? = null

    override fun setListener(listener: AudioPlayerManager.Listener?) {
        this.listener = listener
    }

    override fun play(audio: AudioMessageModel) {
        // This is read before releasePlayer clears playing, so onPlay can name the message that
        // was cut off; that message gets no onStop.
        val previous = playing
        releasePlayer()
        try {
            player = MediaPlayer().apply {
                setDataSource(audio.path)
                setOnCompletionListener { this@AudioPlayerManagerImpl.stop() }
                // prepare is synchronous and blocks the calling thread until the source is ready.
                prepare()
                start()
            }
            playing = audio
            listener?.onPlay(previous, audio)
            listener?.onStateChanged(PlayerStateModel(audio, 0))
        } catch (e: Exception) {
            releasePlayer()
            listener?.onError(e.message ?: "")
        }
    }

    override fun stop() {
        val audio = playing
        releasePlayer()
        audio?.let { listener?.onStop(it) }
    }

    override fun release() {
        releasePlayer()
        listener = null
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        playing = null
    }
}
