// Stand-in for Android's PDF renderer, which Robolectric cannot run: registered as a shadow in
// src/test/resources/robolectric.properties, it reads the page count and each page's MediaBox
// from the file and renders blank pages of that size.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays open: it belongs to the caller.
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        int[] fallback = mediaBox(text, 0, text.length(), new int[]{612, 792});
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int start = text.lastIndexOf("obj", page.start());
            int end = text.indexOf("endobj", page.end());
            pageSizes.add(mediaBox(text, Math.max(start, 0), end < 0 ? text.length() : end, fallback));
        }
    }

    private static int[] mediaBox(String text, int start, int end, int[] fallback) {
        Matcher box = MEDIA_BOX.matcher(text).region(start, end);
        if (!box.find()) {
            return fallback;
        }
        return new int[]{
                Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
    }

    @Implementation
    public int getPageCount() {
        return pageSizes.size();
    }

    /**
     * Android's renderer throws IllegalStateException while another page is still open; this stub
     * lets any number of pages be open at once.
     */
    @Implementation
    public PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    /**
     * This close neither releases anything nor closes the descriptor, whereas Android's renderer
     * closes the descriptor it took ownership of.
     */
    @Implementation
    public void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer document = Shadow.extract(renderer);
            this.index = index;
            this.size = document.pageSizes.get(index);
        }

        @Implementation
        public int getIndex() {
            return index;
        }

        @Implementation
        public int getWidth() {
            return size[0];
        }

        @Implementation
        public int getHeight() {
            return size[1];
        }

        /**
         * Android's render also rejects a destination bitmap that is not ARGB_8888. This stub
         * checks nothing and ignores every argument.
         */
        @Implementation
        public void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Blank: the page stays as the caller filled the bitmap.
        }

        @Implementation
        public void close() {
        }
    }
}
