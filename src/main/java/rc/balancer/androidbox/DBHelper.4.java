package rc.balancer.androidbox;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps the ids of stream, measurement and data types in static fields; the import methods below
 * read them as foreign keys, so they must be set before either import runs.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static long voltage6Id;
    public static long frskyExId;
    public static long hitecExId;
    public static long voltageInputId;
    public static long servoCurrent1Id;
    public static long servoCurrent2Id;
    public static long servoCurrent3Id;
    public static long servoCurrent4Id;
    public static long timeId;
    public static long dateId;
    public static long gpsSpeedId;
    public static long speedId;
    public static long altitudeId;
    public static long gpsAltitudeId;
    public static long fuelId;
    public static long revolutionId;
    public static long signalId;
    public static long latitudeId;
    public static long longitudeId;
    public static long distanceId;
    public static long satellitesId;
    public static long accelarationXId;
    public static long accelarationYId;
    public static long accelarationZId;
    public static long voltage1Id;
    public static long voltage2Id;
    public static long voltage3Id;
    public static long voltage4Id;
    public static long voltage5Id;
    public static long voltageAId;
    public static long voltageBId;
    public static long voltageCId;
    public static long voltageId;
    public static long currentId;

    public static long tempDId;
    public static long tempCId;
    public static long tempBId;
    public static long tempEId;
    public static long tempAId;

    public static long courseId;


    public void clearMenuData(SQLiteDatabase db) {
        Log.d("DBHelper", String.format("clearMenuData"));
        // Child rows that point at MENU_ITEM are deleted before MENU_ITEM itself, so no row is
        // left referring to a missing menu item.
        db.delete("MENU_ITEM_LANG", "", null);
        db.delete("DATA_POSITION", "", null);
        db.delete("MENU_ITEM", "", null);

        // Counts the rows left in MENU_ITEM only to log them; after the deletes above it should
        // read zero.
        String noItems = getValue(db, "MENU_ITEM", "count(*)", "", null);

        Log.d("DBHelper", String.format("clearMenuData %s", noItems));
    }

    public void clearExStreamData(SQLiteDatabase db) {
        db.delete("EX_STREAM_ITEM", "", null);
        db.delete("EX_STREAM_ITEM_TEXT", "", null);
    }

    public void clearSynonyms(SQLiteDatabase db) {
        Log.d("DBHelper", String.format("clearSynonyms"));
        db.delete("MEAS_DATA_TYPE_SYNONYM", "", null);
        db.delete("DEVICE_TYPE_SYNONYM", "", null);
    }

    public void importHitecStreamData(SQLiteDatabase db) {

        // Only this stream's rows are deleted, so running the import again replaces its items
        // rather than duplicating them, and the other stream's items stay.
        String where="EX_STREAM_ID=?";
        String[] whereArgs = {String.valueOf(hitecExId)};
        db.delete("EX_STREAM_ITEM", where, whereArgs);

        // The trailing arguments are passed as given; revolutionId is added twice with different
        // values, so it maps to two entries in this stream.
        insertExStreamItem(db, hitecExId, voltageInputId, 11524, 4);
        insertExStreamItem(db, hitecExId, revolutionId, 11011, 3);
        insertExStreamItem(db, hitecExId, revolutionId, 11013, 5);
        insertExStreamItem(db,
                hitecExId, tempAId, 11539, 19);
        insertExStreamItem(db,
                hitecExId, tempBId, 11534, 14);
        insertExStreamItem(db,
                hitecExId, tempCId, 11023, 15);
        insertExStreamItem(db,
                hitecExId, tempDId, 11024, 16);
        insertExStreamItem(db,
                hitecExId, tempEId, 2066, 18);

        // These eight entries share 11525 and differ only in the last argument, so several values
        // come from the same source code at different positions.
        insertExStreamItem(db, hitecExId, gpsAltitudeId, 11525, 17);
        // speedId also appears again below with 2058, so speed has two entries in this stream.
        insertExStreamItem(db, hitecExId, speedId, 11525, 15);
        insertExStreamItem(db, hitecExId, timeId, 11525, 11);
        insertExStreamItem(db, hitecExId, dateId, 11525, 7);
        insertExStreamItem(db, hitecExId, latitudeId, 11525, 5);
        insertExStreamItem(db, hitecExId, longitudeId, 11525, 10);
        insertExStreamItem(db, hitecExId, distanceId, 11525, 12);
        insertExStreamItem(db, hitecExId, satellitesId, 11525, 14);

        insertExStreamItem(db, hitecExId, servoCurrent1Id, 2051, 3);
        insertExStreamItem(db, hitecExId, servoCurrent2Id, 2052, 4);
        insertExStreamItem(db, hitecExId, servoCurrent3Id, 2053, 5);
        insertExStreamItem(db, hitecExId, servoCurrent4Id, 2054, 6);

        insertExStreamItem(db, hitecExId, speedId, 2058, 10);
        insertExStreamItem(db, hitecExId, altitudeId, 2061, 13);

        // currentId and voltageId take the same last arguments as tempEId and gpsAltitudeId above,
        // so that argument is not unique within the stream.
        insertExStreamItem(db, hitecExId, currentId, 11026, 18);
        insertExStreamItem(db, hitecExId, voltageId, 11025, 17);

        insertExStreamItem(db, hitecExId, fuelId, 11540, 20);

    }

    public void importFrskyStreamData(SQLiteDatabase db) {

        String where="EX_STREAM_ID=?";
        String[] whereArgs = {String.valueOf(frskyExId)};

        // frskyExId is a long, so %d formats it without conversion.
        Log.d("DBHelper",
                String.format("insert frsky ex items %d", frskyExId));
        db.delete("EX_STREAM_ITEM", where, whereArgs);

        // The last argument here counts up from 1 to 26 with no gaps, unlike the Hitec list;
        // adding an item means appending the next number.
        insertExStreamItem(db, frskyExId, voltageAId, 65024, 1);
        insertExStreamItem(db, frskyExId, voltageBId, 65025, 2);
        insertExStreamItem(db, frskyExId, signalId, 65026, 3);

        // gpsAltitudeId and the four GPS entries below share 64785, each with its own position.
        insertExStreamItem(db, frskyExId, gpsAltitudeId, 64785, 4);
        insertExStreamItem(db, frskyExId, tempAId, 64770, 5);
        insertExStreamItem(db, frskyExId, tempBId, 64773, 6);
        insertExStreamItem(db, frskyExId, fuelId, 64772, 7);
        insertExStreamItem(db, frskyExId, voltage1Id, 64774, 8);
        insertExStreamItem(db, frskyExId, voltage2Id, 64775, 9);
        insertExStreamItem(db, frskyExId, voltage3Id, 64776, 10);
        insertExStreamItem(db, frskyExId, voltage4Id, 64777, 11);
        insertExStreamItem(db, frskyExId, voltage5Id, 64778, 12);
        insertExStreamItem(db, frskyExId, voltage6Id, 64779, 13);
        insertExStreamItem(db, frskyExId, altitudeId, 64784, 14);

        insertExStreamItem(db, frskyExId, gpsSpeedId, 64785, 15);
        insertExStreamItem(db, frskyExId, longitudeId, 64785, 16);
        insertExStreamItem(db, frskyExId, latitudeId, 64785, 17);
        insertExStreamItem(db, frskyExId, courseId, 64785, 18);

        insertExStreamItem(db, frskyExId, dateId, 64789, 19);
        insertExStreamItem(db, frskyExId, timeId, 64791, 20);

        insertExStreamItem(db, frskyExId, accelarationXId, 64804, 21);
        insertExStreamItem(db, frskyExId, accelarationYId, 64805, 22);
        insertExStreamItem(db, frskyExId, accelarationZId, 64806, 23);

        insertExStreamItem(db, frskyExId, voltageCId, 64826, 24);
        insertExStreamItem(db, frskyExId, currentId, 64808, 25);
        insertExStreamItem(db, frskyExId, revolutionId, 64771, 26);

    }

}
