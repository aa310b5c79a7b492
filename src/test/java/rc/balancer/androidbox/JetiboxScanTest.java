package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rc.balancer.androidbox.standin.StandInBox;

/** The Jetibox: the menu scan that finds the non-EX sensors, and Jetibox-only mode. */
@RunWith(RobolectricTestRunner.class)
public class JetiboxScanTest {
    private StandInBox box;

    @Before
    public void setUp() {
        box = box();
        // With no EX devices on the box, any sensor the display finds has to come from the Jetibox
        // scan.
        box.exDevices.clear();
    }

    @Test
    public void scanFindsTheSensorAndTheModelGetsTheReceiverId() {
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        AndroidBoxDisplay display = c.get();
        // The scan must be under way before the new-model question is answered, so the test waits
        // for its status text first.
        waitFor("the scan's state", () -> panel(display, CommonCode.STATUS_STATE).equals("Scanning the Jetibox"));
        acceptNewModel();
        waitFor("the scan's end", () -> display.jetiboxEnabled);
        assertEquals("Scan finished", panel(display, CommonCode.STATUS_STATE));
        // The box reports 1234567890 as its receiver serial; it must be stored in the MODEL row
        // whose ID is the model held in the display's private cc field.
        assertEquals("1234567890", DBHelper.getValue(communicator(display).jeti.db, "MODEL", "RX_SERIAL", "ID=?",
                new String[] {Long.toString(((CommonCode) field(display, "cc")).model.getId())}));
        // The MU-3 only counts once it is both listed and active, which is what the scan produces.
        waitFor("the sensor's value", () -> communicator(display).devices.stream().anyMatch(d -> d.deviceName.equals("MU-3") && d.active));
        DigitalText voltage = (DigitalText) display.findViewById(R.id.data1);
        connect(voltage, "MU-3 - Voltage A");
        // The shown value must come within 0.3 of the box's own voltage curve at the box's current
        // time, so a stale or zero reading fails.
        waitFor("voltage A", () -> Math.abs(voltage.getValue() - box.mu3VoltageA(box.time())) < 0.3);
        // The scan reached the sensor by pressing keys on the box, and these two key codes must be
        // among what it received.
        assertTrue(box.received.contains("key BF") && box.received.contains("key EF"));
        // the menu takes the Jetibox back to the transmitter's screen
        shadowOf(display).clickMenuItem(R.id.return_to_tx);
        waitFor("the escape", () -> box.received.contains("escape"));
        c.pause().stop().destroy();
    }

    @Test
    public void scanWithoutAnMu3ReadsTheReceiverAndMakesTheModel() {
        // Without an MU-3 on the box, the scan must still read the receiver and give the new model
        // its serial.
        box.mu3 = false;
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        waitFor("the scan's end", () -> c.get().jetiboxEnabled);
        assertEquals("1234567890", DBHelper.getValue(communicator(c.get()).jeti.db, "MODEL", "RX_SERIAL", "ID=?",
                new String[] {Long.toString(DisplayJobsTest.cc(c.get()).model.getId())}));
        c.pause().stop().destroy();
    }

    @Test
    public void withAJetiboxInParallelTheScanPressesNoKey() {
        // The preference has to be written before the display opens.
        prefs().edit().putBoolean("parallel_jetibox", true).commit();
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        waitFor("the scan's state", () -> panel(c.get(), CommonCode.STATUS_STATE).equals("Scanning the Jetibox"));
        // Two more seconds of running give a key press time to show up if the scan sent one.
        run(2000);
        assertEquals("", box.jetiboxPath);
        // The box's menu path stays empty and nothing received starts with key or is an escape; on
        // failure the message lists everything received.
        assertFalse(box.received.toString(), box.received.stream().anyMatch(r -> r.startsWith("key") || r.equals("escape")));
        c.pause().stop().destroy();
    }

    @Test
    public void jetiboxOnlyModeShowsTheScreenAndSendsThePadsKeys() {
        // An empty-demo address with only_jetibox true opens the display in Jetibox-only mode.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AndroidBoxDisplay.class)
                .putExtra("address", ADDRESS).putExtra("only_jetibox", true);
        ActivityController<AndroidBoxDisplay> c = Robolectric.buildActivity(AndroidBoxDisplay.class, i).setup();
        DigitalDisplay screen = (DigitalDisplay) c.get().findViewById(R.id.jetibox);
        waitFor("the transmitter's screen", () -> screen.getText().startsWith("   Tx ->"));
        JetiboxButton pad = (JetiboxButton) c.get().findViewById(R.id.jetibox_button);
        // The pad is given a 400 by 400 size so a touch at x 390, y 200 falls at the middle of its
        // right edge; the test expects that touch to act as the right key.
        pad.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time form a plain tap.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 390, 200, 0));
        waitFor("the receiver's screen", () -> screen.getText().startsWith("<- Rx ->"));
        // One right press leaves the box's menu path at R and its screen at the receiver's page.
        assertEquals("R", box.jetiboxPath);
        c.pause().stop().destroy();
    }
}
