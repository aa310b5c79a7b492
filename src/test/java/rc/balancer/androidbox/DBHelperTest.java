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
        assertEquals(116, DatabaseUtils.queryNumEntries(db, "MEAS_DATA_TYPE"));
        assertEquals(34, DatabaseUtils.queryNumEntries(db, "QUANTITY"));
        assertTrue(DatabaseUtils.queryNumEntries(db, "EX_STREAM_ITEM") > 0);
        assertTrue(DatabaseUtils.queryNumEntries(db, "MENU_ITEM_LANG") > 0);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "MODEL"));

        // The ids onCreate assigns, on a second new database seeded the same way.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        helper.onCreate(fresh);
        Map<String, Long> created = ids();
        fresh.close();
        helper.close();

        // The ids loadId reads back when the existing database is opened again.
        new DBHelper(ctx).close();
        Map<String, Long> loaded = ids();
        assertEquals(created, loaded);
        for (Map.Entry<String, Long> e : loaded.entrySet()) {
            assertTrue(e.getKey(), e.getValue() > 0);
        }
    }
}
