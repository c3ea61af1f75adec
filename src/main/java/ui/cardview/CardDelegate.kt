/*
 * Declares the operations that build and change a card's look. Every method except
 * registerShadowPainter receives the CardView it acts on, so the card is passed in with each call.
 */
package ui.cardview

import android.content.Context
import android.content.res.ColorStateList

/** What a card's look is built through: CardView hands every change of its look to one of these. */
interface CardDelegate {
    fun registerShadowPainter()
    /**
     * Receives every style value together: background colour list, radius, elevation and its
     * maximum, plus the shadow direction and start and end colours.
     */
    fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, shadowDirection: Int, shadowStartColor: Int, shadowEndColor: Int)
    fun setRadius(cardView: CardView, radius: Float)
    fun getInnerRadius(cardView: CardView): Float
    fun setElevation(cardView: CardView, elevation: Float)
    fun getElevation(cardView: CardView): Float
    fun setMaxElevation(cardView: CardView, maxElevation: Float)
    fun getMaxElevation(cardView: CardView): Float
    fun getMinWidth(cardView: CardView): Float
    fun getMinHeight(cardView: CardView): Float
    fun updatePadding(cardView: CardView)
    fun preventCornerOverlap(cardView: CardView)
    fun setBackgroundColor(cardView: CardView, color: ColorStateList?)
    fun getBackgroundColor(cardView: CardView): ColorStateList
    /**
     * Gives the card's RoundRectDrawable background.
     */
    fun getCardBackground(cardView: CardView): RoundRectDrawable
}
