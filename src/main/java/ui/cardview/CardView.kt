/*
 * Exposes the view's background as cardBackground and builds padding from shadow insets plus
 * contentPadding. Because contentPadding starts empty, setShadowPadding passes its insets through
 * unchanged until a caller fills it.
 */
package ui.cardview

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** A FrameLayout whose background is the card drawable and whose padding leaves room for its shadow. */
open class CardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val contentPadding = Rect()

    var cardBackground: Drawable?
        get() = background
        set(value) {
            background = value
        }

    fun setMinWidthHeightInternal(width: Int, height: Int) {
        minimumWidth = width
        minimumHeight = height
    }

    /**
     * Each side is a sum. A shadow inset of 4 with contentPadding.left 8 gives a left padding of
     * 12, and the result replaces the view's current padding.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left + contentPadding.left, top + contentPadding.top,
                right + contentPadding.right, bottom + contentPadding.bottom)
    }
}
