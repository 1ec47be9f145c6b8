/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which the screens hand to the
 * text recognizer. The served ML Kit is an Android-native library that cannot load on this host;
 * see stubs/mlkit/com/google/mlkit/vision/text/TextRecognizer.kt for the recognizer itself.
 */
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/**
 * fromBitmap takes any rotationDegrees here, whereas ML Kit accepts only 0, 90, 180 or 270.
 */
class InputImage private constructor(val bitmapInternal: Bitmap, val rotationDegrees: Int) {

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)

        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, imageUri: Uri): InputImage {
            val bitmap = context.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Cannot decode image: $imageUri")
            return InputImage(bitmap, 0)
        }
    }
}
