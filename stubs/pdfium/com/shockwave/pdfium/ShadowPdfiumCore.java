/*
 * Test-only stand-in for pdfium's native PDF renderer under Robolectric.
 *
 * pdfium-android ships its renderer as Android-only .so files, so on the JVM every call into
 * PdfiumCore's native methods fails (UnsatisfiedLinkError) and PDFView can never load a document.
 * This Robolectric shadow replaces exactly the PdfiumCore members that
 * android-pdf-viewer 3.2.0-beta.3 (PDFView, PdfFile and the DocumentSource classes) calls.
 * Documents are read with Apache PDFBox: password check, page count, page sizes, outline
 * (bookmarks) and document information. Nothing is drawn: a page renders as plain white and no
 * page has links.
 *
 * Registered through robolectric.properties: shadows=com.shockwave.pdfium.ShadowPdfiumCore.
 * It lives in package com.shockwave.pdfium to reach the package-private members of PdfDocument,
 * PdfDocument.Bookmark and PdfDocument.Meta.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(PdfiumCore.class)
@DoNotInstrument
public class ShadowPdfiumCore {

    private static final String TAG = "ShadowPdfiumCore";

    /** Serialises every call, as PdfiumCore's own static lock does (PDFBox is not thread-safe). */
    private static final Object LOCK = new Object();

    /**
     * The open PDFBox document behind each PdfDocument. Static (and weakly keyed) because a
     * PdfDocument, like pdfium's native pointer, is not tied to the PdfiumCore that opened it.
     */
    private static final Map<PdfDocument, PDDocument> DOCUMENTS = new WeakHashMap<>();

    /** Stands in for native pointers: mNativeDocPtr, page pointers, bookmark pointers. */
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    @RealObject
    private PdfiumCore realCore;

    /** Replaces the System.loadLibrary calls of PdfiumCore's static initializer. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** As the real constructor: the core works at the display's density (dpi). */
    @Implementation
    protected void __constructor__(Context context) {
        ReflectionHelpers.setField(realCore, "mCurrentDpi",
                context.getResources().getDisplayMetrics().densityDpi);
    }

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        // Unlike the real PdfiumCore, which gives the native library the descriptor to read from
        // as pages are needed, this shadow reads the whole file into memory once, so later changes
        // to the file are not seen.
        byte[] bytes = readWithoutClosing(fd);
        synchronized (LOCK) {
            open(document, bytes, password);
        }
        return document;
    }

    @Implementation
    protected PdfDocument newDocument(byte[] data, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        synchronized (LOCK) {
            open(document, data.clone(), password);
        }
        return document;
    }

    @Implementation
    protected int getPageCount(PdfDocument doc) {
        synchronized (LOCK) {
            PDDocument pdf = DOCUMENTS.get(doc);
            return pdf == null ? 0 : pdf.getNumberOfPages();
        }
    }

    /** Like the native FPDF_LoadPage: records a page handle, or fails for a missing page. */
    @Implementation
    protected long openPage(PdfDocument doc, int pageIndex) {
        synchronized (LOCK) {
            PDDocument pdf = DOCUMENTS.get(doc);
            if (pdf == null || pageIndex < 0 || pageIndex >= pdf.getNumberOfPages()) {
                throw new IllegalStateException("cannot load page");
            }
            long pagePtr = NEXT_HANDLE.getAndIncrement();
            doc.mNativePagesPtr.put(pageIndex, pagePtr);
            return pagePtr;
        }
    }

    /**
     * Page size in pixels at the core's mCurrentDpi, as pdfium computes it: (int) (points * dpi / 72)
     * of the crop box clipped to the media box, width and height swapped for a page rotated by 90 or
     * 270 degrees. A page that does not exist measures 0 x 0.
     */
    @Implementation
    protected Size getPageSize(PdfDocument doc, int index) {
        int dpi = ReflectionHelpers.getField(realCore, "mCurrentDpi");
        synchronized (LOCK) {
            PDDocument pdf = DOCUMENTS.get(doc);
            if (pdf == null || index < 0 || index >= pdf.getNumberOfPages()) {
                return new Size(0, 0);
            }
            double[] points = pageSizeInPoints(pdf.getPage(index));
            return new Size((int) (points[0] * dpi / 72), (int) (points[1] * dpi / 72));
        }
    }

    /**
     * Paints the page's part of the bitmap plain white: the rectangle (startX, startY, drawSizeX,
     * drawSizeY) in bitmap pixels, clipped to the bitmap. Like the real one it draws nothing for a
     * page that was not opened, or into a bitmap that is not ARGB_8888 or RGB_565.
     */
    @Implementation
    protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                    int drawSizeX, int drawSizeY, boolean renderAnnot) {
        synchronized (LOCK) {
            if (!DOCUMENTS.containsKey(doc) || !doc.mNativePagesPtr.containsKey(pageIndex)) {
                Log.e(TAG, "renderPageBitmap: page " + pageIndex + " is not open");
                return;
            }
            if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()
                    || (bitmap.getConfig() != Bitmap.Config.ARGB_8888
                        && bitmap.getConfig() != Bitmap.Config.RGB_565)) {
                Log.e(TAG, "renderPageBitmap: bitmap must be a mutable ARGB_8888 or RGB_565 bitmap");
                return;
            }
            // renderAnnot is never read here, whereas the real core passes it to the native
            // renderer, which then also draws the page's annotations.
            int left = Math.max(0, startX);
            int top = Math.max(0, startY);
            int right = (int) Math.min(bitmap.getWidth(), (long) startX + drawSizeX);
            int bottom = (int) Math.min(bitmap.getHeight(), (long) startY + drawSizeY);
            if (left >= right || top >= bottom) {
                return;
            }
            int[] row = new int[right - left];
            Arrays.fill(row, Color.WHITE);
            for (int y = top; y < bottom; y++) {
                bitmap.setPixels(row, 0, row.length, left, y, row.length, 1);
            }
        }
    }

    /** Like the real one: drops the page handles, closes the document and its ParcelFileDescriptor. */
    @Implementation
    protected void closeDocument(PdfDocument doc) {
        synchronized (LOCK) {
            doc.mNativePagesPtr.clear();
            PDDocument pdf = DOCUMENTS.remove(doc);
            if (pdf != null) {
                try {
                    pdf.close();
                } catch (IOException e) {
                    Log.w(TAG, "closing the PDFBox document failed", e);
                }
            }
            if (doc.parcelFileDescriptor != null) {
                try {
                    doc.parcelFileDescriptor.close();
                } catch (IOException ignored) {
                    // the real PdfiumCore ignores this too
                }
                doc.parcelFileDescriptor = null;
            }
        }
    }

    /** The document information dictionary; like pdfium, "" for an entry that is missing. */
    @Implementation
    protected PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (LOCK) {
            PDDocument pdf = DOCUMENTS.get(doc);
            COSDictionary info = null;
            if (pdf != null) {
                PDDocumentInformation information = pdf.getDocumentInformation();
                info = information == null ? null : information.getCOSObject();
            }
            PdfDocument.Meta meta = new PdfDocument.Meta();
            meta.title = metaText(info, "Title");
            meta.author = metaText(info, "Author");
            meta.subject = metaText(info, "Subject");
            meta.keywords = metaText(info, "Keywords");
            meta.creator = metaText(info, "Creator");
            meta.producer = metaText(info, "Producer");
            meta.creationDate = metaText(info, "CreationDate");
            meta.modDate = metaText(info, "ModDate");
            return meta;
        }
    }

    /**
     * The outline as a tree of bookmarks: title ("" when missing), pageIdx (0-based page of the
     * bookmark's destination or GoTo action, named destinations resolved; -1 when there is none)
     * and children in document order.
     */
    @Implementation
    protected List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (LOCK) {
            List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            PDDocument pdf = DOCUMENTS.get(doc);
            if (pdf == null) {
                return topLevel;
            }
            PDDocumentOutline outline = pdf.getDocumentCatalog().getDocumentOutline();
            if (outline != null) {
                Set<COSDictionary> seen = Collections.newSetFromMap(new IdentityHashMap<>());
                collectBookmarks(pdf, outline, topLevel, seen);
            }
            return topLevel;
        }
    }

    /** No links: pages are blank, so there is nothing to tap. */
    @Implementation
    protected List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /**
     * Maps a rectangle in page coordinates (points, origin bottom-left) to device pixels for a page
     * drawn at (startX, startY) with size (sizeX, sizeY), as FPDF_PageToDevice does for both corners.
     */
    @Implementation
    protected RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                    int sizeY, int rotate, RectF coords) {
        synchronized (LOCK) {
            PDDocument pdf = DOCUMENTS.get(doc);
            if (pdf == null || pageIndex < 0 || pageIndex >= pdf.getNumberOfPages()) {
                throw new IllegalStateException("page " + pageIndex + " is not available");
            }
            PDPage page = pdf.getPage(pageIndex);
            // The real core takes the page handle from doc.mNativePagesPtr, so it needs the page
            // opened first; this shadow needs only the document and maps coordinates for pages
            // that were never opened too.
            int[] topLeft = pageToDevice(page, startX, startY, sizeX, sizeY, rotate, coords.left, coords.top);
            int[] bottomRight = pageToDevice(page, startX, startY, sizeX, sizeY, rotate, coords.right, coords.bottom);
            return new RectF(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1]);
        }
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Reads the whole file behind the descriptor with positional reads (like pdfium's pread), so
     * the descriptor's offset is left alone. The stream is deliberately not closed: that would
     * close the descriptor, which belongs to the ParcelFileDescriptor (closed by closeDocument).
     */
    private static byte[] readWithoutClosing(ParcelFileDescriptor fd) throws IOException {
        @SuppressWarnings("resource")
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        long size = channel.size();
        if (size <= 0) {
            throw new IOException("File is empty");
        }
        if (size > Integer.MAX_VALUE - 8) {
            throw new IOException("cannot create document: file too large for the test renderer");
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        long position = 0;
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position);
            if (read < 0) {
                break;
            }
            position += read;
        }
        return buffer.array().length == position
                ? buffer.array() : Arrays.copyOf(buffer.array(), (int) position);
    }

    /** Opens the bytes with PDFBox and throws what the native nativeOpenDocument would. */
    private static void open(PdfDocument document, byte[] bytes, String password) throws IOException {
        PDDocument pdf;
        try {
            pdf = Loader.loadPDF(bytes, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException("Password required or incorrect password.");
        } catch (IOException | RuntimeException e) {
            throw new IOException("cannot create document: File not in PDF format or corrupted.", e);
        }
        document.mNativeDocPtr = NEXT_HANDLE.getAndIncrement();
        DOCUMENTS.put(document, pdf);
    }

    /** Width and height in points as pdfium's FPDF_GetPageSizeByIndex reports them. */
    private static double[] pageSizeInPoints(PDPage page) {
        PDRectangle box = page.getCropBox(); // already clipped to the media box
        double width = box.getWidth();
        double height = box.getHeight();
        return page.getRotation() % 180 == 0 ? new double[] {width, height} : new double[] {height, width};
    }

    /** FPDF_PageToDevice: page coordinates to device pixels, page rotation included. */
    private static int[] pageToDevice(PDPage page, int startX, int startY, int sizeX, int sizeY, int rotate,
                                      double pageX, double pageY) {
        PDRectangle box = page.getCropBox();
        double l = box.getLowerLeftX(), b = box.getLowerLeftY(), r = box.getUpperRightX(), t = box.getUpperRightY();
        // page space -> the displayed (rotated) page, origin at its bottom-left corner
        double u, v;
        switch (page.getRotation() / 90) {
            case 1: u = pageY - b; v = r - pageX; break;
            case 2: u = r - pageX; v = t - pageY; break;
            case 3: u = t - pageY; v = pageX - l; break;
            default: u = pageX - l; v = pageY - b; break;
        }
        double[] size = pageSizeInPoints(page);
        double w = size[0], h = size[1];
        if (w == 0 || h == 0) {
            return new int[] {startX, startY};
        }
        double fu = u / w, fv = v / h; // 0..1 across the page; fv from its bottom
        double x, y;
        switch (((rotate % 4) + 4) % 4) {
            case 1: x = startX + fv * sizeX; y = startY + fu * sizeY; break;
            case 2: x = startX + (1 - fu) * sizeX; y = startY + fv * sizeY; break;
            case 3: x = startX + (1 - fv) * sizeX; y = startY + (1 - fu) * sizeY; break;
            default: x = startX + fu * sizeX; y = startY + (1 - fv) * sizeY; break;
        }
        return new int[] {(int) Math.round(x), (int) Math.round(y)};
    }

    private static String metaText(COSDictionary info, String key) {
        String value = info == null ? null : info.getString(key);
        return value == null ? "" : value;
    }

    private static void collectBookmarks(PDDocument pdf, PDOutlineNode parent, List<PdfDocument.Bookmark> out,
                                         Set<COSDictionary> seen) {
        for (PDOutlineItem item : parent.children()) {
            if (!seen.add(item.getCOSObject())) {
                break; // a cycle in /First or /Next
            }
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.mNativePtr = NEXT_HANDLE.getAndIncrement();
            bookmark.title = item.getTitle() == null ? "" : item.getTitle();
            bookmark.pageIdx = destinationPageIndex(pdf, item);
            out.add(bookmark);
            collectBookmarks(pdf, item, bookmark.getChildren(), seen);
        }
    }

    /** FPDFBookmark_GetDest + FPDFDest_GetPageIndex: -1 when the bookmark goes nowhere. */
    private static long destinationPageIndex(PDDocument pdf, PDOutlineItem item) {
        try {
            PDDestination destination = item.getDestination();
            if (destination == null) {
                PDAction action = item.getAction();
                if (action instanceof PDActionGoTo) {
                    destination = ((PDActionGoTo) action).getDestination();
                }
            }
            if (destination instanceof PDNamedDestination) {
                destination = pdf.getDocumentCatalog()
                        .findNamedDestinationPage((PDNamedDestination) destination);
            }
            if (!(destination instanceof PDPageDestination)) {
                return -1;
            }
            PDPageDestination pageDestination = (PDPageDestination) destination;
            PDPage page = pageDestination.getPage();
            return page != null ? pdf.getPages().indexOf(page) : pageDestination.getPageNumber();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot resolve the destination of bookmark " + item.getTitle(), e);
            return -1;
        }
    }
}
