/*
 * Exercises custom views directly inside a bare Robolectric Activity: DigitalStopwatch timing and
 * sound callbacks, the JetiboxButton mapping from touches to key codes, LayoutGenerator's text
 * layouts, and drawing of DigitalText and StatusBar. Touches are built by touch() and fed through
 * dispatchTouchEvent. Time advances by idling the main looper, so the stopwatch runs down without
 * real waiting.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Each row of points is x, y and an optional third pointer id, otherwise its index; for
     * example {10, 150, 1} makes pointer id 1.
     */
    static MotionEvent touch(int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = points[i].length > 2 ? (int) points[i][2] : i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal. Meta state, button state, device, edge flags, source
        // and flags are all 0, and the x and y precision are 1.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stopwatchCountsDownFromATapAndSoundsItsSteps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DigitalStopwatch stopwatch = new DigitalStopwatch(activity);
        final List<Integer> sounds = new ArrayList<>();
        final int[] starts = {0};
        stopwatch.setOnSound(new DigitalStopwatch.OnSoundListener() {
            public void onSound(int value) { sounds.add(value); }
        });
        stopwatch.setOnStart(new DigitalStopwatch.OnStartListener() {
            public void onStart() { starts[0]++; }
        });
        // From 65, after 40 s the value is 65 − 40 = 25. The sounds heard are 60 and 30, then
        // every 5 down to 0, and with the last flag true the 0 sounds too.
        stopwatch.setup(65, 30, 30, 5, true);
        assertFalse(stopwatch.isStarted());

        // A tap, down then up on the same point, must start the count exactly once and fire
        // onStart.
        stopwatch.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{5, 5}}));
        stopwatch.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[][] {{5, 5}}));
        assertEquals(1, starts[0]);
        assertTrue(stopwatch.isStarted());
        // Advancing the main looper's clock runs the stopwatch's timed steps without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(25, stopwatch.getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(Arrays.asList(60, 30, 25, 20, 15, 10, 5, 0), sounds);
        assertEquals(0, stopwatch.getValue());
        assertFalse(stopwatch.isStarted());

        // Without the beep at the end the last step is silent.
        sounds.clear();
        // Counting from 7 over 10 s passes 5 and 0, but only 5 sounds because the end beep is off.
        stopwatch.setup(7, 30, 30, 5, false);
        stopwatch.start(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(5), sounds);
    }

    @Test
    public void jetiboxPadSendsActiveLowKeyCodes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        JetiboxButton pad = new JetiboxButton(activity);
        // The 300×300 layout gives the four edge points below distinct keys.
        pad.layout(0, 0, 300, 300);
        final List<String> changes = new ArrayList<>();
        final List<Integer> clicks = new ArrayList<>();
        pad.setOnButtonChange(new JetiboxButton.OnButtonChangeListener() {
            public void onButtonChange(int buttons, int oldButtons, boolean up) {
                changes.add(String.format("%02X %02X %b", buttons, oldButtons, up));
            }
        });
        pad.setOnButtonClick(new JetiboxButton.OnButtonClickListener() {
            public void onButtonClick(int buttons, int time) { clicks.add(buttons); }
        });
        // Left carries pointer id 1 so that it stays the second pointer when up lifts first.
        float[] up = {150, 10}, left = {10, 150, 1}, down = {150, 290}, right = {290, 150};

        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {up}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][] {up, left}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, new float[][] {up, left}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[][] {left}));
        // Idle is F0 and each pressed key clears its bit (up 0x20, left 0x80). Pressing up gives
        // D0, adding left gives 50, releasing up gives 70 with up true, and releasing left gives
        // F0. Clicks report the buttons held before each release.
        assertEquals(Arrays.asList("D0 F0 false", "50 D0 false", "70 50 true", "F0 70 true"), changes);
        assertEquals(Arrays.asList(0x50, 0x70), clicks);

        changes.clear();
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {down}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[][] {down}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {right}));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, new float[][] {right}));
        // Down clears 0x40 (B0) and right clears 0x10 (E0). ACTION_CANCEL releases the key just as
        // ACTION_UP does.
        assertEquals(Arrays.asList("B0 F0 false", "F0 B0 true", "E0 F0 false", "F0 E0 true"), changes);
    }

    @Test
    public void layoutTextGivesTheViewsAtTheKeys() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewGroup root = (ViewGroup) LayoutGenerator.generate("1 1T 2T\n 8 G C\n1 t x", activity);
        // elements is static and refilled on each generate call, as the second call at the end
        // shows, leaving only status.
        Map<String, View> e = LayoutGenerator.elements;
        assertEquals(new HashSet<>(Arrays.asList("status", "data0", "data1", "data2", "gauge0", "chart0", "stopwatch")), e.keySet());
        assertTrue(e.get("data2") instanceof DigitalText);
        assertTrue(e.get("gauge0") instanceof Thermometer);
        assertTrue(e.get("chart0") instanceof DigitalChart);
        assertTrue(e.get("stopwatch") instanceof DigitalStopwatch);
        assertTrue(e.get("status").getLayoutParams().height > 0);
        assertEquals(2f, ((LinearLayout.LayoutParams) e.get("data1").getLayoutParams()).weight, 0);
        // The gauge's weight is set on its parent container, not on the gauge itself.
        assertEquals(8f, ((LinearLayout.LayoutParams) ((View) e.get("gauge0").getParent()).getLayoutParams()).weight, 0);
        assertEquals(5, root.getChildCount());

        // Empty text still yields one child, the status bar, and no other elements.
        root = (ViewGroup) LayoutGenerator.generate("", activity);
        assertEquals(1, root.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("status")), LayoutGenerator.elements.keySet());
    }

    @Test
    public void widgetsDrawTheirPartsAtAnySizeAndANewSensorStartsANewAverage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        DigitalText time = new DigitalText(activity);
        time.layout(0, 0, 300, 150);
        time.setTime(true);
        time.setUseMin(true);
        time.setUseAvg(true);
        // 3723000 is 1 h 2 min 3 s when read as milliseconds. The draw only has to finish without
        // throwing.
        time.setValue(3723000);
        time.draw(canvas);
        time.resetAll();
        // resetAll must clear the running sum, so a new sensor starts a new average.
        assertEquals(0, time.getSum(), 0);

        StatusBar bar = new StatusBar(activity);
        bar.layout(0, 0, 300, 150);
        bar.addLine(7, 50);
        bar.addLinePanel(7, 0, "Unknown", 10, Color.WHITE, 0);
        bar.draw(canvas);

        // Laying out at zero size must not throw.
        new DigitalDisplay(activity).layout(0, 0, 0, 0);
    }
}
