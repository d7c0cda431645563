// Stand-in for the B4A runtime's Gravity keyword.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int LEFT = android.view.Gravity.LEFT, CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL,
            CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL, RIGHT = android.view.Gravity.RIGHT,
            FILL = android.view.Gravity.FILL;
}
