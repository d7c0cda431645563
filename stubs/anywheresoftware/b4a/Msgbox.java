// Stand-in for the B4A runtime's Msgbox: shows a dialog modally, running the main looper's due
// messages until the dialog is dismissed; after a bounded wait with no answer it is cancelled.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;

public class Msgbox {
    public static boolean isDismissing;
    public static long timeoutMillis = 10000;
    private static Dialog current;
    private static Field messages, next;

    public static void dismiss(boolean closeAll) {
        if (current != null && current.isShowing())
            current.cancel();
    }

    /** Shows the dialog and returns once it has been dismissed. */
    public static void showModal(Dialog dialog) {
        Dialog outer = current;
        current = dialog;
        dialog.show();
        long deadline = System.currentTimeMillis() + timeoutMillis;
        try {
            while (dialog.isShowing()) {
                if (!runDueMessage()) {
                    if (System.currentTimeMillis() > deadline)
                        dialog.cancel();
                    else
                        SystemClock.sleep(5);
                }
            }
        } finally {
            current = outer;
        }
    }

    /** Takes the first message of the main queue when it is due and dispatches it. */
    static boolean runDueMessage() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message m;
        try {
            if (messages == null) {
                messages = MessageQueue.class.getDeclaredField("mMessages");
                messages.setAccessible(true);
                next = Message.class.getDeclaredField("next");
                next.setAccessible(true);
            }
            synchronized (queue) {
                m = (Message) messages.get(queue);
                if (m == null || m.getTarget() == null || m.getWhen() > SystemClock.uptimeMillis())
                    return false;
                messages.set(queue, next.get(m));
                next.set(m, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        m.getTarget().dispatchMessage(m);
        return true;
    }
}
