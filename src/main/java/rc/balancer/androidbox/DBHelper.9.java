package rc.balancer.androidbox;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the app database and upgrades older schemas one version step at a time, then reloads the
 * reference data from the bundled imports.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Row ids of QUANTITY entries, kept in static fields so later upgrade steps can link new rows
     * to them; any instance shares and overwrites them.
     */
    public static int qNumberId;
    public static int qVoltageId;
    public static int qCurrentId;
    public static int qPowerId;
    public static int qVarioId;
    public static int qTempId;
    public static int qCapacityId;
    public static int qVolumeId;
    public static int qFlowId;
    public static int qAltitudeId;
    public static int qCourseId;
    public static int qAccelerationId;
    public static int qOvervoltageId;
    public static int qPWMId;
    public static int qEnergyId;

    /**
     * Row ids of data types that the upgrade steps insert; each is set only when its step runs in
     * this process.
     */
    public static long egtId;
    public static long impulsAId;
    public static long impulsBId;
    public static long batteryVoltageId;
    public static long	pumpVoltageId;
    public static long	throttlePercId;
    public static long	accu1VoltageId;
    public static long	accu2VoltageId;
    public static long	accu1CapacityId;
    public static long	accu2CapacityId;
    public static long overvoltageId;
    public static long accu1CurrentId;
    public static long accu2CurrentId;
    public static long energyId;
    public static long residualVolumeId;
    public static long flowRateId;
    public static long faiAltitudeId;
    public static long varioVoltageId;
    public static long integVarioId;
    public static long motorCurrentId;
    public static long motorVoltageId;

    /**
     * Adds the volume and flow quantities together with their data types.
     */
    private void dbUpgrade34(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN EX_ITEM_NR INTEGER;");

        // The quantity has to be inserted before its abilities, attributes and data types, because
        // they all take the id returned here.
        qVolumeId = insertQuantity(db, "volume", "ml", -3473216,  "volume", "-", "ml");
        qFlowId = insertQuantity(db, "flow", "mlM", -3473216,"flow", "-", "mlM");

        insertQuantityAbilities(db, qVolumeId, new String[]{"DISPLAY", "CHART", "LOG", "REPORT CHANGES", "SOUND REPORT", "TRIGGER"});
        insertQuantityAbilities(db, qFlowId, new String[]{"DISPLAY", "CHART", "LOG", "REPORT CHANGES", "SOUND REPORT", "TRIGGER"});

        insertQuantityAttribute(db, qVolumeId, 1L, 1);
        insertQuantityAttribute(db, qVolumeId, 2L, 100);
        insertQuantityAttribute(db, qVolumeId, 5L, 0);
        insertQuantityAttribute(db, qVolumeId, 6L, 500);

        insertQuantityAttribute(db, qFlowId, 1L, 1);
        insertQuantityAttribute(db, qFlowId, 2L, 100);
        insertQuantityAttribute(db, qFlowId, 5L, 0);
        insertQuantityAttribute(db, qFlowId, 6L, 500);

        // Uses qVolumeId and qFlowId, so it has to stay after the two insertQuantity calls above.
        residualVolumeId = insertDataType(db, "residual_volume", qVolumeId,"ml", true, -5570646, -21761, "");
        flowRateId = insertDataType(db, "flow_rate", qFlowId,"ml/min", true, -5609814, -21761, "");
    }

    private void dbUpgrade36(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN NAME TEXT;");
        // Inserted before the data types below because "overvoltage" links to this new id.
        qOvervoltageId = insertQuantity(db, "overvoltage", "", -3440448, "overvoltage", "-", "");
        insertQuantityAbilities(db, qOvervoltageId, new String[]{"DISPLAY", "LOG", "TRIGGER"});
        insertQuantityAttribute(db, qOvervoltageId, 1L, 0);

        // The qTempId, qVoltageId, qPWMId, qCapacityId and qCurrentId fields are not set in this
        // method, so they must already be filled before this step runs.
        egtId = insertDataType(db, "egt", qTempId, "°C", true, -2572328, -21761, "Ti");
        batteryVoltageId = insertDataType(db, "voltage_bat", qVoltageId,"V", true, -2572544, -21761, "V");
        pumpVoltageId = insertDataType(db, "voltage_pump", qVoltageId, "V", true, -16728104, -21761, "V");
        throttlePercId = insertDataType(db, "throttle_perc", qPWMId, "%", true, -5570680, -21761, "");

        accu1VoltageId = insertDataType(db, "voltage_accu1", qVoltageId, "V", true, -2572496, -21761, "V");
        accu2VoltageId = insertDataType(db, "voltage_accu2", qVoltageId, "V", true, -2572448, -21761, "V");
        accu1CapacityId = insertDataType(db, "capacity_accu1", qCapacityId, "mAh", true, -14634326, -21761, "C");
        accu2CapacityId = insertDataType(db, "capacity_accu2", qCapacityId, "mAh", true, -14634360, -21761, "C");
        // Depends on qOvervoltageId from the start of this method, so this line cannot move above
        // it.
        overvoltageId = insertDataType(db, "overvoltage", qOvervoltageId, "", true, -8342904, -21761, "");
        accu1CurrentId = insertDataType(db, "current_accu1", qCurrentId, "A", true, -5384064, -21761, "");
        accu2CurrentId = insertDataType(db, "current_accu2", qCurrentId, "A", true, -5384016, -21761, "");
    }

    private void dbUpgrade37(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MODEL_MAP_POINT" +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " MODEL_ID INTEGER," +
                " LATITUDE DOUBLE," +
                " LONGITUDE DOUBLE," +
                " FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID));");

    }

    /**
     * The impuls data types use qPWMId; the energy data type needs qEnergyId, which is created in
     * this same step.
     */
    private void dbUpgrade40(SQLiteDatabase db) {
        impulsAId = insertDataType(db, "impuls_a", qPWMId, "ms", true, -5570646, -21761, "");
        impulsBId = insertDataType(db, "impuls_b", qPWMId, "ms", true, -5570646, -21761, "");

        qEnergyId = insertQuantity(db, "energy", "", -3440448, "energy", "-", "wmi");
        insertQuantityAbilities(db, qEnergyId, new String[]{"DISPLAY", "CHART", "LOG", "MAX", "SOUND REPORT", "TRIGGER"});
        insertQuantityAttribute(db, qEnergyId, 1L, 1);
        insertQuantityAttribute(db, qEnergyId, 2L, 1000);
        insertQuantityAttribute(db, qEnergyId, 5L, 0);
        insertQuantityAttribute(db, qEnergyId, 6L, 500);

        // Has to come after the insertQuantity call for energy, which sets qEnergyId.
        energyId = insertDataType(db, "energy", qEnergyId, "Wmi", true, -5384016, -21761, "");
    }

    /**
     * Adds the GAUGE ability to four quantities that already exist, using ids that are not set
     * here.
     */
    private void dbUpgrade44(SQLiteDatabase db) {
        insertQuantityAbilities(db, qVarioId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qCapacityId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qCourseId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qAccelerationId, new String[]{"GAUGE"});
    }

    /**
     * Adds only data types, linked to the voltage, current and vario quantities that already
     * exist.
     */
    private void dbUpgrade45(SQLiteDatabase db) {
        motorVoltageId = insertDataType(db, "motor_voltage", qVoltageId, "V", true, -5523280, -21761, "");
        motorCurrentId = insertDataType(db, "motor_current", qCurrentId, "A", true, -5453648, -21761, "");

        integVarioId = insertDataType(db, "integ_vario", qVarioId, "m/s", true, -5592912, -21761, "");

        varioVoltageId = insertDataType(db, "vario_voltage", qVoltageId, "V", true, -5662544, -21761, "");
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHelper", String.format("upgrade from: %d to: %d", oldVersion, newVersion));
        // When newVersion is lower than oldVersion, no step and no import runs.
        if(newVersion >= oldVersion) {

            // Menu data is removed here and imported again after the switch, so the menu always
            // matches the current import.
            clearMenuData(db);
            // Runs before the switch because the steps below read static quantity ids they do not
            // set themselves.
            loadId(db);

            // each case falls through so that all later upgrade steps are applied too
            switch (oldVersion) {
                case 1:
                case 2:
                case 3: {
                    // The PWM unit becomes "ms". The cases have no break, so each later step also
                    // runs for these old versions.
                    updateQuantity(db, qPWMId, "pwm", "ms", -2252579, "pwm", "-", "ms");
                }
                case 4:
                case 5: {
                    dbUpgrade5(db);
                }
                case 6: {
                    dbUpgrade6(db);
                }
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13: {
                    Log.d("DBHelper", String.format("upgrade to version 14"));
                    dbUpgrade14(db);
                }
                case 14: {
                    Log.d("DBHelper", String.format("upgrade to version 15"));
                    db.execSQL("CREATE TABLE QUANTITY_SYNONYM" +
                            " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                            " QUANTITY_ID INTEGER," +
                            " SYNONYM TEXT," +
                            " FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID));");
                    // Adds MIN to the power quantity by ability id, not by name.
                    long abilityMin = DBHelper.getAbilityId(db, "MIN");
                    insertQuantityAbilities(db, qPowerId, new long[]{abilityMin});

                }
                case 15: {
                    Log.d("DBHelper", String.format("upgrade to version 16"));
                    // Adds a LAYOUT row with the fixed id 224 and no column list, so it depends on
                    // the LAYOUT column order.
                    db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'user_defined');", 224));
                }
                case 16: {
                    Log.d("DBHelper", String.format("upgrade to version 17"));
                    dbUpgrade17(db);
                }
                case 17: {
                    Log.d("DBHelper", String.format("upgrade to version 18"));
                    dbUpgrade18(db);
                }
                case 18: {
                    Log.d("DBHelper", String.format("upgrade to version 19"));
                    changeQuantityAttribute(db, qAccelerationId, 2, 10);
                }
                case 21: {
                    dbUpgrade22(db);
                }
                case 22: {
					dbUpgrade23(db);
                }
				case 23: {
					dbUpgrade24(db);
				}
				case 24: {
					dbUpgrade25(db);
				}
				case 25: {
					dbUpgrade26(db);
				}
				case 26: {
					dbUpgrade27(db);
				}
				case 27: {
					dbUpgrade28(db);
				}
				case 28: {
					db.execSQL("CREATE TABLE SKY_NAVIGATOR" +
							" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
							" MODEL_EQUIP_ID INTEGER," +
							" MEAS_DATA_TYPE_ID INTEGER," +
							" POSITION INTEGER," +
							" FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID)," +
							" FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID));");
				}
                case 29:
				case 30: {
					// Versions 29 and 30 both land here; the returned id is stored in
					// faiAltitudeId.
					faiAltitudeId = insertDataType(db, "fai_altitude", qAltitudeId, "m", true, -256, -1996510465, "A");
				}

                case 31: {
                    dbUpgrade32(db);
                }
                case 32: {
                    dbUpgrade33(db);
                }
                case 33: {
                    dbUpgrade34(db);
                }
                case 34:
                case 35: {
                    dbUpgrade36(db);
                }
                case 36: {
                    dbUpgrade37(db);
                }
                case 38: {
                    db.execSQL("ALTER TABLE MODEL_MAP_POINT ADD COLUMN MARKER_INDEX INTEGER;");
                }
                case 39: {
                    dbUpgrade40(db);
                }
                case 42: {
                    insertQuantityAbilities(db, qNumberId, new String[]{"DISPLAY", "CHART", "LOG", "MIN", "MAX", "SOUND REPORT", "TRIGGER"});
                }
                case 43: {
                    dbUpgrade44(db);
                }
                case 44: {
                    dbUpgrade45(db);
                }

            }

            // Synonyms are cleared before importSynonyms so that running the import again does not
            // leave duplicate rows.
            clearSynonyms(db);
            importHitecStreamData(db);
            importFrskyStreamData(db);
            importMenuData(db);
            importSynonyms(db);
        }
    }

}
