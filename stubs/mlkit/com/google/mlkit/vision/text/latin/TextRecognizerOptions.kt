/*
 * Stand-in for ML Kit's Latin text recognizer options (com.google.mlkit:text-recognition); only the
 * default options are used. See stubs/mlkit/com/google/mlkit/vision/text/TextRecognizer.kt.
 */
package com.google.mlkit.vision.text.latin

/**
 * There is no Builder here, unlike ML Kit's options.
 */
class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
