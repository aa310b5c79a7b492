package rc.balancer.androidbox;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds the telemetry schema and seeds it with quantities, measurement types, devices and EX
 * streams. The static fields hold the row ids returned while seeding, and onCreate is the only
 * place here that assigns them.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Each id is set only while onCreate runs in this process. When the database file already
	 * exists, onCreate is skipped and these fields keep their default of 0.
	 */
	public static long absAltitudeId;
	public static long accelarationXId;
	public static long accelarationYId;
	public static long accelarationZId;
	public static long accu1CapacityId;
	public static long accu1CurrentId;
	public static long accu1VoltageId;
	public static long accu2CapacityId;
	public static long accu2CurrentId;
	public static long accu2VoltageId;
	public static long alam01Id;
	public static long altitudeId;
	public static long ant1Id;
	public static long ant2Id;
	public static long azimutId;
	public static long batteryVoltageId;
	public static long becCurrentId;
	public static long becVoltageId;
	public static long capacityId;
	public static long cellId;
	public static long courseId;
	public static long courseRelativeId;
	public static long currentAvgId;
	public static long currentId;
	public static long currentMaxId;
	public static long currentMinId;
	public static long dataVarioId;
	public static long dateId;
	public static long devStatusId;
	public static long distanceId;
	public static long egtId;
	public static long energyId;
	public static long expander4ExId;
	public static long expander8ExId;
	public static long faiAltitudeId;
	public static long flowRateId;
	public static long frskyExId;
	public static long frskyId;
	public static long fuelId;
	public static long glideRatioId;
	public static long gpsAltitudeId;
	public static long gpsExId;
	public static long gpsId;
	public static long gpsSpeedId;
	public static long hitecExId;
	public static long hitecId;
	public static long hoursId;
	public static long impulsAId;
	public static long impulsBId;
	public static long impulsId;
	public static long integVarioId;
	public static long latitudeId;
	public static long logicInput1Id;
	public static long logicInput2Id;
	public static long lolo5pExId;
	public static long lolo5pId;
	public static long longitudeId;
	public static long maxbecExId;
	public static long maxbecExStreamId;
	public static long mezon115ExStreamId;
	public static long mezon115Id;
	public static long mezon120ExStreamId;
	public static long mezon120Id;
	public static long mezon130ExStreamId;
	public static long mezon130Id;
	public static long mezon135ExStreamId;
	public static long mezon135Id;
	public static long mezon160ExStreamId;
	public static long mezon160Id;
	public static long mezon165ExStreamId;
	public static long mezon165Id;
	public static long mezon75ExStreamId;
	public static long mezon75Id;
	public static long mezon90ExStreamId;
	public static long mezon90Id;
	public static long mezon95ExStreamId;
	public static long mezon95Id;
	public static long mezonId;
	public static long mgpsExStreamId;
	public static long motorCurrentId;
	public static long motorVoltageId;
	public static long mrpmAcExId;
	public static long mrpmAcExStreamId;
	public static long mrpmExId;
	public static long mrpmExStreamId;
	public static long mspeedExId;
	public static long mspeedExStreamId;
	public static long mt125ExId;
	public static long mt125ExStreamId;
	public static long mt300ExId;
	public static long mt300ExStreamId;
	public static long mu3ExId;
	public static long mu3ExStreamId;
	public static long mu3Id;
	public static long mui150ExId;
	public static long mui150ExStreamId;
	public static long mui200ExId;
	public static long mui200ExStreamId;
	public static long mui30ExId;
	public static long mui30ExStreamId;
	public static long mui50ExId;
	public static long mui50ExStreamId;
	public static long mui75ExId;
	public static long mui75ExStreamId;
	public static long muiId;
	public static long muliExStreamId;
	public static long muliIdEx;
	public static long newValueId;
	public static long noneId;
	public static long overvoltageId;
	public static long phoneBatteryId;
	public static long phoneExStreamId;
	public static long phoneId;
	public static long powerId;
	public static long pressureId;
	public static long pumpVoltageId;
	/**
	 * Quantity ids are held as int, while most other row ids here are long.
	 */
	public static int qAccelerationId;
	public static int qAltitudeId;
	public static int qAzimutId;
	public static int qBaterryId;
	public static int qCapacityId;
	public static int qCourseId;
	public static int qCurrentId;
	public static int qDateId;
	public static int qDistanceId;
	public static int qEnergyId;
	public static int qFlowId;
	public static int qGlideRatioId;
	public static int qHoursId;
	public static int qLatitudeId;
	public static int qLogicInputId;
	public static int qLongitudeId;
	public static int qNewId;
	public static int qNoneId;
	public static int qNumberId;
	public static int qOvervoltageId;
	public static int qPWMId;
	public static int qPowerId;
	public static int qPressureId;
	public static int qQualityId;
	public static int qRevolutionId;
	public static int qSpeedId;
	public static int qStatusId;
	public static int qTempId;
	public static int qTimeId;
	public static int qTripId;
	public static int qUnknownId;
	public static int qVarioId;
	public static int qVoltageId;
	public static int qVolumeId;
	public static long qualityId;
	public static long rcDroidBoxExStreamId;
	public static long rcDroidBoxId;
	public static long residualVolumeId;
	public static long revolution1Id;
	public static long revolution2Id;
	public static long revolutionId;
	public static long rxExId;
	public static long rxId;
	public static long rxidId;
	public static long satellitesId;
	public static long servoCurrent1Id;
	public static long signalId;

    /**
     * SQLiteOpenHelper calls this inside a transaction. If any statement throws, every table and
     * seed row is rolled back, and loaded at the end is never set.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ability and attribute ids are used only to link rows during seeding, so they are locals
        // and not kept after onCreate returns.
        long qAbilityDisplay;
        long qAbilityChart;
        long qAbilityMax;
        long qAbilityMin;
        long qAbilityAvg;
        long qAbilityLog;
        long qAbilityMap;
        long qAbilityDistance;
        long qAbilityPower;
        long qAbilityVario;
        long qAbilityRelativMin;
        long qAbilityRelativStart;
        long qAbilityRelativDefined;
        long qAbilityAvgLast;
        long qAbilityVelocity;
        long qAbilityReportChanges;
        long qAbilityGauge;
        long qAbilitySoundReport;
        long qAbilityTime;
        long qAbilityDate;
        long qAbilityTrigger;
        long qAttributeRounding;
        long qAttributeMaximalDifference;
        long qAttributeGaugeMin;
        long qAttributeGaugeMax;
        long qAttributeYAxisMin;
        long qAttributeYAxisMax;

        // Tables are created before any seed insert, because the inserts below refer to them.
        db.execSQL("CREATE TABLE QUANTITY (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " NAME_RES TEXT,"
                + " UNIT TEXT,"
                + " DEFAULT_COLOR INTEGER,"
                + " ICON_RES TEXT,"
                + " SHORTCUT TEXT,"
                + " UNIT_RES TEXT"
                + ");");
        db.execSQL("CREATE TABLE ABILITY ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NAME TEXT"
                + ");");
        // Link table for a quantity's abilities, one row per quantity and ability pair. The
        // insertQuantityAbilities calls fill it.
        db.execSQL("CREATE TABLE QUANTITY_ABILITY ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "QUANTITY_ID INTEGER, "
                + "ABILITY_ID INTEGER, "
                + "FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID), "
                + "FOREIGN KEY(ABILITY_ID) REFERENCES ABILITY(ID)"
                + ");");
        db.execSQL("CREATE TABLE ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ATTRIBUTE INTEGER"
                + ");");
        db.execSQL("CREATE TABLE QUANTITY_ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "QUANTITY_ID INTEGER, "
                + "ATTRIBUTE_ID INTEGER, "
                + "VALUE INTEGER, "
                + "FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID), "
                + "FOREIGN KEY(ATTRIBUTE_ID) REFERENCES ATTRIBUTE(ID)"
                + ");");
        db.execSQL("CREATE TABLE DEVICE_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " DEVICE_TYPE TEXT"
                + ");");

        db.execSQL("CREATE TABLE DEVICE_TYPE_SYNONYM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_TYPE_ID INTEGER, "
                + "SYNONYM TEXT"
                + ");");

        // DEVICE_TYPE_ID refers to the fixed ids 1 to 5 inserted into DEVICE_TYPE below.
        db.execSQL("CREATE TABLE DEVICE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_TYPE_ID INTEGER, "
                + "NAME TEXT, "
                + "VERSION TEXT, "
                + "EX_STREAM INTEGER, "    // index ex value
                + "TYPE INTEGER, "
                + "UNKNOWN INTEGER, "
                + "FOREIGN KEY(DEVICE_TYPE_ID) REFERENCES DEVICE_TYPE(ID)"
                + ");");

        db.execSQL("CREATE TABLE MEAS_DATA_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "QUANTITY_ID INTEGER, "
                + "UNIT_TYPE_NAME TEXT, "
                + "UNIT TEXT, "
                + "RECORDABLE INTEGER, "
                + "DEFAULT_COLOR INTEGER, "
                + "DEFAULT_CHANGE_COLOR INTEGER, "
                + "SHORTCUT TEXT, "
                + "SENSOR_TYPE INTEGER, "
                + "FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID)"
                + ");");

        db.execSQL("CREATE TABLE MEAS_DATA_TYPE_SYNONYM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "SYNONYM TEXT, "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");
        db.execSQL("CREATE TABLE MENU_ITEM_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TYPE TEXT "
                + ");");
        db.execSQL("CREATE TABLE MENU_ITEM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_ID INTEGER, "
                + "MENU_ITEM_TYPE_ID INTEGER, "
                + "PATH TEXT, "
                + "MULTI INTEGER, "
                + "FOREIGN KEY(MENU_ITEM_TYPE_ID) REFERENCES MENU_ITEM_TYPE(ID), "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID)"
                + ");");
        db.execSQL("CREATE TABLE MENU_ITEM_LANG ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MENU_ITEM_ID INTEGER, "
                + "LANG TEXT, "
                + "MASK TEXT, "
                + "FOREIGN KEY(MENU_ITEM_ID) REFERENCES MENU_ITEM(ID)"
                + ");");

        db.execSQL("CREATE TABLE DATA_POSITION ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "MENU_ITEM_ID INTEGER, "
                + "START_POS INTEGER, "
                + "DATA_LENGTH INTEGER, "
                + "START_POS_UNIT INTEGER, "
                + "DATA_LENGTH_UNIT INTEGER, "
                + "PREFERRED INTEGER, "
                + "FOREIGN KEY(MENU_ITEM_ID) REFERENCES MENU_ITEM(ID), "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");

        db.execSQL("CREATE TABLE EX_DATA ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_ID INTEGER, "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID)"
                + ");");
        db.execSQL("CREATE TABLE MENU_SETUP ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MENU_ITEM_ID INTEGER, "
                + "MIN FLOAT, "
                + "MAX FLOAT, "
                + "STEP FLOAT, "
                + "TYPE TEXT, "
                + "FOREIGN KEY(MENU_ITEM_ID) REFERENCES MENU_ITEM(ID)"
                + ");");

        db.execSQL("CREATE TABLE SELECTION ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MENU_SETUP_ID INTEGER, "
                + "POSITION INTEGER , "
                + "TEXT TEXT, "
                + "FOREIGN KEY(MENU_SETUP_ID) REFERENCES MENU_SETUP(ID)"
                + ");");
        db.execSQL("CREATE TABLE MEAS_DATA_TYPE_ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "ATTRIBUTE_ID INTEGER , "
                + "VALUE INTEGER, "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID), "
                + "FOREIGN KEY(ATTRIBUTE_ID) REFERENCES ATTRIBUTE(ID)"
                + ");");
        db.execSQL("CREATE TABLE LOG ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_ID INTEGER, "
                + "DATE DATETIME, "
                + "NAME TEXT, "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID)"
                + ");");
        db.execSQL("CREATE TABLE LOG_ENTRY ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "LOG_ID INTEGER, "
                + "VALUE TEXT, "
                + "FOREIGN KEY(LOG_ID) REFERENCES LOG(ID)"
                + ");");
        db.execSQL("CREATE TABLE EX_STREAM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_ID INTEGER, "
                + "NAME TEXT, "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID)"
                + ");");
        db.execSQL("CREATE TABLE EX_STREAM_ITEM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "EX_STREAM_ID INTEGER, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "ITEM_NR INTEGER, "
                + "POSITION INTEGER, "
                + "FOREIGN KEY(EX_STREAM_ID) REFERENCES EX_STREAM(ID), "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");
        db.execSQL("CREATE TABLE EX_STREAM_ITEM_TEXT ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "EX_STREAM_ITEM_ID INTEGER, "
                + "NAME TEXT, "
                + "UNIT TEXT, "
                + "LANG TEXT, "
                + "FOREIGN KEY(EX_STREAM_ITEM_ID) REFERENCES EX_STREAM_ITEM(ID)"
                + ");");
        db.execSQL("CREATE TABLE EX_STREAM_SN ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "EX_STREAM_ID INTEGER, "
                + "SERIAL_NUMBER INTEGER, "
                + "FOREIGN KEY(EX_STREAM_ID) REFERENCES EX_STREAM(ID)"
                + ");");

        db.execSQL("CREATE TABLE SETTING ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "RX_SERIAL TEXT, "
                + "NAME TEXT"
                + ");");

        db.execSQL("CREATE TABLE SETTING_ITEM_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NAME TEXT"
                + ");");

        db.execSQL("CREATE TABLE SETTING_ITEM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SETTING_ID INTEGER, "
                + "SETTING_ITEM_TYPE_ID INTEGER, "
                + "FOREIGN KEY(SETTING_ID) REFERENCES SETTING(ID), "
                + "FOREIGN KEY(SETTING_ITEM_TYPE_ID) REFERENCES SETTING_ITEM_TYPE(ID)"
                + ");");

        // MODEL_TYPE is created after MODEL. SQLite does not check that a foreign key's target
        // table exists when a table is created, so this order is accepted.
        db.execSQL("CREATE TABLE MODEL ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "RX_SERIAL INTEGER, "
                + "NAME TEXT, "
                + "MODEL_TYPE_ID INTEGER, "
                + "TRANSMITTER_TYPE INTEGER, "
                + "FOREIGN KEY(MODEL_TYPE_ID) REFERENCES MODEL_TYPE(ID)"
                + ");");
        db.execSQL("CREATE TABLE MODEL_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TYPE_NAME TEXT"
                + ");");

        db.execSQL("CREATE TABLE MODEL_EQUIP ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_ID INTEGER, "
                + "DEVICE_ID INTEGER, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "SERIAL_NR INTEGER, "
                + "EXPANDER_POS INTEGER, "
                + "DATA_POS INTEGER, "
                + "DATA_LEN INTEGER, "
                + "UNIT_POS INTEGER, "
                + "UNIT_LEN INTEGER, "
                + "ACTIVE INTEGER, "
                + "IS_EX INTEGER, "
                + "EX_ITEM_NR INTEGER, "
                + "PREFERRED INTEGER, "
                + "NAME TEXT, "
                + "FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID), "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID), "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");

        db.execSQL("CREATE TABLE LAYOUT ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NAME TEXT"
                + ");");

        db.execSQL("CREATE TABLE WIDGET_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TYPE TEXT"
                + ");");
        db.execSQL("CREATE TABLE WIDGET ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "WIDGET_TYPE_ID INTEGER, "
                + "NAME TEXT, "
                + "FOREIGN KEY(WIDGET_TYPE_ID) REFERENCES WIDGET_TYPE(ID)"
                + ");");
        db.execSQL("CREATE TABLE MODEL_LAYOUT ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_ID INTEGER, "
                + "WIDGET_ID INTEGER, "
                + "LAYOUT_ID INTEGER, "
                + "MODEL_EQUIP_ID INTEGER, "
                + "POSITION INTEGER, "
                + "YAXIS INTEGER, "
                + "FOREIGN KEY(WIDGET_ID) REFERENCES WIDGET(ID), "
                + "FOREIGN KEY(LAYOUT_ID) REFERENCES LAYOUT(ID), "
                + "FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID)"
                + ");");


        db.execSQL("CREATE TABLE MODEL_SCREEN ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_ID INTEGER, "
                + "LAYOUT_ID INTEGER, "
                + "FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID), "
                + "FOREIGN KEY(LAYOUT_ID) REFERENCES LAYOUT(ID)"
                + ");");

        db.execSQL("CREATE TABLE MODEL_EQUIP_ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_EQUIP_ID INTEGER, "
                + "ATTRIBUTE INTEGER, "
                + "VALUE TEXT, "
                + "FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID)"
                + ");");

        db.execSQL("CREATE TABLE MODEL_LAYOUT_ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_LAYOUT_ID INTEGER, "
                + "ATTRIBUTE INTEGER, "
                + "VALUE TEXT, "
                + "FOREIGN KEY(MODEL_LAYOUT_ID) REFERENCES MODEL_LAYOUT(ID)"
                + ");");

        db.execSQL("CREATE TABLE MODEL_MAP_POINT ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_ID INTEGER, "
                + "MARKER_INDEX INTEGER, "
                + "LATITUDE DOUBLE, "
                + "LONGITUDE DOUBLE, "
                + "FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID)"
                + ");");

        db.execSQL("CREATE TABLE TRIGGER ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SRC_MODEL_EQUIP_ID INTEGER, "
                + "CMP_MODEL_EQUIP_ID INTEGER, "
                + "OPERATOR TEXT, "
                + "TYPE TEXT, "
                + "VALUE FLOAT, "
                + "FOREIGN KEY(SRC_MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID), "
                + "FOREIGN KEY(CMP_MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID)"
                + ");");
        db.execSQL("CREATE TABLE ALARM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_EQUIP_ID INTEGER, "
                + "TRIGGER_ID INTEGER, "
                + "RESET_ID INTEGER, "
                + "TYPE TEXT, "
                + "AUTO_RESET INTEGER, "
                + "ENABLED INTEGER, "
                + "FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID), "
                + "FOREIGN KEY(TRIGGER_ID) REFERENCES TRIGGER(ID), "
                + "FOREIGN KEY(RESET_ID) REFERENCES TRIGGER(ID)"
                + ");");

        db.execSQL("CREATE TABLE FAVORITES ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NAME TEXT"
                + ");");

        db.execSQL("CREATE TABLE SKY_NAVIGATOR ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_EQUIP_ID INTEGER, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "POSITION INTEGER, "
                + "FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID), "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");

        // Lookup rows get explicit ids so other rows and code can use fixed numbers. AUTOINCREMENT
        // continues after the highest id used.
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(1, 'Static');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(2, 'Settup');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(3, 'Telemetry');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(4, 'Channel');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(5, 'Pin');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(6, 'Main');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(7, 'Critical');");

        // The literal device type numbers passed to insertDevice later (1 RX, 2 TX, 3 Sensor, 4
        // None, 5 Expander) depend on these ids, so the two must change together.
        db.execSQL("INSERT INTO DEVICE_TYPE values(1, 'RX');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(2, 'TX');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(3, 'Sensor');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(4, 'None');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(5, 'Expander');");
        // Layout ids are not contiguous: 1 to 10, then 240 and 224. A later insert without an id
        // would get 241.
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'glider');", 1));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'jet');", 2));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'acrobat');", 3));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'heli');", 4));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'single');", 5));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'single_chart');", 6));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f3j');", 7));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f5j');", 8));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f3k');", 9));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'speed');", 10));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'map');", 240));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'user_defined');", 224));

        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'text');", 1));
        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'chart');", 2));
        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'gauge');", 3));
        // The second value is WIDGET_TYPE_ID: 1 text, 2 chart, 3 gauge, as inserted just above.
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text1');", 1,
                1));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text2');", 2,
                1));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text3');", 3,
                1));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text4');", 4,
                1));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text5');", 5,
                1));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'chart1');", 6,
                2));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'chart2');", 7,
                2));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge1');", 8,
                3));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge2');", 9,
                3));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge3');", 10,
                3));

        // Each call adds a QUANTITY row and keeps its id. The measurement types, abilities and
        // attributes below link to these ids, so the quantities must be inserted first.
        qAltitudeId = insertQuantity(db,        "altitude",       "m", -6632142, "altitude",    "h", "m");
        qVarioId = insertQuantity(db,           "vario",          "m/s", -256, "vario",     "a", "mps");
        qPressureId = insertQuantity(db,        "pressure",       "hPa", -663885, "pressure",  "p", "hpa");
        qTempId = insertQuantity(db,            "temp",           "\u00b0C", -1146130, "temp",  "t", "degree_c");
        qRevolutionId = insertQuantity(db,      "revolution",     "rpm", -12525360, "revolution", "f", "rpm");
        qAccelerationId = insertQuantity(db,    "acceleration",   "m/s", -40121, "accel",     "t", "mps");
        qVoltageId = insertQuantity(db,         "voltage",        "V", -2572328, "voltage",     "V", "v");
        qCurrentId = insertQuantity(db,         "current",        "A", -16744320, "current",     "A", "a");
        qPowerId = insertQuantity(db,           "power",          "W", -2968436, "power",       "P", "w");
        qCapacityId = insertQuantity(db,        "capacity",       "mAh", -12156236, "capacity",  "c", "mah");
        qBaterryId = insertQuantity(db,         "battery",        "%", -5602636, "battery",     "-", "percent");
        qTimeId = insertQuantity(db,            "time",           "s", -16711809, "time",        "t", "s");
        qSpeedId = insertQuantity(db,           "speed",          "m/s", -7876885, "speed",     "v", "kmph");
        qLatitudeId = insertQuantity(db,        "latitude",       "", -9807155, "gps",          "-", "");
        qLongitudeId = insertQuantity(db,       "longitude",      "", -9404272, "gps",          "-", "");
        qCourseId = insertQuantity(db,          "course",         "\u00b0", -6270419, "course", "-", "degree");
        qNewId = insertQuantity(db,             "new_value",      "new", -5592321, "novy",      "-", "");
        qAzimutId = insertQuantity(db,          "azimut",         "\u00b0", -13726889, "course", "-", "degree");
        qDistanceId = insertQuantity(db,        "distance",       "m", -744352, "distance",    "l", "m");
        qTripId = insertQuantity(db,            "trip",           "m", -360334, "trip",        "l", "m");
        qQualityId = insertQuantity(db,         "quality",        "", -4419697, "quality",      "-", "");
        qDateId = insertQuantity(db,            "date",           "", -5185306, "date",         "-", "");
        qPWMId = insertQuantity(db,             "pwm",            "ms", -2252579, "pwm",        "-", "ms");
        qHoursId = insertQuantity(db,           "hours",          "", -16181, "time",         "-", "");
        qNumberId = insertQuantity(db,          "number",         "", -3407936, "number",       "-", "");
        qNoneId = insertQuantity(db,            "none",           "", -3407936, "none",         "-", "");
        qStatusId = insertQuantity(db,          "status",         "", -3407936, "status",       "-", "");
        qUnknownId = insertQuantity(db,         "unknown",        "", -3407936, "none",          "-", "");
        qGlideRatioId = insertQuantity(db,      "glide_ratio",    "", -3407936, "glide_ratio",   "-", "");
        qLogicInputId = insertQuantity(db,      "logic_input",    "", -3473216, "logic_input",   "-", "");
        qVolumeId = insertQuantity(db,          "volume",         "ml", -3473216, "volume",      "-", "ml");
        qFlowId = insertQuantity(db,            "flow",           "mlM", -3473216, "flow",       "-", "mlm");
        qOvervoltageId = insertQuantity(db,     "overvoltage",    "", -3440448, "overvoltage",   "-", "");
        qEnergyId = insertQuantity(db,          "energy",         "", -3440448, "energy",   "-", "wmi");

        // Abilities are inserted in this order into an empty table, so their ids follow the order
        // of these calls.
        qAbilityDisplay = insertAbility(db, "DISPLAY");
        qAbilityChart = insertAbility(db, "CHART");
        qAbilityMax = insertAbility(db, "MAX");
        qAbilityMin = insertAbility(db, "MIN");
        qAbilityAvg = insertAbility(db, "AVG");
        qAbilityLog = insertAbility(db, "LOG");
        qAbilityMap = insertAbility(db, "MAP");
        qAbilityDistance = insertAbility(db, "DISTANCE");
        qAbilityPower = insertAbility(db, "POWER");
        qAbilityVario = insertAbility(db, "VARIO");
        qAbilityRelativMin = insertAbility(db, "RELATIV MIN");
        qAbilityRelativStart = insertAbility(db, "RELATIV START");
        qAbilityRelativDefined = insertAbility(db, "RELATIV DEFINED");
        qAbilityAvgLast = insertAbility(db, "AVG_LAST");
        qAbilityVelocity = insertAbility(db, "VELOCITY");
        qAbilityReportChanges = insertAbility(db, "REPORT CHANGES");
        qAbilityGauge = insertAbility(db, "GAUGE");
        qAbilitySoundReport = insertAbility(db, "SOUND REPORT");
        qAbilityTime = insertAbility(db, "TIME");
        qAbilityDate = insertAbility(db, "DATE");
        qAbilityTrigger = insertAbility(db, "TRIGGER");

        // The argument is the ATTRIBUTE value stored in the row, which is not the returned row id.
        // Links below use the returned id in the local variable, not this number.
        qAttributeRounding = insertAttribute(db, 1);
        qAttributeMaximalDifference = insertAttribute(db, 2);
        qAttributeGaugeMin = insertAttribute(db, 4);
        qAttributeGaugeMax = insertAttribute(db, 3);
        qAttributeYAxisMin = insertAttribute(db, 5);
        qAttributeYAxisMax =   insertAttribute(db, 6);
        // This attribute row is inserted without keeping its id, so nothing in onCreate links to
        // it.
        insertAttribute(db, 7);

        // Model types are inserted in this order, so their ids follow it.
        insertModelType(db, "model_type_none");
        insertModelType(db, "model_type_glider");
        insertModelType(db, "model_type_acrobat");
        insertModelType(db, "model_type_jet");
        insertModelType(db, "model_type_heli");
        insertModelType(db, "model_type_hand");


        // Adds one QUANTITY_ABILITY row for each array entry. A quantity gets only the abilities
        // listed for it.
        insertQuantityAbilities(db, qAltitudeId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityVario, qAbilityRelativStart, qAbilityRelativMin, qAbilityRelativDefined,
                qAbilityReportChanges, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qVarioId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger, qAbilityGauge});
        insertQuantityAbilities(db, qPressureId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qTempId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qRevolutionId, new long[] {qAbilityDisplay, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityPower, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qAccelerationId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilitySoundReport, qAbilityTrigger, qAbilityGauge});
        insertQuantityAbilities(db, qVoltageId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qCurrentId, new long[] {qAbilityDisplay, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityAvgLast, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qPowerId, new long[] {qAbilityDisplay, qAbilityAvg, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qCapacityId, new long[] {qAbilityDisplay, qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger, qAbilityGauge});
        insertQuantityAbilities(db, qBaterryId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qTimeId, new long[] {qAbilityDisplay, qAbilityTime, qAbilityTrigger});
        insertQuantityAbilities(db, qSpeedId, new long[] {qAbilityDisplay, qAbilityAvg, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityVario, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qLatitudeId, new long[] {qAbilityDisplay, qAbilityLog, qAbilityMap,
                qAbilityDistance, qAbilityTrigger});
        insertQuantityAbilities(db, qLongitudeId, new long[] {qAbilityDisplay, qAbilityLog, qAbilityMap,
                qAbilityDistance, qAbilityTrigger});
        insertQuantityAbilities(db, qCourseId, new long[] {qAbilityDisplay,  qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger, qAbilityGauge});
        insertQuantityAbilities(db, qAzimutId, new long[] {qAbilityDisplay, qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qDistanceId, new long[] {qAbilityDisplay, qAbilityAvg, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityVelocity, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qTripId, new long[] {qAbilityDisplay,  qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qQualityId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qDateId, new long[] {qAbilityDisplay, qAbilityDate});
        insertQuantityAbilities(db, qPWMId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityTrigger});
        insertQuantityAbilities(db, qNumberId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilitySoundReport, qAbilityTrigger});
        // The none quantity gets LOG only.
        insertQuantityAbilities(db, qNoneId, new long[] {qAbilityLog});
        insertQuantityAbilities(db, qStatusId, new long[] {qAbilityLog, qAbilityDisplay});
        insertQuantityAbilities(db, qUnknownId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityRelativStart, qAbilityRelativMin, qAbilityRelativDefined,
                qAbilityReportChanges, qAbilityGauge, qAbilitySoundReport});
        insertQuantityAbilities(db, qHoursId, new long[] {qAbilityDisplay, qAbilityTime, qAbilityTrigger});
        insertQuantityAbilities(db, qGlideRatioId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityReportChanges, qAbilityGauge, qAbilitySoundReport,
                qAbilityTrigger});
        insertQuantityAbilities(db, qLogicInputId, new long[] {qAbilityDisplay,
                qAbilityChart, qAbilityLog, qAbilityReportChanges, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qVolumeId, new long[] {qAbilityDisplay,
                qAbilityChart, qAbilityLog, qAbilityReportChanges, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qFlowId, new long[] {qAbilityDisplay,
                qAbilityChart, qAbilityLog, qAbilityReportChanges, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qOvervoltageId, new long[] {qAbilityDisplay, qAbilityLog, qAbilityTrigger});
        insertQuantityAbilities(db, qEnergyId, new long[] {qAbilityDisplay, qAbilityChart, qAbilityLog, qAbilityMax, qAbilitySoundReport, qAbilityTrigger});



        // Adds one QUANTITY_ATTRIBUTE row with the given value for each call. A quantity or
        // attribute with no call here, such as time or date, has no row at all, and readers find
        // nothing for it.
        insertQuantityAttribute(db, qAltitudeId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qAltitudeId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qAltitudeId, qAttributeGaugeMax, 2000);
        insertQuantityAttribute(db, qAltitudeId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qAltitudeId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qAltitudeId, qAttributeYAxisMax, 50);

        insertQuantityAttribute(db, qVarioId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qVarioId, qAttributeMaximalDifference, 10);
        insertQuantityAttribute(db, qVarioId, qAttributeYAxisMin, -2);
        insertQuantityAttribute(db, qVarioId, qAttributeYAxisMax, 2);

        insertQuantityAttribute(db, qPressureId, qAttributeRounding, 2);
        insertQuantityAttribute(db, qPressureId, qAttributeGaugeMin, 800);
        insertQuantityAttribute(db, qPressureId, qAttributeGaugeMax, 1100);
        insertQuantityAttribute(db, qPressureId, qAttributeMaximalDifference, 10);
        insertQuantityAttribute(db, qPressureId, qAttributeYAxisMin, 950);
        insertQuantityAttribute(db, qPressureId, qAttributeYAxisMax, 1050);

        insertQuantityAttribute(db, qTempId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qTempId, qAttributeGaugeMin, -20);
        insertQuantityAttribute(db, qTempId, qAttributeGaugeMax, 100);
        insertQuantityAttribute(db, qTempId, qAttributeMaximalDifference, 10);
        insertQuantityAttribute(db, qTempId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qTempId, qAttributeYAxisMax, 30);

        insertQuantityAttribute(db, qRevolutionId, qAttributeMaximalDifference, 10000);
        insertQuantityAttribute(db, qRevolutionId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qRevolutionId, qAttributeYAxisMax, 1000);

        insertQuantityAttribute(db, qAccelerationId, qAttributeRounding, 3);
        insertQuantityAttribute(db, qAccelerationId, qAttributeMaximalDifference, 10);
        insertQuantityAttribute(db, qAccelerationId, qAttributeYAxisMin, -2);
        insertQuantityAttribute(db, qAccelerationId, qAttributeYAxisMax, 2);

        insertQuantityAttribute(db, qVoltageId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qVoltageId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qVoltageId, qAttributeGaugeMax, 20);
        insertQuantityAttribute(db, qVoltageId, qAttributeMaximalDifference, 20);
        insertQuantityAttribute(db, qVoltageId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qVoltageId, qAttributeYAxisMax, 10);

        insertQuantityAttribute(db, qCurrentId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qCurrentId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qCurrentId, qAttributeGaugeMax, 200);
        insertQuantityAttribute(db, qCurrentId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qCurrentId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qCurrentId, qAttributeYAxisMax, 20);

        insertQuantityAttribute(db, qPowerId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qPowerId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qPowerId, qAttributeGaugeMax, 3000);
        insertQuantityAttribute(db, qPowerId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qPowerId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qPowerId, qAttributeYAxisMax, 500);

        insertQuantityAttribute(db, qCapacityId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qCapacityId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qCapacityId, qAttributeYAxisMax, 2000);

        insertQuantityAttribute(db, qSpeedId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qSpeedId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qSpeedId, qAttributeGaugeMax, 200);
        insertQuantityAttribute(db, qSpeedId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qSpeedId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qSpeedId, qAttributeYAxisMax, 100);

        insertQuantityAttribute(db, qLatitudeId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qLongitudeId, qAttributeMaximalDifference, 100);

        insertQuantityAttribute(db, qDistanceId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qDistanceId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qDistanceId, qAttributeYAxisMax, 200);

        insertQuantityAttribute(db, qTripId, qAttributeMaximalDifference, 200);
        insertQuantityAttribute(db, qTripId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qTripId, qAttributeYAxisMax, 1000);

        insertQuantityAttribute(db, qPWMId, qAttributeRounding, 0);
        insertQuantityAttribute(db, qPWMId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qPWMId, qAttributeYAxisMax, 100);

        insertQuantityAttribute(db, qNumberId, qAttributeRounding, 0);
        insertQuantityAttribute(db, qNumberId, qAttributeYAxisMin, 1);
        insertQuantityAttribute(db, qNumberId, qAttributeYAxisMax, 6);

        insertQuantityAttribute(db, qUnknownId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qUnknownId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qUnknownId, qAttributeGaugeMax, 20000);
        insertQuantityAttribute(db, qUnknownId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qUnknownId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qUnknownId, qAttributeYAxisMax, 50);

        insertQuantityAttribute(db, qGlideRatioId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qGlideRatioId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qGlideRatioId, qAttributeGaugeMax, 2000);
        insertQuantityAttribute(db, qGlideRatioId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qGlideRatioId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qGlideRatioId, qAttributeYAxisMax, 50);

        insertQuantityAttribute(db, qBaterryId, qAttributeRounding, 0);
        insertQuantityAttribute(db, qBaterryId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qBaterryId, qAttributeGaugeMax, 100);
        insertQuantityAttribute(db, qBaterryId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qBaterryId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qBaterryId, qAttributeYAxisMax, 100);

        insertQuantityAttribute(db, qLogicInputId, qAttributeRounding, 0);
        insertQuantityAttribute(db, qLogicInputId, qAttributeMaximalDifference, 1);
        insertQuantityAttribute(db, qLogicInputId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qLogicInputId, qAttributeYAxisMax, 1);

        insertQuantityAttribute(db, qStatusId, qAttributeRounding, 0);
        insertQuantityAttribute(db, qStatusId, qAttributeMaximalDifference, 100);

        insertQuantityAttribute(db, qVolumeId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qVolumeId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qVolumeId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qVolumeId, qAttributeYAxisMax, 500);

        insertQuantityAttribute(db, qFlowId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qFlowId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qFlowId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qFlowId, qAttributeYAxisMax, 500);

        insertQuantityAttribute(db, qOvervoltageId, qAttributeRounding, 0);

        insertQuantityAttribute(db, qEnergyId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qEnergyId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qEnergyId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qEnergyId, qAttributeYAxisMax, 500);

        // Passing 0L as the quantity means no QUANTITY row: ids from AUTOINCREMENT start at 1.
        // SQLite enforces foreign keys only when they are turned on, so the 0 is stored as is.
        rxidId = insertDataType(db, "rxid", 0L, "", false, 0, 0, "");
        txidId = insertDataType(db, "txid", 0L, "", false, 0, 0, "");

        // Measurement types point at the quantity ids assigned above, so they must follow the
        // quantity inserts.
        altitudeId = insertDataType(db, "altitude", qAltitudeId, "m", true, -6632142, -1996510465, "A");
        absAltitudeId = insertDataType(db, "abs_altitude", qAltitudeId, "m", true, -256, -1996510465, "A");
        faiAltitudeId = insertDataType(db, "fai_altitude", qAltitudeId, "m", true, -43776, -2004309249, "A");
        gpsAltitudeId = insertDataType(db, "gps_altitude", qAltitudeId, "m", true, -13447782,
                                        -1996838225, "");
        dataVarioId = insertDataType(db, "vario", qVarioId, "m/s", true, -5592406, -657931, "V");
        pressureId = insertDataType(db, "pressure", qPressureId, "hPa", true, -663885, -663885, "P");
        tempId = insertDataType(db, "temperature", qTempId, "\u00b0C", true, -1146130, -21761, "t");

        tempAId = insertDataType(db, "temperature_a", qTempId, "\u00b0C", true, -12525360, -21761, "t");
        tempBId = insertDataType(db, "temperature_b", qTempId, "\u00b0C", true, -40121, -21761, "t");
        tempCId = insertDataType(db, "temperature_c", qTempId, "\u00b0C", true, -12582704, -21761, "t");
        tempDId = insertDataType(db, "temperature_d", qTempId, "\u00b0C", true, -65465, -21761, "t");
        tempEId = insertDataType(db, "temperature_e", qTempId, "\u00b0C", true, -12124089, -21761, "t");
        tempMinId = insertDataType(db, "temperature_min", qTempId, "\u00b0C", true, -2572328, -21761, "Ti");
        tempMaxId = insertDataType(db, "temperature_max", qTempId, "\u00b0C", true, -16744320, -21761, "Tx");
        // The antenna types also use quantity 0, so they have no QUANTITY row.
        ant1Id = insertDataType(db, "antena1", 0L, "", false, -2968436, -2968436, "");
        ant2Id = insertDataType(db, "antena2", 0L, "", false, -12156236, -21761, "");
        txVoltId = insertDataType(db, "tx_voltage", qVoltageId, "V", true, -16711809, -21761, "V");
        txVoltMinId = insertDataType(db, "tx_voltage_min", qVoltageId, "V", true, -9404272, -21761, "Vi");
        txVoltMaxId = insertDataType(db, "tx_voltage_max", qVoltageId, "V", true, -9807155, -21761, "Vx");
        currentId = insertDataType(db, "current", qCurrentId, "A", true, -7876885, -21761, "A");
        currentMinId = insertDataType(db, "current_min", qCurrentId, "A", true, -6270419, -21761, "Ai");
        currentMaxId = insertDataType(db, "current_max", qCurrentId, "A", true, -2578, -21761, "Ax");
        currentAvgId = insertDataType(db, "current_avg", qCurrentId, "A", true, -13726889, -21761, "Aa");
        speedId = insertDataType(db, "speed", qSpeedId, "m/s", true, -12490271, -21761, "S");
        gpsSpeedId = insertDataType(db, "gps_speed", qSpeedId, "m/s", true, -12459671,
                                    -21761, "S");
        // The name passed here is what is stored, whatever the field is called.
        speedMaxId = insertDataType(db, "speed_min", qSpeedId, "m/s", true, -5185306, -21761, "Sx");
        speedMinId = insertDataType(db, "speed_max", qSpeedId, "m/s", true, -5247250, -21761, "Si");
        courseId = insertDataType(db, "course", qCourseId, "\u00b0", false, -7650029, -21761, "\u00b0");
        courseRelativeId = insertDataType(db, "course_relative", qCourseId, "\u00b0", false, -7662779, -21761,  "\u00b0");
        voltageLowCellNrId = insertDataType(db, "voltage_low_cell", qNumberId, "", true, -360334, -21761, "");
        voltageId = insertDataType(db, "voltage", qVoltageId, "V", true, -744352, -21761, "V");
        voltageAId = insertDataType(db, "voltage_a", qVoltageId, "V", true, -4139, -21761, "V");
        voltageBId = insertDataType(db, "voltage_b", qVoltageId, "V", true, -9543, -21761, "V");
        voltageCId = insertDataType(db, "voltage_c", qVoltageId, "V", true, -3308225, -21761, "V");

        voltage1Id = insertDataType(db, "voltage1", qVoltageId, "V", true, -2962552, -21761, "V1");
        voltage2Id = insertDataType(db, "voltage2", qVoltageId, "V", true, -8531, -21761, "V21");
        voltage3Id = insertDataType(db, "voltage3", qVoltageId, "V", true, -6943, -21761, "V3");
        voltage4Id = insertDataType(db, "voltage4", qVoltageId, "V", true, -24454, -21761, "V4");
        voltage5Id = insertDataType(db, "voltage5", qVoltageId, "V", true, -1912208, -21761, "V5");
        voltage6Id = insertDataType(db, "voltage6", qVoltageId, "V", true, -3318692, -21761, "V6");

        voltageMin1Id = insertDataType(db, "voltage1_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMin2Id = insertDataType(db, "voltage2_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMin3Id = insertDataType(db, "voltage3_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMin4Id = insertDataType(db, "voltage4_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMin5Id = insertDataType(db, "voltage5_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMin6Id = insertDataType(db, "voltage6_min", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax1Id = insertDataType(db, "voltage1_max", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax2Id = insertDataType(db, "voltage2_max", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax3Id = insertDataType(db, "voltage3_max", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax4Id = insertDataType(db, "voltage4_max", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax5Id = insertDataType(db, "voltage5_max", qVoltageId, "V", true, -21846, -21761, "");
        voltageMax6Id = insertDataType(db, "voltage6_max", qVoltageId, "V", true, -21846, -21761, "");

        voltageOutputId = insertDataType(db, "voltage_output", qVoltageId, "V", true, -3289764, -21761, "VO");
        cellId = insertDataType(db, "cell", 0L, "", false, -7278960, -21761, "No");
        capacityId = insertDataType(db, "capacity", qCapacityId, "mAh", true, -14634326, -21761, "C");
        fuelId = insertDataType(db, "fuel", qBaterryId, "%", true, -14634326, -21761, "C");
        phoneBatteryId = insertDataType(db, "phone_battery", qBaterryId, "%", true, -5590358, -21761, "B");

        timeId = insertDataType(db, "time", qTimeId, "s", false, -7787360, -21761, "T");
        voltageMinId = insertDataType(db, "voltage_min", qVoltageId, "V", true, -10496, -21761, "Vi");

        voltageMaxId = insertDataType(db, "voltage_max", qVoltageId, "V", true, -2448096, -21761, "Vx");

        newValueId = insertDataType(db, "new_value", qNewId, "new", false, -21846, -21761, "");
        latitudeId = insertDataType(db, "latitude", qLatitudeId, "\u00b0", true, -21846, -21761, "");
        longitudeId = insertDataType(db, "longitude", qLongitudeId, "\u00b0", true, -21846, -21761, "");
        qualityId = insertDataType(db, "quality", qQualityId, "", true, -21846, -21761, "");
        distanceId = insertDataType(db, "distance", qDistanceId, "m", true, -5374161, -21761, "l");
        azimutId = insertDataType(db, "azimut", qAzimutId, "\u00b0", true, -21846, -21761, "");
        // Trip is filed under the distance quantity, not qTripId. trip_up below does the same.
        tripId = insertDataType(db, "trip", qDistanceId, "m", true, -5383962, -21761, "l");
        dateId = insertDataType(db, "date", qDateId, "", true, -21846, -21761, "");
        revolutionId = insertDataType(db, "revolution", qRevolutionId, "RPM", true, -4684277, -21761, "");
        revolution1Id = insertDataType(db, "revolution_1", qRevolutionId, "RPM", true, -4715642, -21761, "");
        revolution2Id = insertDataType(db, "revolution_2", qRevolutionId, "RPM", true, -7948277, -21761, "");

        becVoltageId = insertDataType(db, "bec_voltage", qVoltageId, "V", true, -7077677, -21761, "");
        becCurrentId = insertDataType(db, "bec_current", qCurrentId, "A", true, -60269, -21761, "");

        throttlePWMId = insertDataType(db, "throttle_pwm", qPWMId, "%", true, -21846, -21761, "");
        powerId = insertDataType(db, "power", qPowerId, "W", true, -11179217, -21761, "");

        impulsId = insertDataType(db, "impuls", qPWMId, "ms", true, -5570646, -21761, "");
        impulsAId = insertDataType(db, "impuls_a", qPWMId, "ms", true, -5570646, -21761, "");
        impulsBId = insertDataType(db, "impuls_b", qPWMId, "ms", true, -5570646, -21761, "");

        hoursId = insertDataType(db, "hours", qHoursId, "", true, -5592321, -21761, "");

        voltageInputId = insertDataType(db, "voltage_input", qVoltageId, "V", true, -21846, -21761, "");


        satellitesId = insertDataType(db, "satellites", qNumberId, "#", true, -21846, -21761, "");

        statusId = insertDataType(db, "status", qNoneId, "", true, -21846, -21761, "");
        devStatusId = insertDataType(db, "dev_status", qStatusId, "", true, -21846, -21761, "");

        unknownId = insertDataType(db, "unknown", qUnknownId, "", true, -86, -21761, "");

        accelarationXId = insertDataType(db, "acceleration_x", qAccelerationId, "m/s2", true, -7876870, -21761, "");
        accelarationYId = insertDataType(db, "acceleration_y", qAccelerationId, "m/s2", true, -13447886, -21761, "");
        accelarationZId = insertDataType(db, "acceleration_z", qAccelerationId, "m/s2", true, -7114533, -21761, "");

        glideRatioId = insertDataType(db, "glide_ratio", qGlideRatioId, "", true, -7114533, -21761, "");

        tripUpId = insertDataType(db, "trip_up", qDistanceId, "m", true, -5383962, -21761, "");

        servoCurrent1Id = insertDataType(db, "servo_current_1", qCurrentId, "A", true, -5383976, -21761, "");
        servoCurrent2Id = insertDataType(db, "servo_current_2", qCurrentId, "A", true, -5384019, -21761, "");
        servoCurrent3Id = insertDataType(db, "servo_current_3", qCurrentId, "A", true, -5394984, -21761, "");
        servoCurrent4Id = insertDataType(db, "servo_current_4", qCurrentId, "A", true, -2576936, -21761, "");

        logicInput1Id = insertDataType(db, "logic_input_1", qLogicInputId, "", true, -2565971, -21761, "");
        logicInput2Id = insertDataType(db, "logic_input_2", qLogicInputId, "", true, -2619219, -21761, "");

        signalId = insertDataType(db, "signal", qQualityId, "", true, -21846, -21761, "");
        residualVolumeId = insertDataType(db, "residual_volume", qVolumeId, "ml", true, -5570646, -21761, "");
        flowRateId = insertDataType(db, "flow_rate", qFlowId, "ml/min", true, -5609814, -21761, "");
        egtId = insertDataType(db, "egt", qTempId, "\u00b0C", true, -2572328, -21761, "Ti");
        batteryVoltageId = insertDataType(db, "voltage_bat", qVoltageId, "V", true, -2572544, -21761, "V");
        pumpVoltageId = insertDataType(db, "voltage_pump", qVoltageId, "V", true, -16728104, -21761, "V");

        throttlePercId = insertDataType(db, "throttle_perc", qPWMId, "%", true, -5570680, -21761, "");

        accu1VoltageId = insertDataType(db, "voltage_accu1", qVoltageId, "V", true, -2572496, -21761, "V");
        accu2VoltageId = insertDataType(db, "voltage_accu2", qVoltageId, "V", true, -2572448, -21761, "V");

        accu1CapacityId = insertDataType(db, "capacity_accu1", qCapacityId, "mAh", true, -14634326, -21761, "C");
        accu2CapacityId = insertDataType(db, "capacity_accu2", qCapacityId, "mAh", true, -14634360, -21761, "C");

        overvoltageId = insertDataType(db, "overvoltage", qOvervoltageId, "", true, -8342904, -21761, "");
        accu1CurrentId = insertDataType(db, "current_accu1", qCurrentId, "A", true, -5384064, -21761, "");
        accu2CurrentId = insertDataType(db, "current_accu2", qCurrentId, "A", true, -5384016, -21761, "");
        energyId = insertDataType(db, "energy", qEnergyId, "Wmi", true, -5384016, -21761, "");
        motorVoltageId = insertDataType(db, "motor_voltage", qVoltageId, "V", true, -5523280, -21761, "");
        motorCurrentId = insertDataType(db, "motor_current", qCurrentId, "A", true, -5453648, -21761, "");
        integVarioId = insertDataType(db, "integ_vario", qVarioId, "m/s", true, -5592912, -21761, "");
        varioVoltageId = insertDataType(db, "vario_voltage", qVoltageId, "V", true, -5662544, -21761, "");
        ////////////////////////////
        /// DEVICES
        ////////////////////////////
        rxId = insertDevice(db, 1, "DUPLEX R8", "1.0", 0, false, false);
        txId = insertDevice(db, 2, "DUPLEX Tx", "1.0", 0, false, false);

        varioExId = insertDevice(db, 3, "MVario Ex", "1.0", 0, true, false);
        varioId = insertDevice(db, 3, "MVario", "1.0", 0, false, false);
        muiId = insertDevice(db, 3, "MUI", "1.0", 2, false, false);
        mui30ExId = insertDevice(db, 3, "MUI-30 Ex", "1.0", 2, true, false);
        mui50ExId = insertDevice(db, 3, "MUI-50 Ex", "1.0", 2, true, false);
        mui75ExId = insertDevice(db, 3, "MUI-75 Ex", "1.0", 2, true, false);
        mui150ExId = insertDevice(db, 3, "MUI-150 Ex", "1.0", 2, true, false);
        mui200ExId = insertDevice(db, 3, "MUI-200 Ex", "1.0", 2, true, false);
        muliIdEx = insertDevice(db,   3, "MULi Ex", "1.0", 1, true, false);
        expander4ExId = insertDevice(db,   5, "Expander E4 Ex", "1.0", 0, false, false);
        expander8ExId = insertDevice(db,   5, "Expander E8 Ex", "1.0", 0, false, false);
        alam01Id = insertDevice(db,   3, "ALAM 01", "1.0", 0, false, false);

        // Device type 2 is the TX row inserted above.
        rxExId = insertDevice(db, 2, "DUPLEX Rx Ex", "1.0", 0, false, false);
        gpsId = insertDevice(db, 3, "MGPS", "1.0", 5, false, false);
        mrpmExId = insertDevice(db, 3, "MRPM Ex", "1.0", 7, true, false);
        mrpmAcExId = insertDevice(db, 3, "MRPM-AC Ex", "1.0", 7, true, false);

        // Device type 4 is the None row, and its version is an empty string.
        noneId = insertDevice(db, 4, "Waiting for Mx", "", 0, false, false);

        mu3Id = insertDevice(db, 3, "MU-3", "1.0", 1, false, false);
        mu3ExId = insertDevice(db, 3, "MU-3 Ex", "1.0", 1, true, false);

        mt125ExId   = insertDevice(db,   3, "MT125 Ex", "1.0", 3, true, false);

        mt300ExId   = insertDevice(db,   3, "MT300 Ex", "1.0", 3, true, false);
        gpsExId = insertDevice(db,   3, "MGPS Ex", "1.0", 5, true, false);
        mezonId   = insertDevice(db,      3, "MEZON", "1.0", 9, true, false);

        mezon90Id   = insertDevice(db,   3, "MEZON 90", "1.0", 9, true, false);
        mezon120Id   = insertDevice(db,   3, "MEZON 120", "1.0", 9, true, false);
        mezon130Id   = insertDevice(db,   3, "MEZON 130", "1.0", 9, true, false);
        mezon160Id   = insertDevice(db,   3, "MEZON 160", "1.0", 9, true, false);

        mezon75Id   = insertDevice(db,   3, "MEZON 75", "1.0", 9, true, false);
        mezon95Id   = insertDevice(db,   3, "MEZON 95", "1.0", 9, true, false);
        mezon115Id   = insertDevice(db,   3, "MEZON 115", "1.0", 9, true, false);
        mezon135Id   = insertDevice(db,   3, "MEZON 135", "1.0", 9, true, false);
        mezon165Id   = insertDevice(db,   3, "MEZON 165", "1.0", 9, true, false);
        mspeedExId = insertDevice(db,   3, "MSPEED", "1.0", 4, true, false);
        maxbecExId = insertDevice(db,   3, "MAXBEC2D", "1.0", 6, true, false);
        rcDroidBoxId = insertDevice(db,   3, "RCDroidBox", "1.0", 10, true, false);
        phoneId = insertDevice(db,   3, "Phone", "1.0", 10, true, false);


        // LOLO5 is inserted with the value 0 in the argument where other Ex sensors carry their
        // own number.
        lolo5pId = insertDevice(db,   3, "LOLO5", "1.0", 0, true, false);
        hitecId = insertDevice(db,   3, "Hitec", "1.0", 12, true, false);
        frskyId = insertDevice(db,   3, "FrSky", "1.0", 13, true, false);

        // Each EX_STREAM row takes the device id returned above, so these calls must follow the
        // device inserts.
        rcDroidBoxExStreamId = insertExStream(db, rcDroidBoxId, "RCDroidBox");
        phoneExStreamId = insertExStream(db, phoneId, "Phone");
        // This field holds an EX stream id, not a device id.
        lolo5pExId = insertExStream(db, lolo5pId, "LOLO5+");

        hitecExId = insertExStream(db, hitecId, "HITEC");
        frskyExId = insertExStream(db, frskyId, "FRSKY");


        mui30ExStreamId = insertExStream(db, mui30ExId, "MUI-30");
        mui50ExStreamId = insertExStream(db, mui50ExId, "MUI-50");
        mui75ExStreamId = insertExStream(db, mui75ExId, "MUI-75");
        mui150ExStreamId = insertExStream(db, mui150ExId, "MUI-150");
        mui200ExStreamId = insertExStream(db, mui200ExId, "MUI-200");
        varioExStreamId = insertExStream(db, varioExId, "MVARIO");
        muliExStreamId = insertExStream(db, muliIdEx, "MULi6s");
        mgpsExStreamId = insertExStream(db, gpsExId, "MGPS");
        mezon90ExStreamId = insertExStream(db, mezon90Id, "MEZON 90");
        mezon120ExStreamId = insertExStream(db, mezon120Id, "MEZON 120");
        mezon130ExStreamId = insertExStream(db, mezon130Id, "MEZON 130");
        mezon160ExStreamId = insertExStream(db, mezon160Id, "MEZON 160");

        mezon75ExStreamId = insertExStream(db, mezon75Id, "MEZON 75");
        mezon95ExStreamId = insertExStream(db, mezon95Id, "MEZON 95");
        mezon115ExStreamId = insertExStream(db, mezon115Id, "MEZON 115");
        mezon135ExStreamId = insertExStream(db, mezon135Id, "MEZON 135");
        mezon165ExStreamId = insertExStream(db, mezon165Id, "MEZON 165");

        mt300ExStreamId = insertExStream(db, mt300ExId, "MT-300");
        mt125ExStreamId = insertExStream(db, mt125ExId, "MT-125");

        mrpmAcExStreamId = insertExStream(db, mrpmAcExId, "MRPM-AC");
        mrpmExStreamId = insertExStream(db, mrpmExId, "MRPM-OPTO");
        mu3ExStreamId = insertExStream(db, mu3ExId, "MU-3");

        mspeedExStreamId = insertExStream(db, mspeedExId, "MSPEED");
        maxbecExStreamId = insertExStream(db, maxbecExId, "MAXBEC2D");

        // Serial numbers are stored as signed ints, so large values appear negative. Each number
        // is tied to the stream id given with it.
        insertExStreamSN(db, varioExStreamId, -1474144825);
        insertExStreamSN(db, muliExStreamId, -1464707753);
        insertExStreamSN(db, mui50ExStreamId, -1470737135);
        insertExStreamSN(db, mgpsExStreamId, -1476242113);

        // These imports run only after every static id above has been set, so any of them can use
        // those ids.
        importExStreamData(db);
        importHitecStreamData(db);
        importFrskyStreamData(db);
        importMenuData(db);
        importSynonyms(db);

        // Set only after every step above has finished without throwing.
        loaded = true;
    }
}
