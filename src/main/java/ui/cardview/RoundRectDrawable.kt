/*
 * Draws a filled rounded rectangle inset by maxElevation on each side, with an optional shadow
 * drawn first. The shadow painter lives in the companion, so one assignment serves every instance.
 * With no painter set, only the fill is drawn. getPadding reports the same inset, rounded up, so a
 * host can keep content clear of the shadow band.
 */
package ui.cardview

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A card's background: a rounded rectangle in its colour over a shadow that the registered
 * ShadowPainter draws, inset by the elevation.
 */
class RoundRectDrawable(private val cardView: CardView, resources: Resources, backgroundColor: ColorStateList?,
                        var radius: Float, var elevation: Float, var maxElevation: Float,
                        private val shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int) : Drawable() {

    interface ShadowPainter {
        fun draw(canvas: Canvas, bounds: RectF, cornerRadius: Float, paint: Paint)
    }

    companion object {
        var shadowPainter: ShadowPainter? = null
    }

    var padding = Rect()
    var backgroundColor: ColorStateList? = backgroundColor
        set(value) {
            field = value
            invalidateSelf()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = shadowStartColor }
    private val cardBounds = RectF()

    /**
     * The smallest size that fits two corner arcs plus the inset on both sides. For example,
     * radius 8 and maxElevation 4 give 2 * (8 + 4) = 24.
     */
    val minWidth: Float
        get() = 2 * (radius + maxElevation)

    val minHeight: Float
        get() = 2 * (radius + maxElevation)

    override fun getPadding(padding: Rect): Boolean {
        // Rounding up keeps a fractional elevation covered in whole pixels: maxElevation 2.5 gives
        // an inset of 3 on every side. Returning true tells the caller that padding was set.
        val inset = Math.ceil(maxElevation.toDouble()).toInt()
        padding.set(inset, inset, inset, inset)
        return true
    }

    override fun draw(canvas: Canvas) {
        val bounds = getBounds()
        cardBounds.set(bounds.left + maxElevation, bounds.top + maxElevation,
                bounds.right - maxElevation, bounds.bottom - maxElevation)
        shadowPainter?.let {
            canvas.save()
            // Moves the shadow down by half the elevation, 3 px for elevation 6. save and restore
            // keep that shift off the card fill drawn afterwards.
            canvas.translate(0f, elevation / 2)
            it.draw(canvas, cardBounds, radius, shadowPaint)
            canvas.restore()
        }
        // Takes the colour for the drawable's current state, falling back to the list's default.
        // With no colour list the paint gets 0, which is transparent.
        paint.color = backgroundColor?.getColorForState(state, backgroundColor!!.defaultColor) ?: 0
        canvas.drawRoundRect(cardBounds, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
