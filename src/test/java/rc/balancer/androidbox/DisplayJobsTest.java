/*
 * These tests act as a user on AndroidBoxDisplay with demo data: they tap widgets, pick menu
 * entries and answer dialogs, then check the sensors, the model database, preferences and widget
 * state. demo, cc, sensor and chartButton are package-visible so DisplayMenuTest reuses them. Each
 * test runs against a fresh box from setUp and tears its display controllers down before another
 * one is built.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/** What a user does on the display, on demo data. */
@RunWith(RobolectricTestRunner.class)
public class DisplayJobsTest {

    @Before
    public void setUp() {
        box();
    }

    /** The display on demo data, its new model named. */
    static ActivityController<AndroidBoxDisplay> demo() {
        // demo waits until the MGPS Ex sensor is active, so tests that connect demo sensors find
        // them in the Communicator's list.
        ActivityController<AndroidBoxDisplay> c = display(false, true);
        acceptNewModel();
        waitFor("the demo's sensors", () -> communicator(c.get()).devices.stream().anyMatch(d -> d.deviceName.equals("MGPS Ex") && d.active));
        return c;
    }

    static CommonCode cc(AndroidBoxDisplay a) {
        // Returns the display's field named cc, whose model and modelFound the tests check.
        return field(a, "cc");
    }

    /**
     * Returns the first sensor matching both the device name and the unit type name, or fails the
     * test and names what was missing.
     */
    static DroidBoxSensor sensor(AndroidBoxDisplay a, String device, String name) {
        for (DroidBoxSensor d : communicator(a).devices) {
            if (d.deviceName.equals(device) && d.unitTypeName.equals(name)) return d;
        }
        throw new AssertionError("no sensor " + device + " " + name);
    }

