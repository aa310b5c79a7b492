/*
 * Runs the display activity under Robolectric and checks that telemetry reaches its DigitalText
 * boxes, from the StandInBox set to Jeti, Hitec or FrSky, from a recorded file, and from demo
 * data. Each test opens a display through the AppDriver helpers, binds text boxes to sensor items
 * by name, and waits for values that the box derives from its own clock. It then tears the
 * activity down in pause, stop, destroy order. Expected numbers follow the box's value curves,
 * sampled at box.time().
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;
import static rc.balancer.androidbox.DisplayJobsTest.cc;

import android.app.AlertDialog;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import rc.balancer.androidbox.standin.StandInBox;

/** The display on the stand-in box, on a recorded file and on demo data. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * The box that tests configure, for example its telemetry field, before opening a display, and
     * whose curves give the expected values.
     */
    private StandInBox box;

    @Before
    public void setUp() {
        box = box();
    }

    private static DigitalText text(ActivityController<AndroidBoxDisplay> c, int id) {
        return (DigitalText) c.get().findViewById(id);
    }

    /**
     * Arrays.copyOf takes a snapshot of the filled prefix, valueCounter long, so samples that
     * arrive later do not change what is compared.
     */
    private static double[] values(DroidBoxSensor d) {
        return Arrays.copyOf(d.values, d.valueCounter);
    }

    @Test
    public void liveJetiExValuesShowInTextBoxes() {
        prefs().edit().putBoolean("jeti_use_only_exstream", true).commit();
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        DigitalText temperature = text(c, R.id.data1), altitude = text(c, R.id.data2);
        connect(temperature, "MVario Ex - Temperature");
        connect(altitude, "MVario Ex - Altitude");
        // The vario's Temp. item always returns 21, so exact equality holds once the first data
        // frame is shown.
        waitFor("temperature", () -> temperature.getValue() == 21.0);
        assertEquals("\u00b0C", temperature.getUnit());
        // Rel. altit follows 120 + 10·sin(t/7), so any shown value lies in 110..130; the next wait
        // shows it moving over time.
        waitFor("altitude", () -> altitude.getValue() >= 110 && altitude.getValue() <= 130);
        double first = altitude.getValue();
        waitFor("a new altitude", () -> altitude.getValue() != first);
        c.pause().stop().destroy();
    }

    @Test
    public void hitecValuesShowInTextBoxesWithTheSettingsAsTheyCome() {
        box.telemetry = "htc";
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        DigitalText urcv = text(c, R.id.data1);
        connect(urcv, "Hitec - Input voltage");
        // The box sends 5.0 + 0.5·sin(t/3) as round(v·28.5714); the 0.5 V margin covers the time
        // between the sent frame and this box.time() sample.
        waitFor("receiver voltage", () -> Math.abs(urcv.getValue() - box.hitecVoltage(box.time())) < 0.5);
        Model model = cc(c.get()).model;
        c.pause().stop().destroy();

        // the next start offers the Hitec models and a new one
        ActivityController<AndroidBoxDisplay> again = display(false, false);
        waitFor("the model choice", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && ((AlertDialog) latestDialog()).getListView() != null);
        // The list's row count is what is checked, not its labels; the previous model is then
        // chosen by name.
        assertEquals(2, ((AlertDialog) latestDialog()).getListView().getCount());
        pick(model.getName());
        // The same id and a positive data1 value show that the model and its text box binding were
        // kept across restarts.
        assertEquals(model.getId(), cc(again.get()).model.getId());
        waitFor("the kept text box", () -> text(again, R.id.data1).getValue() > 0);
        again.pause().stop().destroy();
    }

    @Test
    public void frskyValuesShowInTextBoxesTheCurrentAmongThemWithTheSettingsAsTheyCome() {
        box.telemetry = "fsk";
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        acceptNewModel();
        DigitalText current = text(c, R.id.data1), a1 = text(c, R.id.data2);
        connect(current, "FrSky - Current");
        connect(a1, "FrSky - Voltage A");
        // frskyHub always sends current 123, read as 12.3 A.
        waitFor("current", () -> Math.abs(current.getValue() - 12.3) < 1e-3);
        // A1 is the byte (100 + 50·sin(t/4)) scaled by 3.3/255; the tolerance allows for the clock
        // moving between frames.
        waitFor("A1", () -> Math.abs(a1.getValue() - box.frskyA1(box.time())) < 0.7);
        // a cell's voltage and a value that came escaped
        connect(current, "FrSky - Voltage 1");
        connect(a1, "FrSky - Fuel");
        // Cell 1 is sent as 2050, which reads as 2050/500 = 4.10 V.
        waitFor("cell 1", () -> Math.abs(current.getValue() - 4.1) < 1e-9);
        // Fuel's byte arrives as 0x5D 0x3E, so 94 appears only if the escape is undone.
        waitFor("fuel", () -> a1.getValue() == 94);
        c.pause().stop().destroy();
    }

    @Test
    public void recordedFileReplaysIntoTheSameValues() {
        prefs().edit().putBoolean("jeti_use_only_exstream", true).putBoolean("telemetry_log_to_file", true).commit();
        ActivityController<AndroidBoxDisplay> live = display(false, false);
        acceptNewModel();
        // Serial 0x0A42BEEF is the box's default vario, and item 3 is its Rel. altit.
        DroidBoxSensor recorded = communicator(live.get()).getDevice(0x0A42BEEF, 3);
        waitFor("values to record", () -> recorded != null && recorded.valueCounter >= 5);
        live.pause().stop().destroy();
        run(300);
        double[] liveValues = values(recorded);
        // Exactly one jeti*.dat file must exist, so the live run wrote a single recording.
        File[] dat = new File(Environment.getExternalStorageDirectory(), "rcdroidbox").listFiles((d, n) -> n.startsWith("jeti") && n.endsWith(".dat"));
        assertEquals(1, dat.length);

        ActivityController<AndroidBoxDisplay> replay = display(true, false);
        pick(dat[0].getName());
        waitFor("replayed values", () -> {
            DroidBoxSensor d = communicator(replay.get()).getDevice(0x0A42BEEF, 3);
            return d != null && d.valueCounter >= liveValues.length;
        });
        assertEquals(1, Communicator.telemetryDataSource);
        DroidBoxSensor replayed = communicator(replay.get()).getDevice(0x0A42BEEF, 3);
        // Only the live run's length is compared, because replay may deliver more values than were
        // recorded.
        assertTrue(Arrays.equals(liveValues, Arrays.copyOf(replayed.values, liveValues.length)));

        shadowOf(replay.get()).clickMenuItem(R.id.select_other_file);
        pick(dat[0].getName());
        waitFor("the file replayed again", () -> {
            DroidBoxSensor d = communicator(replay.get()).getDevice(0x0A42BEEF, 3);
            // Requiring d != replayed means the second pick built a fresh sensor rather than
            // continuing the first one.
            return d != null && d != replayed && d.valueCounter >= liveValues.length;
        });
        replay.pause().stop().destroy();
    }

    @Test
    public void demoShowsChangingValuesWithoutBluetooth() {
        ActivityController<AndroidBoxDisplay> c = display(false, true);
        acceptNewModel();
        DigitalText altitude = text(c, R.id.data1);
        connect(altitude, "MVario Ex - Altitude");
        waitFor("altitude", () -> altitude.getValue() > 0);
        double first = altitude.getValue();
        waitFor("a new altitude", () -> altitude.getValue() != first);
        // An empty received list shows that the demo sent no CLI text, key or reset to the box.
        assertTrue(box.received.isEmpty());
        // The demo's GPS serial is looked up in EX_STREAM_SN by mgpsExStreamId; item 2 of that
        // device must exist and hold a counter.
        assertNotEquals(-1, communicator(c.get()).getDevice(
                Integer.parseInt(DBHelper.getValue(communicator(c.get()).jeti.db, "EX_STREAM_SN", "SERIAL_NUMBER", "EX_STREAM_ID=?",
                        new String[] {Long.toString(DBHelper.mgpsExStreamId)})), 2).valueCounter);
        c.pause().stop().destroy();
    }
}
