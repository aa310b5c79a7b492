/*
 * Checks that each launcher entry starts the right activity with the right extras, and that each
 * screen opens without finishing. The database is seeded with one model, Glider, one MODEL_EQUIP
 * row and one ALARM row of type 1, so the model-specific entries appear. The test picks the box at
 * item 0, then clicks every other item and compares describe's text of the started intent with the
 * expected map. It builds each screen from that intent and checks nothing expected went unseen.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rc.balancer.androidbox.AppDriver.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import rc.balancer.androidbox.standin.StandInBox;

/** The launcher opens every screen with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() {
        box();
        SQLiteDatabase db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("NAME", "Glider");
        // The new row's id appears in every model entry's extras and titles.
        long model = db.insert("MODEL", null, cv);
        cv.clear();
        cv.put("MODEL_ID", model);
        cv.put("DEVICE_ID", DBHelper.varioExId);
        cv.put("MEAS_DATA_TYPE_ID", DBHelper.altitudeId);
        long equip = db.insert("MODEL_EQUIP", null, cv);
        cv.clear();
        cv.put("MODEL_EQUIP_ID", equip);
        // Type 1 makes it a report, listed as Report plus its id and opened with alarm_type 1.
        cv.put("TYPE", 1);
        long alarm = db.insert("ALARM", null, cv);

        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ListView list = start.get().getListView();
        shadowOf(list).performItemClick(0);
        // Item 0 picks the box and stores its address under BT_ADDRESS.
        assertEquals(ADDRESS, start.get().getSharedPreferences("main.preference", 0).getString("BT_ADDRESS", ""));

        // Keys are launcher titles, values are describe texts; Integer extras are tagged so an int
        // id cannot pass for a long or a string.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Display", "AndroidBoxDisplay address=" + ADDRESS + " demo=false only_jetibox=false use_file=false");
        expected.put("Jetibox", "AndroidBoxDisplay address=" + ADDRESS + " demo=false only_jetibox=true use_file=false");
        expected.put("Replay a recorded file", "AndroidBoxDisplay address=" + ADDRESS + " demo=false only_jetibox=false use_file=true");
        expected.put("Demo", "AndroidBoxDisplay address= demo=true only_jetibox=false use_file=false");
        expected.put("Map", "MapsV2 address=" + ADDRESS + " demo=false use_file=false");
        expected.put("Map of a recorded file", "MapsV2 address=" + ADDRESS + " demo=false use_file=true");
        expected.put("Map demo", "MapsV2 address= demo=true use_file=false");
        expected.put("Saved charts", "SavedChartsActivity");
        expected.put("Bluetooth PIN and name of the box", "PinActivity address=" + ADDRESS);
        expected.put("Firmware update", "BootloaderActivity");
        expected.put("Settings", "SettingsActivity");
        expected.put("Glider: SkyNavigator", "SkyNavigatorSetupActivity model_id=(Integer)" + model + " model_name=Glider");
        expected.put("Glider: Jeti alarms", "AlarmJetiActivity model_id=(Integer)" + model);
        expected.put("Glider: New alarm", "AlarmDefActivity alarm_id=(Integer)0 alarm_type=(Integer)0 model_id=(Integer)" + model);
        expected.put("Glider: New report", "AlarmDefActivity alarm_id=(Integer)0 alarm_type=(Integer)1 model_id=(Integer)" + model);
        expected.put("Glider: Vario", "VarioSetupActivity model_id=(Integer)" + model);
        expected.put("Glider: Report " + alarm, "AlarmDefActivity alarm_id=(Integer)" + alarm + " alarm_type=(Integer)1 model_id=(Integer)" + model);
        expected.put("Glider: MVario Ex - Altitude", "SensorUnitAttr equip_id=(Integer)" + equip + " model_id=(Integer)" + model
                + " sensor=MVario Ex - Altitude unit=m");

        // Starts at 1 because item 0 is the box pick, not a screen.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            String title = (String) list.getAdapter().getItem(i);
            shadowOf(list).performItemClick(i);
            Intent intent = shadowOf(start.get()).getNextStartedActivity();
            // remove makes each title match at most once; a second item with the same title would
            // get null and fail.
            assertEquals(title, expected.remove(title), describe(intent));
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) classOf(intent), intent).setup();
            // Every screen but Firmware update must still be running after setup.
            assertFalse(title, screen.get().isFinishing() && !title.equals("Firmware update"));
            screen.pause().stop().destroy();
        }
        // Whatever is left in the map never appeared in the launcher.
        assertTrue("not in the launcher: " + expected.keySet(), expected.isEmpty());
    }

    /**
     * A missing class fails the test as an AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The short class name has its leading dot dropped and extras are sorted by key, giving for
     * example AlarmDefActivity alarm_id=(Integer)0 alarm_type=(Integer)1 model_id=(Integer)5.
     */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getComponent().getShortClassName().replace(".", ""));
        Bundle b = intent.getExtras();
        if (b != null) {
            for (String k : new java.util.TreeSet<>(b.keySet())) {
                Object v = b.get(k);
                s.append(' ').append(k).append('=').append(v instanceof Integer ? "(Integer)" : "").append(v);
            }
        }
        return s.toString();
    }
}
