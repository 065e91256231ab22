package com.renlavo.app.dialer

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Shows the lower share of a drawable, from the bottom up: 0 shows nothing, 100 shows all of it.
 */
class RevealView : View {
    private var destDrawable: Drawable? = null
    private var percentage: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setDestBitmap(drawableResId: Int) {
        destDrawable = ContextCompat.getDrawable(context, drawableResId)
        invalidate()
    }

    fun setPercentage(percentage: Int) {
        this.percentage = percentage
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setDestBitmap supplies a drawable.
        val drawable = destDrawable ?: return
        // Callers may step one past either end (-5 or 105); the drawn share stays within 0..100.
        val shown = percentage.coerceIn(0, 100)
        // For example, a height of 200 and a share of 30 give a top of 140, so the lower 60 pixels
        // show.
        val top = height - height * shown / 100
        canvas.save()
        canvas.clipRect(0, top, width, height)
        // The drawable spans the whole view and is clipped, not shrunk, so the visible part keeps
        // its place.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        canvas.restore()
    }
}
