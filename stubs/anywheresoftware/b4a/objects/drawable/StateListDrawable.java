// Stand-in for the B4A runtime's StateListDrawable object.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

public class StateListDrawable {
    public static final int State_Pressed = android.R.attr.state_pressed,
            State_Disabled = -android.R.attr.state_enabled;
    private android.graphics.drawable.StateListDrawable drawable;

    public void Initialize() {
        drawable = new android.graphics.drawable.StateListDrawable();
    }

    public void AddState(int state, Drawable d) {
        drawable.addState(new int[] {state}, d);
    }

    public void AddCatchAllState(Drawable d) {
        drawable.addState(new int[0], d);
    }

    public android.graphics.drawable.StateListDrawable getObject() {
        return drawable;
    }
}