    /** A tap on one of the chart's buttons, counted from the left. */
    static void chartButton(DigitalChart chart, int index) {
        // The buttons are squares 28 dp wide, laid left to right along the top. At density 1.5 a
        // side is 42 px, so button 2 is tapped at x = 84 + 21 = 105 and y = 21.
        float size = 28 * chart.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = size * index + size / 2, y = size / 2;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper's pending work lets any menu or dialog the tap opens appear
        // before pick looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetLayoutIsKeptPerModelAndTheModelSavesUnderANewName() {
        ActivityController<AndroidBoxDisplay> c = demo();
        connect(c.get().findViewById(R.id.data1), "MVario Ex - Altitude");
        DigitalChart chart = (DigitalChart) c.get().findViewById(R.id.chart1);
        // Button 0 opens the sensor list, and the picked sensor becomes the chart's only curve.
        chartButton(chart, 0);
        pick("MVario Ex - Vario");
        assertEquals(1, chart.getChartCount());
        // The model id is kept to check that the next start chooses the same model.
        long model = cc(c.get()).model.getId();
        c.pause().stop().destroy();

        ActivityController<AndroidBoxDisplay> again = display(false, true);
        // The layout is restored once the chart again holds one curve.
        waitFor("the model's layout", () -> cc(again.get()).model != null
                && ((DigitalChart) again.get().findViewById(R.id.chart1)).getChartCount() == 1);
        assertEquals(model, cc(again.get()).model.getId());
        DroidBoxSensor altitude = sensor(again.get(), "MVario Ex", "Altitude");
        // data1 maps to tag 1 on the connected sensor, restored from the model's layout.
        assertTrue(altitude.connectedTag.contains(1));
        assertTrue(((DigitalChart) again.get().findViewById(R.id.chart1)).getChartName(0).contains("Vario"));

        shadowOf(again.get()).clickMenuItem(R.id.save_model_as);
        ((EditText) latestDialog().findViewById(R.id.model_name)).setText("Glider copy");
        press(DialogInterface.BUTTON_POSITIVE);
        SQLiteDatabase db = communicator(again.get()).jeti.db;
        long copy = cc(again.get()).model.getId();
        // The copy gets its own model row, equipment rows and exactly two layout rows.
        assertEquals("Glider copy", DBHelper.getValue(db, "MODEL", "NAME", "ID=?", new String[] {Long.toString(copy)}));
        assertTrue(DatabaseUtils.queryNumEntries(db, "MODEL_EQUIP", "MODEL_ID=?", new String[] {Long.toString(copy)}) > 0);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "MODEL_LAYOUT", "MODEL_ID=?", new String[] {Long.toString(copy)}));
        again.pause().stop().destroy();

        // two models now have these sensors: the user picks one
        ActivityController<AndroidBoxDisplay> third = display(false, true);
        // With two models matching these sensors, the start shows a list dialog, and the test
        // waits for its list before picking the copy.
        waitFor("the model choice", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && ((AlertDialog) latestDialog()).getListView() != null);
        pick("Glider copy");
        assertEquals(copy, cc(third.get()).model.getId());
        third.pause().stop().destroy();
    }

    @Test
    public void textBoxChangesUnitResetsMinMaxSwitchesSoundAndDisconnects() {
        ActivityController<AndroidBoxDisplay> c = demo();
        DigitalText speed = (DigitalText) c.get().findViewById(R.id.data1);
        connect(speed, "MGPS Ex - Speed");
        DroidBoxSensor sensor = sensor(c.get(), "MGPS Ex", "Speed");
        // The default unit is only checked once a speed has arrived.
        waitFor("a speed", () -> speed.getValue() > 0);
        assertEquals("m/s", speed.getUnit());

        speed.performClick();
        pick("Unit km/h");
        assertEquals("km/h", speed.getUnit());
        // After switching to km/h, the box shows the sensor's value times 3.6, within 1e-3.
        waitFor("a speed in km/h", () -> Math.abs(speed.getValue() - sensor.getValue() * 3.6) < 1e-3);
        // the flow units the same way: 1 ml/min is 60 ml/h and 0.06 l/h
        assertEquals(60, Units.convert("ml/min", "ml/h", 1), 1e-4);
        assertEquals(0.06, Units.convert("ml/min", "l/h", 1), 1e-6);

        speed.performClick();
        pick("Reset min/max");
        speed.performClick();
        pick("Sound on");
        // Only the sound switch and the disconnect are checked; the min/max reset is only
        // exercised here.
        assertTrue(speed.isSoundOn());
        speed.performClick();
        pick("Disconnect sensor");
        // Disconnecting removes tag 1, the text box's tag, from the sensor.
        assertFalse(sensor.connectedTag.contains(1));
        c.pause().stop().destroy();
    }

    @Test
    public void chartAddsAndRemovesSensorsChangesAxesCommentsBandsAndLabels() {
        ActivityController<AndroidBoxDisplay> c = demo();
        AndroidBoxDisplay a = c.get();
        DigitalChart chart = (DigitalChart) a.findViewById(R.id.chart1);
        chartButton(chart, 0);
        pick("MVario Ex - Altitude");
        chartButton(chart, 0);
        pick("MUI-50 Ex - Current");
        assertEquals(2, chart.getChartCount());
        // The demo must have fed more than two samples into the first curve before the axis and
        // comment checks.
        waitFor("samples", () -> chart.charts.get(0).count > 2);

        // the left axis: its button opens the axis menu
        chartButton(chart, 3);
        pick("A");
        assertEquals(sensor(a, "MUI-50 Ex", "Current").serialNumber, communicator(a).devices.get(chart.getLeftAxisChart()).serialNumber);

        // a tap picks a time, the comment button comments it
        long t = SystemClock.uptimeMillis();
        // A tap at half the width and 80% of the height selects a time, which button 6 then
        // comments.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() * 0.8f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() * 0.8f, 0));
        chartButton(chart, 6);
        ((EditText) latestDialog().findViewById(R.id.comment)).setText("thermal");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("thermal", chart.getComment(chart.getSelectedTime()));

        shadowOf(a).clickMenuItem(R.id.separate_charts);
        assertTrue(chart.isSeparated());
        shadowOf(a).clickMenuItem(R.id.mix_charts);
        assertFalse(chart.isSeparated());
        // Each size step changes the saved axis_font_size preference by one, from 11 back to 10.
        shadowOf(a).clickMenuItem(R.id.label_size_up);
        assertEquals("11", prefs().getString("axis_font_size", ""));
        shadowOf(a).clickMenuItem(R.id.label_size_down);
        assertEquals("10", prefs().getString("axis_font_size", ""));

        // Button 1 opens the list of curves to remove, so only the current curve is left.
        chartButton(chart, 1);
        pick("Altitude");
        assertEquals(1, chart.getChartCount());
        assertTrue(chart.getChartName(0).contains("Current"));
        c.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sensorSettingsGiveTheDisplayTheirUnitColourAndAxis() {
        ActivityController<AndroidBoxDisplay> first = demo();
        int defaultColor = sensor(first.get(), "MVario Ex", "Altitude").getColor();
        // The display is destroyed before the settings screen opens, and the next display reads
        // the saved settings.
        first.pause().stop().destroy();

        SensorUnitAttr settings = launch(": MVario Ex - Altitude");
        Spinner unit = (Spinner) settings.findViewById(R.id.unit);
        // The unit spinner is set by looking up the position of "feet" in its adapter.
        unit.setSelection(((ArrayAdapter<String>) unit.getAdapter()).getPosition("feet"));
        ((RadioGroup) settings.findViewById(R.id.y_axis_type)).check(R.id.radio3);
        ((EditText) settings.findViewById(R.id.y_axis_min)).setText("0");
        ((EditText) settings.findViewById(R.id.y_axis_max)).setText("500");
        settings.findViewById(R.id.color).performClick();
        View hue = latestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        long t = SystemClock.uptimeMillis();
        // A touch a third of the way down the hue bar moves the colour off the default, which the
        // final assert needs.
        hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 3f, 0));
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(settings).clickMenuItem(R.id.save);
        // opened again, the screen starts at the unit in use
        assertEquals("feet", ((Spinner) AppDriver.<SensorUnitAttr>launch(": MVario Ex - Altitude").findViewById(R.id.unit)).getSelectedItem());

        ActivityController<AndroidBoxDisplay> c = display(false, true);
        waitFor("the model", () -> cc(c.get()).model != null);
        DigitalText text = (DigitalText) c.get().findViewById(R.id.data1);
        connect(text, "MVario Ex - Altitude");
        assertEquals("feet", text.getUnit());
        DigitalChart chart = (DigitalChart) c.get().findViewById(R.id.chart1);
        chartButton(chart, 0);
        pick("MVario Ex - Altitude");
        DigitalChart.Chart curve = chart.charts.get(0);
        // Axis type 3, from radio3, and the 0 to 500 limits reach the new curve along with the new
        // colour.
        assertEquals(3, curve.yAxisType);
        assertEquals(0, curve.yAxisMin);
        assertEquals(500, curve.yAxisMax);
        assertNotEquals(defaultColor, curve.color);
        c.pause().stop().destroy();
    }

    /** A touch held for ms. */
    private static void hold(View v, long ms) {
        // Both events are sent at once, so the press length lives only in their event times: the
        // up event is ms after the down event.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void stopwatchStopsOnATapWhileCountingAndALongPressSetsItBack() {
        // The stopwatch is turned on with a start time of 65 before the display is built, so it
        // reads these preferences.
        prefs().edit().putBoolean("display_stopwatch", true).putString("stopwatch_initial_time", "65").commit();
        ActivityController<AndroidBoxDisplay> c = display(false, true);
        DigitalStopwatch stopwatch = (DigitalStopwatch) c.get().findViewById(R.id.stopwatch);
        // A short tap starts the count, and 3 seconds of looper time take it from 65 to 62.
        hold(stopwatch, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(62, stopwatch.getValue());
        // A tap while counting stops it, so 3 more seconds leave 62.
        hold(stopwatch, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(62, stopwatch.getValue());
        // A press of 1000 ms sets it back to 65 and leaves it stopped.
        hold(stopwatch, 1000);
        assertEquals(65, stopwatch.getValue());
        assertFalse(stopwatch.isStarted());
        c.pause().stop().destroy();
    }

    @Test
    public void aLayoutChangeBeforeAModelIsNamedKeepsTheTextBoxSensor() {
        // Hitec telemetry, and the second argument false instead of demo's true, give a model path
        // other than demo's.
        box().telemetry = "htc";
        ActivityController<AndroidBoxDisplay> first = display(false, false);
        acceptNewModel();
        first.pause().stop().destroy();
        // the next start waits for the user to pick a Hitec model
        ActivityController<AndroidBoxDisplay> c = display(false, false);
        AndroidBoxDisplay a = c.get();
        waitFor("the model choice and the sensors", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && communicator(a).devices.stream().anyMatch(d -> "Hitec".equals(d.deviceName) && d.active));
        // modelFound stays false while the model choice is still pending.
        assertFalse(cc(a).modelFound);
        connect(a.findViewById(R.id.data1), "Hitec - Input voltage");
        // Item 257 is the second of the layout items numbered from 256, and the text box sensor
        // must keep its tag across it.
        shadowOf(a).clickMenuItem(257);
        assertTrue(communicator(a).devices.stream().anyMatch(d -> "Hitec".equals(d.deviceName) && d.connectedTag.contains(CommonCode.textBoxTags[0])));
        c.pause().stop().destroy();
    }

    @Test
    public void eachLayoutAndAUserLayoutFileShowTheirWidgets() throws IOException {
        File layouts = new File(Environment.getExternalStorageDirectory(), "rcdroidbox/layouts");
        layouts.mkdirs();
        // The layout file is written before the display starts, so the layout menu can list it.
        FileWriter w = new FileWriter(new File(layouts, "field.layout"));
        w.write("1 1T 1T\n 8 G C");
        w.close();
        ActivityController<AndroidBoxDisplay> c = demo();
        AndroidBoxDisplay a = c.get();
        // Each row lists widget ids that must exist after picking layout item 256 plus the row's
        // index.
        int[][] widgets = {
                {R.id.chart1, R.id.data8}, {R.id.chart1, R.id.data4}, {R.id.data12}, {R.id.data6}, {R.id.chart1}, {R.id.gauge4, R.id.data3}};
        waitFor("the demo's state", () -> "Demo".equals(panel(a, CommonCode.STATUS_STATE)));
        String model = panel(a, CommonCode.STATUS_MODEL_NAME);
        assertEquals("Model", model);
        for (int i = 0; i < widgets.length; i++) {
            shadowOf(a).clickMenuItem(256 + i);
            for (int id : widgets[i]) assertNotNull("layout " + i, a.findViewById(id));
            // the status bar keeps the model's name and the state
            assertEquals(model, panel(a, CommonCode.STATUS_MODEL_NAME));
            assertEquals("Demo", panel(a, CommonCode.STATUS_STATE));
        }
        // The last built-in layout has no chart1 but does have gauge1, which takes the speed
        // sensor as tag 8.
        assertNull(a.findViewById(R.id.chart1));
        View gauge = a.findViewById(R.id.gauge1);
        connect(gauge, "MGPS Ex - Speed");
        assertTrue(sensor(a, "MGPS Ex", "Speed").connectedTag.contains(8));

        // the layout menu lists the user's files after the built-in layouts
        Menu menu = new com.android.internal.view.menu.MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        // Item 512 follows the built-in layouts. The next asserts tie it to field.layout, the only
        // file in the folder.
        a.onOptionsItemSelected(menu.findItem(R.id.change_layout).getSubMenu().findItem(512));
        // Widgets from a user layout are found by name in LayoutGenerator.elements, not by
        // resource id.
        assertTrue(LayoutGenerator.elements.get("chart0") instanceof DigitalChart);
        assertTrue(LayoutGenerator.elements.get("gauge0").isShown());
        connect(LayoutGenerator.elements.get("data1"), "MVario Ex - Altitude");
        assertTrue(sensor(a, "MVario Ex", "Altitude").connectedTag.contains(CommonCode.textBoxTags[1]));
        c.pause().stop().destroy();
    }
}
