package rc.balancer.androidbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.Normalizer;

/**
 * Holds the schema seeding and step-wise upgrades for the telemetry database; the upgrade steps
 * record the row ids they create in the static fields below so later steps can refer to them.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Quantity ids shared across upgrade steps. They stay 0 until a step assigns them, so a step
     * that reads one before it is set works with id 0.
     */
    public static int qPWMId = 0, qVoltageId = 0, qCurrentId = 0, qCapacityId = 0,
            qPowerId = 0, qAltitudeId = 0, qVarioId = 0, qSpeedId = 0, qDistanceId = 0,
            qHoursId = 0, qTempId = 0, qQualityId = 0,
            qNumberId = 0, qBaterryId = 0, qRevolutionId = 0, qAccelerationId = 0,
            qAzimutId = 0, qLatitudeId = 0, qLongitudeId = 0, qPressureId = 0, qCourseId = 0,
            qTripId = 0, qTimeId = 0, qGlideRatioId = 0, qLogicInputId = 0, qStatusId = 0;

    /**
     * Row ids of data types, devices and ex streams created by upgrade steps. A later step depends
     * on an earlier one having run in the same process and set these.
     */
    public static long tripUpId = 0, glideRatioId = 0, hitecId = 0, hitecExId = 0, tempCId = 0,
            tempDId = 0, tempEId = 0, courseId = 0, servoCurrent1Id = 0,
            servoCurrent2Id = 0, servoCurrent3Id = 0, servoCurrent4Id = 0, revolution1Id = 0, revolution2Id = 0,
            courseRelativeId = 0, fuelId = 0, gpsAltitudeId = 0, gpsSpeedId = 0,
            signalId = 0, mezonId = 0, frskyId = 0, frskyExId = 0, devStatusId = 0;


    public long insertModelEquip(SQLiteDatabase db, long modelId, long deviceId, long mdtId,
                                 int serialNr, int expanderPos, int dataPos, int dataLen, int unitPos, int unitLen,
                                 boolean active, boolean isEx, int exPosition, String name) {
        ContentValues cv = new ContentValues();
        cv.put("MODEL_ID", modelId);
        cv.put("DEVICE_ID", deviceId);
        cv.put("MEAS_DATA_TYPE_ID", mdtId);
        cv.put("SERIAL_NR", serialNr);
        cv.put("EXPANDER_POS", expanderPos);
        cv.put("DATA_POS", dataPos);
        cv.put("DATA_LEN", dataLen);
        cv.put("UNIT_POS", unitPos);
        cv.put("UNIT_LEN", unitLen);
        cv.put("ACTIVE", active);
        cv.put("IS_EX", isEx);
        // New equipment always starts as not preferred. The PREFERRED column exists only after
        // dbUpgrade14 has run.
        cv.put("PREFERRED", false);
        cv.put("EX_ITEM_NR", exPosition);
        cv.put("NAME", name);
        return db.insert("MODEL_EQUIP", null, cv);
    }

    /**
     * Only the NAME column changes. The return value is the number of rows updated, so 0 means no
     * row has this id.
     */
    public long updateModelEquip(SQLiteDatabase db, long modelEquipId, String name) {
        String[] arg = {Long.toString(modelEquipId)};
        ContentValues cv = new ContentValues();
        cv.put("NAME", name);
        return db.update("MODEL_EQUIP", cv, "ID=?", arg);
    }

    private long insertModelLayout(SQLiteDatabase db, long modelEquipId, long layoutId, long widgetId) {
        ContentValues cv = new ContentValues();
        cv.put("MODEL_EQUIP_ID", modelEquipId);
        cv.put("LAYOUT_ID", layoutId);
        cv.put("WIDGET_ID", widgetId);
        return db.insert("MODEL_LAYOUT", null, cv);
    }

    public static long insertModelMapPoint(SQLiteDatabase db, long modelId, int index, double latitude, double longitude) {
        ContentValues cv = new ContentValues();
        cv.put("MODEL_ID", modelId);
        cv.put("MARKER_INDEX", index);
        cv.put("LATITUDE", latitude);
        cv.put("LONGITUDE", longitude);
        return db.insert("MODEL_MAP_POINT", null, cv);
    }

    private long insertAbility(SQLiteDatabase db, String ability) {
        ContentValues cv = new ContentValues();
        cv.put("NAME", ability);
        return db.insert("ABILITY", null, cv);
    }

    private long insertAttribute(SQLiteDatabase db, int attribute) {
        ContentValues cv = new ContentValues();
        cv.put("ATTRIBUTE", attribute);
        return db.insert("ATTRIBUTE", null, cv);
    }

    /**
     * Looks the quantity up by its resource name. Returns 0 when there is no match, and the first
     * row when there are several.
     */
    private int getQuantityId(SQLiteDatabase db, String quantityName) {
        String[] col = {"ID"};
        String[] arg = {quantityName};
        Cursor cursor = db.query("QUANTITY", col, "NAME_RES=?", arg, null, null, null);
        int id = 0;
        if (cursor.moveToNext())
            id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    private long getExStreamId(SQLiteDatabase db, String name) {
        String[] col = {"ID"};
        String[] arg = {name};
        Cursor cursor = db.query("EX_STREAM", col, "NAME=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    public static long getDeviceId(SQLiteDatabase db, String deviceName) {
        String[] col = {"ID"};
        String[] arg = {deviceName};
        Cursor cursor = db.query("DEVICE", col, "NAME=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Maps a measurement data type to its quantity. Returns 0 when the data type id is not found.
     */
    public static long getQuantityId(SQLiteDatabase db, int dataTypeId) {
        String[] col = {"QUANTITY_ID"};
        String[] arg = {Integer.toString(dataTypeId)};
        Cursor cursor = db.query("MEAS_DATA_TYPE", col, "ID=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    public static long getDataTypeId(SQLiteDatabase db, String dataTypeName) {
        String[] col = {"ID"};
        String[] arg = {dataTypeName};
        Cursor cursor = db.query("MEAS_DATA_TYPE", col, "UNIT_TYPE_NAME=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Generic single-value lookup. It returns the empty string when no row matches, and the column
     * value as-is (possibly null) when one does, so callers cannot tell "no row" from an empty
     * value.
     */
    public static String getValue(SQLiteDatabase db, String tableName, String columnName, String where, String[] arg) {
        String[] col = {columnName};
        Cursor cursor = db.query(tableName, col, where, arg, null, null, null);
        String id = "";
        if (cursor.moveToNext())
            id = cursor.getString(0);
        cursor.close();
        return id;
    }

    /**
     * Tries an exact unit match first. If that fails it falls back to the data type whose
     * UNIT_TYPE_NAME is "unknown", and returns 0 only when that row is missing too.
     */
    public static long getMeasDataTypeId(SQLiteDatabase db, String mainUnit) {
        String[] col = {"ID"};
        String[] arg = {mainUnit};
        Cursor cursor = db.query("MEAS_DATA_TYPE", col, "UNIT=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        else {
            // The first cursor is closed here because the variable is reassigned to the fallback
            // query, and only the final cursor is closed below.
            cursor.close();
            col[0] = "ID";
            arg[0] = "unknown";
            cursor = db.query("MEAS_DATA_TYPE", col, "UNIT_TYPE_NAME=?", arg, null, null, null);
            if (cursor.moveToNext())
                id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * A synonym match on the name takes priority over the unit. Only when no synonym is found is
     * the unit resolved, first to its main unit, and then looked up.
     */
    public static long getMeasDataTypeId(SQLiteDatabase db, final String name, final String unit) {
        long dataTypeId = getMeasDataTypeIdBySynonym(db, name);
        if (dataTypeId == 0) {
            String mainUnit = unit;
            Units.Unit u = Units.get(unit);
            if (u != null) {
                // A derived unit is replaced by its main unit so that the lookup matches the unit
                // stored in MEAS_DATA_TYPE.
                if (u.mainUnit != null)
                    u = u.mainUnit;
                mainUnit = u.label;
            }
            dataTypeId = getMeasDataTypeId(db, mainUnit);
        }
        return dataTypeId;
    }

    public static long getMeasDataTypeId(SQLiteDatabase db, long quantityId) {
        String[] col = {"ID"};
        String[] arg = {Long.toString(quantityId)};
        Cursor cursor = db.query("MEAS_DATA_TYPE", col, "QUANTITY_ID=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    public static long getMeasDataTypeIdBySynonym(SQLiteDatabase db, String synonym) {
        String[] col = {"MEAS_DATA_TYPE_ID"};
        // Accents are stripped (NFD, then combining marks removed), and the text is lower-cased
        // and trimmed before the exact match. For example, "Teplota " becomes "teplota". Synonyms
        // must be stored in this same normalized form to be found.
        String text = Normalizer.normalize(synonym, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        String[] arg = {text.toLowerCase().trim()};
        Cursor cursor = db.query("MEAS_DATA_TYPE_SYNONYM", col, "SYNONYM=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Unlike the other lookups, this returns -1 when nothing matches, because 0 can be a real
     * device type id.
     */
    public static int getDeviceTypeId(SQLiteDatabase db, String name) {
        String[] col = {"DEVICE_TYPE_ID"};
        String text = Normalizer.normalize(name, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        // The text is not trimmed here. It only has to contain a synonym, so surrounding spaces do
        // not affect the match.
        String[] arg = {text.toLowerCase()};
        // The match is reversed compared with the other lookups: a row matches when its SYNONYM
        // occurs anywhere inside the given name. If several synonyms match, the first row the
        // query returns wins.
        Cursor cursor = db.query("DEVICE_TYPE_SYNONYM", col, "? like '%' || SYNONYM || '%'", arg, null, null, null);

        int id = -1;
        if (cursor.moveToNext())
            id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    public static long getAbilityId(SQLiteDatabase db, String ability) {
        String[] col = {"ID"};
        String[] arg = {ability};
        Cursor cursor = db.query("ABILITY", col, "NAME=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    public static long getAttributeId(SQLiteDatabase db, int attribute) {
        String[] col = {"ID"};
        String[] arg = {Integer.toString(attribute)};
        Cursor cursor = db.query("ATTRIBUTE", col, "ATTRIBUTE=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /**
     * Each dbUpgradeN method applies the changes for one schema version and must run in ascending
     * version order, because later steps use ids and columns that earlier steps create.
     */
    private void dbUpgrade5(SQLiteDatabase db) {
        long abilityMax = getAbilityId(db, "MAX");
        long abilityMin = getAbilityId(db, "MIN");

        // Removes the MAX and MIN abilities from the number quantity. The single argument array is
        // reused for both deletes, with only the ability id changed between them.
        String[] arg = {Long.toString(qNumberId), Long.toString(abilityMax)};
        db.delete("QUANTITY_ABILITY", "QUANTITY_ID=? and ABILITY_ID=?", arg);
        arg[1] = Long.toString(abilityMin);
        db.delete("QUANTITY_ABILITY", "QUANTITY_ID=? and ABILITY_ID=?", arg);

        long abilityDisplay = getAbilityId(db, "DISPLAY");
        long abilityTime = getAbilityId(db, "TIME");
        insertQuantityAbilities(db, qHoursId, abilityDisplay, abilityTime);

        // ALTER TABLE ADD COLUMN fails if the column already exists, so this step must not be
        // applied twice to the same database.
        db.execSQL("ALTER TABLE MENU_ITEM ADD COLUMN MULTI INTEGER;");
    }

    private void dbUpgrade6(SQLiteDatabase db) {
        // The TRIGGER ability is created here, so this step must run before any step that looks it
        // up by name, for example dbUpgrade17.
        long abilityTrigger = insertAbility(db, "TRIGGER");
        insertAbilityToQuantities(db, abilityTrigger, qAltitudeId, qVarioId, qPressureId, qTempId,
                qRevolutionId, qAccelerationId, qVoltageId, qCurrentId, qPowerId, qCapacityId,
                qBaterryId, qTimeId, qSpeedId, qLatitudeId, qLongitudeId, qCourseId, qAzimutId,
                qDistanceId, qTripId, qQualityId, qPWMId, qHoursId);
    }

    private void dbUpgrade14(SQLiteDatabase db) {
        mezonId = insertDevice(db, 3, "MEZON", "1.0", 9, true, false);
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN PREFERRED INTEGER;");
    }

    private void dbUpgrade17(SQLiteDatabase db) {
        // The old synonym table is dropped and replaced by one keyed by data type rather than by
        // quantity.
        db.execSQL("DROP TABLE IF EXISTS QUANTITY_SYNONYM");
        db.execSQL("CREATE TABLE MEAS_DATA_TYPE_SYNONYM (ID INTEGER PRIMARY KEY AUTOINCREMENT, MEAS_DATA_TYPE_ID INTEGER, SYNONYM TEXT, FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID));");

        qGlideRatioId = insertQuantity(db, "glide_ratio", "", 0xffcbffc0, "glide_ratio", "-", "");

        insertQuantityAbilities(db, qGlideRatioId, "DISPLAY", "MIN", "MAX", "CHART", "LOG", "REPORT CHANGES", "GAUGE", "SOUND REPORT", "TRIGGER");
        // Attribute rows are found by their number through getAttributeId. An attribute missing
        // from the ATTRIBUTE table gives id 0.
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 1), 1);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 4), 0);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 3), 2000);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 2), 100);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 5), 0);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, 6), 50);

        glideRatioId = insertDataType(db, "glide_ratio", qGlideRatioId, "", true, 0xff9370db, 0xffffaaff, "");
        // trip_up reuses the distance quantity, so it depends on qDistanceId having been set
        // before this step runs.
        tripUpId = insertDataType(db, "trip_up", qDistanceId, "m", true, 0xffadd8e6, 0xffffaaff, "");
    }

    private void dbUpgrade18(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DEVICE_TYPE_SYNONYM (ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_TYPE_ID INTEGER, SYNONYM TEXT);");
    }

    private void dbUpgrade22(SQLiteDatabase db) {
        hitecId = insertDevice(db, 3, "Hitec", "1.0", 12, true, false);
        hitecExId = insertExStream(db, hitecId, "HITEC");
        tempCId = insertDataType(db, "temperature_c", qTempId, "°C", true, 0xff4000d0, 0xffffaaff, "t");
        tempDId = insertDataType(db, "temperature_d", qTempId, "°C", true, 0xffff0047, 0xffffaaff, "t");
        db.execSQL("ALTER TABLE MODEL ADD COLUMN TRANSMITTER_TYPE INTEGER;");
    }

    private void dbUpgrade23(SQLiteDatabase db) {
        // Must be assigned before the update below, because that update writes this new id.
        courseRelativeId = insertDataType(db, "course_relative", qCourseId, "°", false, 0xff8b1345, 0xffffaaff, "°");
        long gpsLogId = getExStreamId(db, "GPSLog");
        // getExStreamId returns 0 when the GPSLog stream is absent, and in that case the remap is
        // skipped.
        if (gpsLogId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("MEAS_DATA_TYPE_ID", courseRelativeId);
            String[] arg = {String.valueOf(gpsLogId), String.valueOf(courseId)};
            // Only item number 11 of the GPSLog stream is switched from course to relative course.
            // This depends on courseId having been set earlier in the same process.
            db.update("EX_STREAM_ITEM", cv, "EX_STREAM_ID=? and MEAS_DATA_TYPE_ID=? and ITEM_NR=11", arg);
        }
    }

    private void dbUpgrade24(SQLiteDatabase db) {
        tempEId = insertDataType(db, "temperature_e", qTempId, "°C", true, 0xff470047, 0xffffaaff, "t");
        servoCurrent1Id = insertDataType(db, "servo_current_1", qCurrentId, "A", true, 0xffadd8d8, 0xffffaaff, "");
        servoCurrent2Id = insertDataType(db, "servo_current_2", qCurrentId, "A", true, 0xffadd8ad, 0xffffaaff, "");
        servoCurrent3Id = insertDataType(db, "servo_current_3", qCurrentId, "A", true, 0xffadadd8, 0xffffaaff, "");
        servoCurrent4Id = insertDataType(db, "servo_current_4", qCurrentId, "A", true, 0xffd8add8, 0xffffaaff, "");
        revolution1Id = insertDataType(db, "revolution_1", qRevolutionId, "RPM", true, 0xffb80b86, 0xffffaaff, "");
        revolution2Id = insertDataType(db, "revolution_2", qRevolutionId, "RPM", true, 0xff86b80b, 0xffffaaff, "");
        fuelId = insertDataType(db, "fuel", qCapacityId, "%", true, 0xff20b2aa, 0xffffaaff, "");
        // Unlike its neighbours, this data type uses 0x88faaaaf as its second colour.
        gpsAltitudeId = insertDataType(db, "gps_altitude", qAltitudeId, "m", true, 0xff32cd9a, 0x88faaaaf, "");
    }

    private void dbUpgrade25(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE EX_STREAM_ITEM ADD COLUMN POSITION INTEGER;");
        gpsSpeedId = insertDataType(db, "gps_speed", qSpeedId, "m/s", true, 0xff41e169, 0xffffaaff, "");
    }

    private void dbUpgrade26(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FAVORITES (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT);");
    }

    /**
     * Moves fuel from the capacity quantity to the battery quantity. It depends on fuelId from
     * dbUpgrade24; if fuelId is still 0, no row matches.
     */
    private void dbUpgrade27(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("QUANTITY_ID", qBaterryId);
        String[] arg = {String.valueOf(fuelId)};
        db.update("MEAS_DATA_TYPE", cv, "ID=?", arg);
    }

    private void dbUpgrade28(SQLiteDatabase db) {
        // Gives the battery quantity its attribute rows. Attribute numbers 3 and 6 receive 100
        // here, compared with 2000 and 50 for the glide ratio.
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 1), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 4), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 3), 100);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 2), 100);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 5), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, 6), 100);
    }

    private void dbUpgrade32(SQLiteDatabase db) {
        qLogicInputId = insertQuantity(db, "logic_input", "", 0xffcb00c0, "logic_input", "-", "");

        insertQuantityAbilities(db, qLogicInputId, "DISPLAY", "CHART", "LOG", "REPORT CHANGES", "SOUND REPORT", "TRIGGER");
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, 1), 0);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, 2), 1);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, 5), 0);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, 6), 1);
    }

    private void dbUpgrade33(SQLiteDatabase db) {
        signalId = insertDataType(db, "signal", qQualityId, "", true, 0xffffaaaa, 0xffffaaff, "");
        frskyId = insertDevice(db, 3, "FrSky", "1.0", 13, true, false);
        frskyExId = insertExStream(db, frskyId, "FRSKY");
        qStatusId = insertQuantity(db, "status", "", 0xffcbffc0, "status", "-", "");
        // Status receives only the LOG and DISPLAY abilities, so it has no chart, min/max or
        // trigger support.
        insertQuantityAbilities(db, qStatusId, "LOG", "DISPLAY");
        devStatusId = insertDataType(db, "dev_status", qStatusId, "", true, 0xffffaaaa, 0xffffaaff, "");
    }
}
