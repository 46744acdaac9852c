/*
 * Stand-in for the app's server, written for local runs and tests (not the real server).
 * Makes the binary answers from the text data: small real PDFs (PDFBox), one-colour placeholder
 * PNGs and a small APK-shaped zip. Results are cached by the data they were made from, so rows a
 * test adds or changes get fresh bytes.
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubAssets {

    /** ImageIdentity values the client asks for. */
    public static final int IMAGE_PAYMENT_QR = 2;
    public static final int IMAGE_COVER = 3;
    public static final int IMAGE_ADVERT = 4;

    /** PDFBox warns at each standard font that it maps to a system font for rendering; quiet. */
    private static final java.util.logging.Logger FONT_LOG = java.util.logging.Logger.getLogger("org.apache.pdfbox.pdmodel.font");

    static {
        FONT_LOG.setLevel(java.util.logging.Level.SEVERE);
    }

    private final Map<String, byte[]> cache = new HashMap<>();

    /** Unencrypted preview document of the file: PreviewPageCount pages, nested outline. */
    public synchronized byte[] previewPdf(StubStore.FileRow f) throws IOException {
        String key = "preview|" + f.FileGuid + "|" + f.PreviewPageCount + "|" + f.Chapters;
        byte[] b = cache.get(key);
        if (b == null) {
            b = makePdf("PREVIEW", f, Math.max(1, f.PreviewPageCount), null);
            cache.put(key, b);
        }
        return b;
    }

    /** Trial document of the file, encrypted with TrialPassword as user password, nested outline. */
    public synchronized byte[] trialPdf(StubStore.FileRow f) throws IOException {
        String key = "trial|" + f.FileGuid + "|" + f.TrialPageCount + "|" + f.TrialPassword + "|" + f.Chapters;
        byte[] b = cache.get(key);
        if (b == null) {
            b = makePdf("TRIAL", f, Math.max(1, f.TrialPageCount), f.TrialPassword == null ? "" : f.TrialPassword);
            cache.put(key, b);
        }
        return b;
    }

    /** Placeholder PNG of one colour per kind (2 payment QR, 3 cover, 4 advert); null for others. */
    public synchronized byte[] image(int identity) throws IOException {
        int w, h, rgb;
        switch (identity) {
            case IMAGE_PAYMENT_QR: w = 200; h = 200; rgb = 0x1677FF; break;   // blue
            case IMAGE_COVER:      w = 300; h = 400; rgb = 0xC0392B; break;   // red
            case IMAGE_ADVERT:     w = 600; h = 200; rgb = 0xF39C12; break;   // orange
            default: return null;
        }
        String key = "image|" + identity;
        byte[] b = cache.get(key);
        if (b == null) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            cache.put(key, b);
        }
        return b;
    }

    /** A few KB zip shaped like an APK, naming the version it stands for. */
    public synchronized byte[] apk(StubStore.AppVersionRow v) throws IOException {
        String key = "apk|" + v.Version;
        byte[] b = cache.get(key);
        if (b == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<!-- stand-in APK, not installable: " + v.Version + " -->\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("assets/filler.bin"));
                byte[] filler = new byte[4096];
                new Random(42).nextBytes(filler);
                zip.write(filler);
                zip.closeEntry();
            }
            b = out.toByteArray();
            cache.put(key, b);
        }
        return b;
    }

    private static byte[] makePdf(String kind, StubStore.FileRow f, int pageCount, String userPassword) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            List<PDPage> pages = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                PDPage page = new PDPage(PDRectangle.A5);
                doc.addPage(page);
                pages.add(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(font, 16);
                    cs.newLineAtOffset(40, 520);
                    cs.showText(kind + " copy - page " + (i + 1) + " of " + pageCount);
                    cs.newLineAtOffset(0, -24);
                    cs.setFont(font, 10);
                    cs.showText("File " + ascii(f.FileGuid));
                    cs.endText();
                }
            }

            // Nested outline: level-0 chapters, each with one child item per page it covers.
            List<String> chapters = new ArrayList<>();
            if (f.Chapters != null) chapters.addAll(f.Chapters);
            if (chapters.isEmpty()) chapters.add("Contents");
            int chapterCount = Math.min(chapters.size(), pageCount);
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            for (int c = 0; c < chapterCount; c++) {
                int first = c * pageCount / chapterCount;
                int end = (c + 1) * pageCount / chapterCount;
                PDOutlineItem chapter = item(chapters.get(c), pages.get(first));
                for (int p = first; p < end; p++)
                    chapter.addLast(item((c + 1) + "." + (p - first + 1) + " Page " + (p + 1), pages.get(p)));
                outline.addLast(chapter);
            }
            outline.openNode();

            if (userPassword != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + f.FileGuid, userPassword, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitWidthDestination dest = new PDPageFitWidthDestination();
        dest.setPage(page);
        item.setDestination(dest);
        return item;
    }

    /** Page text uses a standard font, so keep it to printable ASCII. */
    private static String ascii(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) b.append(ch >= 32 && ch < 127 ? ch : '?');
        return b.toString();
    }
}
