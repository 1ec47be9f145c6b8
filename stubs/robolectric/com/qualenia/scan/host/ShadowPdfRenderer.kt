/*
 * Stand-in for the device's android.graphics.pdf.PdfRenderer, whose native side does nothing in
 * Robolectric: a Robolectric shadow of PdfRenderer and PdfRenderer.Page that reads the document
 * and renders its pages with desktop PDFBox (org.apache.pdfbox, test scope). Only the members the
 * screens call are shadowed. Registered in src/test/resources/robolectric.properties.
 */
package com.qualenia.scan.host

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.io.IOException
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Opening a page does not check that the previous page was closed, whereas the device's renderer
 * throws IllegalStateException while a page is still open.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {

    @RealObject
    private lateinit var realRenderer: PdfRenderer

    internal lateinit var document: PDDocument
    private var closed = false

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val bytes = try {
            FileInputStream(input.fileDescriptor).use { stream ->
                stream.channel.position(0)
                stream.readBytes()
            }
        } catch (e: Exception) {
            throw IOException("Cannot read the PDF", e)
        }
        document = try {
            Loader.loadPDF(bytes)
        } catch (e: IOException) {
            throw IOException("file not in PDF format or corrupted", e)
        }
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        // The device's renderer gives no page once it is closed.
        check(!closed) { "Already closed" }
        if (index < 0 || index >= document.numberOfPages) throw IllegalArgumentException("Invalid page index")
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
    }

    /**
     * A second close is not refused here; the device's renderer throws IllegalStateException once
     * it is closed.
     */
    @Implementation
    fun close() {
        document.close()
        closed = true
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {

        private lateinit var renderer: ShadowPdfRenderer
        private var index = 0

        @Implementation
        fun __constructor__(owner: PdfRenderer, index: Int) {
            renderer = Shadow.extract(owner)
            this.index = index
        }

        private val mediaBox get() = renderer.document.getPage(index).mediaBox

        @Implementation
        fun getIndex(): Int = index

        /** In points, as the device's renderer gives it. */
        @Implementation
        fun getWidth(): Int = mediaBox.width.toInt()

        @Implementation
        fun getHeight(): Int = mediaBox.height.toInt()

        /** The page stretched over the whole bitmap, on white. */
        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // destClip, transform and renderMode are ignored, where the device's renderer places
            // the page by transform within destClip and checks renderMode.
            val width = destination.width
            val height = destination.height
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            val graphics = image.createGraphics()
            // PDFBox clears the page with the background colour before drawing it.
            graphics.background = Color.WHITE
            PDFRenderer(renderer.document).renderPageToGraphics(index, graphics, width / mediaBox.width, height / mediaBox.height)
            graphics.dispose()
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height)
        }

        @Implementation
        fun close() {}
    }
}
