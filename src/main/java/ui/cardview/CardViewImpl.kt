package ui.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

open class CardViewImpl : CardDelegate {
    private val rect = RectF()

    override fun registerShadowPainter() {
        // One painter is stored on RoundRectDrawable itself, so it is used by every drawable, not
        // only this card's.
        RoundRectDrawable.shadowPainter = object : RoundRectDrawable.ShadowPainter {
            override fun draw(canvas: Canvas, bounds: RectF, cornerRadius: Float, paint: Paint) {
                val innerBounds = cornerRadius
                // These are the distances between the corner arcs, e.g. a 100x60 bound with radius
                // 8 gives 83 and 43.
                val drawVertical = bounds.width() - 2 * innerBounds - 1f
                val drawHorizontal = bounds.height() - 2 * innerBounds - 1f
                // Below a radius of 1 there are no corners, so only the middle rectangle is drawn.
                if (cornerRadius >= 1f) {
                    //稍微调整角半径用来画边
                    val roundedCornerRadius = cornerRadius + .5f
                    val edgeShadowTop = -roundedCornerRadius
                    rect.set(edgeShadowTop, edgeShadowTop, roundedCornerRadius, roundedCornerRadius)
                    val saved = canvas.save()
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius)
                    //开始画弧
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    // Each move along an edge and 90° turn puts the same arc at the next corner,
                    // going clockwise.
                    canvas.translate(drawVertical, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    canvas.translate(drawHorizontal, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    canvas.translate(drawVertical, 0f)
                    canvas.rotate(90f)
                    canvas.drawArc(rect, 180f, 90f, true, paint)
                    // Undoes the moves and turns, because the strips below use the bound's own
                    // coordinates.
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
        // Throws if a null color was set through setBackgroundColor.
        return getCardBackground2(cardView).backgroundColor!!
    }

    override fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int) {
        val background = createDrawable(cardView, context, backgroundColor, radius, elevation, maxElevation, shadowDirection, shadowStartColor, shadowEndColor)
        background.padding = cardView.contentPadding
        // The background must be attached before updateLayout, which reads it back from the card.
        cardView.cardBackground = background
        updateLayout(cardView)
    }


    override fun setMaxElevation(cardView: CardView, maxElevation: Float) {
        getCardBackground2(cardView).maxElevation = maxElevation
    }

    override fun getMinWidth(cardView: CardView): Float {
        return getCardBackground2(cardView).minWidth
    }

    override fun getMinHeight(cardView: CardView): Float {
        return getCardBackground2(cardView).minHeight
    }

    override fun setRadius(cardView: CardView, radius: Float) {
        getCardBackground2(cardView).radius = radius
        updateLayout(cardView)
    }

    override fun getMaxElevation(cardView: CardView): Float {
        return getCardBackground2(cardView).maxElevation
    }

    override fun setBackgroundColor(cardView: CardView, color: ColorStateList?) {
        getCardBackground2(cardView).backgroundColor = color
    }

    override fun setElevation(cardView: CardView, elevation: Float) {
        getCardBackground2(cardView).elevation = elevation
        updateLayout(cardView)
    }

    override fun updatePadding(cardView: CardView) {
        getCardBackground2(cardView).padding = cardView.contentPadding
        updateLayout(cardView)
    }

    override fun getElevation(cardView: CardView): Float {
        return getCardBackground2(cardView).elevation
    }

    override fun preventCornerOverlap(cardView: CardView) {

    }

    override fun getInnerRadius(cardView: CardView): Float {
        return getCardBackground2(cardView).radius
    }




    fun createDrawable(cardView: CardView, context: Context, backgroundColor: ColorStateList?, radius: Float, elevation: Float, maxElevation: Float, shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int): RoundRectDrawable {
        val resources = context.resources
        return RoundRectDrawable(cardView, resources, backgroundColor, radius, elevation, maxElevation, shadowDirection, shadowStartColor, shadowEndColor)
    }

    open fun updateLayout(cardView: CardView) {
        val backgroundTmp = getCardBackground2(cardView)
        var rect = Rect()
        backgroundTmp.getPadding(rect)
        cardView.setMinWidthHeightInternal(Math.ceil(getMinWidth(cardView).toDouble()).toInt(),
                Math.ceil(getMinHeight(cardView).toDouble()).toInt())
        // The drawable's padding becomes the card's shadow padding.
        cardView.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom)
    }


    override fun getCardBackground2(cardView: CardView): RoundRectDrawable {
        // Works only after initialize has set a RoundRectDrawable; any other background fails this
        // cast.
        return cardView.cardBackground as RoundRectDrawable
    }

}
