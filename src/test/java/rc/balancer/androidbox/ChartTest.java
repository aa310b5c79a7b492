/*
 * Tests DigitalChart on its own and inside the saved-chart screens. writeChartFile writes a chart
 * file with two streams of three samples, one comment and one blackout. checkChart asserts what
 * the loaded chart must hold. SavedChartsActivity lists the chart file from the rcdroidbox folder
 * and opens it in ChartActivity, or beside the list in landscape. drag, pinch and drawn feed touch
 * input and capture drawn text, so zoom, lock, measure, axes and selection can be checked.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    private File dir;

    @Before
    public void setUp() {
        // The folder on external storage where the tests write chart files and from which the list
        // screen reads them.
        dir = new File(Environment.getExternalStorageDirectory(), "rcdroidbox");
        dir.mkdirs();
    }

    /** A chart file laid out as the README says: two altitude streams, a comment, a blackout. */
    static void writeChartFile(File file) throws IOException {
        LEDataOutputStream out = new LEDataOutputStream(new FileOutputStream(file));
        // The header: FILE_FORMAT_NR, then 1 and -1, the title "flight" and the stream count 2.
        out.writeInt(Constants.FILE_FORMAT_NR);
        out.writeInt(1);
        out.writeInt(-1);
        DigitalChart.writeString(out, "flight");
        out.writeInt(2);
        // Each stream: device, item, an empty string, unit, color, six ints, then a sample count
        // of 3 followed by pairs of time and value.
        for (int s = 0; s < 2; s++) {
            DigitalChart.writeString(out, s == 0 ? "MVario" : "MUI 30");
            DigitalChart.writeString(out, s == 0 ? "Altitude" : "Current");
            DigitalChart.writeString(out, "");
            DigitalChart.writeString(out, s == 0 ? "m" : "A");
            out.writeInt(0xffff0000);
            out.writeInt(1);
            out.writeInt(DBHelper.Y_AXIS_TYPE_AUTO);
            out.writeInt(0);
            out.writeInt(100);
            out.writeInt(DBHelper.VALUE_TYPE_ABSOLUTE);
            out.writeInt(3);
            for (int i = 0; i < 3; i++) {
                out.writeInt(i * 10000);
                // Times 0, 10000 and 20000; values 10.5, 21.0, 31.5 for stream 0 and 11.5, 22.0,
                // 32.5 for stream 1.
                out.writeDouble(10.5 * (i + 1) + s);
            }
        }
        // One comment "thermal" at time 1000, then one blackout written as 1500 and 400;
        // checkChart expects 400 as its entry 1.
        out.writeInt(1);
        out.writeInt(1000);
        DigitalChart.writeString(out, "thermal");
        out.writeInt(1);
        out.writeInt(1500);
        out.writeInt(400);
        out.close();
    }

    private static void checkChart(DigitalChart chart) {
        assertEquals(2, chart.getChartCount());
        // Names combine device, item and unit as "device - item [unit]".
        assertEquals("MVario - Altitude [m]", chart.getChartName(0));
        assertEquals(3, chart.charts.get(1).count);
        assertEquals(32.5, chart.charts.get(1).values[2], 1e-9);
        assertEquals("thermal", chart.getComment(1000));
        assertEquals(1, chart.blackouts.size());
        assertEquals(400, chart.blackouts.get(0)[1]);
        // the file's left axis is the second stream
        assertEquals(1, chart.getLeftAxisChart());
    }

    @Test
    public void savedChartOpensFromTheListInItsOwnScreen() throws IOException {
        writeChartFile(new File(dir, "log2026-01-01 10-00-00.all"));
        new File(dir, "notes.txt").createNewFile();
        SavedChartsActivity list = Robolectric.setupActivity(SavedChartsActivity.class);
        ListView view = (ListView) list.findViewById(android.R.id.list);
        // Of the ".all" file and notes.txt, only the chart file becomes a row.
        assertEquals(1, view.getAdapter().getCount());
        shadowOf(view).performItemClick(0);

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without starting it, so ChartActivity is built
        // from it.
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, started).setup().get();
        checkChart((DigitalChart) activity.findViewById(R.id.chart));
    }

    @Test
    @Config(qualifiers = "land")
    public void savedChartShowsBesideTheListOnAWideScreen() throws IOException {
        writeChartFile(new File(dir, "log2026-01-02 10-00-00.all"));
        SavedChartsActivity list = Robolectric.setupActivity(SavedChartsActivity.class);
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        // Runs what the click posted to the main thread before the chart container is read.
        ShadowLooper.idleMainLooper();
        // On the wide layout the click starts no activity; the chart is the first child of the
        // R.id.chart container.
        assertNull(shadowOf(list).getNextStartedActivity());
        checkChart((DigitalChart) ((ViewGroup) list.findViewById(R.id.chart)).getChildAt(0));
    }

    /**
     * Sends only a down at x1 and an up at x2, both at y 300, with no moves; equal x values make a
     * tap.
     */
    private static void drag(DigitalChart chart, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, 300, 0));
    }

    /** The texts the chart draws. */
    private static List<String> drawn(View v) {
        List<String> texts = new ArrayList<>();
        // Draws into a bitmap-backed Canvas whose drawText(String, float, float, Paint) records
        // the text; text drawn through other overloads is not recorded.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Two fingers on the plot, from apart to apart. */
    private static void pinch(View v, float from, float to) {
        // Fingers sit symmetrically about the view's centre: from apart at first, then to apart.
        // The second pointer's index 1 is shifted into the action bits of POINTER_DOWN and
        // POINTER_UP.
        float c = v.getWidth() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(WidgetsTest.touch(MotionEvent.ACTION_DOWN, new float[][] {{c - from / 2, 300}}));
        v.dispatchTouchEvent(WidgetsTest.touch(MotionEvent.ACTION_POINTER_DOWN | second, new float[][] {{c - from / 2, 300}, {c + from / 2, 300}}));
        v.dispatchTouchEvent(WidgetsTest.touch(MotionEvent.ACTION_MOVE, new float[][] {{c - to / 2, 300}, {c + to / 2, 300}}));
        v.dispatchTouchEvent(WidgetsTest.touch(MotionEvent.ACTION_POINTER_UP | second, new float[][] {{c - to / 2, 300}, {c + to / 2, 300}}));
        v.dispatchTouchEvent(WidgetsTest.touch(MotionEvent.ACTION_UP, new float[][] {{c - to / 2, 300}}));
    }

    @Test
    public void savedChartZoomsWithAPinchAndItsLockAndMeasureButtonsWork() throws IOException {
        File file = new File(dir, "log2026-01-03 10-00-00.all");
        writeChartFile(file);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, new Intent().putExtra(ChartFragment.FILENAME, file.getPath()))
                .setup().get();
        DigitalChart chart = (DigitalChart) activity.findViewById(R.id.chart);
        // Unzoomed, the time axis covers the samples' 0 to 20 s, so 0:00 and 0:20 are drawn.
        assertTrue(drawn(chart).containsAll(Arrays.asList("0:00", "0:20")));

        // fingers moving apart show the middle half of the time; reset zoom shows all of it again
        pinch(chart, 100, 200);
        assertTrue(drawn(chart).containsAll(Arrays.asList("0:05", "0:15")));
        assertFalse(drawn(chart).contains("0:20"));
        // chartButton presses a chart button by index; here 6 resets zoom, 2 toggles the lock and
        // 5 measures.
        DisplayJobsTest.chartButton(chart, 6);
        assertTrue(drawn(chart).containsAll(Arrays.asList("0:00", "0:20")));

        // locked, a drag marks no selection
        DisplayJobsTest.chartButton(chart, 2);
        drag(chart, 0, chart.getWidth());
        assertEquals(-1, chart.getSelectionStartTime());
        DisplayJobsTest.chartButton(chart, 2);
        drag(chart, 0, chart.getWidth());
        DisplayJobsTest.chartButton(chart, 5);
        // With the lock off, a full-width drag selects all 20 s. Both curves then rise by 21.0:
        // 31.5 - 10.5 and 32.5 - 11.5.
        assertTrue(drawn(chart).containsAll(Arrays.asList("20.0 s", "MVario - Altitude [m] +21.0", "MUI 30 - Current [A] +21.0")));
    }

    @Test
    public void chartRulesTheDisplayRestsOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DigitalChart chart = new DigitalChart(activity);
        // Gives the chart an 800 by 600 size with no window, so drag x values fall on the plot.
        chart.layout(0, 0, 800, 600);
        // The values 3, 5 and 6 come back from the axis queries and containsDroidBoxSensor, and 7,
        // 8 and 9 from getModelEquipId.
        int a = chart.addChart("a", "m", 0xffff0000, 0, 1, null, 3, 0, 100, 7, true, 1, 0, 0, true);
        int b = chart.addChart("b", "A", 0xff00ff00, 0, 1, null, 5, 0, 100, 8, true, 1, 0, 0, true);
        int c = chart.addChart("c", "m", 0xff0000ff, 0, 1, null, 6, 0, 100, 9, true, 1, 0, 0, true);
        // Units m, A and m make two axes, and c shares axis 0 with a; the left axis reports 3 and
        // the right reports 5.
        assertEquals(2, chart.getAxisCount());
        assertEquals(0, chart.getYAxisIndex(c));
        assertEquals(3, chart.getLeftAxisChart());
        assertEquals(5, chart.getRightAxisChart());

        // a sample for an unknown or deleted curve is dropped, the others shift down
        chart.addItem(-1, 1, 0, true);
        // With three curves, -1 and 3 match none. After a is deleted, c moves from index 2 to 1,
        // so addItem(c) is dropped and addItem(c - 1) lands on c.
        chart.addItem(3, 1, 0, true);
        chart.deleteChart(a);
        chart.addItem(c, 1, 0, true);
        chart.addItem(c - 1, 1, 0, true);
        assertEquals(2, chart.getChartCount());
        assertEquals(9, chart.getModelEquipId(1));
        assertEquals(0, chart.charts.get(0).count);
        assertEquals(1, chart.charts.get(1).count);
        assertTrue(chart.containsDroidBoxSensor(6));
        assertFalse(chart.containsDroidBoxSensor(3));

        // axes: the left one moves to the curve of the chosen unit; an unknown axis is ignored
        assertEquals(6, chart.getLeftAxisChart());
        chart.changeYAxis(chart.getYAxisIndex(0), 0, true);
        assertEquals(5, chart.getLeftAxisChart());
        // Axis index 7 does not exist, so the right axis stays at 5.
        chart.changeYAxis(7, 1, true);
        assertEquals(5, chart.getRightAxisChart());

        // selection: none at first, a drag gives ordered times, a tap clears it
        chart.addItem(0, 1, 10000, true);
        assertEquals(-1, chart.getSelectionStartTime());
        // A right-to-left drag still gives start before end; the drag with equal ends below clears
        // both times to -1.
        drag(chart, 600, 200);
        int start = chart.getSelectionStartTime(), end = chart.getSelectionEndTime();
        assertTrue(start >= 0 && start < end && end <= 10000);
        drag(chart, 400, 400);
        assertEquals(-1, chart.getSelectionStartTime());
        assertEquals(-1, chart.getSelectionEndTime());
        assertNotNull(chart.getChartName(0));
    }
}
