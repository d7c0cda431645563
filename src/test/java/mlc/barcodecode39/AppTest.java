/*
 * Base for the Robolectric tests. Each test starts as a new process would: the database is closed,
 * the non-final statics of main, the screens and BA are reset, and BA gets a handler on the main
 * looper. Helpers start main and wait for its first layout, build the activity the app asked for
 * last, and run the main looper until a condition holds. Dialogs are answered by a background
 * watcher thread, which posts each queued action onto BA.handler once a new dialog shows. Tests
 * queue an answer before the tap that brings up its dialog.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a fresh process would and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Dialogs that already got an action; add returns false for one already seen, so each dialog
     * gets exactly one answer.
     */
    private final Set<AlertDialog> answered = java.util.Collections.synchronizedSet(new HashSet<>());
    /**
     * Answers in the order the dialogs will appear, taken one per new dialog.
     */
    private final java.util.Queue<Consumer<AlertDialog>> pending = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private Thread watcher;

    @Before
    public void freshProcess() throws Exception {
        // Closed so that the next test's first create opens the database again from scratch.
        if (main._sql1 != null && main._sql1.IsInitialized())
            main._sql1.Close();
        // as a new process: every static back to its start
        for (Class<?> c : new Class<?>[] {main.class, modcon.class, modsend.class, modplantillaconfig.class,
                BA.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // isFirst gets true, every other boolean false, every int 0 and every other
                    // field null, which matches how these fields start in a new process.
                    f.set(null, f.getType() == boolean.class ? (Object) f.getName().equals("isFirst")
                            : f.getType() == int.class ? (Object) 0 : null);
                }
        // The handler was nulled with the other BA statics; this new one on the main looper runs
        // posted work whenever a test idles the looper.
        BA.handler = new Handler(Looper.getMainLooper());
        Msgbox.timeoutMillis = 3000;
    }

    @After
    public void stopAnswering() {
        // Interrupting the watcher ends its loop through the InterruptedException thrown by its
        // sleep.
        pending.clear();
        if (watcher != null)
            watcher.interrupt();
    }

    /** Runs the main looper, its clock moving, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 20 s of real time. Each round moves the looper clock 10 ms and sleeps 2 ms,
        // so socket and watcher threads get time to run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static main startMain() {
        // setup only posts WaitForLayout, so the create event has not run until afterFirstLayout
        // becomes true.
        Robolectric.buildActivity(main.class).setup();
        waitFor(() -> main.afterFirstLayout);
        return main.mostCurrent;
    }

    /** Builds the activity that the app asked for last, as Android would. */
    protected static <T extends Activity> T next(Class<T> cls) {
        // Asserts that the last started intent names cls, then reads cls's static afterFirstLayout
        // by reflection, so cls must declare that field.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> {
            try {
                Field f = cls.getDeclaredField("afterFirstLayout");
                f.setAccessible(true);
                return f.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        return activity;
    }

    /** Answers the next dialog that shows, as a user would: a watcher posts the action once it shows. */
    protected void answer(Consumer<AlertDialog> action) {
        pending.add(action);
        if (watcher != null)
            return;
        // One watcher serves the whole test and is started on the first answer call.
        watcher = new Thread(() -> {
            try {
                while (true) {
                    AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                    // Waits for a showing dialog that has not been answered yet and for a queued
                    // action; the click is posted to BA.handler so it runs on the main thread.
                    if (!pending.isEmpty() && d != null && d.isShowing() && answered.add(d)) {
                        Consumer<AlertDialog> act = pending.poll();
                        BA.handler.post(() -> act.accept(d));
                    }
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                // the test is over
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    protected void press(int button) {
        answer(d -> d.getButton(button).performClick());
    }

    protected void pick(int item) {
        // Position and id are both given as the item index.
        answer(d -> d.getListView().performItemClick(null, item, item));
    }

    protected void type(String text) {
        answer(d -> {
            // Fills the first EditText in the dialog's window and then presses OK.
            views(d.getWindow().getDecorView(), android.widget.EditText.class).get(0).setText(text);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    protected static String lastMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** Every view under root whose class is cls, in layout order. */
    protected static <V extends View> ArrayList<V> views(View root, Class<V> cls) {
        // Walks depth first and adds a parent before its children, which gives layout order.
        ArrayList<V> found = new ArrayList<>();
        if (cls.isInstance(root))
            found.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        return found;
    }
}
