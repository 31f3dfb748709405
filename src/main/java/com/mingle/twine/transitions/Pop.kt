/*
 * Animates views entering or leaving a scene: appearing views fade in and grow from nothing to
 * full size, and disappearing views fade out and shrink to nothing. It takes a Context and an
 * AttributeSet, so it can be created from transition XML.
 */
package com.mingle.twine.transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.transition.TransitionValues
import android.transition.Visibility
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class Pop(context: Context, attrs: AttributeSet) : Visibility(context, attrs) {

    /**
     * The start alpha and scale are set on the view itself before the animator is built, so the
     * first frame shows it invisible at zero size.
     */
    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f

        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f))
    }

    /**
     * Only end values are given, so the animation starts from the view's current alpha and scale.
     */
    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f))
    }
}
