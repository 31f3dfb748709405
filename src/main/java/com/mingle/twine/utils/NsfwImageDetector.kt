/*
 * Runs an on-device image classifier on a bitmap and reports whether the image looks like nudity,
 * judged only by the top label. The model and the labeler are built once, when the object is first
 * used, and all calls share them.
 */
package com.mingle.twine.utils

import android.graphics.Bitmap
import com.google.mlkit.common.model.LocalModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions
import timber.log.Timber

object NsfwImageDetector {

    private val localModel = LocalModel.Builder().apply {
        this.setAssetManifestFilePath("automl/manifest.json")
    }.build()
    private val imageLabeler = ImageLabeling.getClient(CustomImageLabelerOptions.Builder(localModel).build())

    fun classifyImage(
        bitmap: Bitmap,
        threshold: Float,
        callback: (isNudeOrSexual: Boolean, nudeOrSexualConfidence: Float, bitmap: Bitmap) -> Unit
    ) {
        var thresholdFinal = threshold
        if (thresholdFinal < 0 || thresholdFinal > 1) {
            thresholdFinal = 0.75f
        }
        val image = InputImage.fromBitmap(bitmap, 0)
        imageLabeler.process(image).addOnSuccessListener { labels ->
            try {
                // An empty label list throws here and is caught, so the call reports false with
                // zero confidence, just as unknown labels and failed scans do.
                val topLabel = labels[0]
                when (topLabel.text) {
                    "nude" -> if (topLabel.confidence > thresholdFinal) {
                        callback(true, topLabel.confidence, bitmap)
                    } else {
                        callback(false, topLabel.confidence, bitmap)
                    }
                    "nonnude" -> if (topLabel.confidence < 1 - thresholdFinal) {
                        callback(true, topLabel.confidence, bitmap)
                    } else {
                        callback(false, topLabel.confidence, bitmap)
                    }
                    else -> callback(false, 0.0f, bitmap)
                }
            } catch (e: Exception) {
                Timber.e(e.localizedMessage ?: "NSFW Scan Error")
                callback(false, 0.0f, bitmap)
            }
        }.addOnFailureListener { error ->
            Timber.e(error.localizedMessage ?: "NSFW Scan Error")
            callback(false, 0.0f, bitmap)
        }
    }
}
