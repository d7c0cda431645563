// Stand-in for the B4A runtime's IME library: shows and hides the soft keyboard.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
    /**
     * eventName is ignored here, whereas the B4A IME object raises its events, such as
     * HeightChanged, under it.
     */
    public void Initialize(String eventName) {
    }

    public void HideKeyboard(BA ba) {
        View focus = ba.activity.getWindow().getDecorView();
        imm(ba.context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void ShowKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
