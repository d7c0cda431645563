// Stand-in for the B4A runtime's ServiceHelper: there is no starter service, so an activity goes on
// at once.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        public static boolean startFromActivity(BA ba, Runnable afterStart, boolean waitForLayout) {
            // Both arguments are ignored and true always comes back; the B4A runtime may instead
            // start the starter service first, return false and run afterStart itself later.
            return true;
        }
    }
}
