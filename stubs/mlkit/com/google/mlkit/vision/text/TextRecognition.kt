/*
 * Stand-in for ML Kit's TextRecognition entry point (com.google.mlkit:text-recognition).
 * See stubs/mlkit/com/google/mlkit/vision/text/TextRecognizer.kt.
 */
package com.google.mlkit.vision.text

import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * getClient ignores its options, where ML Kit picks the script from them.
 */
object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}
