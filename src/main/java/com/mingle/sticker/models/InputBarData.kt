/*
 * StickerInputBar builds it with only the fields of its type set. flashDuration is in seconds and
 * is 0 when the message does not auto-delete.
 */
package com.mingle.sticker.models

/**
 * One message the input bar hands to its host: text, a recorded audio clip, a photo or a video.
 */
class InputBarData(
    val type: Type,
    val flashDuration: Int,
    val text: String? = null,
    val audioPath: String? = null,
    val audioDuration: Int = 0,
    val photoUrl: String? = null,
    val localPhotoPath: String? = null,
    val videoPath: String? = null,
    val videoThumbnail: String? = null
) {
    enum class Type { TEXT, AUDIO, PHOTO, VIDEO }
}
