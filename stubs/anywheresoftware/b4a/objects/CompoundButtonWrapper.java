// Stand-in for the B4A runtime's CompoundButton objects. RadioButtons in one parent are exclusive;
// each change raises <event>_checkedchange(checked).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {
    public static class RadioButtonWrapper extends TextViewWrapper<RadioButton> {
        @Override
        protected RadioButton createView(Context context) {
            return new RadioButton(context);
        }

        @Override
        public void Initialize(BA ba, String eventName) {
            super.Initialize(ba, eventName);
            getObject().setOnCheckedChangeListener((button, checked) -> {
                if (checked && button.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) button.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++)
                        if (parent.getChildAt(i) != button && parent.getChildAt(i) instanceof RadioButton)
                            ((RadioButton) parent.getChildAt(i)).setChecked(false);
                }
                raise("_checkedchange", checked);
            });
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }

        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }
    }
}
