/*
 * Draws the image first, then a stroked circle over it when borderWidth is above zero. Setting
 * either border property invalidates the view, so the next draw uses the new value.
 */
package com.mingle.twine.views.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An avatar image with an optional round border of borderWidth pixels in borderColor. */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var borderWidth: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderWidth > 0) {
            paint.color = borderColor
            paint.strokeWidth = borderWidth.toFloat()
            // The radius is shrunk by half the stroke so the ring stays inside the view, e.g. a
            // 100 by 80 view with border 4 gives radius 38 and an outer edge at 40.
            canvas.drawCircle(width / 2f, height / 2f, (minOf(width, height) - borderWidth) / 2f, paint)
        }
    }
}
