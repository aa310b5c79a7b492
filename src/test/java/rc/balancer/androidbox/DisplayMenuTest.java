/*
 * These tests drive the display's menu on demo data with an altitude chart. They check the saved
 * .all, CSV, FlightMonitor and PNG files, the share and mail intents, the comment and the Jeti box
 * toggle. save() clicks one item and returns the single new file with the given extension in
 * rcdroidbox, so each check reads exactly what that click wrote.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;
import static rc.balancer.androidbox.DisplayJobsTest.demo;
import static rc.balancer.androidbox.DisplayJobsTest.sensor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The display's menu: saving charts, CSV, FlightMonitor files and pictures, sharing, comments. */
@RunWith(RobolectricTestRunner.class)
public class DisplayMenuTest {
    private File dir;

    @Before
    public void setUp() {
        box();
        dir = new File(Environment.getExternalStorageDirectory(), "rcdroidbox");
    }

    /** The file the menu item writes: the newest one it makes in rcdroidbox. */
    private File save(AndroidBoxDisplay a, int item, String ext) {
        // Waiting over a second makes the new file's name differ from any earlier save of the same
        // type.
        run(1100); // file names carry the time to the second
        // listFiles returns null while the folder does not exist yet, and the count and filter
        // below treat that as no earlier files.
        File[] before = dir.listFiles((d, n) -> n.endsWith(ext));
        shadowOf(a).clickMenuItem(item);
        File[] after = dir.listFiles((d, n) -> n.endsWith(ext));
        // Exactly one new file per click, which is then picked out as the one missing from the
        // earlier listing.
        assertEquals(before == null ? 1 : before.length + 1, after.length);
        return Arrays.stream(after).filter(f -> before == null || !Arrays.asList(before).contains(f)).findFirst().get();
    }

    @Test
    public void menuSavesChartsCsvFlightMonitorFilesAndPicturesSharesAndComments() throws Exception {
        ActivityController<AndroidBoxDisplay> c = demo();
        AndroidBoxDisplay a = c.get();
        DigitalChart chart = (DigitalChart) a.findViewById(R.id.chart1);
        DisplayJobsTest.chartButton(chart, 0);
        pick("MVario Ex - Altitude");
        DroidBoxSensor altitude = sensor(a, "MVario Ex", "Altitude");
        // More than 10 samples ensure both CSVs and the selection have rows to compare.
        waitFor("samples", () -> altitude.valueCounter > 10);

        DigitalChart loaded = new DigitalChart(a);
        loaded.loadFromFile(save(a, R.id.save_chart, ".all").getPath());
        assertTrue(loaded.getChartCount() > 0);

        // a drag on the chart selects a stretch of time; its saves hold only that
        long t = SystemClock.uptimeMillis();
        // The drag runs from half to nine tenths of the width, and the chart must report a
        // selection with a positive start and a later end.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, chart.getWidth() * 0.5f, chart.getHeight() * 0.8f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, chart.getWidth() * 0.9f, chart.getHeight() * 0.8f, 0));
        int start = chart.getSelectionStartTime(), end = chart.getSelectionEndTime();
        assertTrue(start > 0 && end > start);
        loaded.loadFromFile(save(a, R.id.save_chart_selection, ".all").getPath());
        for (DigitalChart.Chart curve : loaded.charts) {
            // Every sample in the selection file lies within the selected start and end times.
            for (int i = 0; i < curve.count; i++) assertTrue(curve.times[i] >= start && curve.times[i] <= end);
        }

        // The CSV is read as cp1250 with ';' separators. Its header names a column as device, name
        // and unit in brackets.
        List<String> csv = Files.readAllLines(save(a, R.id.save_to_csv, ".csv").toPath(), Charset.forName("cp1250"));
        List<String> header = Arrays.asList(csv.get(0).split(";"));
        int column = header.indexOf("MVario Ex Altitude [m]");
        assertTrue(header.toString(), column > 0);
        for (String row : csv.subList(1, csv.size())) {
            // Every row has as many fields as the header, so empty cells are still written.
            assertEquals(row, header.size(), row.split(";").length);
        }
        String[] first = csv.get(1).split(";");
        assertEquals(altitude.times[0], Integer.parseInt(first[0]));
        // The value uses a decimal comma, turned into a point before parsing. The 0.05 tolerance
        // allows for rounding in the file.
        assertEquals(altitude.values[0], Double.parseDouble(first[column].replace(',', '.')), 0.05);
        List<String> part = Files.readAllLines(save(a, R.id.save_selection_to_csv, ".csv").toPath(), Charset.forName("cp1250"));
        // The selection CSV has data rows but fewer lines than the full one.
        assertTrue(part.size() > 1 && part.size() < csv.size());

        File xmlFile = save(a, R.id.save_flight_monitor_xml, ".xml");
        // A second click within the same second writes the same name, so the file must hold one
        // XML declaration, not two.
        shadowOf(a).clickMenuItem(R.id.save_flight_monitor_xml); // again within the second: the same name
        String xml = new String(Files.readAllBytes(xmlFile.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("name=\"Altitude\" units=\"m\""));
        // Splitting with limit -1 gives one more part than there are matches, so one declaration
        // gives two parts.
        assertEquals(1, xml.split("<\\?xml", -1).length - 1);
        assertTrue(save(a, R.id.save_flight_monitor, ".log").length() > 0);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size: the full picture is 800 px wide, and the part is
        // as wide as the chart.
        BitmapFactory.decodeFile(save(a, R.id.save_as_picture, ".png").getPath(), size);
        assertEquals(800, size.outWidth);
        BitmapFactory.decodeFile(save(a, R.id.save_picture_part, ".png").getPath(), size);
        assertEquals(chart.getWidth(), size.outWidth);

        File shared = save(a, R.id.share, ".all");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real share intent, which carries the .all file's Uri and the type
        // application/all.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/all", share.getType());
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(a).clickMenuItem(R.id.send_mail);
        ((EditText) latestDialog().findViewById(R.id.email)).setText("pilot@club.example");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("pilot@club.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail intent's attachment Uri must point at a file that exists.
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

        shadowOf(a).clickMenuItem(R.id.add_comment);
        ((EditText) latestDialog().findViewById(R.id.comment)).setText("calm evening");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("calm evening", communicator(a).getComment());

        DigitalDisplay jetibox = (DigitalDisplay) a.findViewById(R.id.jetibox);
        // The Jeti box starts hidden and the show_jeti item makes it visible.
        assertEquals(View.GONE, jetibox.getVisibility());
        shadowOf(a).clickMenuItem(R.id.show_jeti);
        assertEquals(View.VISIBLE, jetibox.getVisibility());
        c.pause().stop().destroy();
    }
}
