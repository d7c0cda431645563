// Stand-in for the B4A runtime's Typeface keyword.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface SANS_SERIF = Typeface.SANS_SERIF;
    public static final int STYLE_NORMAL = Typeface.NORMAL, STYLE_BOLD = Typeface.BOLD;

    public static Typeface CreateNew(Typeface family, int style) {
        return Typeface.create(family, style);
    }
}
