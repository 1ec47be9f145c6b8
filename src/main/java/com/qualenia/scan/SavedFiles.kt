/*
 * Helpers the screens share for getting pictures and PDFs in and out. They save a stream into the
 * public documents folder, add a bitmap to a PdfBox-Android document as a page, render a PDF's
 * first page to a bitmap, read a photo upright by its EXIF orientation, and format byte counts. A
 * save usually reads a bitmap upright, adds it as a page and hands the document's save call to
 * saveToDocuments as the writer.
 */
package com.qualenia.scan

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Writes a file into Documents/Scan Qualenia as the screens beside it do: through MediaStore from
 * Android Q on, as a plain file (then scanned) below it. Returns false when no stream could be
 * opened.
 */
fun Context.saveToDocuments(fileName: String, mimeType: String, write: (OutputStream) -> Unit): Boolean {
    val folderName = "Scan Qualenia"
    var outputStream: OutputStream? = null
    var fileToScan: File? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + folderName)
        }
        // A null row from the insert, or a null stream from openOutputStream below, ends in a
        // return of false.
        val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        if (uri != null) outputStream = contentResolver.openOutputStream(uri)
    } else {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), folderName)
        // If the folder cannot be made, FileOutputStream throws instead of the function returning
        // false, so callers must catch.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // A file of the same name is truncated and overwritten.
        outputStream = FileOutputStream(file)
        fileToScan = file
    }
    val stream = outputStream ?: return false
    // use closes the stream even when write throws, and the exception then reaches the caller.
    stream.use(write)
    // Only the path below Q is scanned, because a MediaStore insert already registers the file.
    fileToScan?.let { MediaScannerConnection.scanFile(this, arrayOf(it.absolutePath), arrayOf(mimeType), null) }
    return true
}

/** Adds a page of the picture's size, one point per pixel, that the picture fills. */
fun PDDocument.addPictureAsPage(bitmap: Bitmap) {
    // Example: a 1200×900 bitmap gives a 1200×900 pt page, about 16.7 × 12.5 inches at 72 points
    // per inch.
    val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
    addPage(page)
    val image = JPEGFactory.createFromImage(this, bitmap, 0.9f)
    // The image is drawn from the bottom-left origin over the whole media box. Closing the content
    // stream here finishes the page before the document is saved.
    PDPageContentStream(this, page).use { it.drawImage(image, 0f, 0f, page.mediaBox.width, page.mediaBox.height) }
}

/** Page 1 on white, at 1/shrink of its size in points. */
fun PdfRenderer.renderFirstPage(shrink: Int): Bitmap = openPage(0).use { page ->
    val bitmap = Bitmap.createBitmap(page.width / shrink, page.height / shrink, Bitmap.Config.ARGB_8888)
    // A new bitmap is transparent and the renderer paints only the page content, so white is
    // filled in first.
    bitmap.eraseColor(Color.WHITE)
    // With no clip and no transform the page is scaled to fill the whole bitmap.
    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
    bitmap
}

/**
 * The picture at [uri] turned upright, or null when it does not decode. A camera stores a portrait
 * photo's pixels sideways and gives the turn in its EXIF orientation, which BitmapFactory ignores.
 */
fun Context.readUprightPicture(uri: Uri): Bitmap? {
    // Null when the stream cannot be opened or the bytes do not decode.
    val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
    // The stream is opened a second time because decoding has already read the first one to its
    // end. A null here falls through to return the bitmap unturned.
    val orientation = contentResolver.openInputStream(uri)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
    val degrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return bitmap
    }
    // Example: a 4000×3000 picture marked ROTATE_90 comes back 3000×4000. Flip and transpose
    // orientations take the earlier return unchanged.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
}

/** A byte count as B, KB or MB with one decimal. */
fun readableSize(bytes: Long): String = when {
    // Example: 1572864 gives "1.5 MB" and 1023 gives "1023 B". String.format uses the default
    // locale, so the decimal mark may be a comma.
    bytes >= 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
    bytes >= 1024 -> String.format("%.1f KB", bytes / 1024.0)
    else -> "$bytes B"
}
