// Stand-in for the B4A runtime's Activity object: the activity's own BALayout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        this.eventName = name;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String name) {
    }
}
