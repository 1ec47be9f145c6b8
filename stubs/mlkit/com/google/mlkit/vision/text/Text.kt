/*
 * Stand-in for ML Kit's recognized Text (com.google.mlkit:text-recognition): the whole text, its
 * blocks, and each block's lines with their bounding boxes in the picture's pixels.
 */
package com.google.mlkit.vision.text

import android.graphics.Rect

/**
 * Lines carry only text and box; ML Kit's lines also carry elements.
 */
class Text(val textBlocks: List<TextBlock>) {

    val text: String get() = textBlocks.joinToString("\n") { it.text }

    class TextBlock(val lines: List<Line>) {
        val text: String get() = lines.joinToString("\n") { it.text }
    }

    class Line(val text: String, val boundingBox: Rect?)
}
