/*
 * These tests check what DBHelper puts into a new database, that its static id fields come out the
 * same whether onCreate fills a new database or an existing one is opened again, that certain
 * types and menu rows land on their own rows, and that a database marked as version 37 gains the
 * later column and data types on the next open. The static fields are global state, so each
 * snapshot from ids() must be taken right after the step that sets them.
 */
package rc.balancer.androidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;


import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Collects every static, non-final int or long field of DBHelper by name as a long. These are
     * the id fields compared below. Map equality ignores order, so the order of reflection does
     * not matter.
     */
    private static Map<String, Long> ids() throws IllegalAccessException {
        Map<String, Long> ids = new LinkedHashMap<>();
        for (Field f : DBHelper.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == int.class || f.getType() == long.class)) {
                ids.put(f.getName(), ((Number) f.get(null)).longValue());
            }
        }
        return ids;
    }

    @Test
    public void newDatabaseIsSeededAndReopenedDatabaseGivesTheSameIds() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DBHelper helper = new DBHelper(ctx);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The exact table sizes here pin the seeded content. A new MODEL table must be empty.
        assertEquals(116, DatabaseUtils.queryNumEntries(db, "MEAS_DATA_TYPE"));
        assertEquals(34, DatabaseUtils.queryNumEntries(db, "QUANTITY"));
        assertTrue(DatabaseUtils.queryNumEntries(db, "EX_STREAM_ITEM") > 0);
        assertTrue(DatabaseUtils.queryNumEntries(db, "MENU_ITEM_LANG") > 0);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "MODEL"));

        // The ids onCreate assigns, on a second new database seeded the same way.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        // Calling onCreate directly overwrites the static ids with the values seeding assigns.
        helper.onCreate(fresh);
        Map<String, Long> created = ids();
        fresh.close();
        helper.close();

        // The ids loadId reads back when the existing database is opened again.
        new DBHelper(ctx).close();
        Map<String, Long> loaded = ids();
        assertEquals(created, loaded);
        for (Map.Entry<String, Long> e : loaded.entrySet()) {
            // Each id must be positive, which rules out a field left at its default 0. The field
            // name is the failure message.
            assertTrue(e.getKey(), e.getValue() > 0);
        }
    }

    @Test
    public void speedLimitsMotorNamesAndReceiverMenusLandOnTheirOwnRows() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The maximum-speed type and the one named speed_min must be separate rows with their own
        // shortcuts.
        assertEquals("Sx", DatabaseUtils.stringForQuery(db, "select SHORTCUT from MEAS_DATA_TYPE where ID=" + DBHelper.speedMaxId, null));
        assertEquals("Si", DatabaseUtils.stringForQuery(db, "select SHORTCUT from MEAS_DATA_TYPE where UNIT_TYPE_NAME='speed_min'", null));
        // Each synonym must map to its own motor data type id.
        assertEquals(DBHelper.motorVoltageId, DBHelper.getMeasDataTypeIdBySynonym(db, "MotorSpann."));
        assertEquals(DBHelper.motorCurrentId, DBHelper.getMeasDataTypeIdBySynonym(db, "Motorstrom"));
        // Duplex EX receiver: its measure screens; the plain receiver keeps one Umin/Uact/Umax row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "MENU_ITEM", "DEVICE_ID=" + DBHelper.rxExId + " and PATH='DDD'"));
        // The plain receiver keeps a single row at path DD.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "MENU_ITEM", "DEVICE_ID=" + DBHelper.rxId + " and PATH='DD'"));
    }

    @Test
    public void aVersion37DatabaseTakesTheLaterUpgradeSteps() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBHelper helper = new DBHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        // As a version 37 database stood: no marker index and none of the later data types.
        db.execSQL("ALTER TABLE MODEL_MAP_POINT DROP COLUMN MARKER_INDEX");
        db.execSQL("DELETE FROM MEAS_DATA_TYPE WHERE UNIT_TYPE_NAME IN ('impuls_a','impuls_b','energy','motor_voltage','motor_current','integ_vario','vario_voltage')");
        // Setting the version to 37 and closing makes the next helper see an older database and
        // run its upgrade.
        db.setVersion(37);
        helper.close();

        db = new DBHelper(ctx).getReadableDatabase();
        assertTrue(DatabaseUtils.stringForQuery(db, "select group_concat(name) from pragma_table_info('MODEL_MAP_POINT')", null).contains("MARKER_INDEX"));
        // One of the deleted types exists again, so the upgrade reinserted data types as well as
        // adding the column.
        assertTrue(DBHelper.getDataTypeId(db, "motor_voltage") > 0);
    }
}
