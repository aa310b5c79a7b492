package rc.balancer.androidbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import rc.balancer.androidbox.standin.StandInBox;

/** Drives the app as a user does: starts screens, lets time pass, picks from dialogs and menus. */
class AppDriver {
    static final String ADDRESS = "00:11:22:33:44:55";

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A new stand-in box, paired, and external storage mounted. */
    static StandInBox box() {
        // Mounted before the box is installed, so screens that write to external storage find it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInBox box = StandInBox.install();
        // Not 1111, which makes the display ask for a new PIN; tests also read this value back.
        box.pin = "4321";
        StandInBox.pair(ADDRESS);
        return box;
    }

    static ActivityController<AndroidBoxDisplay> display(boolean file, boolean demo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AndroidBoxDisplay.class);
        // A demo display gets an empty address and so names no box.
        i.putExtra("address", demo ? "" : ADDRESS);
        i.putExtra("only_jetibox", false);
        i.putExtra("use_file", file);
        i.putExtra("demo", demo);
        // setup() takes the screen through create, start and resume before returning it.
        return Robolectric.buildActivity(AndroidBoxDisplay.class, i).setup();
    }

    /** Lets ms of real time pass, running what the threads hand to the UI thread. */
    static void run(long ms) {
        // The box's threads run in real time, so the test really sleeps. Each 20 ms step then
        // advances the main looper's clock by the same amount. The body runs at least once, so
        // run(0) still does one step.
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to 10 s until the condition holds. */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    static void waitFor(String what, int seconds, java.util.function.BooleanSupplier condition) {
        // The 1000L keeps the product a long. The condition is tested before the deadline, so one
        // that already holds returns at once with nothing run.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            run(50);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            // Walks up the superclasses, so fields declared in a parent are found too. Past
            // Object, the last NoSuchFieldException is rethrown and wrapped.
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    if (c == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on top. */
    static void press(int button) {
        ((AlertDialog) latestDialog()).getButton(button).performClick();
        // Idled so the work the click posts, such as closing the dialog, has run on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names the new model the app asks for. */
    static void acceptNewModel() {
        // The model_name view tells the new-model dialog apart from any other AlertDialog that may
        // be on top.
        waitFor("new model dialog", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.model_name) != null);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the row of the list dialog on top that contains text. */
    static void pick(String text) {
        // Clicks the first row whose text contains the given text; the rows seen are collected
        // only for the failure message.
        ListView list = ((AlertDialog) latestDialog()).getListView();
        assertNotNull("no list dialog", list);
        ListAdapter a = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            rows.append(a.getItem(i)).append("; ");
            if (String.valueOf(a.getItem(i)).contains(text)) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** Connects a sensor to a widget through its context menu, as a long press does. */
    static void connect(View widget, String sensor) {
        widget.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(sensor);
    }

    /** Starts the screen that the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The screen class is loaded by name from the intent's component, so the intent must
            // be explicit.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the launcher's row that contains text; returns the screen it starts. */
    static <T extends Activity> T launch(String row) {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ListView list = start.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(row)) {
                shadowOf(list).performItemClick(i);
                // Robolectric only records the started intent; open builds the screen it names.
                return open(shadowOf(start).getNextStartedActivity());
            }
        }
        throw new AssertionError("no launcher row " + row);
    }

    static Communicator communicator(Activity a) {
        // Read by reflection, from the activity or one of its superclasses.
        return field(a, "communicator");
    }

    /** The text of one of the display's status bar panels. */
    static String panel(Activity display, int panel) {
        return ((StatusBar) display.findViewById(R.id.status)).getPanelText(panel);
    }
}
