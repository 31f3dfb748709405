package com.mingle.twine.utils

import android.graphics.Bitmap
import com.google.mlkit.common.a.b
import g.e.c.a.b.d
import g.e.c.a.b.e.a

object NsfwImageDetector {

    private val localModel = b.a().apply {
        this.d("automl/manifest.json")
    }.a()
    private val imageLabeler = d.a(a.a_2(localModel).d())

    fun classifyImage(
        bitmap: Bitmap,
        threshold: Float,
        callback: (isNudeOrSexual: Boolean, nudeOrSexualConfidence: Float, bitmap: Bitmap) -> Unit
    ) {
        var thresholdFinal = threshold
        // Out-of-range thresholds fall back to 0.75, keeping the value inside 0..1.
        if (thresholdFinal < 0 || thresholdFinal > 1) {
            thresholdFinal = 0.75f
        }
        val image = g.e.c.a.a.a.a(bitmap, 0)
        imageLabeler.B0(image).addOnSuccessListener { labels ->
            try {
                // Only the first label is used; an empty list throws and lands in the catch as not
                // flagged.
                val topLabel = labels[0]
                when (topLabel.c()) {
                    "nude" -> if (topLabel.a() > thresholdFinal) {
                        callback(true, topLabel.a(), bitmap)
                    } else {
                        callback(false, topLabel.a(), bitmap)
                    }
                    "nonnude" -> if (topLabel.a() < 1 - thresholdFinal) {
                        callback(true, topLabel.a(), bitmap)
                    } else {
                        callback(false, topLabel.a(), bitmap)
                    }
                    else -> callback(false, 0.0f, bitmap)
                }
            } catch (e: Exception) {
                p.a.a.b(e.localizedMessage ?: "NSFW Scan Error")
                // Every failure reports not flagged with zero confidence, so errors never block an
                // image.
                callback(false, 0.0f, bitmap)
            }
        }.addOnFailureListener { error ->
            p.a.a.b(error.localizedMessage ?: "NSFW Scan Error")
            callback(false, 0.0f, bitmap)
        }
    }
}
