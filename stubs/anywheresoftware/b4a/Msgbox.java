// Stand-in for the B4A runtime's Msgbox: shows a dialog modally, running the main looper's due
// messages until the dialog is dismissed; after a bounded wait with no answer it is cancelled.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Field;

public class Msgbox {
    public static boolean isDismissing;
    public static long timeoutMillis = 10000;
    private static Dialog current;
    private static Field messages, next, last, asyncCount;

    public static void dismiss(boolean closeAll) {
        if (current != null && current.isShowing())
            current.cancel();
    }

    /**
     * Adds the buttons whose text is not empty (cancel as the neutral one), shows the dialog modally
     * and returns the DialogResponse of the button pressed, CANCEL when none was.
     */
    public static int ask(AlertDialog.Builder b, String positive, String cancel, String negative, Bitmap icon) {
        final int[] result = {DialogResponse.CANCEL};
        if (icon != null)
            b.setIcon(new BitmapDrawable(b.getContext().getResources(), icon));
        if (positive.length() > 0)
            b.setPositiveButton(positive, (d, which) -> result[0] = which);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, (d, which) -> result[0] = which);
        if (negative.length() > 0)
            b.setNegativeButton(negative, (d, which) -> result[0] = which);
        showModal(b.create());
        return result[0];
    }

    /** Shows the dialog and returns once it has been dismissed. */
    public static void showModal(Dialog dialog) {
        Dialog outer = current;
        current = dialog;
        dialog.show();
        // The B4A runtime's modal dialogs wait for the user without limit, while this stub cancels
        // the dialog once timeoutMillis has passed with no answer, so ask then returns
        // DialogResponse.CANCEL.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        try {
            while (dialog.isShowing()) {
                if (!runDueMessage()) {
                    if (System.currentTimeMillis() > deadline) {
                        BA.LogInfo("No answer: the dialog is cancelled.");
                        dialog.cancel();
                    }
                    else
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            dialog.cancel();
                        }
                }
            }
        } finally {
            current = outer;
        }
    }

    /** A field that newer queues keep beside the list (its tail, its count of asynchronous messages). */
    private static Field optionalField(String name) {
        try {
            Field f = MessageQueue.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Takes the first due message of the main queue and dispatches it. A sync barrier is passed over:
     * the frame that would lift it is not due while the loop runs.
     */
    static boolean runDueMessage() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message m;
        try {
            if (messages == null) {
                messages = MessageQueue.class.getDeclaredField("mMessages");
                messages.setAccessible(true);
                next = Message.class.getDeclaredField("next");
                next.setAccessible(true);
                last = optionalField("mLast");
                asyncCount = optionalField("mAsyncMessageCount");
            }
            synchronized (queue) {
                Message prev = null;
                m = (Message) messages.get(queue);
                while (m != null && (m.getTarget() == null || m.getWhen() > SystemClock.uptimeMillis())) {
                    if (m.getTarget() != null)
                        return false;
                    prev = m;
                    m = (Message) next.get(m);
                }
                if (m == null)
                    return false;
                if (prev == null)
                    messages.set(queue, next.get(m));
                else
                    next.set(prev, next.get(m));
                if (last != null && last.get(queue) == m)
                    last.set(queue, prev);
                if (asyncCount != null && m.isAsynchronous())
                    asyncCount.setInt(queue, asyncCount.getInt(queue) - 1);
                next.set(m, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        m.getTarget().dispatchMessage(m);
        return true;
    }
}
