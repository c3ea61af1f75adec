/*
 * Keeps all card state in a RoundRectDrawable stored as the card's background, and implements the
 * CardDelegate calls as reads and writes on that drawable. Initialization and the setters for
 * radius, elevation and padding then call updateLayout, which copies the drawable's padding into
 * the card's shadow padding and rounds its minimum size up into the card's minimum width and
 * height. registerShadowPainter installs one painter, reached through the RoundRectDrawable class
 * name, that fills a rounded rectangle from four quarter arcs and three rectangles. That painter
 * draws into the shared rect field, so every card drawn through this delegate uses the same
 * scratch rectangle.
 */
package ui.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

open class CardViewImpl : CardDelegate {
    /**
     * Scratch rectangle reused for each corner arc so drawing allocates nothing; it is owned by
     * this delegate instance.
     */
    private val rect = RectF()

    /**
     * Replaces whatever painter RoundRectDrawable held before, for every drawable that uses it.
     */
    override fun registerShadowPainter() {
        RoundRectDrawable.shadowPainter = object : RoundRectDrawable.ShadowPainter {
            override fun draw(canvas: Canvas, bounds: RectF, cornerRadius: Float, paint: Paint) {
                // Distance between the centres of the left and right corner arcs, less 1 so the
                // pieces overlap; width 100 with radius 10 gives 79.
                val innerWidth = bounds.width() - 2 * cornerRadius - 1f
                val innerHeight = bounds.height() - 2 * cornerRadius - 1f
                // Below a radius of 1 the corners and strips are skipped and only the final
                // rectangle is drawn.
                if (cornerRadius >= 1f) {
                    //稍微调整角半径用来画边
                    val roundedCornerRadius = cornerRadius + .5f
                    // Square of side 2*(r+0.5) centred on the origin; sweeping from 180 to 270
                    // degrees fills its top-left quarter.
                    rect.set(-roundedCornerRadius, -roundedCornerRadius, roundedCornerRadius, roundedCornerRadius)
                    val saved = canvas.save()
                    // Moves the origin to the top-left arc centre; each following translate then
                    // rotate by 90 carries the same top-left quarter to the top-right,
                    // bottom-right and bottom-left corners in turn.
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius)
                    //开始画弧
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    canvas.translate(innerWidth, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    canvas.translate(innerHeight, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    canvas.translate(innerWidth, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    // Undoes all translations and rotations before the strips are drawn in plain
                    // bounds coordinates.
                    canvas.restoreToCount(saved)

                    //抽顶部和底部的边
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.top, bounds.right - roundedCornerRadius + 1f, bounds.top + roundedCornerRadius, paint)
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.bottom - roundedCornerRadius, bounds.right - roundedCornerRadius + 1f, bounds.bottom, paint)
                }

                //为该区域绘制最终的矩形
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint)
            }
        }
    }

    override fun getBackgroundColor(cardView: CardView): ColorStateList {
        // Throws if the drawable's color is null, which setBackgroundColor allows.
        return getCardBackground(cardView).backgroundColor!!
    }

    override fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int) {
        val background = createDrawable(cardView, context, backgroundColor, radius, elevation, maxElevation, shadowDirection, shadowStartColor, shadowEndColor)
        // Padding is set before updateLayout so the padding it reads already includes the content
        // padding.
        background.padding = cardView.contentPadding
        cardView.cardBackground = background
        updateLayout(cardView)
    }


    override fun setMaxElevation(cardView: CardView, maxElevation: Float) {
        getCardBackground(cardView).maxElevation = maxElevation
    }

    override fun getMinWidth(cardView: CardView): Float {
        return getCardBackground(cardView).minWidth
    }

    override fun getMinHeight(cardView: CardView): Float {
        return getCardBackground(cardView).minHeight
    }

    override fun setRadius(cardView: CardView, radius: Float) {
        getCardBackground(cardView).radius = radius
        updateLayout(cardView)
    }

    override fun getMaxElevation(cardView: CardView): Float {
        return getCardBackground(cardView).maxElevation
    }

    override fun setBackgroundColor(cardView: CardView, color: ColorStateList?) {
        getCardBackground(cardView).backgroundColor = color
    }

    override fun setElevation(cardView: CardView, elevation: Float) {
        getCardBackground(cardView).elevation = elevation
        updateLayout(cardView)
    }

    override fun updatePadding(cardView: CardView) {
        getCardBackground(cardView).padding = cardView.contentPadding
        updateLayout(cardView)
    }

    override fun getElevation(cardView: CardView): Float {
        return getCardBackground(cardView).elevation
    }

    override fun preventCornerOverlap(cardView: CardView) {

    }

    override fun getInnerRadius(cardView: CardView): Float {
        return getCardBackground(cardView).radius
    }




    fun createDrawable(cardView: CardView, context: Context, backgroundColor: ColorStateList?, radius: Float, elevation: Float, maxElevation: Float, shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int): RoundRectDrawable {
        return RoundRectDrawable(cardView, context.resources, backgroundColor, radius, elevation, maxElevation, shadowDirection, shadowStartColor, shadowEndColor)
    }

    open fun updateLayout(cardView: CardView) {
        val background = getCardBackground(cardView)
        var rect = Rect()
        // Fills rect with the drawable's own padding, which becomes the card's shadow padding.
        background.getPadding(rect)
        // Rounds up so a fractional minimum such as 20.3 becomes 21 rather than shrinking to 20.
        cardView.setMinWidthHeightInternal(Math.ceil(getMinWidth(cardView).toDouble()).toInt(),
                Math.ceil(getMinHeight(cardView).toDouble()).toInt())
        cardView.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom)
    }


    override fun getCardBackground(cardView: CardView): RoundRectDrawable {
        // Throws ClassCastException if cardBackground holds anything other than a
        // RoundRectDrawable.
        return cardView.cardBackground as RoundRectDrawable
    }

}
