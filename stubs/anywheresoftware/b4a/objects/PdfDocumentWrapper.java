// Stand-in for the B4A runtime's PdfDocument object, handing on to Apache PDFBox (Robolectric has
// no native PdfDocument). Its canvas draws in page coordinates with the origin at the top left.
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.graphics.Rect;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocumentWrapper {
    private PDDocument document;
    private PDPageContentStream page;
    private CanvasWrapper canvas;

    public void Initialize() {
        document = new PDDocument();
    }

    public void StartPage(int width, int height) throws IOException {
        if (width <= 0 || height <= 0) // as Android's PdfDocument
            throw new IllegalArgumentException("page size must be positive");
        PDPage p = new PDPage(new PDRectangle(width, height));
        document.addPage(p);
        page = new PDPageContentStream(document, p);
        final PDPageContentStream content = page;
        canvas = new CanvasWrapper() {
            @Override
            public void DrawRect(Rect r, int color, boolean filled, float strokeWidth) {
                try {
                    // Only the red, green and blue of color reach the page, so alpha is dropped
                    // and a translucent colour draws opaque here, whereas the canvas of Android's
                    // PdfDocument blends by alpha.
                    content.setStrokingColor(Color.red(color), Color.green(color), Color.blue(color));
                    content.setNonStrokingColor(Color.red(color), Color.green(color), Color.blue(color));
                    content.setLineWidth(strokeWidth);
                    content.addRect(r.left, height - r.bottom, r.width(), r.height());
                    if (filled)
                        content.fill();
                    else
                        content.stroke();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public CanvasWrapper getCanvas() {
        return canvas;
    }

    public void FinishPage() throws IOException {
        page.close();
    }

    public void WriteToStream(OutputStream out) throws IOException {
        document.save(out);
    }

    public void Close() throws IOException {
        document.close();
    }
}
