/*
 * Callbacks StickerInputBar makes into its host, which implements them to send messages, open
 * media sources and react to focus changes.
 */
package com.mingle.sticker.listener

import android.view.View
import com.mingle.sticker.models.GiphyData
import com.mingle.sticker.models.InputBarData

/**
 * What the sticker input bar asks of its host screen.
 */
interface StickerInputActionHandler {
    /** Closes the host's photo picker; true when one was open. */
    fun onHidePhotoPicker(): Boolean

    fun onGalleryClick()

    fun onCameraClick()

    fun onSend(inputBarData: InputBarData?)

    fun onGiphySelected(giphyData: GiphyData)

    fun onInputActiveChanged(isActive: Boolean)

    /**
     * Called each time the bar is attached, or at once when the handler is set on a bar that is
     * already attached.
     */
    fun onFlashViewReady(view: View)

    fun onShowToast(message: String)

    /**
     * Called when the bar is detached from its window.
     */
    fun onDismiss()
}
