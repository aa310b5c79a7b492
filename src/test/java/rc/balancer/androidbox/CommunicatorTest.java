/*
 * These tests drive a Communicator directly against the StandInBox from box(), with no screen,
 * using a plain Robolectric Activity, a writable DBHelper database and the EX stream as the only
 * input. setUp builds a fresh box and Communicator before each test. The tests cover five things:
 * an EX frame with a changed last byte being dropped, the static condition solver, alarm and
 * report triggers fed through addValue to an OnAlarmListener, a saved .all file read back by
 * DigitalChart, and PinActivity waiting for Bluetooth before it talks to the box. Tests that call
 * start also call stop before they check saved data.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rc.balancer.androidbox.standin.StandInBox;

/** The link to the stand-in box without a screen on top. */
@RunWith(RobolectricTestRunner.class)
public class CommunicatorTest {
    private StandInBox box;
    private Communicator com;

    @Before
    public void setUp() {
        box = box();
        Activity activity = Robolectric.setupActivity(Activity.class);
        SQLiteDatabase db = new DBHelper(activity).getWritableDatabase();
        com = new Communicator(null, activity, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), db);
        // Only the EX stream feeds values, so the altitude item below is the value source the
        // tests wait on.
        com.setUseOnlyExStream(true);
    }

    /**
     * Builds a vario device whose item list is cleared and given one item at position 3 that
     * returns the same value for every time t. Every sample it yields therefore equals value
     * exactly, which is why the asserts use a delta of 0.
     */
    private static StandInBox.ExDevice constant(double value) {
        StandInBox.ExDevice d = StandInBox.ExDevice.vario(0x0A42BEEF);
        d.items.clear();
        d.items.add(new StandInBox.ExItem(3, "Rel. altit", "m", 1, 1) {
            public double value(double t) { return value; }
        });
        return d;
    }

    @Test
    public void exFrameWithABadCrcIsDropped() {
        // The box's first EX device now reports 55.5, so the stored history starts with known
        // values only.
        box.exDevices.set(0, constant(55.5));
        com.start();
        waitFor("values", () -> com.getDevice(0x0A42BEEF, 3) != null && com.getDevice(0x0A42BEEF, 3).value == 55.5);
        // A second frame from the same device id and item, carrying 99.9, is built once and sent
        // twice: first altered, then intact.
        byte[] frame = constant(99.9).dataFrame(0);
        byte[] bad = frame.clone();
        // XOR with a non-zero mask always changes the last byte, so this copy no longer matches
        // the check the test name calls its CRC.
        bad[bad.length - 1] ^= 0x5a;
        box.send(Communicator.PCK_JETI_EX, bad);
        // This gives the altered frame time to arrive. If it were accepted, a 99.9 would appear
        // among the values checked next.
        run(500);
        DroidBoxSensor altitude = com.getDevice(0x0A42BEEF, 3);
        // Every value stored so far must still be 55.5, so the altered frame added nothing.
        for (int i = 0; i < altitude.valueCounter; i++) {
            assertEquals(55.5, altitude.values[i], 0);
        }
        // The same frame without the change is accepted, which shows the rejection came from the
        // altered byte alone.
        box.send(Communicator.PCK_JETI_EX, frame);
        waitFor("the good frame", () -> Arrays.stream(altitude.values).anyMatch(v -> v == 99.9));
        com.stop();
        // The second stop must not throw, or the test fails.
        com.stop();
    }

    @Test
    public void conditionsCompareValuesMultiplesAndChanges() {
        // This trigger uses the "=" operator, and 5 against 5 holds.
        DroidBoxSensor.Trigger t = new DroidBoxSensor.Trigger(true, 0, 0, true, 0, "=", true, 0, false);
        assertTrue(Communicator.solveCondition(t, 5, 5, 1));
        t.operator = "mod"; // holds when the value enters another multiple
        // With 100 as the second argument, 150 and 250 hold while 50 and 160 do not. A second
        // argument of 0 makes "mod" fail for 250.
        assertFalse(Communicator.solveCondition(t, 50, 100, 0));
        assertTrue(Communicator.solveCondition(t, 150, 100, 0));
        assertFalse(Communicator.solveCondition(t, 160, 100, 0));
        assertTrue(Communicator.solveCondition(t, 250, 100, 0));
        assertFalse(Communicator.solveCondition(t, 250, 0, 0));
        t.operator = "change>";
        // A NaN third argument, which the message calls no earlier value, makes "change>" false.
        // With 5 there and 3 as the second argument, 10 holds and 7 does not.
        assertFalse("no value before", Communicator.solveCondition(t, 10, 3, Double.NaN));
        assertTrue(Communicator.solveCondition(t, 10, 3, 5));
        assertFalse(Communicator.solveCondition(t, 7, 3, 5));
        t.operator = "change<";
        assertTrue(Communicator.solveCondition(t, 1, -3, 5));
        // A null operator yields false instead of throwing.
        t.operator = null;
        assertFalse(Communicator.solveCondition(t, 1, 0, 0));
    }

    @Test
    public void triggersFireOnceUntilTheirResetOrTheirOwnEndReArmsThem() {
        // Both sensors are registered with the Communicator, so their indexOf positions below are
        // valid trigger indexes.
        DroidBoxSensor a = com.createNewDevice(1, 1), b = com.createNewDevice(1, 2);
        List<String> heard = new ArrayList<>();
        // The listener records each callback as text with the sensor's exPosition, so the firing
        // order can be compared as a list.
        com.onAlarmListener = new Communicator.OnAlarmListener() {
            public void onJetiAlarm(String alarm) {}
            public void onAlarmTrigger(boolean alarm, DroidBoxSensor device, String unit) {
                heard.add((alarm ? "alarm " : "report ") + device.exPosition);
            }
            public void onAlarmReset(DroidBoxSensor device) {
                heard.add("reset " + device.exPosition);
            }
        };
        // an alarm on a > 100, re-armed by its reset a < 50
        DroidBoxSensor.Trigger high = new DroidBoxSensor.Trigger(true, 0, 0, true, 100, ">", true, 7, false);
        // The first argument false and the links to high make this the reset trigger.
        // mainTriggerIndex 0 points at high because high is added to a.triggers before low.
        DroidBoxSensor.Trigger low = new DroidBoxSensor.Trigger(false, 0, 0, true, 50, "<", true, 7, false);
        high.alarmDeviceIndex = low.mainDeviceIndex = com.devices.indexOf(a);
        low.mainTriggerIndex = 0;
        a.triggers.add(high);
        a.triggers.add(low);
        int time = 0;
        // Values 120, 130, 60, 120, 40 and 120 arrive at times 100 to 600. The expected list means
        // 120 fires the alarm, 130 and the next 120 stay silent, 60 is not below 50, 40 resets,
        // and the last 120 fires again.
        for (double v : new double[] {120, 130, 60, 120, 40, 120}) com.addValue(v, time += 100, a, false, false);
        assertEquals(Arrays.asList("alarm 1", "reset 1", "alarm 1"), heard);

        // a report on b < a, which re-arms itself once b is no longer below a
        heard.clear();
        // The last argument true lets this report re-arm itself, and its comparison sensor is a,
        // whose latest value is 120 from the loop above.
        DroidBoxSensor.Trigger below = new DroidBoxSensor.Trigger(true, 0, 0, false, 0, "<", false, 8, true);
        below.alarmDeviceIndex = com.devices.indexOf(b);
        below.cmpDeviceIndex = com.devices.indexOf(a);
        b.triggers.add(below);
        // 100 is below 120 and reports, 110 is still below but already fired, 130 is not below and
        // re-arms, and 90 reports again. That gives the two entries expected.
        for (double v : new double[] {100, 110, 130, 90}) com.addValue(v, time += 100, b, false, false);
        assertEquals(Arrays.asList("report 2", "report 2"), heard);
    }

    @Test
    public void savedChartFileReadsBackIntoAChart() {
        com.start();
        // A one-element array lets the lambda below store the sensor while staying effectively
        // final.
        DroidBoxSensor[] altitude = new DroidBoxSensor[1];
        waitFor("values", () -> (altitude[0] = com.getDevice(0x0A42BEEF, 3)) != null && altitude[0].valueCounter > 5);
        // A blackout packet whose first byte is 200; the read-back check later expects 200 as the
        // blackout's second entry.
        box.send(Communicator.PCK_BLACKOUT, new byte[] {(byte) 200, 0, 0, 0});
        run(300);
        // Stopping freezes valueCounter, so the counts saved and compared below cannot drift.
        com.stop();
        // middle is the time stored at half the sample count, and it serves both as the comment's
        // time and as the start of the partial save.
        int middle = altitude[0].times[altitude[0].valueCounter / 2];
        com.setComment(middle, "thermal");
        com.setComment("first flight");
        File dir = new File(Environment.getExternalStorageDirectory(), "rcdroidbox");
        dir.mkdirs();
        String all = new File(dir, "all.all").getPath(), part = new File(dir, "part.all").getPath();
        // The whole recording is saved; the second call keeps only times from middle up to
        // Integer.MAX_VALUE.
        com.saveToFile(all, 0, 1);
        com.saveToFile(part, 0, 1, middle, Integer.MAX_VALUE);

        DigitalChart chart = new DigitalChart(RuntimeEnvironment.getApplication());
        chart.loadFromFile(all);
        // Charts are counted in devices order, taking only sensors with the CHART ability. index
        // is altitude's position among them, which the asserts expect to match the file's chart
        // order.
        int charts = 0, index = -1;
        for (DroidBoxSensor d : com.devices) {
            if (d.hasAbility("CHART")) {
                if (d == altitude[0]) index = charts;
                charts++;
            }
        }
        assertEquals(charts, chart.getChartCount());
        DigitalChart.Chart c = chart.charts.get(index);
        assertEquals(altitude[0].valueCounter, c.count);
        assertEquals(altitude[0].times[3], c.times[3]);
        assertEquals(altitude[0].values[3], c.values[3], 0);
        assertTrue(chart.getChartName(index).contains("Altitude"));
        assertEquals("thermal", chart.getComment(middle));
        assertEquals(1, chart.blackouts.size());
        assertEquals(200, chart.blackouts.get(0)[1]);

        chart.loadFromFile(part);
        c = chart.charts.get(index);
        assertEquals(middle, c.times[0]);
        // The partial file starts at index valueCounter / 2. With 7 samples it starts at index 3
        // and holds 7 - 3 = 4 samples.
        assertEquals(altitude[0].valueCounter - altitude[0].valueCounter / 2, c.count);
        assertEquals("thermal", chart.getComment(middle));
    }

    @Test
    public void screenAsksForBluetoothAndWorksOnceItIsOn() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setState(BluetoothAdapter.STATE_OFF);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class).putExtra("address", ADDRESS);
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class, intent).setup();
        // With the adapter off, the screen first starts the system's request to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(pin.get()).getNextStartedActivity().getAction());
        run(300);
        // Nothing reached the box while Bluetooth was off.
        assertTrue(box.received.isEmpty());

        adapter.setState(BluetoothAdapter.STATE_ON);
        // The state-change broadcast with STATE_ON is what lets the screen go on. Setting the
        // shadow's state alone is not enough here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // "bt g" arriving at the box shows the screen began talking to it.
        waitFor("the box asked", () -> box.received.contains("bt g"));
        pin.pause().stop().destroy();

        // Left off, the screen closes a second after it shows.
        adapter.setState(BluetoothAdapter.STATE_OFF);
        ActivityController<PinActivity> off = Robolectric.buildActivity(PinActivity.class, intent).setup();
        // The screen is still open right after setup; after 1200 ms, more than the second the
        // comment gives, it is finishing.
        assertFalse(off.get().isFinishing());
        run(1200);
        assertTrue(off.get().isFinishing());
    }
}
