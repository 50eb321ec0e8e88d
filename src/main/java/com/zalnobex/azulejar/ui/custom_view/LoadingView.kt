/*
 * A RelativeLayout that inflates view_loading into itself and switches between shown and hidden,
 * either at once or with a 350 ms alpha fade. An animated show sets the view visible and enabled
 * when the fade starts, so the fade-in can be seen. An animated hide keeps the view visible until
 * the fade ends, then sets it GONE.
 */
package com.zalnobex.azulejar.ui.custom_view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zalnobex.azulejar.R

class LoadingView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.view_loading, this)
    }

    fun show(animate: Boolean = false) {
        if (animate) {
            // animate() returns the view's single ViewPropertyAnimator, so this setListener
            // replaces any listener left by an earlier show or hide.
            animate()
                .setDuration(350)
                .alpha(1f)
                .setListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) {
                        this@LoadingView.isEnabled = true
                        this@LoadingView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) { }

                    override fun onAnimationCancel(animation: Animator) { }

                    override fun onAnimationRepeat(animation: Animator) { }

                })
        }else{
            this@LoadingView.alpha = 1f
            this@LoadingView.visibility = View.VISIBLE
            this@LoadingView.isEnabled = true
        }
    }

    fun hide(animate: Boolean = false) {
        if (animate) {
            animate()
                .setDuration(350)
                .alpha(0f)
                .setListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) { }

                    // Hiding only after the fade ends keeps the fade-out visible. Until then the
                    // view stays enabled.
                    override fun onAnimationEnd(animation: Animator) {
                        this@LoadingView.isEnabled = false
                        this@LoadingView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) { }

                    override fun onAnimationRepeat(animation: Animator) { }

                })
        }else{
            // Without animation, alpha, visibility and enabled state change at once, with no
            // listener involved.
            this@LoadingView.alpha = 0f
            this@LoadingView.visibility = View.GONE
            this@LoadingView.isEnabled = false
        }
    }

    // INVISIBLE counts as not visible, just like GONE.
    val isVisible
        get() = visibility == View.VISIBLE
}
