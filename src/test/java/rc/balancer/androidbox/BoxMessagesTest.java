package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rc.balancer.androidbox.AppDriver.*;
import static rc.balancer.androidbox.DisplayJobsTest.cc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rc.balancer.androidbox.standin.StandInBox;

/** What the box tells the display: its firmware, errors, events, battery, blackouts and new sensors. */
@RunWith(RobolectricTestRunner.class)
public class BoxMessagesTest {
    /**
     * Made anew for every test. Tests set its firmware, battery reading and sensors, push packets
     * through send, and read back what it received.
     */
    private StandInBox box;

    @Before
    public void setUp() {
        box = box();
        // Written with commit, which is synchronous, so the display started later in each test
        // reads the value already stored.
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
    }

    /**
     * Reads the message of the topmost dialog; it throws if no dialog has been shown or the dialog
     * has no message view, so call it only once a message dialog is known to be up.
     */
    private static String message() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Formats a string resource with arguments, so the assertions compare against exactly the text
     * the app builds from the same resource.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * With the box reporting 2.12, the display offers an update and records bootloader true with
     * type jti. Direct calls then show that 2.16-jti and 1.11-fsk raise no toast, 1.11-htc raises
     * one and stores htc, and 2.05-jti opens the minimal-firmware error whose positive button
     * finishes the display.
     */
    @Test
    public void firmwareOlderThanTheCurrentOneOffersTheUpdateAndTooOldStopsTheDisplay() {
        box.firmware = "2.12";
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        // Robolectric records each toast, so the test polls for the exact offer text instead of
        // looking for a view.
        waitFor("the update offer", () -> ShadowToast.showedToast(string(R.string.new_firmware_available)));
        SharedPreferences main = RuntimeEnvironment.getApplication().getSharedPreferences("main.preference", Context.MODE_PRIVATE);
        assertTrue(main.getBoolean("bootloader", false));
        assertEquals("jti", main.getString("bootloader_tt", ""));

        // Hitec's current firmware is 2.12 and FrSky's 1.11
        CommonCode cc = cc(c.get());
        // Clearing the recorded toasts makes the counts below measure only the firmawareResolve
        // calls that follow.
        ShadowToast.reset();
        cc.firmawareResolve("FW: 2.16-jti", 2);
        cc.firmawareResolve("FW: 1.11-fsk", 2);
        assertEquals(0, ShadowToast.shownToastCount());
        cc.firmawareResolve("FW: 1.11-htc", 2);
        assertEquals(1, ShadowToast.shownToastCount());
        // The stored type switches from jti to htc, the suffix of the version string that raised
        // the toast.
        assertEquals("htc", main.getString("bootloader_tt", ""));

        cc.firmawareResolve("FW: 2.05-jti", 2);
        // Below the minimum, a dialog appears instead of a toast; message() reads its text.
        assertEquals(string(R.string.firmware_minimal_error), message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Lets 700 ms of real time pass, running the main looper, before isFinishing is checked.
        run(700);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * After a shutdown event, recreating the display must not send the box another "sys hw", which
     * the test counts as a connection attempt.
     */
    @Test
    public void afterTheBoxSwitchedItselfOffAReturnToTheDisplayOpensNoNewConnection() {
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        // The wait below expects entry 1 of system_shutdown_messages for this event.
        box.send(Communicator.PCK_SYSTEM_EVENT, new byte[] {1, 1});
        waitFor("the shutdown event", () -> latestDialog() != null && latestDialog().isShowing()
                && message().equals(c.get().getResources().getStringArray(R.array.system_shutdown_messages)[1]));
        latestDialog().dismiss();
        // Baseline count of "sys hw" commands taken before recreate; the same count afterwards
        // means no reconnect.
        long connections = box.received.stream().filter("sys hw"::equals).count();
        c.recreate();
        // 1.5 s of real time gives a reconnect the chance to appear before the counts are
        // compared.
        run(1500);
        assertEquals(connections, box.received.stream().filter("sys hw"::equals).count());
        c.pause().stop().destroy();
    }

    @Test
    public void boxMessagesShowAsWarningsDialogsBlackoutsAndStatus() {
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        AndroidBoxDisplay a = c.get();
        // getDevice(0x0A42BEEF, 3) turning non-null shows values are flowing before the box is
        // changed.
        waitFor("the first values", () -> communicator(a).getDevice(0x0A42BEEF, 3) != null);

        box.batteryRaw = 150; // 2.76 V
        // The warning follows the box's next report, so the test waits instead of checking at
        // once.
        waitFor("the battery warning", () -> ShadowToast.showedToast(string(R.string.voltage_low_warning)));

        // A blackout packet with first byte 200; the chart then holds one blackout whose entry 1
        // is 200.
        box.send(Communicator.PCK_BLACKOUT, new byte[] {(byte) 200, 0, 0, 0});
        DigitalChart chart = (DigitalChart) a.findViewById(R.id.chart1);
        waitFor("the blackout", () -> chart.blackouts.size() == 1);
        assertEquals(200, chart.blackouts.get(0)[1]);

        // A sensor the model doesn't know: serial 0x0B11C0DE with one item "Level" in %; the
        // anonymous subclass makes value(t) return 42 at every time.
        StandInBox.ExDevice mystery = new StandInBox.ExDevice(0x0B11C0DE, "Mystery");
        mystery.items.add(new StandInBox.ExItem(1, "Level", "%", 1, 0) {
            public double value(double t) { return 42; }
        });
        box.exDevices.add(mystery);
        waitFor("the unknown sensor", () -> ShadowToast.showedToast(string(R.string.unknown_sensor_detected, "Mystery")));
        // The device panel shows "S" while the unknown sensor is handled and is empty once it has
        // been saved. The communicator then lists the serial with a modelEquipId above zero.
        assertEquals("S", panel(a, CommonCode.STATUS_DEVICE));
        waitFor("the sensor saved", () -> ShadowToast.showedToast(string(R.string.unknown_sensor_saved, "Mystery")));
        assertEquals("", panel(a, CommonCode.STATUS_DEVICE));
        assertTrue(communicator(a).devices.stream().anyMatch(d -> d.serialNumber == 0x0B11C0DE && d.modelEquipId > 0));

        // errors come last to first; 59 is a second Jetibox on the line
        box.send(Communicator.PCK_ERRORS, new byte[] {3, 0, 7});
        // The expected text "7-3" comes from {3, 0, 7}: 7, then 3, with no entry for the 0.
        waitFor("the error list", () -> latestDialog().isShowing() && message().equals(string(R.string.fw_error, "7-3")));
        box.send(Communicator.PCK_ERRORS, new byte[] {59});
        waitFor("the Jetibox error", () -> message().equals(string(R.string.fw_error_jetibox)));
        // After the neutral button, the box receives "reset", the display finishes, and the backup
        // directory on external storage holds at least one file.
        press(DialogInterface.BUTTON_NEUTRAL);
        waitFor("the box reset", () -> box.received.contains("reset"));
        assertTrue(a.isFinishing());
        File[] backup = new File(Environment.getExternalStorageDirectory(), Constants.backupDir).listFiles();
        assertFalse(backup == null || backup.length == 0);
        c.pause().stop().destroy();
    }
}
