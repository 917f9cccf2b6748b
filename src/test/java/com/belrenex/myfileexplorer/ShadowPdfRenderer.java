/*
 * Robolectric shadow that gives PdfRenderer and its Page real page counts without native
 * rendering. The constructor reads the whole file descriptor into memory, lets PDFBox count the
 * pages and closes the document at once, so the renderer keeps only that count. openPage checks
 * the index against that count and builds a Page whose shadowed constructor does nothing; render
 * and both close methods are empty.
 */
package com.belrenex.myfileexplorer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's native PDF engine behind android.graphics.pdf.PdfRenderer, which
 * Robolectric does not have. It opens the PDF with Apache PDFBox and counts its pages for real;
 * pages open and close, and render leaves the bitmap blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Set once in the constructor and only read afterwards.
     */
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Loader.loadPDF is given a byte array here, so the stream is copied in full first.
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream and never 0 with this non-empty buffer, so
            // the loop stops at end of file.
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
        }
        try (PDDocument document = Loader.loadPDF(bytes.toByteArray())) {
            pageCount = document.getNumberOfPages();
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Valid indexes run from 0 to pageCount - 1, so a three-page file accepts 0, 1 and 2.
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Calls Page's own constructor by reflection with the real renderer and the index, which
        // ShadowPage turns into a no-op.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
