// Stand-in for the B4A runtime's Canvas: draws on a bitmap set as the view's background (or, through
// PdfDocumentWrapper, on a PDF page).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class CanvasWrapper {
    private Canvas canvas;
    private View target;

    public void Initialize(View view) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, lp.width), Math.max(1, lp.height), Bitmap.Config.ARGB_8888);
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        canvas = new Canvas(bitmap);
        target = view;
    }

    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        canvas.drawBitmap(bitmap, src, dest, null);
        // Both drawing calls redraw the view themselves in this stub, unlike B4A's own Canvas,
        // whose drawings show only after the caller invalidates the target view.
        target.invalidate();
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, paint);
        target.invalidate();
    }

    public static class BitmapWrapper {
        private Bitmap bitmap;

        public Bitmap getObject() {
            return bitmap;
        }

        public void setObject(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public static class RectWrapper {
        private Rect rect;

        public void Initialize(int left, int top, int right, int bottom) {
            rect = new Rect(left, top, right, bottom);
        }

        public Rect getObject() {
            return rect;
        }
    }
}
