// Stand-in for the B4A runtime's GradientDrawable object.
package anywheresoftware.b4a.objects.drawable;

public class GradientDrawable {
    private android.graphics.drawable.GradientDrawable drawable;

    public void Initialize(String orientation, int[] colors) {
        drawable = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.valueOf(orientation), colors);
    }

    public android.graphics.drawable.GradientDrawable getObject() {
        return drawable;
    }
}
