// Stand-in for the B4A runtime's BitmapDrawable object.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

public class BitmapDrawable {
    private android.graphics.drawable.BitmapDrawable drawable;

    public void Initialize(Bitmap bitmap) {
        drawable = new android.graphics.drawable.BitmapDrawable(null, bitmap);
    }

    public android.graphics.drawable.BitmapDrawable getObject() {
        return drawable;
    }
}
