/*
 * Moves and scales the view it is attached to from its touch events. ACTION_DOWN records the
 * finger's screen position and raises the view, and single-finger moves add the change in that
 * position to the view's translation. A second finger records the finger span and the view's
 * scale, and later two-finger moves scale by the ratio of spans. Lifting any pointer ends the
 * pinch and makes the next one-finger move start again from wherever that finger is. The fields
 * hold one gesture's state at a time.
 */
package com.qualenia.scan

import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * Set on each sticker of SignPdfFragment: one finger drags the sticker, two fingers pinch to scale
 * it.
 */
class MultiTouchListener : View.OnTouchListener {

    /**
     * Raw screen coordinates are used because the view itself moves, so coordinates relative to
     * the view would shift under a still finger.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Zero means no pinch is under way, which the move branch checks before dividing by it.
     */
    private var startSpan = 0f
    private var startScale = 1f
    /**
     * Without this flag the first move after a pinch would jump by the distance between the lifted
     * finger and the one that stays.
     */
    private var restartDrag = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                view.bringToFront()
            }
            // Only the second finger starts a pinch, so a third finger leaves the starting span
            // and scale as they were.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                startSpan = span(event)
                startScale = view.scaleX
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                if (startSpan > 0f) {
                    // Example: a pinch starting at scale 1.5 with span 200 that spreads to 800
                    // gives 6, which is clamped to 5.
                    val scale = (startScale * span(event) / startSpan).coerceIn(MIN_SCALE, MAX_SCALE)
                    view.scaleX = scale
                    view.scaleY = scale
                }
            } else {
                if (restartDrag) {
                    lastX = event.rawX
                    lastY = event.rawY
                    restartDrag = false
                }
                view.translationX += event.rawX - lastX
                view.translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            }
            // The finger left on the screen after a pinch drags on from where it is then.
            MotionEvent.ACTION_POINTER_UP -> {
                // After any pointer lifts, two-finger moves stop scaling until a new second finger
                // comes down, because only that event sets the span again.
                startSpan = 0f
                restartDrag = true
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }

    /**
     * The distance between pointer indices 0 and 1, e.g. points (0,0) and (300,400) give 500.
     */
    private fun span(event: MotionEvent) = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    private companion object {
        const val MIN_SCALE = 0.3f
        const val MAX_SCALE = 5f
    }
}
