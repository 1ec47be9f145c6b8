/*
 * Collects finger strokes in one Path and draws it with a black, round-capped stroke.
 * getSignatureBitmap renders that same path onto a new bitmap, and clear empties it. All strokes
 * share the path, so each touch-down starts a new subpath rather than a new drawing.
 */
package com.qualenia.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The pad of SignPdfFragment's signature dialog: the finger draws strokes on it.
 */
class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Coordinates are in the view's own space, so the exported bitmap keeps the strokes where they
     * appeared on the pad.
     */
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // moveTo starts a new subpath, so a new stroke is not joined to the end of the last
            // one.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            // Only the first pointer's position is used. Other actions, such as a second finger or
            // a cancel, return false and draw nothing.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    /**
     * The strokes alone on a transparent bitmap of the pad's size, or null when nothing was drawn.
     */
    fun getSignatureBitmap(): Bitmap? {
        // A zero width or height means the view has not been laid out, and createBitmap would
        // throw on it.
        if (path.isEmpty || width == 0 || height == 0) return null
        // ARGB_8888 starts fully transparent, so the returned bitmap holds only the strokes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPath(path, paint)
        return bitmap
    }

    fun clear() {
        path.reset()
        invalidate()
    }
}
