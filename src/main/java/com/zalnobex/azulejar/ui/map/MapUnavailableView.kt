/*
 * Shows a vertically centered icon and message taken from fixed resources. The message text is
 * read from whichever language context was set last. The icon is loaded through Glide with a
 * crossfade. show and hide switch visibility, alpha and enabled state, either at once or through a
 * 350 ms alpha animation.
 */
package com.zalnobex.azulejar.ui.map

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalnobex.azulejar.R

class MapUnavailableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var _languageContext: Context
    private val _iconImageView: ImageView
    private val _messageTextView: TextView

    init {
        inflate(context, R.layout.view_map_unavailable, this)
        _iconImageView = findViewById(R.id.view_map_unavailable_icon)
        _messageTextView = findViewById(R.id.view_map_unavailable_message)

        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Must run after the findViewById calls, because configureViewTexts writes to
        // _messageTextView. The view's own context serves until the host supplies another.
        setLanguageContext(context)
        setIcon()
    }

    /**
     * Rewrites the message right away, so a language change shows without recreating the view.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
        configureViewTexts()
    }

    fun show(animate: Boolean = false) {
        when {
            animate -> {
                animate()
                    .setDuration(350L)
                    .alpha(1F)
                    .setListener(object : Animator.AnimatorListener {
                        // The view becomes visible and enabled on the first frame, so the fade-in
                        // can be seen. If alpha is already 1, the animation changes nothing
                        // visible.
                        override fun onAnimationStart(animation: Animator) {
                            isEnabled = true
                            visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
            }

            else -> {
                alpha = 1F
                visibility = View.VISIBLE
                isEnabled = true
            }
        }
    }

    fun hide(animate: Boolean = false) {
        when {
            animate -> {
                animate().setDuration(350L)
                    .alpha(0F)
                    .setListener(object : Animator.AnimatorListener {
                        // The view stays visible and enabled until the fade-out finishes, and only
                        // then becomes gone.
                        override fun onAnimationEnd(animation: Animator) {
                            isEnabled = false
                            visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                    })
            }

            else -> {
                alpha = 0F
                visibility = View.GONE
                isEnabled = false
            }
        }
    }

    /**
     * Checks visibility only, so a view that is partway through a fade-out still counts as
     * visible.
     */
    fun isVisible(): Boolean = visibility == View.VISIBLE

    fun destroy() {}

    private fun setIcon() {
        Glide.with(_iconImageView.context)
            .load(R.drawable.ic_internet_connection_unavailable_124dp)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_iconImageView)
    }

    private fun configureViewTexts() {
        _messageTextView.text =
            _languageContext.getString(R.string.map_unavailable_view_message)
    }
}
