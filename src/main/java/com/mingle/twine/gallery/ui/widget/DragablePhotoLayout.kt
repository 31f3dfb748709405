/*
 * Moves a panel vertically by its own top margin, between 0 (expanded) and parentHeight -
 * minHeight (minimized). Touches on the handle are intercepted, so onTouchEvent drags the panel
 * through computeClampedY and setMargin. On release, onTouchUp picks an end position,
 * animateTopMargin slides there and listner hears the outcome. setMargin also resizes the album
 * name view, and margin changes only happen when the parent supplies MarginLayoutParams.
 */
package com.mingle.twine.gallery.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.innovate.ThaiSocial.R
import com.mingle.sticker.utils.StickerDimensionUtils
import com.mingle.twine.utils.DimenUtils

class DragablePhotoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var albumNameView: View? = null
    /**
     * Screen height minus the status bar, in pixels; parentHeight - minHeight is both the
     * minimized margin and the drag limit.
     */
    var parentHeight: Int = 0
    private var snapThreshold: Int = 0
    var minHeight = 0f
    private var topOffset: Int = 0
    private var touchStartY: Float = 0.toFloat()

    private var collapsedHeight: Int = 0

    private var handleView: View? = null

    var listner: MinimizeListener? = null

    /**
     * True while the panel rests at the minimized margin; it selects both the intercept routing
     * and the snap rule in onTouchUp.
     */
    var isMinize = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        handleView = findViewById(R.id.handler)
        albumNameView = findViewById(R.id.layout_album_name)
        minHeight = StickerDimensionUtils.dpToPx(context, 0)
        val vc: ViewConfiguration = ViewConfiguration.get(context)
        val touchSlop: Float = vc.scaledTouchSlop.toFloat()
        topOffset = DimenUtils.getStatusBarHeight(context)

        snapThreshold = DimenUtils.dpToPx(context, 10)
        collapsedHeight = DimenUtils.dpToPx(context, 56)

        parentHeight = (context?.resources?.displayMetrics?.heightPixels ?: 0) - topOffset
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Only the handle's vertical band is tested, so a touch at that height anywhere across the
        // full width is taken over.
        return if (isInsideView(handleView, ev)) {
            true
        } else {
            if (!isMinize) {
                if (!isInsideView(albumNameView, ev)) {
                    // With interceptEvent false, moves do nothing, yet UP still reaches onTouchUp,
                    // so a downward swipe over the content can collapse the panel while the
                    // children also get the events.
                    handleTouch(ev, false)
                }
                false
            } else {
                super.onInterceptTouchEvent(ev)
            }
        }

    }

    private fun isInsideView(v: View?, ev: MotionEvent?): Boolean {
        val location = IntArray(2)
        v?.getLocationOnScreen(location)
        // These bounds are screen Y values; a null view leaves a zero-height range at 0, so the
        // test is false.
        val maxX = location[1] + (v?.measuredHeight ?: 0)
        val minX = location[1]
        val y = ev?.rawY?.toInt() ?: -1
        return y > minX && y <= maxX
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onTouchDown(event, true)
                MotionEvent.ACTION_MOVE -> onTouchMove(event, true)
                MotionEvent.ACTION_UP -> onTouchUp(event, true)
                MotionEvent.ACTION_CANCEL -> onTouchUp(event, true)
            }
        }
        return true
    }


    private fun onTouchDown(event: MotionEvent, interceptEvent: Boolean) {
        touchStartY = event.rawY
    }

    private fun onTouchMove(event: MotionEvent, interceptEvent: Boolean) {
        if (interceptEvent) {
            val clampedY = computeClampedY(event)
            setMargin(clampedY)
        }
    }

    // Snaps the layout fully open or back to its minimized position depending on where the drag ended.
    private fun onTouchUp(event: MotionEvent, interceptEvent: Boolean) {
        val clampedY = computeClampedY(event)
        val deltaY = event.rawY - touchStartY

        if (isMinize) {
            // Example: parentHeight 1800, minHeight 100 and snapThreshold 30 give 1670, so
            // clampedY 1650 expands to 0 while clampedY 1690 slides back to 1700.
            if (clampedY <= parentHeight - minHeight - snapThreshold) {
                isMinize = false
                animateTopMargin(0f)
                listner?.onMinimizeChanged(true)
            } else {
                animateTopMargin((parentHeight - minHeight))
                listner?.onMinimizeChanged(false)
            }

        } else {
            // Collapsing needs a release at least snapThreshold below the top and a downward
            // travel beyond it: with threshold 30, down at rawY 500 and up at 520 moves only 20,
            // so the panel reopens.
            if (clampedY >= snapThreshold && deltaY > snapThreshold) {
                isMinize = true
                animateTopMargin((parentHeight - minHeight))
                listner?.onMinimizeChanged(false)

            } else {
                animateTopMargin(0f)
                listner?.onMinimizeChanged(true)
            }
        }
    }


    /**
     * Animates from the current margin to the target over 300 ms, feeding each frame to setMargin.
     */
    fun animateTopMargin(topMargin: Float) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            val currentMargin = it.topMargin.toFloat()
            val slide = ValueAnimator.ofFloat(currentMargin, topMargin)
            slide.apply {
                duration = 300
                addUpdateListener { animation -> setMargin(animation.animatedValue as Float) }
                start()
            }
        }
    }

    /**
     * Unlike onTouchUp, this does not notify listner.
     */
    fun minimize() {
        isMinize = true
        animateTopMargin((parentHeight - minHeight))
    }

    /**
     * Converts raw screen Y to the parent's coordinates; for example, rawY 50 with a 75 px status
     * bar gives -25, which is clamped to 0.
     */
    fun computeClampedY(event: MotionEvent): Float {
        var candidateY = event.rawY - topOffset
        if (candidateY >= parentHeight - minHeight) {
            candidateY = parentHeight - minHeight
        } else if (candidateY <= 0) {
            candidateY = 0f
        }
        return candidateY
    }

    fun handleTouch(event: MotionEvent?, interceptEvent: Boolean): Boolean {

        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> onTouchDown(it, interceptEvent)
                MotionEvent.ACTION_MOVE -> onTouchMove(it, interceptEvent)
                MotionEvent.ACTION_UP -> onTouchUp(it, interceptEvent)
                MotionEvent.ACTION_CANCEL -> onTouchUp(it, interceptEvent)
            }
        }
        return true
    }

    fun setMargin(positionY: Float) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Re-applying an unchanged margin would request another layout pass on every pass.
            if (it.topMargin == positionY.toInt()) return
            it.topMargin = positionY.toInt()
            layoutParams = it
        }
        // The album name height shrinks linearly with the margin: with collapsedHeight 168 it is
        // 168 at margin 0 and 84 halfway down. An unchanged margin returns above, which skips this
        // step too.
        val nameViewadjustHeight = (collapsedHeight * (1 - (positionY / (parentHeight - minHeight)))).toInt()
        (albumNameView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.height = nameViewadjustHeight
            albumNameView?.layoutParams = it
        }

    }



    /**
     * expanded is true whenever the panel is sent to margin 0, including snap-backs that leave the
     * state unchanged.
     */
    interface MinimizeListener {
        fun onMinimizeChanged(expanded: Boolean)
    }
}
