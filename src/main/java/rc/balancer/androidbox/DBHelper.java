/*
 * Creates, seeds and upgrades the app's SQLite database, and keeps the row ids of its lookup rows
 * in static fields so other code can skip name queries. On a fresh install, onCreate builds every
 * table and inserts quantities, abilities, attributes, data types, devices, extra streams, menu
 * masks and synonyms, storing each returned id in its static field. On a version change, onUpgrade
 * reloads the ids with loadId, runs the fall-through chain of dbUpgradeNN steps, then rebuilds
 * menu, stream-item and synonym data. On a plain open, the constructor calls loadId. The static
 * lookups resolve names, units and synonyms to ids, returning 0, or -1 for device types, when
 * nothing matches.
 */
package rc.balancer.androidbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.Normalizer;

/**
 * Subclasses SQLiteOpenHelper and holds the string and integer codes for data types, quantities,
 * widgets, abilities, attributes, devices and layouts. Each group is a separate code space, so
 * equal values in different groups are unrelated.
 *
 * Opens the "androidbox" database and copies row ids from its lookup tables into static fields, so
 * other code can use fields instead of querying by name. The fields are shared by all instances
 * and hold the Java default of 0 until the first DBHelper has been constructed.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	
	/**
	 * Schema version for SQLiteOpenHelper. The constructor passes the literal 47 instead of this
	 * field, so the two must stay equal. When an existing file holds a lower version, the
	 * framework calls onUpgrade with the stored number, and the switch there picks the first step
	 * to run. A schema change therefore needs three things: a higher number in both places, a new
	 * case placed after the last one, and the same change in onCreate so that fresh and upgraded
	 * databases match.
	 */
	private static final int DATABASE_VERSION = 47;
	
	/**
	 * File name of the database. The constructor passes the same literal, so SQLiteOpenHelper
	 * opens or creates a file of this name in the app's database directory. Renaming it in one
	 * place only would make the helper start an empty database beside the old one.
	 */
	public static final String DATABASE_NAME = "androidbox";

	
	/**
	 * Data type names. Each one equals a UNIT_TYPE_NAME literal passed to insertDataType and to
	 * getDataTypeId, so a value changed only here no longer matches rows already stored. A few
	 * differ from the quantity codes below: DATA_TYPE_TEMP is "temperature" while QUANTITY_TEMP is
	 * "temp", and DATA_TYPE_ACCU1_VOLTAGE is "voltage_accu1", with the number at the end of the
	 * text.
	 */
	public static final String DATA_TYPE_UNKNOWN = "unknown"; 
	public static final String DATA_TYPE_DATE = "date";
	public static final String DATA_TYPE_TIME = "time";
	public static final String DATA_TYPE_VOLTAGE = "voltage";
	public static final String DATA_TYPE_VOLTAGE_MAX = "voltage_max";
	public static final String DATA_TYPE_VOLTAGE_MIN = "voltage_min";
	public static final String DATA_TYPE_VOLTAGE_A = "voltage_a";
	public static final String DATA_TYPE_VOLTAGE_B = "voltage_b";
	public static final String DATA_TYPE_VOLTAGE_C = "voltage_c";
	public static final String DATA_TYPE_VOLTAGE1 = "voltage1";
	public static final String DATA_TYPE_VOLTAGE2 = "voltage2";
	public static final String DATA_TYPE_VOLTAGE3 = "voltage3";
	public static final String DATA_TYPE_VOLTAGE4 = "voltage4";
	public static final String DATA_TYPE_VOLTAGE5 = "voltage5";
	public static final String DATA_TYPE_VOLTAGE6 = "voltage6";
	public static final String DATA_TYPE_VOLTAGE1_MAX = "voltage1_max";
	public static final String DATA_TYPE_VOLTAGE1_MIN = "voltage1_min";
	public static final String DATA_TYPE_VOLTAGE2_MAX = "voltage2_max";
	public static final String DATA_TYPE_VOLTAGE2_MIN = "voltage2_min";
	public static final String DATA_TYPE_VOLTAGE3_MAX = "voltage3_max";
	public static final String DATA_TYPE_VOLTAGE3_MIN = "voltage3_min";
	public static final String DATA_TYPE_VOLTAGE4_MAX = "voltage4_max";
	public static final String DATA_TYPE_VOLTAGE4_MIN = "voltage4_min";
	public static final String DATA_TYPE_VOLTAGE5_MAX = "voltage5_max";
	public static final String DATA_TYPE_VOLTAGE5_MIN = "voltage5_min";
	public static final String DATA_TYPE_VOLTAGE6_MAX = "voltage6_max";
	public static final String DATA_TYPE_VOLTAGE6_MIN = "voltage6_min";
	public static final String DATA_TYPE_NEW_VALUE = "new_value";
	public static final String DATA_TYPE_GPS_ALTITUDE = "gps_altitude";
	public static final String DATA_TYPE_VARIO = "vario";
	public static final String DATA_TYPE_CURRENT = "current";
	public static final String DATA_TYPE_CURRENT_MAX = "current_max";
	public static final String DATA_TYPE_CURRENT_MIN = "current_min";
	public static final String DATA_TYPE_CURRENT_AVG = "current_avg";
	public static final String DATA_TYPE_MOTOR_VOLTAGE = "motor_voltage";
	public static final String DATA_TYPE_MOTOR_CURRENT = "motor_current";
	public static final String DATA_TYPE_CAPACITY = "capacity";
	public static final String DATA_TYPE_ACCU1_VOLTAGE = "voltage_accu1";
	public static final String DATA_TYPE_ACCU2_VOLTAGE = "voltage_accu2";
	public static final String DATA_TYPE_ACCU1_CURRENT = "current_accu1";
	public static final String DATA_TYPE_ACCU2_CURRENT = "current_accu2";
	public static final String DATA_TYPE_ACCU1_CAPACITY = "capacity_accu1";
	public static final String DATA_TYPE_ACCU2_CAPACITY = "capacity_accu2";
	public static final String DATA_TYPE_IMPULS = "impuls";
	public static final String DATA_TYPE_IMPULS_A = "impuls_a";
	public static final String DATA_TYPE_IMPULS_B = "impuls_b";
	public static final String DATA_TYPE_REVOLUTION = "revolution";
	public static final String DATA_TYPE_REVOLUTION_1 = "revolution_1";
	public static final String DATA_TYPE_REVOLUTION_2 = "revolution_2";
	public static final String DATA_TYPE_TEMP = "temperature";
	public static final String DATA_TYPE_TEMP_A = "temperature_a";
	public static final String DATA_TYPE_TEMP_B = "temperature_b";
	public static final String DATA_TYPE_TEMP_C = "temperature_c";
	public static final String DATA_TYPE_TEMP_D = "temperature_d";
	public static final String DATA_TYPE_TEMP_E = "temperature_e";
	public static final String DATA_TYPE_TEMP_MAX = "temperature_max";
	public static final String DATA_TYPE_TEMP_MIN = "temperature_min";
	public static final String DATA_TYPE_SPEED = "speed";
	public static final String DATA_TYPE_SPEED_MAX = "speed_max";
	public static final String DATA_TYPE_SPEED_MIN = "speed_min";
	public static final String DATA_TYPE_ENERGY = "energy";
	public static final String DATA_TYPE_SATELLITES = "satellites";
	public static final String DATA_TYPE_POWER = "power";
	public static final String DATA_TYPE_STATUS = "status";
	public static final String DATA_TYPE_QUALITY = "quality";
	public static final String DATA_TYPE_ANTENA1 = "antena1";
	public static final String DATA_TYPE_ANTENA2 = "antena2";
	public static final String DATA_TYPE_SIGNAL = "signal";
	public static final String DATA_TYPE_DISTANCE = "distance";   
	public static final String DATA_TYPE_ALTITUDE = "altitude";
	public static final String DATA_TYPE_PRESSURE = "pressure"; 
	public static final String DATA_TYPE_TRIP = "trip";
	public static final String DATA_TYPE_HOURS = "hours";
	public static final String DATA_TYPE_VOLTAGE_INPUT = "voltage_input";
	public static final String DATA_TYPE_VOLTAGE_OUTPUT = "voltage_output";
	public static final String DATA_TYPE_PHONE_BATERY = "phone_battery";
	public static final String DATA_TYPE_COURSE = "course";
	public static final String DATA_TYPE_COURSE_RELATIVE = "course_relative";
	public static final String DATA_TYPE_INTEG_VARIO = "integ_vario";
	public static final String DATA_TYPE_TX_VOLTAGE_MAX = "tx_voltage_max";
	public static final String DATA_TYPE_TX_VOLTAGE_MIN = "tx_voltage_min";
	public static final String DATA_TYPE_TX_VOLTAGE = "tx_voltage";
	public static final String DATA_TYPE_THROTTLE_PWM = "throttle_pwm";
	public static final String DATA_TYPE_THROTTLE_PERC = "throttle_perc";
	public static final String DATA_TYPE_SERVO_CURRENT_1 = "servo_current_1";
	public static final String DATA_TYPE_SERVO_CURRENT_2 = "servo_current_2";
	public static final String DATA_TYPE_SERVO_CURRENT_3 = "servo_current_3";
	public static final String DATA_TYPE_SERVO_CURRENT_4 = "servo_current_4";
	public static final String DATA_TYPE_ABS_ALTITUDE = "abs_altitude";
	public static final String DATA_TYPE_FAI_ALTITUDE = "fai_altitude";
	public static final String DATA_TYPE_GLIDE_RATIO = "glide_ratio";
	public static final String DATA_TYPE_ACCELERATION_X = "acceleration_x";
	public static final String DATA_TYPE_ACCELERATION_Y = "acceleration_y";
	public static final String DATA_TYPE_ACCELERATION_Z = "acceleration_z";
	public static final String DATA_TYPE_GPS_SPEED = "gps_speed";
	public static final String DATA_TYPE_AZIMUT = "azimut";
	public static final String DATA_TYPE_FLOW_RATE = "flow_rate";
	public static final String DATA_TYPE_FUEL = "fuel";
	public static final String DATA_TYPE_EGT = "egt";
	public static final String DATA_TYPE_RESIDUAL_VOLUME = "residual_volume";
	public static final String DATA_TYPE_VARIO_VOLTAGE = "vario_voltage";
	public static final String DATA_TYPE_BEC_VOLTAGE = "bec_voltage";
	public static final String DATA_TYPE_BEC_CURRENT = "bec_current";
	public static final String DATA_TYPE_CELL = "cell";
	public static final String DATA_TYPE_VOLTAGE_LOW_CELL = "voltage_low_cell";
	public static final String DATA_TYPE_OVERVOLTAGE = "overvoltage";
	public static final String DATA_TYPE_LATITUDE = "latitude";
	public static final String DATA_TYPE_LONGITUDE = "longitude";
	public static final String DATA_TYPE_TRIP_UP = "trip_up";
	public static final String DATA_TYPE_TXID = "txid";
	public static final String DATA_TYPE_RXID = "rxid";
	public static final String DATA_TYPE_DEV_STATUS = "dev_status";
	public static final String DATA_TYPE_PUMP_VOLTAGE = "voltage_pump";
	public static final String DATA_TYPE_BATTERY_VOLTAGE = "voltage_bat";
	public static final String DATA_TYPE_LOGIC_INPUT_1 = "logic_input_1";
	public static final String DATA_TYPE_LOGIC_INPUT_2 = "logic_input_2";

	/**
	 * Quantity names, matching the NAME_RES values that insertQuantity writes and that
	 * getQuantityId(db, String) reads. A quantity row carries the unit, default colour, abilities
	 * and attributes shared by every data type whose QUANTITY_ID points at it. Several quantity
	 * names equal data type names, such as "voltage" and "current", but they sit in different
	 * tables with separate ids.
	 */
	public static final String QUANTITY_UNKNOWN = "unknown";
	public static final String QUANTITY_DATE = "date";
	public static final String QUANTITY_TIME = "time";
	public static final String QUANTITY_NEW = "new_value";
	public static final String QUANTITY_VOLTAGE = "voltage";
	public static final String QUANTITY_CURRENT = "current";
	public static final String QUANTITY_CAPACITY = "capacity";
	public static final String QUANTITY_ENERGY = "energy";
	public static final String QUANTITY_OVERVOLTAGE = "overvoltage";
	public static final String QUANTITY_REVOLUTION = "revolution";
	public static final String QUANTITY_TEMP = "temp";
	public static final String QUANTITY_SPEED = "speed";
	public static final String QUANTITY_QUALITY = "quality";
	public static final String QUANTITY_POWER = "power";
	
	public static final String QUANTITY_STATUS = "status";
	public static final String QUANTITY_PWM = "pwm";
	public static final String QUANTITY_AZIMUT = "azimut";
	public static final String QUANTITY_BATTERY = "battery";
	public static final String QUANTITY_DISTANCE = "distance";
	public static final String QUANTITY_ALTITUDE = "altitude";
	public static final String QUANTITY_PRESSURE = "pressure";
	public static final String QUANTITY_TRIP = "trip";
	public static final String QUANTITY_HOURS = "hours";
	public static final String QUANTITY_LATITUDE = "latitude";
	public static final String QUANTITY_LONGITUDE = "longitude";
	public static final String QUANTITY_VARIO = "vario";
	public static final String QUANTITY_COURSE = "course";
	public static final String QUANTITY_GLIDE_RATIO = "glide_ratio";
	public static final String QUANTITY_NUMBER = "number";
	public static final String QUANTITY_ACCELERATION = "acceleration";
	public static final String QUANTITY_NONE = "none";
	public static final String QUANTITY_FLOW = "flow";
	public static final String QUANTITY_VOLUME = "volume";
	public static final String QUANTITY_LOGIC_INPUT = "logic_input";
	
	/**
	 * Transmitter kind codes, a small code space of their own. The same numbers also appear among
	 * the device type and layout codes, but the groups are unrelated. MODEL has a TRANSMITTER_TYPE
	 * integer column, added for older databases by dbUpgrade22, that can hold such a value.
	 */
	public static final int TRANSMITTER_TYPE_JETI = 0;
	public static final int TRANSMITTER_TYPE_HITEC = 1;
	public static final int TRANSMITTER_TYPE_FRSKY = 2;
	
	/**
	 * Widget ids equal the explicit WIDGET row ids that onCreate inserts, which is why they are
	 * fixed numbers rather than loaded values. They are not contiguous: TEXT5 is 5, TEXT6 is 11
	 * and TEXT11 is 23. onCreate creates rows only for text1 to text5, chart1, chart2 and gauge1
	 * to gauge3. A new widget needs a number no other constant uses, plus a WIDGET row with that
	 * id.
	 */
	public static final int WIDGET_TEXT1 = 1;	
	public static final int WIDGET_TEXT2 = 2;
	public static final int WIDGET_TEXT3 = 3;
	public static final int WIDGET_TEXT4 = 4;
	public static final int WIDGET_TEXT5 = 5;
	public static final int WIDGET_TEXT6 = 11;
	public static final int WIDGET_TEXT7 = 12;
	public static final int WIDGET_TEXT8 = 13;
	public static final int WIDGET_TEXT9 = 14;
	public static final int WIDGET_TEXT10 = 15;	
	public static final int WIDGET_TEXT11 = 23;
	public static final int WIDGET_TEXT12 = 24;
	public static final int WIDGET_TEXT13 = 25;
	public static final int WIDGET_TEXT14 = 32;
	public static final int WIDGET_TEXT15 = 33;
	public static final int WIDGET_TEXT16 = 34;
	public static final int WIDGET_TEXT17 = 35;
	public static final int WIDGET_TEXT18 = 36;
	public static final int WIDGET_TEXT19 = 37;
	public static final int WIDGET_TEXT20 = 38;	
	/**
	 * CHART2 is declared before CHART1, but the numbers still run 6 then 7. CHART3 and CHART4 take
	 * 39 and 40, above every text id.
	 */
	public static final int WIDGET_CHART2 = 7;
	public static final int WIDGET_CHART1 = 6;
	public static final int WIDGET_CHART3 = 39;
	public static final int WIDGET_CHART4 = 40;
	/**
	 * Gauge ids jump from 10 to 16 because 11 to 15 belong to TEXT6 to TEXT10, and 23 to 25 and 32
	 * to 38 belong to later text widgets. So each number in the group is used once.
	 */
	public static final int WIDGET_GAUGE1 = 8;
	public static final int WIDGET_GAUGE2 = 9;
	public static final int WIDGET_GAUGE3 = 10;
	public static final int WIDGET_GAUGE4 = 16;	
	public static final int WIDGET_GAUGE5 = 17;
	public static final int WIDGET_GAUGE6 = 18;
	public static final int WIDGET_GAUGE7 = 19;
	public static final int WIDGET_GAUGE8 = 20;
	public static final int WIDGET_GAUGE9 = 21;
	public static final int WIDGET_GAUGE10 = 22;	
	
	/**
	 * Ability names as stored in ABILITY.NAME. onCreate and the upgrade steps pass equal texts as
	 * literals, and getAbilityId matches them exactly, so "SOUND REPORT" must keep its space and
	 * "AVG_LAST" its underscore. A misspelled name in an upgrade list makes getAbilityId return 0,
	 * and that 0 is what gets linked.
	 */
	public static final String ABILITY_TIME = "TIME";
	public static final String ABILITY_DISTANCE = "DISTANCE";
	public static final String ABILITY_VELOCITY = "VELOCITY";
	public static final String ABILITY_POWER = "POWER";
	public static final String ABILITY_VARIO = "VARIO";
	public static final String ABILITY_CHART = "CHART";
	public static final String ABILITY_SOUND_REPORT = "SOUND REPORT";
	public static final String ABILITY_REPORT_CHANGES = "REPORT CHANGES";
	public static final String ABILITY_MIN = "MIN";
	public static final String ABILITY_MAX = "MAX";
	public static final String ABILITY_AVG = "AVG";
	public static final String ABILITY_AVG_LAST = "AVG_LAST";
	public static final String ABILITY_RELATIV_START = "RELATIV START";
	public static final String ABILITY_RELATIV_MIN = "RELATIV MIN";
	public static final String ABILITY_RELATIV_DEFINED = "RELATIV DEFINED";
	public static final String ABILITY_TRIGGER = "TRIGGER";
	public static final String ABILITY_LOG = "LOG";
	public static final String ABILITY_MAP = "MAP";
	public static final String ABILITY_DISPLAY = "DISPLAY";
	public static final String ABILITY_DATE = "DATE";
	public static final String ABILITY_GAUGE = "GAUGE";
	
	/**
	 * Attribute codes in a space of their own, separate from QUANTITY_ATTRIBUTE_* below.
	 * ATTRIBUTE_VALUE_TYPE is 7 like QUANTITY_ATTRIBUTE_VALUE_TYPE, but ATTRIBUTE_Y_AXIS_MIN is 4
	 * while QUANTITY_ATTRIBUTE_Y_AXIS_MIN is 5. A code from one group must therefore never stand
	 * in for the other. The value 6 is skipped.
	 */
	public static final int ATTRIBUTE_UNIT = 1;
	public static final int ATTRIBUTE_COLOR = 2;
	public static final int ATTRIBUTE_Y_AXIS_TYPE = 3;
	public static final int ATTRIBUTE_Y_AXIS_MIN = 4;
	public static final int ATTRIBUTE_Y_AXIS_MAX = 5;
	public static final int ATTRIBUTE_VALUE_TYPE = 7;
	public static final int ATTRIBUTE_REPORT_TENTHS = 8;
	
	/**
	 * Widget type ids, written in onCreate both as explicit WIDGET_TYPE row ids and as the
	 * WIDGET_TYPE_ID of each widget row.
	 */
	public static final int WIDGET_TYPE_TEXT = 1;
	public static final int WIDGET_TYPE_CHART = 2;
	public static final int WIDGET_TYPE_GAUGE= 3;
	
	/**
	 * Y-axis mode codes 0 to 2. Y_AXIS_TYPE_USER_DEF further down adds a fourth code, 3.
	 */
	public static final int Y_AXIS_TYPE_SMART = 0;
	public static final int Y_AXIS_TYPE_AUTO = 1;
	public static final int Y_AXIS_TYPE_PREDEFINED = 2;
	
	public static final int VALUE_TYPE_ABSOLUTE = 0;
	public static final int VALUE_TYPE_RELATIVE_ZERO_START = 1;
	public static final int VALUE_TYPE_RELATIVE_ZERO_MIN = 2;

	/**
	 * Codes stored in the ATTRIBUTE column of ATTRIBUTE rows. Other rows refer to attributes by
	 * ATTRIBUTE row id, not by these codes. onCreate inserts the codes in the order 1, 2, 4, 3, 5,
	 * 6, 7, so on a fresh database GAUGE_MAX (code 3) gets row id 4 and GAUGE_MIN (code 4) gets
	 * row id 3. getAttributeId converts a code into its row id.
	 */
	public static final int QUANTITY_ATTRIBUTE_ROUNDING = 1;
	public static final int QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE = 2;
	public static final int QUANTITY_ATTRIBUTE_GAUGE_MAX = 3;
	public static final int QUANTITY_ATTRIBUTE_GAUGE_MIN = 4;
	public static final int QUANTITY_ATTRIBUTE_Y_AXIS_MIN = 5;
	public static final int QUANTITY_ATTRIBUTE_Y_AXIS_MAX = 6;
	public static final int QUANTITY_ATTRIBUTE_VALUE_TYPE = 7;
	
	/**
	 * Device names as stored in DEVICE.NAME. insertDevice and getDeviceId use equal literals, so a
	 * name changed here alone matches no row. The extra stream names passed to insertExStream are
	 * a separate set in EX_STREAM.NAME and often differ from these.
	 */
	public static final String DEVICE_NAME_MVARIO = "MVario";
	public static final String DEVICE_NAME_MVARIO_EX = "MVario Ex";
	public static final String DEVICE_NAME_MUI = "MUI";
	public static final String DEVICE_NAME_MT125_EX = "MT125 Ex";
	public static final String DEVICE_NAME_MT300_EX = "MT300 Ex";
	public static final String DEVICE_NAME_MULI_EX = "MULi Ex";
	public static final String DEVICE_NAME_MGPS = "MGPS";
	public static final String DEVICE_NAME_MGPS_EX = "MGPS Ex";
	public static final String DEVICE_NAME_RCDROIDBOX = "RCDroidBox";
	public static final String DEVICE_NAME_PHONE = "Phone";
	public static final String DEVICE_NAME_MAXBEC2D = "MAXBEC2D";
	public static final String DEVICE_NAME_ALAM01 = "ALAM 01";
	public static final String DEVICE_NAME_MUI50_EX = "MUI-50 Ex";
	public static final String DEVICE_NAME_MUI75_EX = "MUI-75 Ex";
	public static final String DEVICE_NAME_MU3 = "MU-3";
	public static final String DEVICE_NAME_MU3_EX = "MU-3 Ex";
	public static final String DEVICE_NAME_MUI150_EX = "MUI-150 Ex";
	public static final String DEVICE_NAME_MUI200_EX = "MUI-200 Ex";
	public static final String DEVICE_NAME_MUI30_EX = "MUI-30 Ex";
	public static final String DEVICE_NAME_EXPANDER_E4_EX = "Expander E4 Ex";
	public static final String DEVICE_NAME_EXPANDER_E8_EX = "Expander E8 Ex";
	public static final String DEVICE_NAME_DUPLEX_TX = "DUPLEX Tx";
	public static final String DEVICE_NAME_DUPLEX_RX_EX = "DUPLEX Rx Ex";
	public static final String DEVICE_NAME_MSPEED = "MSPEED";
	public static final String DEVICE_NAME_MEZON_160 = "MEZON 160";
	public static final String DEVICE_NAME_MEZON_90 = "MEZON 90";
	public static final String DEVICE_NAME_MEZON_120 = "MEZON 120";
	public static final String DEVICE_NAME_MEZON_75 = "MEZON 75";
	public static final String DEVICE_NAME_MEZON = "MEZON";
	public static final String DEVICE_NAME_LOLO5 = "LOLO5";
	public static final String DEVICE_NAME_FRSKY = "FrSky";
	public static final String DEVICE_NAME_DUPLEX_R8 = "DUPLEX R8";
	public static final String DEVICE_NAME_MEZON_165 = "MEZON 165";
	public static final String DEVICE_NAME_MEZON_115 = "MEZON 115";
	public static final String DEVICE_NAME_MEZON_130 = "MEZON 130";
	public static final String DEVICE_NAME_MEZON_95 = "MEZON 95";
	public static final String DEVICE_NAME_MRPM_EX = "MRPM Ex";
	public static final String DEVICE_NAME_MEZON_135 = "MEZON 135";
	public static final String DEVICE_NAME_MRPM_AC_EX = "MRPM-AC Ex";
	public static final String DEVICE_NAME_HITEC = "Hitec";
	/**
	 * Device type codes written to DEVICE.TYPE. They differ from the DEVICE_TYPE table ids 1 to 5
	 * that insertDevice takes as its first argument. DEVICE_TYPE_SYNONYM stores these same codes
	 * in its DEVICE_TYPE_ID column. They are declared out of numeric order (TEMPERATURE 3 comes
	 * before VOLTAGE 1), and ALTITUDE is 0, so a 0 read back is a real code, not an absent one.
	 */
	public static final int DEVICE_TYPE_ALTITUDE = 0;
	public static final int DEVICE_TYPE_TEMPERATURE = 3;
	public static final int DEVICE_TYPE_VOLTAGE = 1;
	public static final int DEVICE_TYPE_CURRENT = 2;
	public static final int DEVICE_TYPE_SPEED = 4;
	public static final int DEVICE_TYPE_GPS = 5;
	public static final int DEVICE_TYPE_BEC = 6;
	public static final int DEVICE_TYPE_REVOLUTIONS = 7;
	public static final int DEVICE_TYPE_ACCELEROMETER = 8;
	public static final int DEVICE_TYPE_REGULATOR = 9;
	public static final int DEVICE_TYPE_RCDROIDBOX = 10;
	public static final int DEVICE_TYPE_UNKNOWN = 11;
	public static final int DEVICE_TYPE_HITEC = 12;
	public static final int DEVICE_TYPE_FRSKY = 13;
	
	/**
	 * Layout ids equal the explicit LAYOUT row ids that onCreate inserts, so the constants can be
	 * stored directly as LAYOUT_ID. The stored names differ from the field names: DEFAULT is
	 * 'glider', LARGER is 'acrobat', SIMPLE is 'single', SIMPLE6 is 'f3j'. USER_DEFINED is 224 and
	 * MAP is 240, well above the run 1 to 10.
	 */
	public static final int LAYOUT_DEFAULT = 1;
	public static final int LAYOUT_JET = 2;
	public static final int LAYOUT_LARGER = 3;
	public static final int LAYOUT_HELI = 4;
	public static final int LAYOUT_SIMPLE = 5;
	public static final int LAYOUT_SIMPLE_CHART = 6;
	public static final int LAYOUT_SIMPLE6 = 7;
	public static final int LAYOUT_F5J = 8;
	public static final int LAYOUT_F3K = 9;
	public static final int LAYOUT_SPEED = 10;
	public static final int LAYOUT_USER_DEFINED = 224;
	public static final int LAYOUT_MAP = 240;



    /**
     * Adds a fourth code, 3, to the Y_AXIS_TYPE_SMART, AUTO and PREDEFINED codes 0 to 2 above.
     */
    public static final int Y_AXIS_TYPE_USER_DEF = 3;

    /** Quantities, used to group data types */
    public static int qNoneId;
    /**
     * QUANTITY row ids. They are int because insertQuantity narrows its result to int and
     * getQuantityId(db, String) reads an int. A field stays 0 when loadId finds no row of that
     * name. That happens during an upgrade whose step adding the row has not run yet; the step
     * then stores the new id from its insert.
     */
    public static int qQualityId;
    public static int qDateId;
    public static int qAltitudeId;
    public static int qVarioId;
    public static int qPressureId;
    public static int qTempId;
    public static int qRevolutionId;
    public static int qAccelerationId;
    public static int qVoltageId;
    public static int qCurrentId;
    public static int qPowerId;
    public static int qCapacityId;
    public static int qBaterryId;
    public static int qTimeId;
    public static int qSpeedId;
    public static int qCourseId;
    public static int qLatitudeId;
    public static int qLongitudeId;
    public static int qDistanceId;
    public static int qTripId;
    public static int qAzimutId;
    public static int qPWMId;
    public static int qNumberId;
    public static int qStatusId;
    public static int qOvervoltageId;
    public static int qNewId;
    public static int qUnknownId;
    public static int qGlideRatioId;
    public static int qLogicInputId;
    public static int qHoursId;
    public static int qVolumeId;
    public static int qFlowId;
    public static int qEnergyId;

    /** Data types */
    public static long noneId;
    /**
     * Despite the heading, this run mixes kinds of id. The fields through varioVoltageId hold
     * MEAS_DATA_TYPE row ids, while noneId above holds the DEVICE row named "Waiting for Mx".
     * rxidId and txidId are data types stored with quantity 0; rxId and txId further down are
     * devices.
     */
    public static long rxidId;
    public static long txidId;
    public static long altitudeId;
    public static long absAltitudeId;
    public static long faiAltitudeId;
    public static long gpsAltitudeId;
    public static long dataVarioId;
    public static long pressureId;
    public static long tempId;
    public static long tempAId;
    public static long tempBId;
    public static long tempCId;
    public static long tempDId;
    public static long tempEId;
    public static long tempMinId;
    public static long tempMaxId;
    public static long ant1Id;
    public static long ant2Id;
    public static long txVoltId;
    public static long currentId;
    public static long currentMinId;
    public static long currentMaxId;
    public static long currentAvgId;
    public static long speedId;
    public static long gpsSpeedId;
    public static long speedMaxId;
    public static long speedMinId;
    public static long courseId;
    public static long courseRelativeId;
    /**
     * Row of the "voltage_low_cell" data type. It sits under the number quantity and has no unit,
     * and the cell monitor's first menu screen reads it as one character at position 31.
     */
    public static long voltageLowCellNrId;
    public static long voltageId;
    public static long voltageAId;
    public static long voltageBId;
    public static long voltageCId;
    public static long voltage1Id;
    public static long voltage2Id;
    public static long voltage3Id;
    public static long voltage4Id;
    public static long voltage5Id;
    public static long voltage6Id;
    public static long voltageMin1Id;
    public static long voltageMin2Id;
    public static long voltageMin3Id;
    public static long voltageMin4Id;
    public static long voltageMin5Id;
    public static long voltageMin6Id;
    public static long voltageMax1Id;
    public static long voltageMax2Id;
    public static long voltageMax3Id;
    public static long voltageMax4Id;
    public static long voltageMax5Id;
    public static long voltageMax6Id;
    public static long voltageOutputId;
    public static long cellId;
    public static long capacityId;
    public static long fuelId;
    public static long phoneBatteryId;
    public static long timeId;
    public static long voltageMinId;
    public static long voltageMaxId;
    public static long newValueId;
    public static long latitudeId;
    public static long longitudeId;
    public static long qualityId;
    public static long distanceId;
    public static long azimutId;
    public static long tripId;
    public static long dateId;
    public static long revolutionId;
    public static long revolution1Id;
    public static long revolution2Id;
    public static long txVoltMinId;
    public static long txVoltMaxId;
    public static long becVoltageId;
    public static long becCurrentId;
    public static long throttlePWMId;
    public static long powerId;
    public static long impulsId;
    public static long impulsAId;
    public static long impulsBId;
    public static long hoursId;
    public static long voltageInputId;
    public static long satellitesId;
    public static long statusId;
    public static long devStatusId;
    public static long unknownId;
    public static long accelarationXId;
    public static long accelarationYId;
    public static long accelarationZId;
    public static long glideRatioId;
    public static long tripUpId;
    public static long servoCurrent1Id;
    public static long servoCurrent2Id;
    public static long servoCurrent3Id;
    public static long servoCurrent4Id;
    public static long logicInput1Id;
    public static long logicInput2Id;
    public static long signalId;
    public static long residualVolumeId;
    public static long flowRateId;
    public static long egtId;
    public static long batteryVoltageId;
    public static long pumpVoltageId;
    public static long throttlePercId;
    public static long accu1VoltageId;
    public static long accu2VoltageId;
    public static long accu1CapacityId;
    public static long accu2CapacityId;
    public static long overvoltageId;
    public static long accu1CurrentId;
    public static long accu2CurrentId;
    public static long energyId;
    public static long motorCurrentId;
    public static long motorVoltageId;
    public static long integVarioId;
    public static long varioVoltageId;
    /**
     * From here on the fields hold DEVICE row ids. The exceptions are the names ending in
     * ExStreamId, plus hitecExId, frskyExId and lolo5pExId, which hold EX_STREAM row ids, as their
     * assignments in onCreate and loadId show.
     */
    public static long rxId;
    public static long txId;
    public static long muiId;
    public static long varioId;
    public static long varioExId;
    public static long mui30ExId;
    public static long mui50ExId;
    public static long mui75ExId;
    public static long mui150ExId;
    public static long mui200ExId;
    public static long rxExId;
    public static long muliIdEx;
    public static long gpsId;
    public static long mu3Id;
    public static long mu3ExId;
    public static long mt125ExId;
    public static long mt300ExId;
    public static long gpsExId;
    public static long mezonId;
    public static long mezon90Id;
    public static long mezon120Id;
    public static long mezon130Id;
    public static long mezon160Id;
    public static long mezon75Id;
    public static long mezon95Id;
    public static long mezon115Id;
    public static long mezon135Id;
    public static long mezon165Id;
    public static long mspeedExId;
    public static long maxbecExId;
    public static long rcDroidBoxId;
    public static long phoneId;
    public static long lolo5pId;
    public static long hitecId;
    public static long frskyId;
    public static long muliExStreamId;
    public static long hitecExId;
    public static long frskyExId;
    public static long mui30ExStreamId;
    public static long mui50ExStreamId;
    public static long mui75ExStreamId;
    public static long mui150ExStreamId;
    public static long mui200ExStreamId;
    public static long varioExStreamId;
    public static long mgpsExStreamId;
    public static long mt300ExStreamId;
    public static long mt125ExStreamId;
    public static long mezon90ExStreamId;
    public static long mezon120ExStreamId;
    public static long mezon130ExStreamId;
    public static long mezon160ExStreamId;
    public static long mezon75ExStreamId;
    public static long mezon95ExStreamId;
    public static long mezon115ExStreamId;
    public static long mezon135ExStreamId;
    public static long mezon165ExStreamId;
    public static long mspeedExStreamId;
    public static long mrpmAcExStreamId;
    public static long mrpmExStreamId;
    public static long mrpmExId;
    public static long mrpmAcExId;
    public static long maxbecExStreamId;
    public static long phoneExStreamId;
    public static long rcDroidBoxExStreamId;
    public static long lolo5pExId;
    public static long alam01Id;
    public static long mu3ExStreamId;
    public static long expander8ExId;
    public static long expander4ExId;

    /**
     * Per-instance flag set at the end of onCreate and of loadId. The constructor's
     * getWritableDatabase call runs onCreate or onUpgrade before the flag is tested, and both
     * already fill the static ids, so the flag tells the constructor whether that happened. Each
     * new instance starts false, so after a plain open of an up-to-date file every new instance
     * runs loadId again.
     */
    private boolean loaded = false;

    /**
     * Opens the database during construction, creating or upgrading it as needed, so building a
     * DBHelper does disk work at once and the static ids are set when the constructor returns. The
     * literal name and version equal DATABASE_NAME and DATABASE_VERSION. Every instance shares the
     * static fields, so constructing one refreshes them for all callers.
     */
    public DBHelper(Context context) {
        super(context, "androidbox", null, 47);
        Log.d("db", "create");
        // getWritableDatabase is what makes SQLiteOpenHelper call onCreate for a file without
        // schema or onUpgrade for an older version. Both run before this line returns, inside the
        // framework's transaction, and both fill the static ids themselves.
        SQLiteDatabase db = this.getWritableDatabase();
        // Only a plain open of an up-to-date database leaves loaded false at this point, and then
        // loadId reads every id by name. Example: on the second start of the app at version 47,
        // neither onCreate nor onUpgrade runs, so this line does all the loading.
        if (!loaded) loadId(db);
    }

    /**
     * Reads each static id by its lookup key and marks the instance loaded: quantities by
     * NAME_RES, data types by UNIT_TYPE_NAME, devices by NAME and extra streams by NAME. Every
     * lookup is a separate query returning 0 when the row is missing, so nothing here fails on an
     * incomplete database. onUpgrade depends on that when it calls this before the steps that add
     * rows. The names are literals that must equal those in the insert calls.
     */
    private void loadId(SQLiteDatabase db) {
        // Logs wall-clock milliseconds before and after the load. The difference between the two
        // log lines is the time spent on the roughly two hundred single-row queries below.
        Log.d("time", String.format("start time : %d", System.currentTimeMillis()));
        /** Load quantity */
        qAltitudeId = getQuantityId(db, "altitude");
        // These calls go to the private instance getQuantityId(db, String), which looks up by name
        // and returns int. The static overload that takes an int instead reads a data type's
        // QUANTITY_ID, so the argument's type decides which lookup runs.
        qVarioId = getQuantityId(db, "vario");
        qPressureId = getQuantityId(db, "pressure");
        // The quantity is named "temp", while the matching data type below is named "temperature".
        // Each table keeps its own spelling, and each lookup must use the spelling of its table.
        qTempId = getQuantityId(db, "temp");
        qRevolutionId = getQuantityId(db, "revolution");
        qAccelerationId = getQuantityId(db, "acceleration");
        qVoltageId = getQuantityId(db, "voltage");
        qCurrentId = getQuantityId(db, "current");
        qPowerId = getQuantityId(db, "power");
        qCapacityId = getQuantityId(db, "capacity");
        qBaterryId = getQuantityId(db, "battery");
        qTimeId = getQuantityId(db, "time");
        qSpeedId = getQuantityId(db, "speed");
        qLatitudeId = getQuantityId(db, "latitude");
        qLongitudeId = getQuantityId(db, "longitude");
        qCourseId = getQuantityId(db, "course");
        qNewId = getQuantityId(db, "new_value");
        qAzimutId = getQuantityId(db, "azimut");
        qDistanceId = getQuantityId(db, "distance");
        qTripId = getQuantityId(db, "trip");
        qQualityId = getQuantityId(db, "quality");
        qDateId = getQuantityId(db, "date");
        qPWMId = getQuantityId(db, "pwm");
        qHoursId = getQuantityId(db, "hours");
        qNumberId = getQuantityId(db, "number");
        qNoneId = getQuantityId(db, "none");
        qStatusId = getQuantityId(db, "status");
        qUnknownId = getQuantityId(db, "unknown");
        qGlideRatioId = getQuantityId(db, "glide_ratio");
        qLogicInputId = getQuantityId(db, "logic_input");
        qVolumeId = getQuantityId(db, "volume");
        qFlowId = getQuantityId(db, "flow");
        qOvervoltageId = getQuantityId(db, "overvoltage");
        qEnergyId = getQuantityId(db, "energy");
        /** Load data types */
        rxidId = getDataTypeId(db, "rxid");
        // Data types are looked up by UNIT_TYPE_NAME, and getDataTypeId returns the first matching
        // row. Each name must therefore be inserted only once, or the field would point at
        // whichever duplicate the query happens to return.
        txidId = getDataTypeId(db, "txid");
        altitudeId = getDataTypeId(db, "altitude");
        absAltitudeId = getDataTypeId(db, "abs_altitude");
        faiAltitudeId = getDataTypeId(db, "fai_altitude");
        gpsAltitudeId = getDataTypeId(db, "gps_altitude");
        // dataVarioId holds the "vario" data type row; varioId further down holds a device row.
        // Both lookups use the same word, but in different tables.
        dataVarioId = getDataTypeId(db, "vario");
        pressureId = getDataTypeId(db, "pressure");
        tempId = getDataTypeId(db, "temperature");
        tempAId = getDataTypeId(db, "temperature_a");
        tempBId = getDataTypeId(db, "temperature_b");
        tempCId = getDataTypeId(db, "temperature_c");
        tempDId = getDataTypeId(db, "temperature_d");
        tempEId = getDataTypeId(db, "temperature_e");
        tempMinId = getDataTypeId(db, "temperature_min");
        tempMaxId = getDataTypeId(db, "temperature_max");
        ant1Id = getDataTypeId(db, "antena1");
        ant2Id = getDataTypeId(db, "antena2");
        txVoltId = getDataTypeId(db, "tx_voltage");
        txVoltMinId = getDataTypeId(db, "tx_voltage_min");
        txVoltMaxId = getDataTypeId(db, "tx_voltage_max");
        currentId = getDataTypeId(db, "current");
        currentMinId = getDataTypeId(db, "current_min");
        currentMaxId = getDataTypeId(db, "current_max");
        currentAvgId = getDataTypeId(db, "current_avg");
        speedId = getDataTypeId(db, "speed");
        gpsSpeedId = getDataTypeId(db, "gps_speed");
        speedMaxId = getDataTypeId(db, "speed_max");
        speedMinId = getDataTypeId(db, "speed_min");
        courseId = getDataTypeId(db, "course");
        courseRelativeId = getDataTypeId(db, "course_relative");
        voltageLowCellNrId = getDataTypeId(db, "voltage_low_cell");
        voltageId = getDataTypeId(db, "voltage");
        voltageAId = getDataTypeId(db, "voltage_a");
        voltageBId = getDataTypeId(db, "voltage_b");
        voltageCId = getDataTypeId(db, "voltage_c");
        voltage1Id = getDataTypeId(db, "voltage1");
        voltage2Id = getDataTypeId(db, "voltage2");
        voltage3Id = getDataTypeId(db, "voltage3");
        voltage4Id = getDataTypeId(db, "voltage4");
        voltage5Id = getDataTypeId(db, "voltage5");
        voltage6Id = getDataTypeId(db, "voltage6");
        voltageMin1Id = getDataTypeId(db, "voltage1_min");
        voltageMin2Id = getDataTypeId(db, "voltage2_min");
        voltageMin3Id = getDataTypeId(db, "voltage3_min");
        voltageMin4Id = getDataTypeId(db, "voltage4_min");
        voltageMin5Id = getDataTypeId(db, "voltage5_min");
        voltageMin6Id = getDataTypeId(db, "voltage6_min");
        voltageMax1Id = getDataTypeId(db, "voltage1_max");
        voltageMax2Id = getDataTypeId(db, "voltage2_max");
        voltageMax3Id = getDataTypeId(db, "voltage3_max");
        voltageMax4Id = getDataTypeId(db, "voltage4_max");
        voltageMax5Id = getDataTypeId(db, "voltage5_max");
        voltageMax6Id = getDataTypeId(db, "voltage6_max");
        voltageOutputId = getDataTypeId(db, "voltage_output");
        cellId = getDataTypeId(db, "cell");
        capacityId = getDataTypeId(db, "capacity");
        // Fuel is found by name only, so its id is the same whether its QUANTITY_ID was later
        // moved to the battery quantity by dbUpgrade27 or was written that way in onCreate.
        fuelId = getDataTypeId(db, "fuel");
        phoneBatteryId = getDataTypeId(db, "phone_battery");
        timeId = getDataTypeId(db, "time");
        voltageMinId = getDataTypeId(db, "voltage_min");
        voltageMaxId = getDataTypeId(db, "voltage_max");
        newValueId = getDataTypeId(db, "new_value");
        latitudeId = getDataTypeId(db, "latitude");
        longitudeId = getDataTypeId(db, "longitude");
        qualityId = getDataTypeId(db, "quality");
        distanceId = getDataTypeId(db, "distance");
        azimutId = getDataTypeId(db, "azimut");
        tripId = getDataTypeId(db, "trip");
        dateId = getDataTypeId(db, "date");
        revolutionId = getDataTypeId(db, "revolution");
        revolution1Id = getDataTypeId(db, "revolution_1");
        revolution2Id = getDataTypeId(db, "revolution_2");
        becVoltageId = getDataTypeId(db, "bec_voltage");
        becCurrentId = getDataTypeId(db, "bec_current");
        throttlePWMId = getDataTypeId(db, "throttle_pwm");
        powerId = getDataTypeId(db, "power");
        impulsId = getDataTypeId(db, "impuls");
        impulsAId = getDataTypeId(db, "impuls_a");
        impulsBId = getDataTypeId(db, "impuls_b");
        hoursId = getDataTypeId(db, "hours");
        voltageInputId = getDataTypeId(db, "voltage_input");
        satellitesId = getDataTypeId(db, "satellites");
        statusId = getDataTypeId(db, "status");
        devStatusId = getDataTypeId(db, "dev_status");
        unknownId = getDataTypeId(db, "unknown");
        accelarationXId = getDataTypeId(db, "acceleration_x");
        accelarationYId = getDataTypeId(db, "acceleration_y");
        accelarationZId = getDataTypeId(db, "acceleration_z");
        glideRatioId = getDataTypeId(db, "glide_ratio");
        tripUpId = getDataTypeId(db, "trip_up");
        servoCurrent1Id = getDataTypeId(db, "servo_current_1");
        servoCurrent2Id = getDataTypeId(db, "servo_current_2");
        servoCurrent3Id = getDataTypeId(db, "servo_current_3");
        servoCurrent4Id = getDataTypeId(db, "servo_current_4");
        logicInput1Id = getDataTypeId(db, "logic_input_1");
        logicInput2Id = getDataTypeId(db, "logic_input_2");
        signalId = getDataTypeId(db, "signal");
        residualVolumeId = getDataTypeId(db, "residual_volume");
        flowRateId = getDataTypeId(db, "flow_rate");
        egtId = getDataTypeId(db, "egt");
        batteryVoltageId = getDataTypeId(db, "voltage_bat");
        pumpVoltageId = getDataTypeId(db, "voltage_pump");
        throttlePercId = getDataTypeId(db, "throttle_perc");
        accu1VoltageId = getDataTypeId(db, "voltage_accu1");
        accu2VoltageId = getDataTypeId(db, "voltage_accu2");
        accu1CapacityId = getDataTypeId(db, "capacity_accu1");
        accu2CapacityId = getDataTypeId(db, "capacity_accu2");
        overvoltageId = getDataTypeId(db, "overvoltage");
        accu1CurrentId = getDataTypeId(db, "current_accu1");
        accu2CurrentId = getDataTypeId(db, "current_accu2");
        energyId = getDataTypeId(db, "energy");
        motorCurrentId = getDataTypeId(db, "motor_current");
        motorVoltageId = getDataTypeId(db, "motor_voltage");
        integVarioId = getDataTypeId(db, "integ_vario");
        varioVoltageId = getDataTypeId(db, "vario_voltage");
        /** Load devices */
        rxId = getDeviceId(db, "DUPLEX R8");
        // Devices are matched by exact NAME, including spaces and case, and the first row the
        // query yields wins. Because each device is inserted once, that row is the right one.
        txId = getDeviceId(db, "DUPLEX Tx");
        varioExId = getDeviceId(db, "MVario Ex");
        varioId = getDeviceId(db, "MVario");
        muiId = getDeviceId(db, "MUI");
        mui30ExId = getDeviceId(db, "MUI-30 Ex");
        mui50ExId = getDeviceId(db, "MUI-50 Ex");
        mui75ExId = getDeviceId(db, "MUI-75 Ex");
        mui150ExId = getDeviceId(db, "MUI-150 Ex");
        mui200ExId = getDeviceId(db, "MUI-200 Ex");
        muliIdEx = getDeviceId(db, "MULi Ex");
        expander4ExId = getDeviceId(db, "Expander E4 Ex");
        expander8ExId = getDeviceId(db, "Expander E8 Ex");
        alam01Id = getDeviceId(db, "ALAM 01");
        rxExId = getDeviceId(db, "DUPLEX Rx Ex");
        gpsId = getDeviceId(db, "MGPS");
        mrpmExId = getDeviceId(db, "MRPM Ex");
        mrpmAcExId = getDeviceId(db, "MRPM-AC Ex");
        // The device named "Waiting for Mx" was inserted with DEVICE_TYPE row 4 ('None').
        // importMenuData attaches the connecting screens to it, so it has to be found by name like
        // the real devices.
        noneId = getDeviceId(db, "Waiting for Mx");
        mu3Id = getDeviceId(db, "MU-3");
        mu3ExId = getDeviceId(db, "MU-3 Ex");
        mt125ExId = getDeviceId(db, "MT125 Ex");
        mt300ExId = getDeviceId(db, "MT300 Ex");
        gpsExId = getDeviceId(db, "MGPS Ex");
        mezonId = getDeviceId(db, "MEZON");
        mezon90Id = getDeviceId(db, "MEZON 90");
        mezon120Id = getDeviceId(db, "MEZON 120");
        mezon130Id = getDeviceId(db, "MEZON 130");
        mezon160Id = getDeviceId(db, "MEZON 160");
        mezon75Id = getDeviceId(db, "MEZON 75");
        mezon95Id = getDeviceId(db, "MEZON 95");
        mezon115Id = getDeviceId(db, "MEZON 115");
        mezon135Id = getDeviceId(db, "MEZON 135");
        mezon165Id = getDeviceId(db, "MEZON 165");
        mspeedExId = getDeviceId(db, "MSPEED");
        maxbecExId = getDeviceId(db, "MAXBEC2D");
        rcDroidBoxId = getDeviceId(db, "RCDroidBox");
        phoneId = getDeviceId(db, "Phone");
        lolo5pId = getDeviceId(db, "LOLO5");
        hitecId = getDeviceId(db, "Hitec");
        frskyId = getDeviceId(db, "FrSky");
        /** Load stream type */
        rcDroidBoxExStreamId = getExStreamId(db, "RCDroidBox");
        // Stream ids are looked up by EX_STREAM.NAME, and several stream names differ from the
        // device names used above. These literals must therefore follow the insertExStream calls,
        // not the insertDevice calls.
        phoneExStreamId = getExStreamId(db, "Phone");
        // Although it is named like a device id field, this one receives an EX_STREAM row id.
        // importExStreamData passes it as the stream of its items.
        lolo5pExId = getExStreamId(db, "LOLO5+");
        hitecExId = getExStreamId(db, "HITEC");
        frskyExId = getExStreamId(db, "FRSKY");
        mui30ExStreamId = getExStreamId(db, "MUI-30");
        mui50ExStreamId = getExStreamId(db, "MUI-50");
        mui75ExStreamId = getExStreamId(db, "MUI-75");
        mui150ExStreamId = getExStreamId(db, "MUI-150");
        mui200ExStreamId = getExStreamId(db, "MUI-200");
        varioExStreamId = getExStreamId(db, "MVARIO");
        muliExStreamId = getExStreamId(db, "MULi6s");
        mgpsExStreamId = getExStreamId(db, "MGPS");
        mezon90ExStreamId = getExStreamId(db, "MEZON 90");
        mezon120ExStreamId = getExStreamId(db, "MEZON 120");
        mezon130ExStreamId = getExStreamId(db, "MEZON 130");
        mezon160ExStreamId = getExStreamId(db, "MEZON 160");
        mezon75ExStreamId = getExStreamId(db, "MEZON 75");
        mezon95ExStreamId = getExStreamId(db, "MEZON 95");
        mezon115ExStreamId = getExStreamId(db, "MEZON 115");
        mezon135ExStreamId = getExStreamId(db, "MEZON 135");
        mezon165ExStreamId = getExStreamId(db, "MEZON 165");
        mt300ExStreamId = getExStreamId(db, "MT-300");
        mt125ExStreamId = getExStreamId(db, "MT-125");
        mrpmAcExStreamId = getExStreamId(db, "MRPM-AC");
        mrpmExStreamId = getExStreamId(db, "MRPM-OPTO");
        mu3ExStreamId = getExStreamId(db, "MU-3");
        mspeedExStreamId = getExStreamId(db, "MSPEED");
        maxbecExStreamId = getExStreamId(db, "MAXBEC2D");
        /** Loading done */
        loaded = true;
        Log.d("time", String.format("end time : %d", System.currentTimeMillis()));
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no schema yet, inside a transaction that
     * rolls everything back if any statement throws. It builds every table, fills the fixed lookup
     * rows with explicit ids, then inserts quantities, abilities, attributes, data types, devices
     * and streams, storing each returned id in a field. The import methods at the end read those
     * fields, so the order of the blocks matters. Setting loaded last lets the constructor skip
     * loadId.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ability and attribute ids are kept only in locals, because they are needed only to link
        // quantities within this method. The upgrade steps find the same rows again by name with
        // getAbilityId, or by code with getAttributeId.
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

        // Quantities: NAME_RES is the lookup key for getQuantityId. UNIT, DEFAULT_COLOR, ICON_RES,
        // SHORTCUT and UNIT_RES receive insertQuantity's arguments in that order, and
        // updateQuantity overwrites all six.
        db.execSQL("CREATE TABLE QUANTITY (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " NAME_RES TEXT,"
                + " UNIT TEXT,"
                + " DEFAULT_COLOR INTEGER,"
                + " ICON_RES TEXT,"
                + " SHORTCUT TEXT,"
                + " UNIT_RES TEXT"
                + ");");
        // Abilities are bare names. QUANTITY_ABILITY below links them to quantities many-to-many,
        // and a quantity's abilities are the rows that point at it.
        db.execSQL("CREATE TABLE ABILITY ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NAME TEXT"
                + ");");
        // Join table without a unique constraint, so linking the same pair twice stores two rows.
        // SQLite checks declared foreign keys only when enforcement is switched on for the
        // connection, and this class never switches it on.
        db.execSQL("CREATE TABLE QUANTITY_ABILITY ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "QUANTITY_ID INTEGER, "
                + "ABILITY_ID INTEGER, "
                + "FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID), "
                + "FOREIGN KEY(ABILITY_ID) REFERENCES ABILITY(ID)"
                + ");");
        // ATTRIBUTE maps a row id to a QUANTITY_ATTRIBUTE_* code kept in its ATTRIBUTE column.
        // QUANTITY_ATTRIBUTE and MEAS_DATA_TYPE_ATTRIBUTE store the row id, not the code.
        db.execSQL("CREATE TABLE ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ATTRIBUTE INTEGER"
                + ");");
        // One integer VALUE per quantity and attribute row, such as rounding 1 for altitude.
        // changeQuantityAttribute updates these rows in place, and insertQuantityAttribute adds
        // new ones.
        db.execSQL("CREATE TABLE QUANTITY_ATTRIBUTE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "QUANTITY_ID INTEGER, "
                + "ATTRIBUTE_ID INTEGER, "
                + "VALUE INTEGER, "
                + "FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID), "
                + "FOREIGN KEY(ATTRIBUTE_ID) REFERENCES ATTRIBUTE(ID)"
                + ");");
        // DEVICE_TYPE receives explicit ids 1 to 5 further down, and DEVICE.DEVICE_TYPE_ID refers
        // to those ids.
        db.execSQL("CREATE TABLE DEVICE_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " DEVICE_TYPE TEXT"
                + ");");

        // DEVICE_TYPE_SYNONYM.DEVICE_TYPE_ID receives DEVICE_TYPE_* codes from
        // insertDeviceTypeSynonym, not DEVICE_TYPE row ids, and it declares no foreign key.
        // dbUpgrade18 creates the same three columns for older databases.
        db.execSQL("CREATE TABLE DEVICE_TYPE_SYNONYM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_TYPE_ID INTEGER, "
                + "SYNONYM TEXT"
                + ");");

        // DEVICE has two type columns: DEVICE_TYPE_ID points into the DEVICE_TYPE table, while
        // TYPE holds a DEVICE_TYPE_* code. EX_STREAM and UNKNOWN receive Java booleans, which
        // ContentValues stores as 1 or 0.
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

        // The data type table. UNIT_TYPE_NAME is the lookup key for getDataTypeId, UNIT is the key
        // for getMeasDataTypeId(db, String), and QUANTITY_ID may be 0 for types with no quantity,
        // such as rxid or antena1. insertDataType never writes SENSOR_TYPE, so that column stays
        // NULL.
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

        // Synonyms are stored already lower-cased and without accents. getMeasDataTypeIdBySynonym
        // normalizes only its input before comparing by plain equality, so a synonym stored in any
        // other form would never match.
        db.execSQL("CREATE TABLE MEAS_DATA_TYPE_SYNONYM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "SYNONYM TEXT, "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");
        // Menu item types receive explicit ids 1 to 7 below, and insertMenuItem's typeId argument
        // uses those numbers.
        db.execSQL("CREATE TABLE MENU_ITEM_TYPE ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TYPE TEXT "
                + ");");
        // One row per menu screen of a device. PATH is a letter string stored as given, and MULTI
        // is 1 for screens that share a path with other screens of the same device; dbUpgrade5
        // adds that column for older databases.
        db.execSQL("CREATE TABLE MENU_ITEM ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "DEVICE_ID INTEGER, "
                + "MENU_ITEM_TYPE_ID INTEGER, "
                + "PATH TEXT, "
                + "MULTI INTEGER, "
                + "FOREIGN KEY(MENU_ITEM_TYPE_ID) REFERENCES MENU_ITEM_TYPE(ID), "
                + "FOREIGN KEY(DEVICE_ID) REFERENCES DEVICE(ID)"
                + ");");
        // MASK holds the screen text for one language. A menu item can have several rows,
        // including several for the same language, and importMenuData writes them as 32-character
        // texts.
        db.execSQL("CREATE TABLE MENU_ITEM_LANG ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MENU_ITEM_ID INTEGER, "
                + "LANG TEXT, "
                + "MASK TEXT, "
                + "FOREIGN KEY(MENU_ITEM_ID) REFERENCES MENU_ITEM(ID)"
                + ");");

        // Says where a value sits in a mask. START_POS and DATA_LENGTH give the number,
        // START_POS_UNIT and DATA_LENGTH_UNIT give its unit text, and both are counted from 0, as
        // the traces in importMenuData show. PREFERRED is stored as 1 or 0.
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
        // A named log belongs to a device and has a DATETIME column; LOG_ENTRY rows below hold its
        // values as text, each pointing at its log by LOG_ID.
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
        // EX_STREAM gives a device a named stream. EX_STREAM_ITEM lists the data types the stream
        // carries, each with ITEM_NR and POSITION, and EX_STREAM_ITEM_TEXT adds a localized name
        // and unit for each item.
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
        // Serial numbers attached to a stream. onCreate writes four of them, as signed ints.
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

        // MODEL declares a foreign key to MODEL_TYPE, which is created only in a later statement.
        // SQLite accepts a reference to a table that does not exist yet and resolves it only when
        // the key is checked, so this order works.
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

        // Ties a model to a device and a data type, together with where the value is read: serial
        // number, expander position, data and unit positions, extra stream item number, preferred
        // flag and a display NAME. insertModelEquip writes every one of these columns.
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
        // Places one model equipment value into a widget of a layout at a POSITION, with a YAXIS
        // integer. insertModelLayout fills only the equipment, layout and widget ids.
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

        // The attributes of model equipment and of layout entries store VALUE as text, unlike
        // QUANTITY_ATTRIBUTE, whose VALUE is an integer.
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

        // MARKER_INDEX is already part of this table. Upgraded databases get the column from the
        // ALTER statement in onUpgrade cases 37 and 38.
        db.execSQL("CREATE TABLE MODEL_MAP_POINT ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_ID INTEGER, "
                + "MARKER_INDEX INTEGER, "
                + "LATITUDE DOUBLE, "
                + "LONGITUDE DOUBLE, "
                + "FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID)"
                + ");");

        // Compares a source model equipment value against another one (CMP) or against VALUE, with
        // OPERATOR and TYPE as text. ALARM below refers to two TRIGGER rows, one through
        // TRIGGER_ID and one through RESET_ID.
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

        // Same definition as the table that onUpgrade case 28 creates, so fresh and upgraded
        // databases end up with identical columns.
        db.execSQL("CREATE TABLE SKY_NAVIGATOR ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "MODEL_EQUIP_ID INTEGER, "
                + "MEAS_DATA_TYPE_ID INTEGER, "
                + "POSITION INTEGER, "
                + "FOREIGN KEY(MODEL_EQUIP_ID) REFERENCES MODEL_EQUIP(ID), "
                + "FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID)"
                + ");");

        // With these explicit ids, the typeId numbers in importMenuData mean 1 'Static', 2
        // 'Settup', 3 'Telemetry', 4 'Channel', 5 'Pin', 6 'Main' and 7 'Critical'. AUTOINCREMENT
        // accepts explicit key values and keeps its counter above the largest one used.
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(1, 'Static');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(2, 'Settup');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(3, 'Telemetry');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(4, 'Channel');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(5, 'Pin');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(6, 'Main');");
        db.execSQL("INSERT INTO MENU_ITEM_TYPE values(7, 'Critical');");

        // These ids are the first argument of insertDevice: 1 RX, 2 TX, 3 Sensor, 4 None and 5
        // Expander.
        db.execSQL("INSERT INTO DEVICE_TYPE values(1, 'RX');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(2, 'TX');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(3, 'Sensor');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(4, 'None');");
        db.execSQL("INSERT INTO DEVICE_TYPE values(5, 'Expander');");
        // LAYOUT rows use the LAYOUT_* constants as ids. MAP (240) is inserted before USER_DEFINED
        // (224), which changes nothing because both ids are explicit; onUpgrade case 15 inserts
        // the 224 row for older databases.
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'glider');", LAYOUT_DEFAULT));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'jet');", LAYOUT_JET));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'acrobat');", LAYOUT_LARGER));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'heli');", LAYOUT_HELI));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'single');", LAYOUT_SIMPLE));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'single_chart');", LAYOUT_SIMPLE_CHART));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f3j');", LAYOUT_SIMPLE6));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f5j');", LAYOUT_F5J));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'f3k');", LAYOUT_F3K));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'speed');", LAYOUT_SPEED));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'map');", LAYOUT_MAP));
        db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'user_defined');", LAYOUT_USER_DEFINED));

        // Widget types come before widgets, so each WIDGET row's WIDGET_TYPE_ID names a row that
        // already exists.
        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'text');", WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'chart');", WIDGET_TYPE_CHART));
        db.execSQL(String.format("INSERT INTO WIDGET_TYPE values(%d, 'gauge');", WIDGET_TYPE_GAUGE));
        // Only these ten widgets get rows in onCreate. TEXT6 and above, CHART3, CHART4 and GAUGE4
        // and above have no WIDGET row created here.
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text1');", WIDGET_TEXT1,
                WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text2');", WIDGET_TEXT2,
                WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text3');", WIDGET_TEXT3,
                WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text4');", WIDGET_TEXT4,
                WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'text5');", WIDGET_TEXT5,
                WIDGET_TYPE_TEXT));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'chart1');", WIDGET_CHART1,
                WIDGET_TYPE_CHART));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'chart2');", WIDGET_CHART2,
                WIDGET_TYPE_CHART));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge1');", WIDGET_GAUGE1,
                WIDGET_TYPE_GAUGE));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge2');", WIDGET_GAUGE2,
                WIDGET_TYPE_GAUGE));
        db.execSQL(String.format("INSERT INTO WIDGET values(%d, %d, 'gauge3');", WIDGET_GAUGE3,
                WIDGET_TYPE_GAUGE));

        // Each call returns the new QUANTITY row id, which is stored in the static field for the
        // links below. The arguments after the name are unit, default colour, icon resource,
        // shortcut and unit resource. On this fresh table AUTOINCREMENT starts at 1, so altitude
        // gets id 1, vario 2, and so on in call order.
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
        // Latitude and longitude share the icon name "gps", and both have an empty unit and an
        // empty unit resource.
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
        // The quantity of the "unknown" data type. getMeasDataTypeId(db, String) falls back to
        // that data type, so unmatched units end up under this quantity.
        qUnknownId = insertQuantity(db,         "unknown",        "", -3407936, "none",          "-", "");
        qGlideRatioId = insertQuantity(db,      "glide_ratio",    "", -3407936, "glide_ratio",   "-", "");
        qLogicInputId = insertQuantity(db,      "logic_input",    "", -3473216, "logic_input",   "-", "");
        qVolumeId = insertQuantity(db,          "volume",         "ml", -3473216, "volume",      "-", "ml");
        qFlowId = insertQuantity(db,            "flow",           "mlM", -3473216, "flow",       "-", "mlm");
        qOvervoltageId = insertQuantity(db,     "overvoltage",    "", -3440448, "overvoltage",   "-", "");
        // Energy has an empty UNIT but the unit resource "wmi", and its data type below has UNIT
        // "Wmi". dbUpgrade40 writes the same quantity row for upgraded databases.
        qEnergyId = insertQuantity(db,          "energy",         "", -3440448, "energy",   "-", "wmi");

        // Ability ids in insert order. The names must equal the ABILITY_* constants, because the
        // upgrade steps look the rows up again by exact text through getAbilityId.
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

        // Attribute rows are inserted as rounding, maximal difference, gauge min, gauge max,
        // y-axis min, y-axis max and value type, so on this fresh table their row ids are 1 to 7
        // in that order. dbUpgrade34, dbUpgrade36 and dbUpgrade40 pass the literal ids 1, 2, 5 and
        // 6, which this order gives to rounding, maximal difference and the two y-axis limits.
        qAttributeRounding = insertAttribute(db, QUANTITY_ATTRIBUTE_ROUNDING);
        qAttributeMaximalDifference = insertAttribute(db, QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE);
        qAttributeGaugeMin = insertAttribute(db, QUANTITY_ATTRIBUTE_GAUGE_MIN);
        qAttributeGaugeMax = insertAttribute(db, QUANTITY_ATTRIBUTE_GAUGE_MAX);
        qAttributeYAxisMin = insertAttribute(db, QUANTITY_ATTRIBUTE_Y_AXIS_MIN);
        qAttributeYAxisMax =   insertAttribute(db, QUANTITY_ATTRIBUTE_Y_AXIS_MAX);
        // The value-type attribute row is created but its id is not kept, and no quantity
        // attribute below refers to it.
        insertAttribute(db, QUANTITY_ATTRIBUTE_VALUE_TYPE);

        // Model types get ids 1 to 6 in call order, starting with model_type_none.
        insertModelType(db, "model_type_none");
        insertModelType(db, "model_type_glider");
        insertModelType(db, "model_type_acrobat");
        insertModelType(db, "model_type_jet");
        insertModelType(db, "model_type_heli");
        insertModelType(db, "model_type_hand");


        // Each call adds one QUANTITY_ABILITY row per listed ability through the long overload,
        // which only appends. The String overload used by the upgrade steps deletes a quantity's
        // links first. Altitude has the longest list here, 13 abilities, including the three
        // relative modes.
        insertQuantityAbilities(db, qAltitudeId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityVario, qAbilityRelativStart, qAbilityRelativMin, qAbilityRelativDefined,
                qAbilityReportChanges, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qVarioId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilitySoundReport, qAbilityTrigger, qAbilityGauge});
        insertQuantityAbilities(db, qPressureId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        insertQuantityAbilities(db, qTempId, new long[] {qAbilityDisplay, qAbilityMin, qAbilityMax, qAbilityChart,
                qAbilityLog, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        // Revolution and current get MAX without MIN. Revolution also gets POWER and current gets
        // AVG_LAST, while the power quantity gets AVG.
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
        // Time and hours get only DISPLAY, TIME and TRIGGER, and date gets only DISPLAY and DATE,
        // so none of the three is linked to CHART or LOG.
        insertQuantityAbilities(db, qTimeId, new long[] {qAbilityDisplay, qAbilityTime, qAbilityTrigger});
        insertQuantityAbilities(db, qSpeedId, new long[] {qAbilityDisplay, qAbilityAvg, qAbilityMax,
                qAbilityChart, qAbilityLog, qAbilityVario, qAbilityGauge, qAbilitySoundReport, qAbilityTrigger});
        // Latitude and longitude are the only quantities linked to MAP and DISTANCE.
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
        // none gets only LOG, and status gets LOG and DISPLAY. unknown gets altitude's list
        // without VARIO and TRIGGER.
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



        // Attribute values are integers per quantity. The attribute argument is the local row id
        // returned by insertAttribute, not the QUANTITY_ATTRIBUTE_* code. Altitude: rounding 1,
        // gauge 0 to 2000, maximal difference 100, y-axis 0 to 50.
        insertQuantityAttribute(db, qAltitudeId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qAltitudeId, qAttributeGaugeMin, 0);
        insertQuantityAttribute(db, qAltitudeId, qAttributeGaugeMax, 2000);
        insertQuantityAttribute(db, qAltitudeId, qAttributeMaximalDifference, 100);
        insertQuantityAttribute(db, qAltitudeId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qAltitudeId, qAttributeYAxisMax, 50);

        insertQuantityAttribute(db, qVarioId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qVarioId, qAttributeMaximalDifference, 10);
        // Negative values are stored as they are: the vario y-axis runs from -2 to 2.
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

        // Revolution gets neither rounding nor gauge limits, only a maximal difference of 10000
        // and a y-axis of 0 to 1000. Capacity further down is set up the same way.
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

        // PWM, number, battery, logic input, status and overvoltage use rounding 0. The others
        // that set rounding use 1, except pressure with 2 and acceleration with 3.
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

        // Overvoltage carries only a rounding value. dbUpgrade36 writes the same single row for
        // upgraded databases.
        insertQuantityAttribute(db, qOvervoltageId, qAttributeRounding, 0);

        insertQuantityAttribute(db, qEnergyId, qAttributeRounding, 1);
        insertQuantityAttribute(db, qEnergyId, qAttributeMaximalDifference, 1000);
        insertQuantityAttribute(db, qEnergyId, qAttributeYAxisMin, 0);
        insertQuantityAttribute(db, qEnergyId, qAttributeYAxisMax, 500);

        // rxid and txid have quantity 0, an empty unit, no recording, colour values 0 and no
        // shortcut. The transmitter info screen in importMenuData reads them as 11-character
        // fields.
        rxidId = insertDataType(db, "rxid", 0L, "", false, 0, 0, "");
        txidId = insertDataType(db, "txid", 0L, "", false, 0, 0, "");

        // After the name, insertDataType takes quantity id, unit, recordable flag, default colour,
        // change colour and shortcut. The returned MEAS_DATA_TYPE id is stored in the static
        // field.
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
        // The antenna data types have quantity 0 and are not recordable, so they carry no quantity
        // abilities or attributes.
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
        speedMaxId = insertDataType(db, "speed_max", qSpeedId, "m/s", true, -5185306, -21761, "Sx");
        speedMinId = insertDataType(db, "speed_min", qSpeedId, "m/s", true, -5247250, -21761, "Si");
        // The course data types are not recordable and use the degree sign as both unit and
        // shortcut.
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

        // The twelve per-cell min and max types share one colour value, one change colour and an
        // empty shortcut.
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
        // cell has quantity 0 and is not recordable, yet it has the shortcut "No".
        cellId = insertDataType(db, "cell", 0L, "", false, -7278960, -21761, "No");
        capacityId = insertDataType(db, "capacity", qCapacityId, "mAh", true, -14634326, -21761, "C");
        // fuel sits under the battery quantity with unit "%". Upgraded databases reach the same
        // link in two steps: dbUpgrade24 inserts it under capacity, and dbUpgrade27 moves it.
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
        // trip and trip_up use the distance quantity, not the trip quantity, though both carry the
        // unit m.
        tripId = insertDataType(db, "trip", qDistanceId, "m", true, -5383962, -21761, "l");
        dateId = insertDataType(db, "date", qDateId, "", true, -21846, -21761, "");
        revolutionId = insertDataType(db, "revolution", qRevolutionId, "RPM", true, -4684277, -21761, "");
        revolution1Id = insertDataType(db, "revolution_1", qRevolutionId, "RPM", true, -4715642, -21761, "");
        revolution2Id = insertDataType(db, "revolution_2", qRevolutionId, "RPM", true, -7948277, -21761, "");

        becVoltageId = insertDataType(db, "bec_voltage", qVoltageId, "V", true, -7077677, -21761, "");
        becCurrentId = insertDataType(db, "bec_current", qCurrentId, "A", true, -60269, -21761, "");

        // throttle_pwm and throttle_perc sit under the pwm quantity with unit %, while the three
        // impuls types use ms.
        throttlePWMId = insertDataType(db, "throttle_pwm", qPWMId, "%", true, -21846, -21761, "");
        powerId = insertDataType(db, "power", qPowerId, "W", true, -11179217, -21761, "");

        impulsId = insertDataType(db, "impuls", qPWMId, "ms", true, -5570646, -21761, "");
        impulsAId = insertDataType(db, "impuls_a", qPWMId, "ms", true, -5570646, -21761, "");
        impulsBId = insertDataType(db, "impuls_b", qPWMId, "ms", true, -5570646, -21761, "");

        hoursId = insertDataType(db, "hours", qHoursId, "", true, -5592321, -21761, "");

        voltageInputId = insertDataType(db, "voltage_input", qVoltageId, "V", true, -21846, -21761, "");


        // satellites uses the number quantity with the unit "#".
        satellitesId = insertDataType(db, "satellites", qNumberId, "#", true, -21846, -21761, "");

        // status belongs to the none quantity, which has only LOG. dev_status belongs to the
        // status quantity, which has LOG and DISPLAY.
        statusId = insertDataType(db, "status", qNoneId, "", true, -21846, -21761, "");
        devStatusId = insertDataType(db, "dev_status", qStatusId, "", true, -21846, -21761, "");

        // unknown is the data type that getMeasDataTypeId(db, String) falls back to when no data
        // type carries the requested unit.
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
        // egt reuses the temperature quantity, and the colour value and shortcut of
        // temperature_min.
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
        // Receiver (line above) and transmitter use DEVICE_TYPE rows 1 and 2, type code 0 and no
        // extra stream. The arguments are DEVICE_TYPE id, name, version text, DEVICE_TYPE_* code,
        // extra stream flag and unknown flag.
        txId = insertDevice(db, 2, "DUPLEX Tx", "1.0", 0, false, false);

        // Sensors use DEVICE_TYPE row 3. Every sensor inserted with the stream flag true gets an
        // EX_STREAM row below, except mezonId, which has menu screens but no stream.
        varioExId = insertDevice(db, 3, "MVario Ex", "1.0", DEVICE_TYPE_ALTITUDE, true, false);
        varioId = insertDevice(db, 3, "MVario", "1.0", DEVICE_TYPE_ALTITUDE, false, false);
        muiId = insertDevice(db, 3, "MUI", "1.0", DEVICE_TYPE_CURRENT, false, false);
        mui30ExId = insertDevice(db, 3, "MUI-30 Ex", "1.0", DEVICE_TYPE_CURRENT, true, false);
        mui50ExId = insertDevice(db, 3, "MUI-50 Ex", "1.0", DEVICE_TYPE_CURRENT, true, false);
        mui75ExId = insertDevice(db, 3, "MUI-75 Ex", "1.0", DEVICE_TYPE_CURRENT, true, false);
        mui150ExId = insertDevice(db, 3, "MUI-150 Ex", "1.0", DEVICE_TYPE_CURRENT, true, false);
        mui200ExId = insertDevice(db, 3, "MUI-200 Ex", "1.0", DEVICE_TYPE_CURRENT, true, false);
        muliIdEx = insertDevice(db,   3, "MULi Ex", "1.0", DEVICE_TYPE_VOLTAGE, true, false);
        // Expanders use DEVICE_TYPE row 5 and no extra stream. Their menu screens in
        // importMenuData have masks only.
        expander4ExId = insertDevice(db,   5, "Expander E4 Ex", "1.0", 0, false, false);
        expander8ExId = insertDevice(db,   5, "Expander E8 Ex", "1.0", 0, false, false);
        alam01Id = insertDevice(db,   3, "ALAM 01", "1.0", 0, false, false);

        rxExId = insertDevice(db, 2, "DUPLEX Rx Ex", "1.0", 0, false, false);
        gpsId = insertDevice(db, 3, "MGPS", "1.0", DEVICE_TYPE_GPS, false, false);
        mrpmExId = insertDevice(db, 3, "MRPM Ex", "1.0", DEVICE_TYPE_REVOLUTIONS, true, false);
        mrpmAcExId = insertDevice(db, 3, "MRPM-AC Ex", "1.0", DEVICE_TYPE_REVOLUTIONS, true, false);

        // Placeholder device with DEVICE_TYPE row 4 ('None') and an empty version. importMenuData
        // gives it the connecting screens.
        noneId = insertDevice(db, 4, "Waiting for Mx", "", 0, false, false);

        mu3Id = insertDevice(db, 3, "MU-3", "1.0", DEVICE_TYPE_VOLTAGE, false, false);
        mu3ExId = insertDevice(db, 3, "MU-3 Ex", "1.0", DEVICE_TYPE_VOLTAGE, true, false);

        mt125ExId   = insertDevice(db,   3, "MT125 Ex", "1.0", DEVICE_TYPE_TEMPERATURE, true, false);

        mt300ExId   = insertDevice(db,   3, "MT300 Ex", "1.0", DEVICE_TYPE_TEMPERATURE, true, false);
        gpsExId = insertDevice(db,   3, "MGPS Ex", "1.0", DEVICE_TYPE_GPS, true, false);
        mezonId   = insertDevice(db,      3, "MEZON", "1.0", DEVICE_TYPE_REGULATOR, true, false);

        mezon90Id   = insertDevice(db,   3, "MEZON 90", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon120Id   = insertDevice(db,   3, "MEZON 120", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon130Id   = insertDevice(db,   3, "MEZON 130", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon160Id   = insertDevice(db,   3, "MEZON 160", "1.0", DEVICE_TYPE_REGULATOR, true, false);

        mezon75Id   = insertDevice(db,   3, "MEZON 75", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon95Id   = insertDevice(db,   3, "MEZON 95", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon115Id   = insertDevice(db,   3, "MEZON 115", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon135Id   = insertDevice(db,   3, "MEZON 135", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mezon165Id   = insertDevice(db,   3, "MEZON 165", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        mspeedExId = insertDevice(db,   3, "MSPEED", "1.0", DEVICE_TYPE_SPEED, true, false);
        maxbecExId = insertDevice(db,   3, "MAXBEC2D", "1.0", DEVICE_TYPE_BEC, true, false);
        // Both devices use the type code DEVICE_TYPE_RCDROIDBOX, and each gets a stream of its own
        // below.
        rcDroidBoxId = insertDevice(db,   3, "RCDroidBox", "1.0", DEVICE_TYPE_RCDROIDBOX, true, false);
        phoneId = insertDevice(db,   3, "Phone", "1.0", DEVICE_TYPE_RCDROIDBOX, true, false);


        // Uses type code 0, the same number as DEVICE_TYPE_ALTITUDE.
        lolo5pId = insertDevice(db,   3, "LOLO5", "1.0", 0, true, false);
        hitecId = insertDevice(db,   3, "Hitec", "1.0", DEVICE_TYPE_HITEC, true, false);
        frskyId = insertDevice(db,   3, "FrSky", "1.0", DEVICE_TYPE_FRSKY, true, false);

        // Each stream row points at its device id. loadId later finds it again by the name given
        // here.
        rcDroidBoxExStreamId = insertExStream(db, rcDroidBoxId, "RCDroidBox");
        phoneExStreamId = insertExStream(db, phoneId, "Phone");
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

        // Four streams get one serial number each, written as signed ints. EX_STREAM_SN holds only
        // these rows.
        insertExStreamSN(db, varioExStreamId, -1474144825);
        insertExStreamSN(db, muliExStreamId, -1464707753);
        insertExStreamSN(db, mui50ExStreamId, -1470737135);
        insertExStreamSN(db, mgpsExStreamId, -1476242113);

        // The imports run last because they read the device, stream and data type ids assigned
        // above. importExStreamData runs only here, while onUpgrade reruns the other four after
        // emptying their tables.
        importExStreamData(db);
        importHitecStreamData(db);
        importFrskyStreamData(db);
        importMenuData(db);
        importSynonyms(db);

        // Tells the constructor that the static ids are already set, so it skips loadId for this
        // instance.
        loaded = true;
    }

    /**
     * Brings a version-33 schema forward. It adds MODEL_EQUIP.EX_ITEM_NR, inserts the volume and
     * flow quantities with their abilities and four attribute values each, then adds the
     * residual_volume and flow_rate data types. The attribute ids are the literals 1, 2, 5 and 6,
     * the ids that onCreate's insert order gives rounding, maximal difference, y-axis min and
     * y-axis max.
     */
    private void dbUpgrade34(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN EX_ITEM_NR INTEGER;");

        qVolumeId = insertQuantity(db, "volume", "ml", -3473216,  "volume", "-", "ml");
        qFlowId = insertQuantity(db, "flow", "mlM", -3473216,"flow", "-", "mlM");

        // The String overload first deletes the quantity's existing QUANTITY_ABILITY rows, of
        // which a new quantity has none, then links each ability found by name.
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

        residualVolumeId = insertDataType(db, "residual_volume", qVolumeId,"ml", true, -5570646, -21761, "");
        flowRateId = insertDataType(db, "flow_rate", qFlowId,"ml/min", true, -5609814, -21761, "");
    }

    /**
     * Adds MODEL_EQUIP.NAME, which insertModelEquip and updateModelEquip write, and the
     * overvoltage quantity with DISPLAY, LOG, TRIGGER and rounding 0. It then adds eleven data
     * types with the arguments onCreate uses.
     */
    private void dbUpgrade36(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN NAME TEXT;");
        qOvervoltageId = insertQuantity(db, "overvoltage", "", -3440448, "overvoltage", "-", "");
        insertQuantityAbilities(db, qOvervoltageId, new String[]{"DISPLAY", "LOG", "TRIGGER"});
        insertQuantityAttribute(db, qOvervoltageId, 1L, 0);

        egtId = insertDataType(db, "egt", qTempId, "°C", true, -2572328, -21761, "Ti");
        batteryVoltageId = insertDataType(db, "voltage_bat", qVoltageId,"V", true, -2572544, -21761, "V");
        pumpVoltageId = insertDataType(db, "voltage_pump", qVoltageId, "V", true, -16728104, -21761, "V");
        throttlePercId = insertDataType(db, "throttle_perc", qPWMId, "%", true, -5570680, -21761, "");

        accu1VoltageId = insertDataType(db, "voltage_accu1", qVoltageId, "V", true, -2572496, -21761, "V");
        accu2VoltageId = insertDataType(db, "voltage_accu2", qVoltageId, "V", true, -2572448, -21761, "V");
        accu1CapacityId = insertDataType(db, "capacity_accu1", qCapacityId, "mAh", true, -14634326, -21761, "C");
        accu2CapacityId = insertDataType(db, "capacity_accu2", qCapacityId, "mAh", true, -14634360, -21761, "C");
        overvoltageId = insertDataType(db, "overvoltage", qOvervoltageId, "", true, -8342904, -21761, "");
        accu1CurrentId = insertDataType(db, "current_accu1", qCurrentId, "A", true, -5384064, -21761, "");
        accu2CurrentId = insertDataType(db, "current_accu2", qCurrentId, "A", true, -5384016, -21761, "");
    }

    /**
     * Creates MODEL_MAP_POINT without MARKER_INDEX. The following cases in onUpgrade add that
     * column, and because the switch falls through, a database coming from version 36 gets both
     * statements.
     */
    private void dbUpgrade37(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MODEL_MAP_POINT" +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " MODEL_ID INTEGER," +
                " LATITUDE DOUBLE," +
                " LONGITUDE DOUBLE," +
                " FOREIGN KEY(MODEL_ID) REFERENCES MODEL(ID));");

    }

    /**
     * Adds the impuls_a and impuls_b data types, then the energy quantity with its abilities and
     * four attribute values, then the energy data type. The data type needs the qEnergyId just
     * returned by the quantity insert, so that order must stay.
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

        energyId = insertDataType(db, "energy", qEnergyId, "Wmi", true, -5384016, -21761, "");
    }

    private void dbUpgrade44(SQLiteDatabase db) {
        insertQuantityAbilities(db, qVarioId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qCapacityId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qCourseId, new String[]{"GAUGE"});
        insertQuantityAbilities(db, qAccelerationId, new String[]{"GAUGE"});
    }

    /**
     * Adds motor voltage and current, integ_vario under the vario quantity, and vario_voltage. All
     * four reuse quantity ids that loadId set before the switch.
     */
    private void dbUpgrade45(SQLiteDatabase db) {
        motorVoltageId = insertDataType(db, "motor_voltage", qVoltageId, "V", true, -5523280, -21761, "");
        motorCurrentId = insertDataType(db, "motor_current", qCurrentId, "A", true, -5453648, -21761, "");

        integVarioId = insertDataType(db, "integ_vario", qVarioId, "m/s", true, -5592912, -21761, "");

        varioVoltageId = insertDataType(db, "vario_voltage", qVoltageId, "V", true, -5662544, -21761, "");
    }

    /**
     * Runs when the stored version is below 47. It empties the menu rows and reloads the static
     * ids, then enters the switch at the stored version; with no breaks, every later step runs.
     * Afterwards it rebuilds the synonyms, two stream item sets and the menu data from code.
     * Example: from 39 the steps are dbUpgrade40, the number abilities of cases 40 to 42,
     * dbUpgrade44 and dbUpgrade45; from 45 or 46 no case matches and only the rebuild runs.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHelper", String.format("upgrade from: %d to: %d", oldVersion, newVersion));
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
        // requested one (a downgrade goes to onDowngrade), so this check holds for every framework
        // call.
        if(newVersion >= oldVersion) {

            // Emptying the menu tables first means importMenuData at the end fills empty tables
            // instead of adding a second copy of every screen.
            clearMenuData(db);
            // Reloads the static ids from existing rows before any step, because the steps link
            // new rows through these fields. Ids of rows that do not exist yet stay 0 until the
            // step inserting them stores the new id.
            loadId(db);

            // each case falls through so that all later upgrade steps are applied too
            switch (oldVersion) {
                case 1:
                case 2:
                case 3: {
                    // Rewrites the whole pwm quantity row with the values onCreate inserts, keyed
                    // by the id loadId just found.
                    updateQuantity(db, qPWMId, "pwm", "ms", -2252579, "pwm", "-", "ms");
                }
                case 4:
                case 5: {
                    // Removes MIN and MAX from the number quantity, links DISPLAY and TIME to
                    // hours, and adds MENU_ITEM.MULTI.
                    dbUpgrade5(db);
                }
                case 6: {
                    // Creates the TRIGGER ability row and links it to 22 quantities.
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
                    // Inserts the regulator device and adds MODEL_EQUIP.PREFERRED.
                    dbUpgrade14(db);
                }
                case 14: {
                    Log.d("DBHelper", String.format("upgrade to version 15"));
                    // QUANTITY_SYNONYM is created here and dropped again by dbUpgrade17 two cases
                    // later, so on a database older than 17 it exists only during this call.
                    db.execSQL("CREATE TABLE QUANTITY_SYNONYM" +
                            " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                            " QUANTITY_ID INTEGER," +
                            " SYNONYM TEXT," +
                            " FOREIGN KEY(QUANTITY_ID) REFERENCES QUANTITY(ID));");
                    // Finds MIN by name and appends it to the power quantity with the long
                    // overload, which adds a link without removing others.
                    long abilityMin = DBHelper.getAbilityId(db, "MIN");
                    insertQuantityAbilities(db, qPowerId, new long[]{abilityMin});

                }
                case 15: {
                    Log.d("DBHelper", String.format("upgrade to version 16"));
                    // Inserts the user-defined layout with its fixed id 224 for databases created
                    // before that layout existed.
                    db.execSQL(String.format("INSERT INTO LAYOUT values(%d, 'user_defined');", LAYOUT_USER_DEFINED));
                }
                case 16: {
                    Log.d("DBHelper", String.format("upgrade to version 17"));
                    // Replaces QUANTITY_SYNONYM with MEAS_DATA_TYPE_SYNONYM and adds the glide
                    // ratio quantity and the glide_ratio and trip_up data types.
                    dbUpgrade17(db);
                }
                case 17: {
                    Log.d("DBHelper", String.format("upgrade to version 18"));
                    // Creates DEVICE_TYPE_SYNONYM, which clearSynonyms and importSynonyms at the
                    // end of this method then refill.
                    dbUpgrade18(db);
                }
                case 18: {
                    Log.d("DBHelper", String.format("upgrade to version 19"));
                    // Sets the stored maximal difference of acceleration to 10, the value onCreate
                    // writes, by updating the existing row through its attribute code.
                    changeQuantityAttribute(db, qAccelerationId, QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE, 10);
                }
                case 19:
                case 20:
                case 21: {
                    // Adds a device with its stream, temperature_c, temperature_d and
                    // MODEL.TRANSMITTER_TYPE. The new stream id is kept for importHitecStreamData
                    // below.
                    dbUpgrade22(db);
                }
                case 22: {
					// Adds course_relative and, when a stream named GPSLog exists, repoints one of
					// its items to it.
					dbUpgrade23(db);
                }
				case 23: {
					dbUpgrade24(db);
				}
				case 24: {
					// Adds EX_STREAM_ITEM.POSITION and gps_speed. The stream imports at the end
					// write POSITION, so this column must exist before them.
					dbUpgrade25(db);
				}
				case 25: {
					dbUpgrade26(db);
				}
				case 26: {
					// Moves fuel to the battery quantity. fuelId comes from loadId, or from
					// dbUpgrade24 two cases earlier.
					dbUpgrade27(db);
				}
				case 27: {
					dbUpgrade28(db);
				}
				case 28: {
					// Creates the same SKY_NAVIGATOR table that onCreate builds.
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
					// Adds the fai_altitude data type under the altitude quantity.
					faiAltitudeId = insertDataType(db, "fai_altitude", qAltitudeId, "m", true, -256, -1996510465, "A");
				}

                case 31: {
                    // Adds the logic input quantity with its abilities and attributes. Its data
                    // types logic_input_1 and logic_input_2 are looked up by loadId but not
                    // inserted by any step here.
                    dbUpgrade32(db);
                }
                case 32: {
                    dbUpgrade33(db);
                }
                case 33: {
                    // Runs dbUpgrade34, which also adds the volume and flow quantities that later
                    // cases do not touch again.
                    dbUpgrade34(db);
                }
                case 34:
                case 35: {
                    dbUpgrade36(db);
                }
                case 36: {
                    dbUpgrade37(db);
                }
                case 37:
                case 38: {
                    // Adds the MARKER_INDEX column that dbUpgrade37's table lacks. A database at
                    // 37 or 38 enters the switch here directly.
                    db.execSQL("ALTER TABLE MODEL_MAP_POINT ADD COLUMN MARKER_INDEX INTEGER;");
                }
                case 39: {
                    dbUpgrade40(db);
                }
                case 40:
                case 41:
                case 42: {
                    // The String overload replaces every ability link of the number quantity with
                    // these seven. That is the same set onCreate gives it, and it restores the MIN
                    // and MAX that dbUpgrade5 removed.
                    insertQuantityAbilities(db, qNumberId, new String[]{"DISPLAY", "CHART", "LOG", "MIN", "MAX", "SOUND REPORT", "TRIGGER"});
                }
                case 43: {
                    dbUpgrade44(db);
                }
                case 44: {
                    dbUpgrade45(db);
                }

            }

            // The synonym tables are emptied before importSynonyms. The two stream imports delete
            // their own items by stream id, and the menu tables were emptied at the top.
            clearSynonyms(db);
            // Runs after the switch so the stream ids are in place, whether set by loadId or by
            // dbUpgrade22 and dbUpgrade33 during this call.
            importHitecStreamData(db);
            importFrskyStreamData(db);
            importMenuData(db);
            importSynonyms(db);
        }
    }


    /**
     * Inserts one model equipment row and returns its row id, or -1 if SQLiteDatabase.insert
     * fails. Booleans are stored as 1 or 0, PREFERRED always starts false, and exPosition goes
     * into EX_ITEM_NR. On an upgraded database this needs the columns added by dbUpgrade14,
     * dbUpgrade34 and dbUpgrade36.
     */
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
        cv.put("PREFERRED", false);
        cv.put("EX_ITEM_NR", exPosition);
        cv.put("NAME", name);
        return db.insert("MODEL_EQUIP", null, cv);
    }

    /**
     * Sets only the NAME of the row with the given id. It returns the number of rows changed,
     * which is 0 when the id does not exist.
     */
    public long updateModelEquip(SQLiteDatabase db, long modelEquipId, String name) {
        String[] arg = {Long.toString(modelEquipId)};
        ContentValues cv = new ContentValues();
        cv.put("NAME", name);
        return db.update("MODEL_EQUIP", cv, "ID=?", arg);
    }

    /**
     * Adds a layout entry linking equipment, layout and widget. POSITION and YAXIS are left NULL.
     */
    private long insertModelLayout(SQLiteDatabase db, long modelEquipId, long layoutId, long widgetId) {
        ContentValues cv = new ContentValues();
        cv.put("MODEL_EQUIP_ID", modelEquipId);
        cv.put("LAYOUT_ID", layoutId);
        cv.put("WIDGET_ID", widgetId);
        return db.insert("MODEL_LAYOUT", null, cv);
    }

    /**
     * Static, so it can be called without a DBHelper. It stores one numbered marker of a model
     * with its coordinates as doubles and returns the row id.
     */
    public static long insertModelMapPoint(SQLiteDatabase db, long modelId, int index, double latitude, double longitude) {
        ContentValues cv = new ContentValues();
        cv.put("MODEL_ID", modelId);
        cv.put("MARKER_INDEX", index);
        cv.put("LATITUDE", latitude);
        cv.put("LONGITUDE", longitude);
        return db.insert("MODEL_MAP_POINT", null, cv);
    }

    /**
     * Returns the new ABILITY row id. Existing names are not checked, so inserting the same text
     * twice yields two rows, and getAbilityId then returns whichever the query yields first.
     */
    private long insertAbility(SQLiteDatabase db, String ability) {
        ContentValues cv = new ContentValues();
        cv.put("NAME", ability);
        return db.insert("ABILITY", null, cv);
    }

    /**
     * Stores a QUANTITY_ATTRIBUTE_* code and returns the row id that quantity attribute rows must
     * reference. Row id and code differ whenever inserts are not in code order.
     */
    private long insertAttribute(SQLiteDatabase db, int attribute) {
        ContentValues cv = new ContentValues();
        cv.put("ATTRIBUTE", attribute);
        return db.insert("ATTRIBUTE", null, cv);
    }

    /**
     * Private lookup by NAME_RES returning an int id, or 0 when no row matches. Java picks it over
     * the static getQuantityId(db, int) whenever the second argument is a String.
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

    /**
     * Finds a stream by exact NAME and returns 0 when there is none. dbUpgrade23 relies on that 0
     * and tests for > 0 before using the id.
     */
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

    /**
     * Static lookup of a device by exact NAME; 0 means no such device. A device id of 0 is never
     * produced by AUTOINCREMENT, so 0 is free to mean "not found".
     */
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
     * Takes a MEAS_DATA_TYPE id and returns that type's QUANTITY_ID. It returns 0 both when the id
     * does not exist and for types stored with quantity 0, such as antena1, so the two cases look
     * alike. The parameter is int, although data type ids are long elsewhere.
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

    /**
     * Static lookup of a data type by UNIT_TYPE_NAME, returning the first matching id or 0.
     */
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
     * Reads the first column of the first row as text and returns "" when nothing matches. With
     * columnName "count(*)" and an empty where clause, it returns the row count of the table as
     * text, which is how clearMenuData and importMenuData log the menu size. An empty where clause
     * adds no WHERE at all.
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
     * Finds a data type by its UNIT text, falls back to the data type named unknown, and returns 0
     * if even that is missing. Many types share a unit, and with no ORDER BY the result is
     * whichever row SQLite returns first. Example: "hPa" matches only pressure, while "V" matches
     * many voltage types.
     */
    public static long getMeasDataTypeId(SQLiteDatabase db, String mainUnit) {
        String[] col = {"ID"};
        String[] arg = {mainUnit};
        Cursor cursor = db.query("MEAS_DATA_TYPE", col, "UNIT=?", arg, null, null, null);
        long id = 0;
        if (cursor.moveToNext())
            id = cursor.getLong(0);
        else {
            // The first cursor is closed before the variable is reused for the fallback query, and
            // the one-element col and arg arrays are refilled rather than reallocated.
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
     * Tries the name as a synonym first and uses the unit only when that finds nothing. Units.get
     * resolves the unit text; if the result has a mainUnit, that unit's label is used, so a
     * derived unit is matched under its main unit's text. An unrecognized unit text is passed on
     * unchanged.
     */
    public static long getMeasDataTypeId(SQLiteDatabase db, final String name, final String unit) {
        long dataTypeId = getMeasDataTypeIdBySynonym(db, name);
        if (dataTypeId == 0) {
            String mainUnit = unit;
            Units.Unit u = Units.get(unit);
            if (u != null) {
                if (u.mainUnit != null)
                    u = u.mainUnit;
                mainUnit = u.label;
            }
            dataTypeId = getMeasDataTypeId(db, mainUnit);
        }
        return dataTypeId;
    }

    /**
     * Overload on long: returns the first data type of a quantity, or 0 if the quantity has none.
     * A String argument selects the unit overload instead, so the argument's static type decides
     * which query runs.
     */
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

    /**
     * Normalizes the input before matching: NFD splits accented letters into a base letter and a
     * combining mark, the regex deletes the marks, and the text is lower-cased and trimmed.
     * Example: " Rel. Výška" becomes "rel. vyska", which is stored for altitudeId. Stored synonyms
     * are not normalized, so each must be written that way already.
     */
    public static long getMeasDataTypeIdBySynonym(SQLiteDatabase db, String synonym) {
        String[] col = {"MEAS_DATA_TYPE_ID"};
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
     * Matches in reverse: the normalized, lower-cased name must contain a stored synonym anywhere,
     * via LIKE '%' || SYNONYM || '%'. Example: "Sensor GPS" becomes "sensor gps", which contains
     * "gps", so the result is DEVICE_TYPE_GPS, 5. It returns -1 when nothing matches, because 0 is
     * the valid code DEVICE_TYPE_ALTITUDE returned for names containing "vario". Unlike the
     * synonym lookup, it does not trim.
     */
    public static int getDeviceTypeId(SQLiteDatabase db, String name) {
        String[] col = {"DEVICE_TYPE_ID"};
        String text = Normalizer.normalize(name, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        String[] arg = {text.toLowerCase()};
        Cursor cursor = db.query("DEVICE_TYPE_SYNONYM", col, "? like '%' || SYNONYM || '%'", arg, null, null, null);

        int id = -1;
        if (cursor.moveToNext())
            id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Looks up an ability by exact name and returns 0 when it is missing. The upgrade steps then
     * link that 0 as an ability id.
     */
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

    /**
     * Converts a QUANTITY_ATTRIBUTE_* code into the ATTRIBUTE row id that quantity attribute rows
     * store, or 0 when the code has no row. On a database created by onCreate, code 3 (gauge max)
     * gives row id 4.
     */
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
     * Looks up ability ids by name, then removes first the MAX and then the MIN link of the number
     * quantity, reusing one argument array with only its second slot changed. It links DISPLAY and
     * TIME to hours and adds the MULTI column.
     */
    private void dbUpgrade5(SQLiteDatabase db) {
        long abilityMax = getAbilityId(db, "MAX");
        long abilityMin = getAbilityId(db, "MIN");

        String[] arg = {Long.toString(qNumberId), Long.toString(abilityMax)};
        db.delete("QUANTITY_ABILITY", "QUANTITY_ID=? and ABILITY_ID=?", arg);
        arg[1] = Long.toString(abilityMin);
        db.delete("QUANTITY_ABILITY", "QUANTITY_ID=? and ABILITY_ID=?", arg);

        long abilityDisplay = getAbilityId(db, "DISPLAY");
        long abilityTime = getAbilityId(db, "TIME");
        insertQuantityAbilities(db, qHoursId, abilityDisplay, abilityTime);

        // The MULTI column must exist before importMenuData runs at the end of onUpgrade, since
        // insertMenuItem writes it.
        db.execSQL("ALTER TABLE MENU_ITEM ADD COLUMN MULTI INTEGER;");
    }

    /**
     * Inserts the TRIGGER ability and links it to the listed quantities in one loop, without
     * checking for existing links.
     */
    private void dbUpgrade6(SQLiteDatabase db) {
        long abilityTrigger = insertAbility(db, "TRIGGER");
        insertAbilityToQuantities(db, abilityTrigger, qAltitudeId, qVarioId, qPressureId, qTempId,
                qRevolutionId, qAccelerationId, qVoltageId, qCurrentId, qPowerId, qCapacityId,
                qBaterryId, qTimeId, qSpeedId, qLatitudeId, qLongitudeId, qCourseId, qAzimutId,
                qDistanceId, qTripId, qQualityId, qPWMId, qHoursId);
    }

    /**
     * Adds the regulator device with the stream flag set, and MODEL_EQUIP.PREFERRED, which
     * insertModelEquip always writes.
     */
    private void dbUpgrade14(SQLiteDatabase db) {
        mezonId = insertDevice(db, 3, "MEZON", "1.0", DEVICE_TYPE_REGULATOR, true, false);
        db.execSQL("ALTER TABLE MODEL_EQUIP ADD COLUMN PREFERRED INTEGER;");
    }

    /**
     * Drops the synonym table from case 14, creates MEAS_DATA_TYPE_SYNONYM and adds the glide
     * ratio quantity. Attribute ids are looked up by code through getAttributeId, so they are
     * right whatever order the ATTRIBUTE rows have. Hex colour literals with the top bit set are
     * negative ints in Java.
     */
    private void dbUpgrade17(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS QUANTITY_SYNONYM");
        db.execSQL("CREATE TABLE MEAS_DATA_TYPE_SYNONYM (ID INTEGER PRIMARY KEY AUTOINCREMENT, MEAS_DATA_TYPE_ID INTEGER, SYNONYM TEXT, FOREIGN KEY(MEAS_DATA_TYPE_ID) REFERENCES MEAS_DATA_TYPE(ID));");

        qGlideRatioId = insertQuantity(db, "glide_ratio", "", 0xffcbffc0, "glide_ratio", "-", "");

        insertQuantityAbilities(db, qGlideRatioId, "DISPLAY", "MIN", "MAX", "CHART", "LOG", "REPORT CHANGES", "GAUGE", "SOUND REPORT", "TRIGGER");
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_ROUNDING), 1);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_GAUGE_MIN), 0);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_GAUGE_MAX), 2000);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE), 100);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MIN), 0);
        insertQuantityAttribute(db, qGlideRatioId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MAX), 50);

        glideRatioId = insertDataType(db, "glide_ratio", qGlideRatioId, "", true, 0xff9370db, 0xffffaaff, "");
        tripUpId = insertDataType(db, "trip_up", qDistanceId, "m", true, 0xffadd8e6, 0xffffaaff, "");
    }

    /**
     * Creates the device type synonym table without a foreign key, matching onCreate.
     */
    private void dbUpgrade18(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DEVICE_TYPE_SYNONYM (ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICE_TYPE_ID INTEGER, SYNONYM TEXT);");
    }

    /**
     * Adds the device and its stream and stores both ids, which importHitecStreamData reads at the
     * end of onUpgrade. It also adds two temperature types and MODEL.TRANSMITTER_TYPE.
     */
    private void dbUpgrade22(SQLiteDatabase db) {
        hitecId = insertDevice(db, 3, "Hitec", "1.0", DEVICE_TYPE_HITEC, true, false);
        hitecExId = insertExStream(db, hitecId, "HITEC");
        tempCId = insertDataType(db, "temperature_c", qTempId, "°C", true, 0xff4000d0, 0xffffaaff, "t");
        tempDId = insertDataType(db, "temperature_d", qTempId, "°C", true, 0xffff0047, 0xffffaaff, "t");
        db.execSQL("ALTER TABLE MODEL ADD COLUMN TRANSMITTER_TYPE INTEGER;");
    }

    /**
     * Adds course_relative. Then, if a stream named GPSLog exists, it changes that stream's item
     * number 11 from the course type to the new one. courseId comes from loadId, which ran before
     * the switch.
     */
    private void dbUpgrade23(SQLiteDatabase db) {
        courseRelativeId = insertDataType(db, "course_relative", qCourseId, "°", false, 0xff8b1345, 0xffffaaff, "°");
        long gpsLogId = getExStreamId(db, "GPSLog");
        // getExStreamId returns 0 when the stream is missing, so the update runs only on databases
        // that have the stream.
        if (gpsLogId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("MEAS_DATA_TYPE_ID", courseRelativeId);
            String[] arg = {String.valueOf(gpsLogId), String.valueOf(courseId)};
            // Item number 11 is fixed in the where clause, so other course items of the stream
            // keep the course type.
            db.update("EX_STREAM_ITEM", cv, "EX_STREAM_ID=? and MEAS_DATA_TYPE_ID=? and ITEM_NR=11", arg);
        }
    }

    /**
     * Adds the fifth temperature, four servo currents, two revolution types, fuel under the
     * capacity quantity (dbUpgrade27 moves it to battery) and GPS altitude.
     */
    private void dbUpgrade24(SQLiteDatabase db) {
        tempEId = insertDataType(db, "temperature_e", qTempId, "°C", true, 0xff470047, 0xffffaaff, "t");
        servoCurrent1Id = insertDataType(db, "servo_current_1", qCurrentId, "A", true, 0xffadd8d8, 0xffffaaff, "");
        servoCurrent2Id = insertDataType(db, "servo_current_2", qCurrentId, "A", true, 0xffadd8ad, 0xffffaaff, "");
        servoCurrent3Id = insertDataType(db, "servo_current_3", qCurrentId, "A", true, 0xffadadd8, 0xffffaaff, "");
        servoCurrent4Id = insertDataType(db, "servo_current_4", qCurrentId, "A", true, 0xffd8add8, 0xffffaaff, "");
        revolution1Id = insertDataType(db, "revolution_1", qRevolutionId, "RPM", true, 0xffb80b86, 0xffffaaff, "");
        revolution2Id = insertDataType(db, "revolution_2", qRevolutionId, "RPM", true, 0xff86b80b, 0xffffaaff, "");
        fuelId = insertDataType(db, "fuel", qCapacityId, "%", true, 0xff20b2aa, 0xffffaaff, "");
        gpsAltitudeId = insertDataType(db, "gps_altitude", qAltitudeId, "m", true, 0xff32cd9a, 0x88faaaaf, "");
    }

    /**
     * Adds EX_STREAM_ITEM.POSITION, which the five-argument insertExStreamItem writes, and the
     * gps_speed type.
     */
    private void dbUpgrade25(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE EX_STREAM_ITEM ADD COLUMN POSITION INTEGER;");
        gpsSpeedId = insertDataType(db, "gps_speed", qSpeedId, "m/s", true, 0xff41e169, 0xffffaaff, "");
    }

    private void dbUpgrade26(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FAVORITES (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT);");
    }

    /**
     * Moves fuel's QUANTITY_ID to the battery quantity, by id. The result matches onCreate, which
     * inserts fuel under battery directly.
     */
    private void dbUpgrade27(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("QUANTITY_ID", qBaterryId);
        String[] arg = {String.valueOf(fuelId)};
        db.update("MEAS_DATA_TYPE", cv, "ID=?", arg);
    }

    /**
     * Adds the six battery quantity attributes with the values onCreate uses, resolving each
     * attribute code to its row id first.
     */
    private void dbUpgrade28(SQLiteDatabase db) {
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_ROUNDING), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_GAUGE_MIN), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_GAUGE_MAX), 100);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE), 100);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MIN), 0);
        insertQuantityAttribute(db, qBaterryId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MAX), 100);
    }

    /**
     * Adds the logic input quantity with six abilities through the String overload and four
     * attribute values resolved by code.
     */
    private void dbUpgrade32(SQLiteDatabase db) {
        qLogicInputId = insertQuantity(db, "logic_input", "", 0xffcb00c0, "logic_input", "-", "");

        insertQuantityAbilities(db, qLogicInputId, "DISPLAY", "CHART", "LOG", "REPORT CHANGES", "SOUND REPORT", "TRIGGER");
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, QUANTITY_ATTRIBUTE_ROUNDING), 0);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE), 1);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MIN), 0);
        insertQuantityAttribute(db, qLogicInputId, getAttributeId(db, QUANTITY_ATTRIBUTE_Y_AXIS_MAX), 1);
    }

    /**
     * Adds signal, the second radio device with its stream, the status quantity with LOG and
     * DISPLAY, and dev_status. The status quantity must come first, because dev_status takes
     * qStatusId from that insert.
     */
    private void dbUpgrade33(SQLiteDatabase db) {
        signalId = insertDataType(db, "signal", qQualityId, "", true, 0xffffaaaa, 0xffffaaff, "");
        frskyId = insertDevice(db, 3, "FrSky", "1.0", DEVICE_TYPE_FRSKY, true, false);
        frskyExId = insertExStream(db, frskyId, "FRSKY");
        qStatusId = insertQuantity(db, "status", "", 0xffcbffc0, "status", "-", "");
        insertQuantityAbilities(db, qStatusId, "LOG", "DISPLAY");
        devStatusId = insertDataType(db, "dev_status", qStatusId, "", true, 0xffffaaaa, 0xffffaaff, "");
    }

    /**
     * Empties the language and data position tables before MENU_ITEM, children first, so no row is
     * left pointing at a deleted menu item. An empty where clause deletes every row; the count
     * read afterwards is only logged.
     */
    public void clearMenuData(SQLiteDatabase db) {
        Log.d("DBHelper", String.format("clearMenuData"));
        db.delete("MENU_ITEM_LANG", "", null);
        db.delete("DATA_POSITION", "", null);
        db.delete("MENU_ITEM", "", null);

        String noItems = getValue(db, "MENU_ITEM", "count(*)", "", null);

        Log.d("DBHelper", String.format("clearMenuData %s", noItems));
    }

    /**
     * Empties every stream item and item text. Stream rows and serial numbers stay.
     */
    public void clearExStreamData(SQLiteDatabase db) {
        db.delete("EX_STREAM_ITEM", "", null);
        db.delete("EX_STREAM_ITEM_TEXT", "", null);
    }

    /**
     * Empties both synonym tables. It must be followed by importSynonyms, as in onUpgrade, or
     * synonym lookups return 0 and device type lookups return -1.
     */
    public void clearSynonyms(SQLiteDatabase db) {
        Log.d("DBHelper", String.format("clearSynonyms"));
        db.delete("MEAS_DATA_TYPE_SYNONYM", "", null);
        db.delete("DEVICE_TYPE_SYNONYM", "", null);
    }

    /**
     * Rebuilds the item list of one stream: it deletes that stream's EX_STREAM_ITEM rows by stream
     * id, then inserts each data type with an item number and a position. Thanks to the delete,
     * repeated calls leave a single copy; item texts are not touched. hitecExId must already be
     * set by onCreate, loadId or dbUpgrade22.
     */
    public void importHitecStreamData(SQLiteDatabase db) {

        String where="EX_STREAM_ID=?";
        String[] whereArgs = {String.valueOf(hitecExId)};
        db.delete("EX_STREAM_ITEM", where, whereArgs);

        // The arguments are stream id, data type id, item number and position. The numbers are
        // stored exactly as given.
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

        // Eight data types share one item number here and are told apart only by position: 17, 15,
        // 11, 7, 5, 10, 12 and 14.
        insertExStreamItem(db, hitecExId, gpsAltitudeId, 11525, 17);
        insertExStreamItem(db, hitecExId, speedId, 11525, 15);
        insertExStreamItem(db, hitecExId, timeId, 11525, 11);
        insertExStreamItem(db, hitecExId, dateId, 11525, 7);
        insertExStreamItem(db, hitecExId, latitudeId, 11525, 5);
        insertExStreamItem(db, hitecExId, longitudeId, 11525, 10);
        insertExStreamItem(db, hitecExId, distanceId, 11525, 12);
        insertExStreamItem(db, hitecExId, satellitesId, 11525, 14);

        // The four servo currents take consecutive item numbers and positions 3 to 6.
        insertExStreamItem(db, hitecExId, servoCurrent1Id, 2051, 3);
        insertExStreamItem(db, hitecExId, servoCurrent2Id, 2052, 4);
        insertExStreamItem(db, hitecExId, servoCurrent3Id, 2053, 5);
        insertExStreamItem(db, hitecExId, servoCurrent4Id, 2054, 6);

        // speedId appears twice in this stream, under two different item numbers.
        insertExStreamItem(db, hitecExId, speedId, 2058, 10);
        insertExStreamItem(db, hitecExId, altitudeId, 2061, 13);

        insertExStreamItem(db, hitecExId, currentId, 11026, 18);
        insertExStreamItem(db, hitecExId, voltageId, 11025, 17);

        insertExStreamItem(db, hitecExId, fuelId, 11540, 20);

    }

    /**
     * The same pattern for the second radio stream: delete its items by stream id, then insert 26
     * items with positions 1 to 26. frskyExId must be set by onCreate, loadId or dbUpgrade33.
     */
    public void importFrskyStreamData(SQLiteDatabase db) {

        String where="EX_STREAM_ID=?";
        String[] whereArgs = {String.valueOf(frskyExId)};

        Log.d("DBHelper",
                String.format("insert frsky ex items %d", frskyExId));
        db.delete("EX_STREAM_ITEM", where, whereArgs);

        insertExStreamItem(db, frskyExId, voltageAId, 65024, 1);
        insertExStreamItem(db, frskyExId, voltageBId, 65025, 2);
        insertExStreamItem(db, frskyExId, signalId, 65026, 3);

        // GPS altitude, GPS speed, longitude, latitude and course share one item number and differ
        // only by their positions 4, 15, 16, 17 and 18.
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


	// Fills the extra stream item table and the localized item texts for each known sensor stream.
	public void importExStreamData(SQLiteDatabase db) {
		// Runs only from onCreate and deletes nothing first, so a second run would duplicate every
		// item and text. The id variable carries each new item row id to the text rows that follow
		// it.
		long id = 0;
		// The four-argument insertExStreamItem stores POSITION 0. Item numbers start at 1 within
		// each stream.
		insertExStreamItem(db,rcDroidBoxExStreamId, voltageInputId, 1);
		insertExStreamItem(db,rcDroidBoxExStreamId, tempId, 2);
		insertExStreamItem(db,rcDroidBoxExStreamId, statusId, 3);
		insertExStreamItem(db,rcDroidBoxExStreamId, hoursId, 4);
		// The phone stream continues the numbering at 5 and 6 instead of restarting at 1.
		insertExStreamItem(db,phoneExStreamId, accelarationXId, 5);
		insertExStreamItem(db,phoneExStreamId, phoneBatteryId, 6);

		// Each item of this stream gets a single English text row.
		id = insertExStreamItem(db,lolo5pExId, altitudeId, 1);
		insertExStreamItemText(db,id,"Rel. altit","m","en");
		id = insertExStreamItem(db,lolo5pExId, dataVarioId, 2);
		insertExStreamItemText(db,id,"Vario","m/s","en");
		id = insertExStreamItem(db,lolo5pExId, impulsId, 3);
		insertExStreamItemText(db,id,"Servo","ms","en");
		id = insertExStreamItem(db,lolo5pExId, voltageInputId, 4);
		insertExStreamItemText(db,id,"Urx","V","en");

		// The five current-sensor streams that follow all list voltage, current, capacity and run
		// time as items 1 to 4, with the same texts in cz, en and fr.
		id = insertExStreamItem(db,mui30ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui30ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui30ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui30ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui50ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui50ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui50ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui50ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui75ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui75ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui75ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui75ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui150ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui150ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui150ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui150ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui200ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui200ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui200ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui200ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		// Relative and absolute altitude are separate data types here, items 3 and 2.
		id = insertExStreamItem(db,varioExStreamId, dataVarioId, 1);
		insertExStreamItemText(db,id,"Vario","m/s","cz");
		insertExStreamItemText(db,id,"Vario","m/s","en");
		insertExStreamItemText(db,id,"Vario","m/s","fr");
		id = insertExStreamItem(db,varioExStreamId, absAltitudeId, 2);
		insertExStreamItemText(db,id,"Abs. vyska","m","cz");
		insertExStreamItemText(db,id,"Abs. altit","m","en");
		insertExStreamItemText(db,id,"Abs. altit","m","fr");
		id = insertExStreamItem(db,varioExStreamId, altitudeId, 3);
		insertExStreamItemText(db,id,"Rel. vyska","m","cz");
		insertExStreamItemText(db,id,"Rel. altit","m","en");
		insertExStreamItemText(db,id,"Rel. altit","m","fr");
		id = insertExStreamItem(db,varioExStreamId, pressureId, 4);
		insertExStreamItemText(db,id,"Atm. tlak","hPa","cz");
		insertExStreamItemText(db,id,"Air press.","hPa","en");
		insertExStreamItemText(db,id,"Pression A","hPa","fr");
		id = insertExStreamItem(db,varioExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Temp.","°C","fr");

		// Items 1 to 6 are the single cell voltages, 7 the lowest voltage, 8 the number of the
		// lowest cell and 9 the total voltage. importSynonyms stores these texts, lower-cased, as
		// synonyms of the same types.
		id = insertExStreamItem(db,muliExStreamId, voltage1Id, 1);
		insertExStreamItemText(db,id,"Clanek 1","V","cz");
		insertExStreamItemText(db,id,"Cell 1","V","en");
		insertExStreamItemText(db,id,"Element 1","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage2Id, 2);
		insertExStreamItemText(db,id,"Clanek 2","V","cz");
		insertExStreamItemText(db,id,"Cell 2","V","en");
		insertExStreamItemText(db,id,"Element 2","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage3Id, 3);
		insertExStreamItemText(db,id,"Clanek 3","V","cz");
		insertExStreamItemText(db,id,"Cell 3","V","en");
		insertExStreamItemText(db,id,"Element 3","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage4Id, 4);
		insertExStreamItemText(db,id,"Clanek 4","V","cz");
		insertExStreamItemText(db,id,"Cell 4","V","en");
		insertExStreamItemText(db,id,"Element 4","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage5Id, 5);
		insertExStreamItemText(db,id,"Clanek 5","V","cz");
		insertExStreamItemText(db,id,"Cell 5","V","en");
		insertExStreamItemText(db,id,"Element 5","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage6Id, 6);
		insertExStreamItemText(db,id,"Clanek 6","V","cz");
		insertExStreamItemText(db,id,"Cell 6","V","en");
		insertExStreamItemText(db,id,"Element 6","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltageMinId, 7);
		insertExStreamItemText(db,id,"Nejnizsi U","V","cz");
		insertExStreamItemText(db,id,"LowestVolt","V","en");
		insertExStreamItemText(db,id,"Basse tens","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltageLowCellNrId, 8);
		insertExStreamItemText(db,id,"Nejnizsi #","","cz");
		insertExStreamItemText(db,id,"LowestCell","","en");
		insertExStreamItemText(db,id,"Basse elem","","fr");
		id = insertExStreamItem(db,muliExStreamId, voltageId, 9);
		insertExStreamItemText(db,id,"Napeti Aku","V","cz");
		insertExStreamItemText(db,id,"Accu. volt","V","en");
		insertExStreamItemText(db,id,"Accu. tens","V","fr");

		// The timestamp item is mapped to hoursId rather than timeId, while its text unit is "s".
		id = insertExStreamItem(db,mgpsExStreamId, hoursId, 1);
		insertExStreamItemText(db,id,"Cas","s","cz");
		insertExStreamItemText(db,id,"TimeStamp","s","en");
		insertExStreamItemText(db,id,"Heure","s","fr");
		id = insertExStreamItem(db,mgpsExStreamId, latitudeId, 2);
		insertExStreamItemText(db,id,"zem.sirka","","cz");
		insertExStreamItemText(db,id,"Latitude","","en");
		insertExStreamItemText(db,id,"Latitude","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, longitudeId, 3);
		insertExStreamItemText(db,id,"zem.delka","","cz");
		insertExStreamItemText(db,id,"Longitude","","en");
		insertExStreamItemText(db,id,"Longitude","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, qualityId, 4);
		insertExStreamItemText(db,id,"kvalita","","cz");
		insertExStreamItemText(db,id,"Quality","","en");
		insertExStreamItemText(db,id,"Qualite","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, satellitesId, 5);
		insertExStreamItemText(db,id,"Satelity","","cz");
		insertExStreamItemText(db,id,"SatCount","","en");
		insertExStreamItemText(db,id,"NombreSat","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, absAltitudeId, 6);
		insertExStreamItemText(db,id,"abs.vyska","m","cz");
		insertExStreamItemText(db,id,"Altitude","m","en");
		insertExStreamItemText(db,id,"Altitude","m","fr");
		id = insertExStreamItem(db,mgpsExStreamId, distanceId, 7);
		insertExStreamItemText(db,id,"Vzdalenost","m","cz");
		insertExStreamItemText(db,id,"Distance","m","en");
		insertExStreamItemText(db,id,"Distance","m","fr");
		id = insertExStreamItem(db,mgpsExStreamId, speedId, 8);
		insertExStreamItemText(db,id,"Rychlost","m/s","cz");
		insertExStreamItemText(db,id,"Speed","m/s","en");
		insertExStreamItemText(db,id,"Vitesse","m/s","fr");
		id = insertExStreamItem(db,mgpsExStreamId, altitudeId, 9);
		insertExStreamItemText(db,id,"rel.vyska","m","cz");
		insertExStreamItemText(db,id,"AltRelat.","m","en");
		insertExStreamItemText(db,id,"AltRelat.","m","fr");
		id = insertExStreamItem(db,mgpsExStreamId, courseId, 10);
		insertExStreamItemText(db,id,"kurz","°","cz");
		insertExStreamItemText(db,id,"Course","°","en");
		insertExStreamItemText(db,id,"Cap","°","fr");
		id = insertExStreamItem(db,mgpsExStreamId, azimutId, 11);
		insertExStreamItemText(db,id,"Azimut","°","cz");
		insertExStreamItemText(db,id,"Azimuth","°","en");
		insertExStreamItemText(db,id,"Azimut","°","fr");
		id = insertExStreamItem(db,mgpsExStreamId, impulsId, 12);
		insertExStreamItemText(db,id,"Impuls","ms","cz");
		insertExStreamItemText(db,id,"Impulse","ms","en");
		insertExStreamItemText(db,id,"Impuls","ms","fr");
		id = insertExStreamItem(db,mgpsExStreamId, tripId, 13);
		insertExStreamItemText(db,id,"Trasa","m","cz");
		insertExStreamItemText(db,id,"Trip","m","en");
		insertExStreamItemText(db,id,"Circuit","m","fr");
		id = insertExStreamItem(db,mgpsExStreamId, dateId, 14);
		insertExStreamItemText(db,id,"Datum","","cz");
		insertExStreamItemText(db,id,"Date","","en");
		insertExStreamItemText(db,id,"Date","","fr");

		// The regulator streams have texts only in en and cz. The first four list nine items,
		// including BEC voltage and current; the five after them leave BEC out and have seven.
		id = insertExStreamItem(db,mezon90ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon120ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon130ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon160ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon75ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon95ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon115ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon135ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon165ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		// The two temperature sensor streams use the same temperature_a and temperature_b data
		// types as items 1 and 2.
		id = insertExStreamItem(db,mt300ExStreamId, tempAId, 1);
		insertExStreamItemText(db,id,"Temp. A","°C","en");
		insertExStreamItemText(db,id,"Teplota A","°C","cz");
		insertExStreamItemText(db,id,"Temp. A","°C","fr");
		id = insertExStreamItem(db,mt300ExStreamId, tempBId, 2);
		insertExStreamItemText(db,id,"Temp. B","°C","en");
		insertExStreamItemText(db,id,"Teplota B","°C","cz");
		insertExStreamItemText(db,id,"Temp. B","°C","fr");

		id = insertExStreamItem(db,mt125ExStreamId, tempAId, 1);
		insertExStreamItemText(db,id,"Temp. A","°C","en");
		insertExStreamItemText(db,id,"Teplota A","°C","cz");
		insertExStreamItemText(db,id,"Temp. A","°C","fr");
		id = insertExStreamItem(db,mt125ExStreamId, tempBId, 2);
		insertExStreamItemText(db,id,"Temp. B","°C","en");
		insertExStreamItemText(db,id,"Teplota B","°C","cz");
		insertExStreamItemText(db,id,"Temp. B","°C","fr");
		
		// Both revolution streams list revolution and power as items 1 and 2, with identical
		// texts.
		id = insertExStreamItem(db,mrpmAcExStreamId, revolutionId, 1);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		insertExStreamItemText(db,id,"Regime","RPM","fr");
		id = insertExStreamItem(db,mrpmAcExStreamId, powerId, 2);
		insertExStreamItemText(db,id,"Power","W","en");
		insertExStreamItemText(db,id,"Vykon","W","cz");
		insertExStreamItemText(db,id,"Puissance","W","fr");
		
		id = insertExStreamItem(db,mrpmExStreamId, revolutionId, 1);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		insertExStreamItemText(db,id,"Regime","RPM","fr");
		id = insertExStreamItem(db,mrpmExStreamId, powerId, 2);
		insertExStreamItemText(db,id,"Power","W","en");
		insertExStreamItemText(db,id,"Vykon","W","cz");
		insertExStreamItemText(db,id,"Puissance","W","fr");
		
		// Three input voltages as items 1 to 3. The next stream reuses voltage_a and voltage_b for
		// its inputs and adds voltage_output.
		id = insertExStreamItem(db,mu3ExStreamId, voltageAId, 1);
		insertExStreamItemText(db,id,"Input A","V","en");
		insertExStreamItemText(db,id,"Vstup A","V","cz");
		insertExStreamItemText(db,id,"Entree A","V","fr");
		id = insertExStreamItem(db,mu3ExStreamId, voltageBId, 2);
		insertExStreamItemText(db,id,"Input B","V","en");
		insertExStreamItemText(db,id,"Vstup B","V","cz");
		insertExStreamItemText(db,id,"Entree B","V","fr");
		id = insertExStreamItem(db,mu3ExStreamId, voltageCId, 3);
		insertExStreamItemText(db,id,"Input C","V","en");
		insertExStreamItemText(db,id,"Vstup C","V","cz");
		insertExStreamItemText(db,id,"Entree C","V","fr");
		
		id = insertExStreamItem(db,mspeedExStreamId, speedId, 1);
		insertExStreamItemText(db,id,"Velocity","m/s","en");
		insertExStreamItemText(db,id,"Rychlost","m/s","cz");
		insertExStreamItemText(db,id,"Vitesse","m/s","fr");
		id = insertExStreamItem(db,mspeedExStreamId, tempId, 2);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","fr");
		
		id = insertExStreamItem(db,maxbecExStreamId, voltageAId, 1);
		insertExStreamItemText(db,id,"Input A","V","en");
		insertExStreamItemText(db,id,"Vstup A","V","cz");
		insertExStreamItemText(db,id,"Entree A","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, voltageBId, 2);
		insertExStreamItemText(db,id,"Input B","V","en");
		insertExStreamItemText(db,id,"Vstup B","V","cz");
		insertExStreamItemText(db,id,"Entree B","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, voltageOutputId, 3);
		insertExStreamItemText(db,id,"Output","V","en");
		insertExStreamItemText(db,id,"Vystup","V","cz");
		insertExStreamItemText(db,id,"Sortie","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, tempId, 4);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","fr");
	}

    /**
     * Inserts the menu screens of every known device. Each insertMenuItem returns the new
     * MENU_ITEM id, kept in menuParentId, and the masks and data positions that follow attach to
     * it. Nothing is deleted first, so the tables must be empty, as after onCreate or
     * clearMenuData. typeId is a MENU_ITEM_TYPE id: 1 Static, 2 Settup, 3 Telemetry, 4 Channel, 5
     * Pin, 6 Main, 7 Critical.
     */
    public void importMenuData(SQLiteDatabase db) {
        long menuParentId;

        Log.d("DBHelper", String.format("importMenuData"));

        // Duplex Rx
        menuParentId=insertMenuItem(db, rxId, 1, "");
        // Masks are 32 characters, two lines of 16, and the data positions below point into the
        // underscore runs.
        insertMenuItemLang(db, menuParentId, "en", "Receiver Type   Duplex R__     ~");
        // Type 7 ('Critical') on path "R"; this screen also gets a Czech mask.
        menuParentId=insertMenuItem(db, rxId, 7, "R");
        insertMenuItemLang(db, menuParentId, "en", "                _ Pairing ^    ~");
        insertMenuItemLang(db, menuParentId, "cz", "                _ Parovani ^   ~");
        menuParentId=insertMenuItem(db, rxId, 1, "RR");
        insertMenuItemLang(db, menuParentId, "en", "RX:_____________TX:_____________");
        menuParentId=insertMenuItem(db, rxId, 1, "RRR");
        insertMenuItemLang(db, menuParentId, "en", "Duplex R__      FW ver._________");
        menuParentId=insertMenuItem(db, rxId, 1, "RRRR");
        insertMenuItemLang(db, menuParentId, "en", "RxDiag__________________________");

        menuParentId=insertMenuItem(db, rxId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting  Measure      ~");
        menuParentId=insertMenuItem(db, rxId, 1, "DR");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Main Setting ~");
        menuParentId=insertMenuItem(db, rxId, 2, "DRD");
        insertMenuItemLang(db, menuParentId, "en", "Signal Fault    ________________");
        menuParentId=insertMenuItem(db, rxId, 2, "DRDD");
        insertMenuItemLang(db, menuParentId, "en", "SignalFaultDelay________________");
        menuParentId=insertMenuItem(db, rxId, 2, "DRDDD");
        insertMenuItemLang(db, menuParentId, "en", "Volt ACT/ALARM  ________________");
        menuParentId=insertMenuItem(db, rxId, 2, "DRDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Output Period   ________________");
        menuParentId=insertMenuItem(db, rxId, 2, "DRDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Rx mode         ________________");
        menuParentId=insertMenuItem(db, rxId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "Umin/Uact/Umax_~________________");
        menuParentId=insertMenuItem(db, rxId, 1, "DRR");                                          //Channel Set
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Channel Set  ~");
        // Type 4 ('Channel') marks the input channel screen here, and type 5 ('Pin') further down
        // marks the output pin screen.
        menuParentId=insertMenuItem(db, rxId, 4, "DRRD");
        insertMenuItemLang(db, menuParentId, "en", "SetInputChannel ________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRDD");
        insertMenuItemLang(db, menuParentId, "en", "Set Center  ____________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRDDD");
        insertMenuItemLang(db, menuParentId, "en", "Mix   ____ and  ________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Mix Relation____________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Mix Sign    ____________________");

        menuParentId=insertMenuItem(db, rxId, 1, "DRRR");                                         //Out Pin Set
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Out Pin Set  ~");

        menuParentId=insertMenuItem(db, rxId, 5, "DRRRD");
        insertMenuItemLang(db, menuParentId, "en", "Set Output Pin  ________________");


        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDD");
        insertMenuItemLang(db, menuParentId, "en", "SetInChannel____________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDD");
        insertMenuItemLang(db, menuParentId, "en", "Reverse A    ___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Reverse B    ___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Gain A       ___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Gain B       ___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Fail Safe    ___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Delay        ___________________");


        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Curve        ___________________");


        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "ATV HighLimit___________________");

        menuParentId=insertMenuItem(db, rxId, 2, "DRRRDDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "ATV LowLimit ___________________");

        menuParentId=insertMenuItem(db, rxId, 1, "DRRRR");                                        //Auto Set
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Auto Set      ");
        menuParentId=insertMenuItem(db, rxId, 2, "DRRRRD");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~normal          ");
        menuParentId=insertMenuItem(db, rxId, 2, "DRRRRDD");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~CH1,CH2MixElevon");
        menuParentId=insertMenuItem(db, rxId, 2, "DRRRRDD");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~CH2,CH3MixV-Tail");
        menuParentId=insertMenuItem(db, rxId, 2, "DRRRRDD");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~CH2,CH3MixV-Tail");


        Log.d("DB Helper", "Device Duplex Tx");
//CONFIG Transmitter
        menuParentId=insertMenuItem(db, txId, 6, "");
        // The transmitter's first three screens use type 6 ('Main') on the paths "", "R" and "RR".
        insertMenuItemLang(db, menuParentId, "en", "   Tx ->           v            ");
        menuParentId=insertMenuItem(db, txId, 6, "R");
        insertMenuItemLang(db, menuParentId, "en", "<- Rx ->           _            ");
        menuParentId=insertMenuItem(db, txId, 6, "RR");
        insertMenuItemLang(db, menuParentId, "en", "<- Mx___           _            ");

        menuParentId=insertMenuItem(db, txId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "Transmitter TypeDuplex Tx __   _");
        insertMenuItemLang(db, menuParentId, "cz", "Vysilaci modul  Duplex Tx __   _");

        menuParentId=insertMenuItem(db, txId, 1, "DD");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting  Measure      _");
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni  Mereni       _");

        menuParentId=insertMenuItem(db, txId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", "Volt MIN/ACT/MAX________________");
        insertMenuItemLang(db, menuParentId, "cz", "Umin/Uakt/Umax_~________________");
        // Positions count from 0 in the 32-character mask, so 16, 21 and 26 with length 4 are the
        // min, actual and max fields of the second line. Both unit values 0 mean that no unit
        // field is read.
        insertDataPosition(db, txVoltMinId, menuParentId, 16, 4, 0, 0, false);
        insertDataPosition(db, txVoltId, menuParentId, 21, 4, 0, 0, false);
        insertDataPosition(db, txVoltMaxId, menuParentId, 26, 4, 0, 0, false);

        menuParentId=insertMenuItem(db, txId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "en", "RX Signal Level  Ant1:__Ant2:___");
        insertMenuItemLang(db, menuParentId, "cz", "UrovenSignalu RX Ant1:__Ant2:___");
        // Trace: in "RX Signal Level  Ant1:__Ant2:___", characters 0 to 15 form the first line and
        // " Ant1:" fills 16 to 21. So antenna 1 is the two underscores at 22 and 23, and after
        // "Ant2:" at 24 to 28, antenna 2 starts at 29. Only antenna 1 is marked preferred.
        insertDataPosition(db, ant1Id, menuParentId, 22, 2, 0, 0, true);
        insertDataPosition(db, ant2Id, menuParentId, 29, 2, 0, 0, false);

        menuParentId=insertMenuItem(db, txId, 3, "DR");                                      //info
        // The language code "??" is stored like any other. This screen reads the two ids as
        // 11-character fields at 5 and 21, matching the underscore runs after "RX:  " and "TX:  ".
        insertMenuItemLang(db, menuParentId, "??", "RX:  ___________TX:  ___________");
        insertDataPosition(db, rxidId, menuParentId, 5, 11, 0, 0, false);
        insertDataPosition(db, txidId, menuParentId, 21, 11, 0, 0, false);

        menuParentId=insertMenuItem(db, txId, 7, "DRR");
        insertMenuItemLang(db, menuParentId, "en", "Diag ___________RangeTest ^_____");
        insertMenuItemLang(db, menuParentId, "cz", "Stav ___________TestDosahu ^____");

        menuParentId=insertMenuItem(db, txId, 3, "DRRR");
        insertMenuItemLang(db, menuParentId, "en", "ImpDiag         ________________");

        menuParentId = insertMenuItem(db, txId, 3, "DDR");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Main Setting  ");
        menuParentId = insertMenuItem(db, txId, 2, "DDRD");
        insertMenuItemLang(db, menuParentId, "en", "Volt ACT/ALARM  ________________");
        menuParentId = insertMenuItem(db, txId, 2, "DDRDD");
        insertMenuItemLang(db, menuParentId, "en", "   Mx Tone1     ________________");
        menuParentId = insertMenuItem(db, txId, 2, "DDRDDD");
        insertMenuItemLang(db, menuParentId, "en", "   Mx Tone2     ________________");
        menuParentId = insertMenuItem(db, txId, 2, "DDRDDDD");
        insertMenuItemLang(db, menuParentId, "en", "RF Output Power ________________");


//SENSORS
        menuParentId=insertMenuItem(db, varioExId, 3, "");
        insertMenuItemLang(db, menuParentId, "??", "______MVario ___________________");
        // Unit fields are read as well: the vario value at 27 for 5 characters with its unit at 13
        // for 3, and the altitude at 0 for 4 with its unit at 4 for 1. Only the vario value is
        // preferred.
        insertDataPosition(db, dataVarioId, menuParentId, 27, 5, 13, 3, true);
        insertDataPosition(db, altitudeId, menuParentId, 0, 4, 4, 1, false);
        menuParentId=insertMenuItem(db, varioExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MVARIO MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *SENSOR MENU*   ACTUAL VAL.  ~");
        menuParentId=insertMenuItem(db, varioExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", "Rel./Abs. Vyska ________________");
        insertMenuItemLang(db, menuParentId, "en", "Rel/Abs Altitude________________");
        insertDataPosition(db, altitudeId, menuParentId, 18, 5, 31, 1, false);
        insertDataPosition(db, absAltitudeId, menuParentId, 24, 7, 31, 1, false);
        menuParentId=insertMenuItem(db, varioExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "??", "      Vario     ________________");
        insertDataPosition(db, dataVarioId, menuParentId, 18, 8, 26, 3, false);
        menuParentId=insertMenuItem(db, varioExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", " Absolutni tlak ________________");
        insertMenuItemLang(db, menuParentId, "en", " Abs. Preasure  ________________");
        insertDataPosition(db, pressureId, menuParentId, 18, 9, 27, 3, false);
        menuParentId=insertMenuItem(db, varioExId, 3, "DDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "     Teplota    ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Temperature  ________________");
        insertDataPosition(db, tempId, menuParentId, 21, 5, 26, 2, false);

        menuParentId=insertMenuItem(db, varioId, 3, "");
        insertMenuItemLang(db, menuParentId, "??", "______MVario m/s________________");
        insertDataPosition(db, dataVarioId, menuParentId, 16, 7, 13, 3, true);
        insertDataPosition(db, altitudeId, menuParentId, 0, 4, 4, 1, false);
        menuParentId=insertMenuItem(db, varioId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MVARIO MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *MVARIO MENU*    ACTUAL VAL ~ ");
        insertMenuItemLang(db, menuParentId, "en", " *SENSOR MENU*     ACTUAL VAL ~ ");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MVARIO*    VALEURS ACT.~");
        menuParentId=insertMenuItem(db, varioId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", "Rel./Abs. Vyska ________________");
        insertMenuItemLang(db, menuParentId, "en", "Rel/Abs Altitude________________");
        insertMenuItemLang(db, menuParentId, "fr", "Rel/Abs Altitude________________");
        insertDataPosition(db, altitudeId, menuParentId, 18, 5, 31, 1, false);
        insertDataPosition(db, absAltitudeId, menuParentId, 24, 7, 31, 1, false);
        menuParentId=insertMenuItem(db, varioId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "??", "      Vario     ________________");
        insertDataPosition(db, dataVarioId, menuParentId, 18, 8, 26, 3, false);
        menuParentId=insertMenuItem(db, varioId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", " Absolutni tlak ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Abs. Pressure ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Pression Abs. ________________");
        insertDataPosition(db, pressureId, menuParentId, 18, 9, 27, 3, false);
        menuParentId=insertMenuItem(db, varioId, 3, "DDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "     Teplota    ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Temperature  ________________");
        insertMenuItemLang(db, menuParentId, "fr", "   Temperature  ________________");
        insertDataPosition(db, tempId, menuParentId, 21, 5, 26, 2, false);

        // MULTI is true: six telemetry screens of this sensor share the empty path and differ only
        // in masks and positions, and each has two mask variants.
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______V______A_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________V______A_");
        // Trace of the first mask: the label fills 0 to 15, underscores run 16 to 22, the volt
        // sign is at 23, underscores run 24 to 29 and the ampere sign is at 30. So voltage is 5
        // characters at 18 with its unit at 23, and current is 4 characters at 26 with its unit at
        // 30.
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, currentId, menuParentId, 26, 4, 30, 1, true);
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______A______A_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________A______A_");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______mAh____A_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________mAh____A_");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, false);
        insertDataPosition(db, currentId, menuParentId, 26, 4, 30, 1, true);
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______V______V_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________V______V_");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______A______V_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________A______V_");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, true);
        insertDataPosition(db, voltageId, menuParentId, 26, 4, 30, 1, false);
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______mAh____V_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________mAh____V_");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, true);
        insertDataPosition(db, voltageId, menuParentId, 26, 4, 30, 1, false);

        // A static header screen (type 1) with three mask rows, two of them English.
        menuParentId=insertMenuItem(db, muiId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MUI-__ MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *SENSOR MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "en", " *SENSOR MENU*      ACTUAL VAL ~");

        menuParentId=insertMenuItem(db, muiId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Volt/Current ________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 22, 1, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 29, 1, false);

        menuParentId=insertMenuItem(db, muiId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 26, 3, false);
        menuParentId=insertMenuItem(db, muiId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        // Run time is read as 8 characters from position 20, with no unit field.
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);

        menuParentId=insertMenuItem(db, mui30ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 30_________________");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 30_________________");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 30 _________________");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 30_________________");
        // This extra-stream sensor reads voltage and current with both unit values 0, while the
        // screens of mui50ExId below read unit fields too.
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 0, 0, false);
        insertDataPosition(db, currentId, menuParentId, 26, 5, 0, 0, true);
        menuParentId=insertMenuItem(db, mui30ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MUI-30 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *MUI-30 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "en", " *SENSOR MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MUI-30*    VALEURS ACT.~");

        menuParentId=insertMenuItem(db, mui30ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Volt/Current ________________");
        insertMenuItemLang(db, menuParentId, "fr", " Tension/Courant________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 0, 0, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 0, 0, false);

        menuParentId=insertMenuItem(db, mui30ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "    Capacite    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 0, 0, false);
        menuParentId=insertMenuItem(db, mui30ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Temps Fonct.  ________________");
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);

        // Six MULTI screens again, each with cz, en and fr masks. Every screen marks one value as
        // preferred, the value in the second field, or the only one when there is a single value.
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______V_______A");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______V_______A");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______V_______A");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, currentId, menuParentId, 24, 7, 31, 1, true);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______A_______V");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______A_______V");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______A_______V");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, voltageId, menuParentId, 24, 7, 31, 1, true);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______V_______V");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______V_______V");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______V_______V");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______A_______A");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______A_______A");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______A_______A");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______mAh_____V");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______mAh_____V");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______mAh_____V");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, false);
        insertDataPosition(db, voltageId, menuParentId, 26, 5, 31, 1, true);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 50 _______mAh_____A");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 50 _______mAh_____A");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 50 _______mAh_____A");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, false);
        insertDataPosition(db, currentId, menuParentId, 26, 5, 31, 1, true);

        menuParentId=insertMenuItem(db, mui50ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MUI-50 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *MUI-50 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "en", " *SENSOR MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MUI-50*    VALEURS ACT.~");

        menuParentId=insertMenuItem(db, mui50ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Volt/Current ________________");
        insertMenuItemLang(db, menuParentId, "fr", " Tension/Courant________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 22, 1, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 29, 1, false);

        menuParentId=insertMenuItem(db, mui50ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "    Capacite    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 26, 3, false);
        menuParentId=insertMenuItem(db, mui50ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Temps Fonct.  ________________");
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);
//------
        menuParentId=insertMenuItem(db, mui75ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 75 ________________");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 75 ________________");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 75  ________________");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 75 ________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, currentId, menuParentId, 26, 5, 30, 1, true);

        menuParentId=insertMenuItem(db, mui75ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MUI-75 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *MUI-75 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "en", " *SENSOR MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MUI-75*    VALEURS ACT.~");

        menuParentId=insertMenuItem(db, mui75ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "en", "   Volt/Current ________________");
        insertMenuItemLang(db, menuParentId, "fr", " Tension/Courant________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 22, 1, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 29, 1, false);

        menuParentId=insertMenuItem(db, mui75ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "    Capacite    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 26, 3, false);

        menuParentId=insertMenuItem(db, mui75ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Temps Fonct.  ________________");
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);

//-----
        menuParentId=insertMenuItem(db, mui150ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 150_________________");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 150_________________");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 150_________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 0, 0, false);
        insertDataPosition(db, currentId, menuParentId, 26, 5, 0, 0, true);

        menuParentId=insertMenuItem(db, mui150ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", " *MUI-150 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", " *MUI-150 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "fr", " *MENU MUI-150*    VALEURS ACT.~");

        menuParentId=insertMenuItem(db, mui150ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "fr", " Tension/Courant________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 0, 0, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 0, 0, false);

        menuParentId=insertMenuItem(db, mui150ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "    Capacite    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 0, 0, false);
        menuParentId=insertMenuItem(db, mui150ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Temps Fonct.  ________________");
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);

//-----
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________V_______A");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________V_______A");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________V_______A");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, currentId, menuParentId, 24, 7, 31, 1, true);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________A_______V");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________A_______V");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________A_______V");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, voltageId, menuParentId, 24, 7, 31, 1, true);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________V_______V");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________V_______V");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________V_______V");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________A_______A");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________A_______A");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________A_______A");
        insertDataPosition(db, currentId, menuParentId, 18, 5, 23, 1, true);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________mAh_____V");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________mAh_____V");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________mAh_____V");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, false);
        insertDataPosition(db, voltageId, menuParentId, 26, 5, 31, 1, true);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MUI 200________mAh_____A");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 200________mAh_____A");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MUI 200________mAh_____A");
        insertDataPosition(db, capacityId, menuParentId, 18, 5, 23, 3, false);
        insertDataPosition(db, currentId, menuParentId, 26, 5, 31, 1, true);

        menuParentId=insertMenuItem(db, mui200ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", " *MUI-200 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", " *MUI-200 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "fr", " *MENU MUI-200*    VALEURS ACT.~");

        menuParentId=insertMenuItem(db, mui200ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", " Napeti / Proud ________________");
        insertMenuItemLang(db, menuParentId, "en", "  Volt/Current  ________________");
        insertMenuItemLang(db, menuParentId, "fr", " Tension/Courant________________");
        insertDataPosition(db, voltageId, menuParentId, 18, 4, 0, 0, false);
        insertDataPosition(db, currentId, menuParentId, 24, 5, 0, 0, false);

        menuParentId=insertMenuItem(db, mui200ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "cz", " Odeb. kapacita ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Capacity    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "    Capacite    ________________");
        insertDataPosition(db, capacityId, menuParentId, 21, 5, 0, 0, false);
        menuParentId=insertMenuItem(db, mui200ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "cz", "  Cas spusteni  ________________");
        insertMenuItemLang(db, menuParentId, "en", "    Run Time    ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  Temps Fonct.  ________________");
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);


        // The first screen of the cell monitor. The lowest voltage is read at 24 for 4 characters
        // with its unit at 28, and the number of the lowest cell is the single character at 31.
        menuParentId = insertMenuItem(db, muliIdEx, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", "  MULi____clan____Ulow=_________");
        insertMenuItemLang(db, menuParentId, "en", "  MULi____cell_   Ulow=_________");
        insertMenuItemLang(db, menuParentId, "fr", "MULi  0 element___Ubas=_________");
        insertDataPosition(db, voltageMinId, menuParentId, 24, 4, 28, 1, true);                //data: Ulow, cell number
        insertDataPosition(db, voltageLowCellNrId, menuParentId, 31, 1, 30, 1, false);

        menuParentId = insertMenuItem(db, muliIdEx, 3, "R");
        insertMenuItemLang(db, menuParentId, "cz", "  MULi____clan__  <  Ub=______  ");
        insertMenuItemLang(db, menuParentId, "en", "  MULi____cell__  <  Ub=______  ");
        insertMenuItemLang(db, menuParentId, "fr", "MULi  0 element_  < Uac=______  ");
        insertDataPosition(db, voltageId, menuParentId, 24, 5, 29, 1, false);

        menuParentId = insertMenuItem(db, muliIdEx, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "  *MULi6s MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "en", "  *MULi6s MENU*     ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MULi6s*    VALEURS ACT.~");

        menuParentId = insertMenuItem(db, muliIdEx, 3, "DD");
        insertMenuItemLang(db, menuParentId, "cz", "  Napeti clanku   1#_____2#_____");
        insertMenuItemLang(db, menuParentId, "en", " Separate volt.   1#_____2#_____");
        insertMenuItemLang(db, menuParentId, "fr", "Tension Individ.  1#_____2#_____");
        insertDataPosition(db, voltage1Id, menuParentId, 20, 4, 31, 1, false);
        insertDataPosition(db, voltage2Id, menuParentId, 27, 4, 31, 1, false);

        menuParentId=insertMenuItem(db, muliIdEx, 3, "DDD");
        // One mask for all languages. The four cell voltages sit at 4, 11, 20 and 27, with unit
        // characters at 15 for the first line and 31 for the second.
        insertMenuItemLang(db, menuParentId, "??", "  1#_____2#_______3#_____4#_____");
        insertDataPosition(db, voltage1Id, menuParentId, 4, 4, 15, 1, false);
        insertDataPosition(db, voltage2Id, menuParentId, 11, 4, 15, 1, false);
        insertDataPosition(db, voltage3Id, menuParentId, 20, 4, 31, 1, false);
        insertDataPosition(db, voltage4Id, menuParentId, 27, 4, 31, 1, false);

        menuParentId=insertMenuItem(db, muliIdEx, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "??", "  3#_____4#_______5#_____6#_____");
        insertDataPosition(db, voltage3Id, menuParentId, 4, 4, 15, 1, false);
        insertDataPosition(db, voltage4Id, menuParentId, 11, 4, 15, 1, false);
        insertDataPosition(db, voltage5Id, menuParentId, 20, 4, 31, 1, false);
        insertDataPosition(db, voltage6Id, menuParentId, 27, 4, 31, 1, false);

//--------
        menuParentId = insertMenuItem(db, expander4ExId, 3, "");
        // The expander screens have masks only, no data positions: four screens for the smaller
        // expander and eight for the larger, each naming one input and the next.
        insertMenuItemLang(db, menuParentId, "??", "   Expander E4  1}______________");

        menuParentId = insertMenuItem(db, expander4ExId, 3, "D");
        insertMenuItemLang(db, menuParentId, "??", "1 ______________2}______________");

        menuParentId = insertMenuItem(db, expander4ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "??", "2 ______________3}______________");

        menuParentId = insertMenuItem(db, expander4ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "??", "3 ______________4}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "??", "   Expander E8  1}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "D");
        insertMenuItemLang(db, menuParentId, "??", "1 ______________2}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "??", "2 ______________3}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "??", "3 ______________4}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "??", "4 ______________5}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DDDDD");
        insertMenuItemLang(db, menuParentId, "??", "5 ______________6}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DDDDDD");
        insertMenuItemLang(db, menuParentId, "??", "6 ______________7}______________");

        menuParentId = insertMenuItem(db, expander8ExId, 3, "DDDDDDD");
        insertMenuItemLang(db, menuParentId, "??", "7 ______________8}______________");

        menuParentId = insertMenuItem(db, alam01Id, 3, "");
        // The altitude is preferred, and newValueId reads the last character, position 31, as a
        // one-character value.
        insertMenuItemLang(db, menuParentId, "??", "ALAM01          Alt.:___________");
        insertDataPosition(db, altitudeId, menuParentId, 25, 6, 0, 0, true);
        insertDataPosition(db, newValueId, menuParentId, 31, 1, 0, 0, false);

        // This receiver variant repeats the receiver menu tree with Czech masks and adds Menu
        // Display, Output Trim and Output Group screens. Its channel and pin screens again use
        // types 4 and 5.
        menuParentId=insertMenuItem(db, rxExId, 1, "");
        insertMenuItemLang(db, menuParentId, "cz", "Typ prijimace   Duplex R__EX    ");
        insertMenuItemLang(db, menuParentId, "en", "Receiver Type   Duplex R____   ~");
        menuParentId=insertMenuItem(db, rxExId, 1, "R");
        insertMenuItemLang(db, menuParentId, "cz", "                _ Parovani ^   ~");
        insertMenuItemLang(db, menuParentId, "en", "                _ Pairing ^    ~");
        menuParentId=insertMenuItem(db, rxExId, 1, "RR");
        insertMenuItemLang(db, menuParentId, "??", "RX:_____________TX:_____________");
        menuParentId=insertMenuItem(db, rxExId, 1, "RRR");
        insertMenuItemLang(db, menuParentId, "??", "Duplex R__EX    FW ver._________");
        menuParentId=insertMenuItem(db, rxExId, 1, "RRRR");
        insertMenuItemLang(db, menuParentId, "cz", "Stav prijimace  ________________");
        insertMenuItemLang(db, menuParentId, "en", "RxDiag__________________________");
        menuParentId=insertMenuItem(db, rxExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni  Mereni       ~");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting  Measure      ~");
        menuParentId=insertMenuItem(db, rxExId, 1, "DR");
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni_ Nastaveni    ~");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Main Setting ~");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRD");
        insertMenuItemLang(db, menuParentId, "cz", "ZpozdeniFailSafe________________");
        insertMenuItemLang(db, menuParentId, "en", "SignalFaultDelay________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRDD");
        insertMenuItemLang(db, menuParentId, "cz", "Napeti Akt/Alarm________________");
        insertMenuItemLang(db, menuParentId, "en", "Volt ACT/ALARM  ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Vystupni perioda________________");
        insertMenuItemLang(db, menuParentId, "en", "Output Period   ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Rezim prijimace ________________");
        insertMenuItemLang(db, menuParentId, "en", "Rx mode         ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "ZobrazeniMenu   ________________");
        insertMenuItemLang(db, menuParentId, "en", "Menu Display    ________________");
        menuParentId=insertMenuItem(db, rxExId, 1, "DRR");     //Channel Set
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni_ Nast.vstupu  ~");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Channel Set  ~");
        menuParentId=insertMenuItem(db, rxExId, 4, "DRRD");
        insertMenuItemLang(db, menuParentId, "cz", "Vyber vst.kanal ________________");
        insertMenuItemLang(db, menuParentId, "en", "SetInputChannel ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRDD");
        insertMenuItemLang(db, menuParentId, "cz", "Nast. stred ____________________");
        insertMenuItemLang(db, menuParentId, "en", "Set Center  ____________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Mixuj ____ a    ________________");
        insertMenuItemLang(db, menuParentId, "en", "Mix   ____ and  ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Pomer mixu  ____________________");
        insertMenuItemLang(db, menuParentId, "en", "Mix Relation____________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Smer mixu   ____________________");
        insertMenuItemLang(db, menuParentId, "en", "Mix Sign    ____________________");
        menuParentId=insertMenuItem(db, rxExId, 1, "DRRR");     //Out Pin Set
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni_ Nast.vystupu ~");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Out Pin Set  ~");
        menuParentId=insertMenuItem(db, rxExId, 5, "DRRRD");
        insertMenuItemLang(db, menuParentId, "cz", "Vyber vyst.kanal________________");
        insertMenuItemLang(db, menuParentId, "en", "Set Output Pin  ________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDD");
        insertMenuItemLang(db, menuParentId, "cz", "Prirad vstup____________________");
        insertMenuItemLang(db, menuParentId, "en", "SetInChannel____________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDD");
        insertMenuItemLang(db, menuParentId, "cz", "OpacnySmer A ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Reverse A    ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "OpacnySmer B ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Reverse B    ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Zesileni A   ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Gain A       ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Zesileni B   ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Gain B       ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "PriZtrateSig.___________________");
        insertMenuItemLang(db, menuParentId, "en", "Signal Fault ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "??", "Fail Safe    ___________________");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Zpomaleni    ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Delay        ___________________");

        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Krivka       ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Curve        ___________________");

        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Max.vychylka ___________________");
        insertMenuItemLang(db, menuParentId, "en", "ATV HighLimit___________________");

        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Min.vychylka ___________________");
        insertMenuItemLang(db, menuParentId, "en", "ATV LowLimit ___________________");

        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Vyst.korekce ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Output Trim  ___________________");

        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRDDDDDDDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "cz", "Vyst.skupina ___________________");
        insertMenuItemLang(db, menuParentId, "en", "Output Group ___________________");

        menuParentId=insertMenuItem(db, rxExId, 1, "DRRRR");                   //Auto Set
        insertMenuItemLang(db, menuParentId, "cz", "Mereni/nastaveni_ Prednastaveni ");
        insertMenuItemLang(db, menuParentId, "en", "MeasureOrSetting_ Auto Set      ");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRRD");
        insertMenuItemLang(db, menuParentId, "cz", "Stiskem vyber _~normalni        ");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~normal          ");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRRDD");
        insertMenuItemLang(db, menuParentId, "cz", "Stiskem vyber _~CH1,CH2MixElevon");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~CH1,CH2MixElevon");
        menuParentId=insertMenuItem(db, rxExId, 2, "DRRRRDD");
        insertMenuItemLang(db, menuParentId, "cz", "Stiskem vyber _~CH2,CH3MixV-Tail");
        insertMenuItemLang(db, menuParentId, "en", "PresetToSetup _~CH2,CH3MixV-Tail");

        // The measure screens of this receiver have masks but no data positions.
        menuParentId=insertMenuItem(db, rxExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "??", "Umin/Uact/Umax_~________________");
        menuParentId=insertMenuItem(db, rxExId, 3, "DDD");                  //Signal Level
        insertMenuItemLang(db, menuParentId, "cz", "UrovenSignalu RX________________");
        insertMenuItemLang(db, menuParentId, "en", "Signal Level RX ________________");

        //-----mrpm
        menuParentId = insertMenuItem(db, mrpmExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MRPM   ________________");
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MRPM   ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  SENSEUR MRPM  ________________");
        // Revolution at 18 with its 3-character unit at 23, and power at 26 with its unit at 31,
        // are both preferred.
        insertDataPosition(db, revolutionId, menuParentId, 18, 7, 23, 3, true);
        insertDataPosition(db, powerId, menuParentId, 26, 5, 31, 1, true);

        menuParentId = insertMenuItem(db, mrpmExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "   *MRPM MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", "   *MRPM MENU*    AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "   *MENU MRPM*     VALEURS ACT.~");

        menuParentId = insertMenuItem(db, mrpmExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "   Revolution   ________________");
        insertMenuItemLang(db, menuParentId, "cz", "     OTACKY     ________________");
        insertMenuItemLang(db, menuParentId, "fr", "     Regime     ________________");
        insertDataPosition(db, revolutionId, menuParentId, 16, 9, 26, 3, false);

        menuParentId = insertMenuItem(db, mrpmExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", " Power propeller________________");
        insertMenuItemLang(db, menuParentId, "cz", "  VYKON vrtule  ________________");
        insertMenuItemLang(db, menuParentId, "fr", "Puissance helice________________");
        insertDataPosition(db, powerId, menuParentId, 16, 9, 26, 1, false);

        menuParentId = insertMenuItem(db, mrpmAcExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MRPM-AC ________________");
        insertMenuItemLang(db, menuParentId, "cz", " SENSOR MRPM-AC ________________");
        insertMenuItemLang(db, menuParentId, "fr", "SENSEUR MRPM-AC ________________");
        insertDataPosition(db, revolutionId, menuParentId, 16, 7, 23, 3, true);
        insertDataPosition(db, powerId, menuParentId, 26, 5, 31, 1, true);
        menuParentId = insertMenuItem(db, mrpmAcExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", " *MRPM-AC MENU*     ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", " *MRPM-AC MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", " *MENU MRPM-AC*    VALEUR ACT. ~");
        menuParentId = insertMenuItem(db, mrpmAcExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "   Revolution   ________________");
        insertMenuItemLang(db, menuParentId, "cz", "     OTACKY     ________________");
        insertMenuItemLang(db, menuParentId, "fr", "     Regime     ________________");
        insertDataPosition(db, revolutionId, menuParentId, 16, 9, 26, 3, false);
        menuParentId = insertMenuItem(db, mrpmAcExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", " Power propeller________________");
        insertMenuItemLang(db, menuParentId, "cz", "  VYKON vrtule  ________________");
        insertMenuItemLang(db, menuParentId, "fr", "Puissance helice________________");
        insertDataPosition(db, powerId, menuParentId, 16, 9, 26, 3, false);

        // Screens of the placeholder device; two of its masks are stored under "??".
        menuParentId=insertMenuItem(db, noneId, 1, "");
        insertMenuItemLang(db, menuParentId, "en", " Mx Connecting__________________");
        insertMenuItemLang(db, menuParentId, "cz", " Pripojeni k Mx_________________");
        insertMenuItemLang(db, menuParentId, "??", "                ................");
        insertMenuItemLang(db, menuParentId, "??", "________________................");

//---------SENSOR MU-3 ------------------
        menuParentId = insertMenuItem(db, mu3Id, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "MU-3 A/B/C input ____/____/_____");
        insertMenuItemLang(db, menuParentId, "cz", "MU-3 A/B/C vstup ____/____/_____");
        insertMenuItemLang(db, menuParentId, "fr", "MU3 A/B/C entree ____/____/_____");
        // All three inputs are preferred on this first screen and none on the "DD" screen below.
        insertDataPosition(db, voltageAId, menuParentId, 17, 4, 31, 1, true);
        insertDataPosition(db, voltageBId, menuParentId, 22, 4, 31, 1, true);
        insertDataPosition(db, voltageCId, menuParentId, 27, 4, 31, 1, true);

        menuParentId = insertMenuItem(db, mu3Id, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "   *MU-3 MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", "   *MU-3 MENU*    AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "   *MU-3 MENU*    VAL. ACTUEL. ~");

        menuParentId = insertMenuItem(db, mu3Id, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "   A /  B /  C   ____/____/_____");
        insertMenuItemLang(db, menuParentId, "cz", "   A /  B /  C   ____/____/_____");
        insertMenuItemLang(db, menuParentId, "fr", "   A /  B /  C   ____/____/_____");
        insertDataPosition(db, voltageAId, menuParentId, 17, 4, 31, 1, false);
        insertDataPosition(db, voltageBId, menuParentId, 22, 4, 31, 1, false);
        insertDataPosition(db, voltageCId, menuParentId, 27, 4, 31, 1, false);

        //SENSOR MU-3EX
        menuParentId = insertMenuItem(db, mu3ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "MU-3 A/B/C input ____/____/_____");
        insertMenuItemLang(db, menuParentId, "cz", "MU-3 A/B/C vstup ____/____/_____");
        insertMenuItemLang(db, menuParentId, "fr", "MU3 A/B/C entree ____/____/_____");
        insertDataPosition(db, voltageAId, menuParentId, 17, 4, 31, 1, true);
        insertDataPosition(db, voltageBId, menuParentId, 22, 4, 31, 1, true);
        insertDataPosition(db, voltageCId, menuParentId, 27, 4, 31, 1, true);

        menuParentId = insertMenuItem(db, mu3ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "   *MU-3 MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", "   *MU-3 MENU*    AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "   *MU-3 MENU*    VAL. ACTUEL. ~");

        menuParentId = insertMenuItem(db, mu3ExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "   A /  B /  C   ____/____/_____");
        insertMenuItemLang(db, menuParentId, "cz", "   A /  B /  C   ____/____/_____");
        insertMenuItemLang(db, menuParentId, "fr", "   A /  B /  C   ____/____/_____");
        insertDataPosition(db, voltageAId, menuParentId, 17, 4, 31, 1, false);
        insertDataPosition(db, voltageBId, menuParentId, 22, 4, 31, 1, false);
        insertDataPosition(db, voltageCId, menuParentId, 27, 4, 31, 1, false);

        //--------
        menuParentId = insertMenuItem(db, mt125ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MT 125   A=____ B=_____");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MT 125   A=____ B=_____");
        // The first screen reads temperatures A and B as 3 characters at 20 and 27, both with the
        // 2-character unit at 30.
        insertDataPosition(db, tempAId, menuParentId, 20, 3, 30, 2, true);
        insertDataPosition(db, tempBId, menuParentId, 27, 3, 30, 2, true);

        menuParentId = insertMenuItem(db, mt125ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "  *MT125 MENU*    ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "cz", "  *MT-125 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MT-125*    VALEUR ACT. ~");

        // These value screens use type 1 ('Static') yet carry data positions.
        menuParentId = insertMenuItem(db, mt125ExId, 1, "DD");
        insertMenuItemLang(db, menuParentId, "en", " Actual Temp. A     A=_______   ");
        insertMenuItemLang(db, menuParentId, "cz", "   Teplota  A       A=_______   ");
        insertMenuItemLang(db, menuParentId, "fr", " Temp. Reelle A     A=_______   ");
        insertDataPosition(db, tempAId, menuParentId, 22, 5, 27, 2, false);

        menuParentId = insertMenuItem(db, mt125ExId, 1, "DDD");
        insertMenuItemLang(db, menuParentId, "en", " Actual Temp. B     A=_______   ");
        insertMenuItemLang(db, menuParentId, "cz", "   Teplota  B       A=_______   ");
        insertMenuItemLang(db, menuParentId, "fr", " Temp. Reelle B     A=_______   ");
        insertDataPosition(db, tempBId, menuParentId, 22, 5, 27, 2, false);

        //---------
        //SENSOR MT-300
        menuParentId = insertMenuItem(db, mt300ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MT 300   A=____ B=_____");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MT 300   A=____ B=_____");
        insertDataPosition(db, tempAId, menuParentId, 20, 3, 30, 2, true);
        insertDataPosition(db, tempBId, menuParentId, 27, 3, 30, 2, true);

        menuParentId = insertMenuItem(db, mt300ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "  *MT-300 MENU*   ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "cz", "  *MT-300 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MT-300*    VALEURS ACT.~");

        menuParentId = insertMenuItem(db, mt300ExId, 1, "DD");
        insertMenuItemLang(db, menuParentId, "en", " Actual Temp. A     A=_______   ");
        insertMenuItemLang(db, menuParentId, "cz", "   Teplota  A       A=_______   ");
        insertMenuItemLang(db, menuParentId, "fr", " Temp. Reelle A     A=_______   ");
        insertDataPosition(db, tempAId, menuParentId, 22, 5, 27, 2, false);

        menuParentId = insertMenuItem(db, mt300ExId, 1, "DDD");
        insertMenuItemLang(db, menuParentId, "en", " Actual Temp. B     A=_______   ");
        insertMenuItemLang(db, menuParentId, "cz", "   Teplota  B       A=_______   ");
        insertMenuItemLang(db, menuParentId, "fr", " Temp. Reelle B     A=_______   ");
        insertDataPosition(db, tempBId, menuParentId, 22, 5, 27, 2, false);



//----MGPS-----

        menuParentId = insertMenuItem(db, gpsExId, 3, "", true);
        // Five MULTI telemetry screens arrange altitude, trip, distance and speed across positions
        // 11, 20 and 27, with no unit fields. Altitude is preferred on every one of them, and the
        // language "*" is stored as given.
        insertMenuItemLang(db, menuParentId, "*", "  MGPS   h=____   T=____ v=____ ");
        insertDataPosition(db, altitudeId, menuParentId, 11, 4, 0, 0, true);
        insertDataPosition(db, tripId, menuParentId, 20, 4, 0, 0, false);
        insertDataPosition(db, speedId, menuParentId, 27, 3, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "*", "  MGPS   v=____   T=____ h=____ ");
        insertDataPosition(db, speedId, menuParentId, 11, 3, 0, 0, false);
        insertDataPosition(db, tripId, menuParentId, 20, 4, 0, 0, false);
        insertDataPosition(db, altitudeId, menuParentId, 27, 4, 0, 0, true);

        menuParentId = insertMenuItem(db, gpsExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "*", "  MGPS   s=____   h=____ v=____ ");
        insertDataPosition(db, distanceId, menuParentId, 11, 4, 0, 0, false);
        insertDataPosition(db, altitudeId, menuParentId, 20, 4, 0, 0, true);
        insertDataPosition(db, speedId, menuParentId, 27, 3, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "*", "  MGPS   h=____   s=____ v=____ ");
        insertDataPosition(db, altitudeId, menuParentId, 11, 4, 0, 0, true);
        insertDataPosition(db, distanceId, menuParentId, 20, 4, 0, 0, false);
        insertDataPosition(db, speedId, menuParentId, 27, 3, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "*", "  MGPS   v=____   s=____ h=____ ");
        insertDataPosition(db, speedId, menuParentId, 11, 3, 0, 0, false);
        insertDataPosition(db, distanceId, menuParentId, 20, 4, 0, 0, false);
        insertDataPosition(db, altitudeId, menuParentId, 27, 4, 0, 0, true);

        menuParentId = insertMenuItem(db, gpsExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "  *MGPS MENU*       ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", "  *MGPS MENU*      AKT. HODNOTY~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MGPS MENU*      VALEURS ACT.~");

        menuParentId = insertMenuItem(db, gpsExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "Distance/Speed  ________/_______");
        insertMenuItemLang(db, menuParentId, "cz", "Vzdal./Rychlost ________/_______");
        insertMenuItemLang(db, menuParentId, "fr", "Distance/Vitesse________/_______");
        insertDataPosition(db, distanceId, menuParentId, 18, 5, 23, 1, false);
        // Speed is read as 3 characters at 25 with a 4-character unit at 28, longer than the other
        // unit fields.
        insertDataPosition(db, speedId, menuParentId, 25, 3, 28, 4, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", "    Trip/Speed  ________/_______");
        insertMenuItemLang(db, menuParentId, "cz", "  Trasa/Rychlost________/_______");
        insertMenuItemLang(db, menuParentId, "fr", " Circuit/Vitesse________/_______");
        insertDataPosition(db, tripId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, speedId, menuParentId, 25, 3, 28, 4, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "en", "Course/Dist/Alt   ____/____/____");
        insertMenuItemLang(db, menuParentId, "cz", "Kurz/Vzdal/Vyska  ____/____/____");
        insertMenuItemLang(db, menuParentId, "fr", "Cap / Dist / Alt  ____/____/____");
        insertDataPosition(db, courseId, menuParentId, 18, 3, 21, 1, false);
        insertDataPosition(db, distanceId, menuParentId, 23, 4, 0, 0, false);
        insertDataPosition(db, altitudeId, menuParentId, 28, 4, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDD");
        insertMenuItemLang(db, menuParentId, "en", "Azimuth/Dist/Alt  ____/____/____");
        insertMenuItemLang(db, menuParentId, "cz", "Azimut/Vzd/Vyska  ____/____/____");
        insertMenuItemLang(db, menuParentId, "fr", "Azimuth/Dist/Alt  ____/____/____");
        insertDataPosition(db, azimutId, menuParentId, 18, 3, 21, 1, false);
        insertDataPosition(db, distanceId, menuParentId, 23, 4, 0, 0, false);
        insertDataPosition(db, altitudeId, menuParentId, 28, 4, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "  Date  ________  Time  ________");
        insertMenuItemLang(db, menuParentId, "cz", "  Datum ________  Cas   ________");
        insertMenuItemLang(db, menuParentId, "fr", "  Date  ________  Temps ________");
        // Date and time take 8 characters each, and the time is read as hoursId.
        insertDataPosition(db, dateId, menuParentId, 8, 8, 0, 0, false);
        insertDataPosition(db, hoursId, menuParentId, 24, 8, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "  GPS Status      Sat=____U=____");
        insertMenuItemLang(db, menuParentId, "cz", "  Stav GPS        Sat=____U=____");
        insertMenuItemLang(db, menuParentId, "fr", "  Etat GPS        Sat=____U=____");
        insertDataPosition(db, satellitesId, menuParentId, 22, 3, 0, 0, false);
        insertDataPosition(db, voltageId, menuParentId, 28, 3, 31, 1, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDDDD");
        // The record screen has masks but no data positions.
        insertMenuItemLang(db, menuParentId, "en", "_ Record ID=____  Usage Mem=___%");
        insertMenuItemLang(db, menuParentId, "cz", "_ Zaznam ID=____    Vyuzito=___%");
        insertMenuItemLang(db, menuParentId, "fr", "_ Enreg. ID=____  Usage Mem=___%");

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "  Impulse Input   ______________");
        insertMenuItemLang(db, menuParentId, "cz", "  Impulsni vstup  ______________");
        insertMenuItemLang(db, menuParentId, "fr", "  Impuls Entre    ______________");
        insertDataPosition(db, impulsId, menuParentId, 22, 6, 0, 0, false);

//----MSPEED-----
        menuParentId = insertMenuItem(db, mspeedExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "   *MSPEED   ___  ________ _____");
        insertMenuItemLang(db, menuParentId, "cz", "   *MSPEED   ___  ________ _____");
        insertMenuItemLang(db, menuParentId, "fr", "   *MSPEED   ___  ________ _____");
        insertDataPosition(db, speedId, menuParentId, 26, 6, 13, 3, true);

        menuParentId = insertMenuItem(db, mspeedExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", " *MSPEED MENU*    ACTUAL VALUE ~");
        insertMenuItemLang(db, menuParentId, "cz", " *MSPEED MENU*    AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MSPEED*    VALEURS ACT.~");

        menuParentId = insertMenuItem(db, mspeedExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", "  Actual speed    ____________  ");
        insertMenuItemLang(db, menuParentId, "cz", "    Rychlost      ____________  ");
        insertMenuItemLang(db, menuParentId, "fr", "Vitesse actuelle  ____________  ");
        insertDataPosition(db, speedId, menuParentId, 21, 6, 27, 3, false);

        menuParentId = insertMenuItem(db, mspeedExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", "   Temperature       _______    ");
        insertMenuItemLang(db, menuParentId, "cz", "     Teplota         _______    ");
        insertMenuItemLang(db, menuParentId, "fr", "   Temperature       _______    ");
        insertDataPosition(db, tempId, menuParentId, 23, 3, 26, 2, false);

//----MAXBEC-----
        menuParentId = insertMenuItem(db, maxbecExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "MAXBEC2D T=_____  _A=_____B=____");
        insertMenuItemLang(db, menuParentId, "cz", "MAXBEC2D T=_____  _A=_____B=____");
        insertMenuItemLang(db, menuParentId, "fr", "MAXBEC2D T=_____  _A=_____B=____");
        insertDataPosition(db, tempId, menuParentId, 11, 3, 14, 2, true);
        insertDataPosition(db, voltageAId, menuParentId, 21, 3, 31, 1, true);
        insertDataPosition(db, voltageBId, menuParentId, 28, 3, 31, 1, true);

        menuParentId = insertMenuItem(db, maxbecExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", " *MAXBEC MENU*      ACTUAL VAL ~");
        insertMenuItemLang(db, menuParentId, "cz", "  *MAXBEC MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MAXBEC MENU*   VAL. ACTUEL. ~");

        menuParentId = insertMenuItem(db, maxbecExId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "en", " Acc. Input Volt   A=_____B=____");
        insertMenuItemLang(db, menuParentId, "cz", "Napeti akumulat.   A=_____B=____");
        insertMenuItemLang(db, menuParentId, "fr", "Acc. Tension Ent   A=_____B=____");
        insertDataPosition(db, voltageAId, menuParentId, 21, 3, 24, 1, false);
        insertDataPosition(db, voltageBId, menuParentId, 28, 3, 31, 1, false);

        menuParentId = insertMenuItem(db, maxbecExId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "en", "   Temperature       T=_____    ");
        insertMenuItemLang(db, menuParentId, "cz", "     Teplota         T=_____    ");
        insertMenuItemLang(db, menuParentId, "fr", "   Temperature       T=_____    ");
        insertDataPosition(db, tempId, menuParentId, 23, 3, 26, 2, false);

        menuParentId = insertMenuItem(db, maxbecExId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "en", " Output voltage      U=_____    ");
        insertMenuItemLang(db, menuParentId, "cz", " Vystupni napeti     U=_____    ");
        insertMenuItemLang(db, menuParentId, "fr", "Tension de sort.     U=_____    ");
        insertDataPosition(db, voltageOutputId, menuParentId, 23, 4, 27, 1, false);


        Log.d("DBHelper", String.format("insert mezon id %d", mezonId));
        menuParentId = insertMenuItem(db, mezonId, 3, "");
        insertMenuItemLang(db, menuParentId, "*", "MEZON __________________________");
        insertMenuItemLang(db, menuParentId, "*", "B___%  ______rpm_____ ____ _____");

        // Voltage is preferred and read at 16 for 4 characters with its unit at 20. Current at 21
        // and temperature at 27 follow with their units at 25 and 30.
        insertDataPosition(db, voltageId, menuParentId, 16, 4, 20, 1, true);
        insertDataPosition(db, currentId, menuParentId, 21, 4, 25, 1, false);
        insertDataPosition(db, tempId, menuParentId, 27, 3, 30, 2, false);

        menuParentId = insertMenuItem(db, mezonId, 1, "D");
        insertMenuItemLang(db, menuParentId, "*", "Measurement menu Actual values ~");

        menuParentId = insertMenuItem(db, mezonId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "*", "Capacity/RunTime________________");
        insertDataPosition(db, capacityId, menuParentId, 16, 5, 21, 3, false);
        insertDataPosition(db, timeId, menuParentId, 26, 5, 31, 1, false);

        menuParentId = insertMenuItem(db, mezonId, 3, "DDD");
        insertMenuItemLang(db, menuParentId, "*", "BEC Volt/Current________________");
        insertDataPosition(db, becVoltageId, menuParentId, 17, 4, 21, 1, false);
        insertDataPosition(db, becCurrentId, menuParentId, 23, 6, 29, 1, false);

        menuParentId = insertMenuItem(db, mezonId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "*", "InpPulse/PwmDuty________________");
        // Throttle PWM takes 5 characters at 16 and a 2-character unit at 21.
        insertDataPosition(db, throttlePWMId, menuParentId, 16, 5, 21, 2, false);


        // Logs the menu item count after the import, read with getValue and count(*).
        Log.d("DBHelper", String.format("importMenuData %s", getValue(db, "MENU_ITEM", "count(*)", "", null)));
    }

	/**
	 * Fills MEAS_DATA_TYPE_SYNONYM with lower-case, accent-free labels for each data type, plus
	 * two device type synonyms. The lookups normalize only their input, so a label is found only
	 * if its stored form is already normalized. Like importMenuData, it deletes nothing first;
	 * onUpgrade runs clearSynonyms before it.
	 */
	public void importSynonyms(SQLiteDatabase db) {
		Log.d("DBHelper", String.format("importSynonyms"));
		insertSynonym(db, voltageInputId, 
		"rxspannung", "urx");
		// Both "hohe" and "hoehe" are stored: an umlaut label becomes "hohe" once its accent is
		// removed, while the spelled-out form keeps "oe".
		insertSynonym(db, altitudeId, 
		"altitude", 
		"vyska", 
		"hohe", 
		"rel. altit", 
		"rel. vyska", 
		"rel. altitude",
		"hoehe");
		insertSynonym(db, absAltitudeId, 
		"abs. altit", 
		"abs. altitude", 
		"abs. vyska", 
		"hoehe nn");
		insertSynonym(db, faiAltitudeId, 
		"fai", 
		"fai vyska", 
		"fai altitude", 
		"fai hoehe");
		insertSynonym(db, dataVarioId, 
				"vario", 
				"steigen", 
				"stoupani", 
				"rise");
		insertSynonym(db, pressureId, 
				"pressure", 
				"tlak", 
				"druck", 
				"atm. tlak", 
				"air press.", 
				"pression a",
				"luftdruck");
		insertSynonym(db, tempId, 
				"temperatur", 
				"teplota", 
				"temp");
		insertSynonym(db, tempAId, 
				"temp. a", 
				"teplota a");
		insertSynonym(db, tempBId, 
				"temp. b", 
				"teplota b");
		insertSynonym(db, revolutionId, 
				"revolution", 
				"otacky", 
				"umdrehung", 
				"drehzahl");
		// accelarationXId also takes the bare word "acceleration", so a label without an axis
		// letter resolves to the X axis.
		insertSynonym(db, accelarationXId, 
				"acceleration", 
				"akcelerace", 
				"beschleunigung", 
				"acc_x");
		insertSynonym(db, accelarationYId, 
				"acceleration y", 
				"akcelerace y", 
				"beschleunigung y", 
				"acc_y");
		insertSynonym(db, accelarationZId, 
				"acceleration z", 
				"akcelerace z", 
				"beschleunigung z", 
				"acc_z");
		// The voltage synonyms include the stream item texts from importExStreamData in lower
		// case, such as "napeti aku" and "u battery", so those labels resolve to the same type.
		insertSynonym(db, voltageId, 
				"voltage", 
				"napeti", 
				"spannung", 
				"tension",
				"napeti aku",
				"accu. volt",
				"accu. tens",
				"u battery",
				"u baterie");
		insertSynonym(db, voltage1Id, 
				"voltage 1",
				"voltage cell #1",
				"clanek 1",
				"cell 1",
				"element 1");
		insertSynonym(db, voltage2Id, 
				"voltage 2",
				"voltage cell #2",
				"clanek 2",
				"cell 2",
				"element 2");
		insertSynonym(db, voltage3Id, 
				"voltage 3",
				"voltage cell #3",
				"clanek 3",
				"cell 3",
				"element 3");
		insertSynonym(db, voltage4Id, 
				"voltage 4",
				"voltage cell #4",
				"clanek 4",
				"cell 4",
				"element 4");
		insertSynonym(db, voltage5Id, 
				"voltage 5",
				"voltage cell #5",
				"clanek 5",
				"cell 5",
				"element 5");
		insertSynonym(db, voltage6Id, 
				"voltage 6",
				"voltage cell #6",
				"clanek 6",
				"cell 6",
				"element 6");
		insertSynonym(db, voltageAId, 
				"input a",
				"vstup a",
				"entree a");
		insertSynonym(db, voltageBId, 
				"input b",
				"vstup b",
				"entree b");
		insertSynonym(db, voltageCId, 
				"input c",
				"vstup c",
				"entree c");
		insertSynonym(db, voltageMinId, 
				"lowestvolt",
				"nejnizsi u",
				"basse tens");
		insertSynonym(db, voltageLowCellNrId, 
				"nejnizsi #",
				"lowestcell",
				"basse elem");
		insertSynonym(db, becVoltageId, 
				"u bec");
		insertSynonym(db, voltageOutputId, 
				"output",
				"vystup",
				"sortie");
		insertSynonym(db, currentId, 
				"current",
				"proud", 
				"strom", 
				"courant",
				"i battery",
				"i baterie");
		insertSynonym(db, becCurrentId, 
				"i bec");
		insertSynonym(db, powerId, 
				"power", 
				"vykon", 
				"leistung", 
				"puissance");
		// "kapazitat" and "kapazitaet" cover both ways an umlaut label can arrive: with its accent
		// stripped, or spelled out.
		insertSynonym(db, capacityId, 
				"capacity", 
				"kapacita", 
				"kapazitat",
				"capacite",
				"kapazitaet");
		insertSynonym(db, phoneBatteryId, 
				"battery", 
				"baterie",
				"batterie");
		// Time has the longest list, eleven entries, including labels with parentheses. Matching
		// is whole-string equality after trimming, so "zeit (win)" must arrive exactly as stored.
		insertSynonym(db, timeId, 
				"time", 
				"cas", 
				"zeit",
				"cas behu",
				"run time",
				"temps fonc",
				"heure",
				"timestamp",
				"zeit (win)",
				"zeit (som)",
				"skynavtime");
		insertSynonym(db, speedId, 
				"speed", 
				"rychlost",
				"geschwindigkeit",
				"vitesse",
				"pitot-speed");
		insertSynonym(db, latitudeId, 
				"latitude",
				"breitengrade",
				"zem.sirka",
				"breite");
		insertSynonym(db, longitudeId, 
				"longitude",
				"langengrade",
				"zem.delka",
				"laenge");
		insertSynonym(db, courseId, 
				"course",
				"kurs",
				"flrichtung",
				"cap",
				"heading");
		insertSynonym(db, courseRelativeId, 
				"relative course",
				"relative heading",
				"kurs rel.",
				"r_relativ");
		// azimut also takes "position". getMeasDataTypeIdBySynonym returns the first match, so a
		// word stored for two data types would resolve to only one of them.
		insertSynonym(db, azimutId, 
				"azimuth",
				"azimut",
				"position");
		insertSynonym(db, distanceId, 
				"distance",
				"vzdalenost",
				"entfernung");
		insertSynonym(db, tripId, 
				"track",
				"draha",
				"verfolgen",
				"route",
				"strecke",
				"trasa",
				"trip",
				"circuit");
		insertSynonym(db, qualityId, 
				"quality",
				"kvalita",
				"qualitat");
		insertSynonym(db, dateId, 
				"date",
				"datum");
		insertSynonym(db, impulsId, 
				"pwm",
				"servo",
				"impuls",
				"impulse",
				"servo vyst",
				"skynavcont.");
		insertSynonym(db, hoursId, 
				"hours",
				"hodiny",
				"stunden");
		insertSynonym(db, satellitesId, 
				"satelliten",
				"satelity",
				"satellite",
				"nombresat",
				"satcount");
		insertSynonym(db, glideRatioId, 
				"glide ratio",
				"klouzavost",
				"gleitzahl");
		insertSynonym(db, tripUpId, 
				"hoehengew.");
		// The word "status" goes to dev_status, not to the status data type.
		insertSynonym(db, devStatusId, 
				"status");
		insertSynonym(db, logicInput1Id, 
				"log vstup 1",
				"log input 1");
		insertSynonym(db, logicInput2Id, 
				"log vstup 2",
				"log input 2");
		insertSynonym(db, flowRateId, 
				"prutok",
				"flow",
				"fliessen");
		insertSynonym(db, residualVolumeId,
  		"z.objem",
  		"objem",
  		"volume",
  		"r.volume",
  		"restvolumen");
		insertSynonym(db, egtId, 
				"egt");
		// Some synonyms keep their punctuation, like "bat." and "hoehengew.", and a label must
		// include it to match.
		insertSynonym(db, batteryVoltageId, 
				"bat.");
		insertSynonym(db, pumpVoltageId, 
				"pump");
		insertSynonym(db, throttlePercId, 
				"throttle");
		insertSynonym(db, fuelId, 
				"fuel");
		insertSynonym(db, accu1VoltageId, 
				"u accu 1");
		insertSynonym(db, accu2VoltageId, 
				"u accu 2");
		insertSynonym(db, accu1CapacityId, 
				"capacity 1");
		insertSynonym(db, accu2CapacityId, 
				"capacity 2");
		insertSynonym(db, overvoltageId, 
				"over-i");
		insertSynonym(db, accu1CurrentId, 
				"i accu 1");
		insertSynonym(db, accu2CurrentId, 
				"i accu 2");
		insertSynonym(db, energyId, 
				"energie",
				"energy");
		insertSynonym(db, motorVoltageId, 
				"motorspann.");
		insertSynonym(db, motorCurrentId, 
				"motorstrom");
		insertSynonym(db, integVarioId, 
				"integ-vario");
		insertSynonym(db, varioVoltageId, 
				"vario-span.");
		insertSynonym(db, gpsSpeedId, 
				"gps-speed");
		insertSynonym(db, gpsAltitudeId, 
				"gps-hoehe");
		// Device type synonyms store DEVICE_TYPE_* codes: a device name containing "gps" maps to 5
		// and one containing "vario" maps to 0.
		insertDeviceTypeSynonym(db, DEVICE_TYPE_GPS, 
				"gps");
		insertDeviceTypeSynonym(db, DEVICE_TYPE_ALTITUDE, 
				"vario");
	}
	
	/**
	 * Adds one localized name and unit for a stream item and returns the text row id. The language
	 * code is free text, for example "cz", "en" or "fr".
	 */
	public static long insertExStreamItemText(SQLiteDatabase db, long exStreamItemId, String name, String unit, String lang) {
		ContentValues cv = new ContentValues();
		
		cv.put("EX_STREAM_ITEM_ID",exStreamItemId);
		cv.put("NAME",name);
		cv.put("UNIT",unit);
		cv.put("LANG", lang);
		
		return db.insert("EX_STREAM_ITEM_TEXT", null, cv);
	}
	
	/**
	 * Appends one link per ability id without looking at existing links. An empty varargs list
	 * inserts nothing.
	 */
	private void insertQuantityAbilities(SQLiteDatabase db, long quantityId, long... abilityIds) {
		for(int i = 0; i < abilityIds.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityId);
			cv.put("ABILITY_ID", abilityIds[i]);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * Replaces rather than adds: every link of the quantity is deleted, then each name is resolved
	 * with getAbilityId and linked. A name with no ability row is linked as id 0. Example: passing
	 * DISPLAY and LOG leaves exactly those two links, whatever the quantity had before.
	 */
	private void insertQuantityAbilities(SQLiteDatabase db, long quantityId, String... abilities) {
		String[] arg ={String.valueOf(quantityId)};
		db.delete("QUANTITY_ABILITY", "QUANTITY_ID=?", arg);
		for(int i = 0; i < abilities.length; i++) {
			long id = getAbilityId(db, abilities[i]);
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityId);
			cv.put("ABILITY_ID", id);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * The reverse of the long overload above: one ability linked to many quantities, one row each.
	 */
	private void insertAbilityToQuantities(SQLiteDatabase db, long abilityId, long... quantityIds) {
		for(int i = 0; i < quantityIds.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityIds[i]);
			cv.put("ABILITY_ID", abilityId);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * Stores each synonym text exactly as given, one row per entry. Nothing is normalized here,
	 * which is why the literals in importSynonyms are already lower case.
	 */
	private void insertSynonym(SQLiteDatabase db, long measDataTypeId, 
      String... synonyms) {
		for(int i = 0; i < synonyms.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
			cv.put("SYNONYM", synonyms[i]);
			db.insert("MEAS_DATA_TYPE_SYNONYM", null, cv);
		}
	};
	/**
	 * Stores a device type code in the DEVICE_TYPE_ID column, one row per synonym. getDeviceTypeId
	 * returns that code unchanged.
	 */
	private void insertDeviceTypeSynonym(SQLiteDatabase db, long deviceTypeId, 
      String... synonyms) {
		for(int i = 0; i < synonyms.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("DEVICE_TYPE_ID", deviceTypeId);
			cv.put("SYNONYM", synonyms[i]);
			db.insert("DEVICE_TYPE_SYNONYM", null, cv);
		}
	};
	/**
	 * attributeId is an ATTRIBUTE row id, not a code. Duplicates are not prevented, so writing the
	 * same quantity and attribute twice leaves two rows.
	 */
	private void insertQuantityAttribute(SQLiteDatabase db, long quantityId, long attributeId, int value) {
		ContentValues cv = new ContentValues();
		cv.put("QUANTITY_ID", quantityId);
		cv.put("ATTRIBUTE_ID", attributeId);
		cv.put("VALUE", value);
		db.insert("QUANTITY_ATTRIBUTE", null, cv);		
	}
	/**
	 * Takes an attribute code, converts it to its row id and updates every row of that quantity
	 * and attribute. If no such row exists, nothing changes and no row is added.
	 */
	private void changeQuantityAttribute(SQLiteDatabase db, long quantityId, int attribute, int value) {
		long att = getAttributeId(db, attribute);
		ContentValues cv = new ContentValues();		
		cv.put("VALUE",value);
		String[] arg = {String.valueOf(quantityId), String.valueOf(att)};
		db.update("QUANTITY_ATTRIBUTE", cv, "QUANTITY_ID=? and ATTRIBUTE_ID=?", arg);
	}
	/**
	 * Per-data-type counterpart of insertQuantityAttribute. It also stores an ATTRIBUTE row id
	 * with an integer value.
	 */
	private void insertMeasDataTypeAttribute(SQLiteDatabase db, long measDataTypeId, long attributeId, int value) {
		ContentValues cv = new ContentValues();
		cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
		cv.put("ATTRIBUTE_ID", attributeId);
		cv.put("VALUE", value);
		db.insert("MEAS_DATA_TYPE_ATTRIBUTE", null, cv);
		
	}
	/**
	 * Static insert of a DEVICE row. deviceTypeId is a DEVICE_TYPE row (1 to 5), type is a
	 * DEVICE_TYPE_* code, and both flags are stored as 1 or 0. Returns the new row id, or -1 if
	 * the insert fails.
	 */
	public static long insertDevice(SQLiteDatabase db, int deviceTypeId, String name, 
			String version, int type, boolean exStream, boolean unknown) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("DEVICE_TYPE_ID",deviceTypeId);
		cv.put("NAME",name);
		cv.put("VERSION",version);
		cv.put("EX_STREAM", exStream);
		cv.put("TYPE", type);
		cv.put("UNKNOWN", unknown);
		
		return db.insert("DEVICE", null, cv);
	}
	/**
	 * Creates a named stream for a device and returns its id. loadId finds it again through the
	 * same name.
	 */
	public static long insertExStream(SQLiteDatabase db, long deviceId, String name) {
		ContentValues cv = new ContentValues();
		
		cv.put("DEVICE_ID",deviceId);
		cv.put("NAME",name);
		
		return db.insert("EX_STREAM", null, cv);
	}
	/**
	 * Four-argument form used by importExStreamData. It stores POSITION 0.
	 */
	public static long insertExStreamItem(SQLiteDatabase db, long exStreamId, long dataTypeId, int itemNr) {
		
		return insertExStreamItem(db, exStreamId, dataTypeId, itemNr ,0);
	}
	/**
	 * Stores a stream item with item number and position. The POSITION column must exist, which on
	 * upgraded databases means dbUpgrade25 has run.
	 */
	public static long insertExStreamItem(SQLiteDatabase db, long exStreamId, long dataTypeId, int itemNr,
			int position) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("EX_STREAM_ID", exStreamId);
		cv.put("MEAS_DATA_TYPE_ID", dataTypeId);
		cv.put("ITEM_NR", itemNr);
		cv.put("POSITION", position);
		
		return db.insert("EX_STREAM_ITEM", null, cv);
	}

	/**
	 * Returns the new row id narrowed to int, matching the int q*Id fields. A failed insert
	 * returns -1, which stays -1.
	 */
	private int insertQuantity(SQLiteDatabase db, String nameRes, 
			String unit, int defaultColor, String iconRes, String shortcut, String unitRes) {
		ContentValues cv = new ContentValues();
		cv.put("NAME_RES", nameRes);
		cv.put("UNIT", unit);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("ICON_RES", iconRes);
		cv.put("SHORTCUT", shortcut);
		cv.put("UNIT_RES", unitRes);
		
		return (int)db.insert("QUANTITY", null, cv);
	};
	/**
	 * Overwrites all six descriptive columns of one quantity and returns the number of rows
	 * changed.
	 */
	private long updateQuantity(SQLiteDatabase db, long quantityId, String nameRes, final String unit, 
			int defaultColor, String iconRes, final String shortcut, final String unitRes) {
		ContentValues cv = new ContentValues();
		cv.put("NAME_RES", nameRes);
		cv.put("UNIT", unit);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("ICON_RES", iconRes);
		cv.put("SHORTCUT", shortcut);
		cv.put("UNIT_RES", unitRes);
		String[] arg = {String.valueOf(quantityId)};
		return db.update("QUANTITY", cv, "ID=?", arg);
	};
	/**
	 * RECORDABLE is stored as 1 or 0 explicitly, and SENSOR_TYPE is left NULL. Returns the new
	 * MEAS_DATA_TYPE id, which callers store in the matching static field.
	 */
	private long insertDataType(SQLiteDatabase db, String name, long quantityId, String unit, 
			boolean recordable, int defaultColor, int defaultChangeColor, String shortcut) {
		ContentValues cv = new ContentValues();
		cv.put("UNIT_TYPE_NAME", name);
		cv.put("QUANTITY_ID", quantityId);
		cv.put("UNIT", unit);
		cv.put("RECORDABLE", recordable?1:0);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("DEFAULT_CHANGE_COLOR", defaultChangeColor);
		cv.put("SHORTCUT", shortcut);
		return db.insert("MEAS_DATA_TYPE", null, cv);
	}

	/**
	 * Inserts a model type name and returns its id. onCreate calls it six times, in a fixed order.
	 */
	private long insertModelType(SQLiteDatabase db, String typeName) {
		ContentValues cv = new ContentValues();
		cv.put("TYPE_NAME", typeName);
		return db.insert("MODEL_TYPE", null, cv);
	}

	/**
	 * Stores one serial number for a stream, as an int.
	 */
	private long insertExStreamSN(SQLiteDatabase db, long exStreamId, int serialNumber) {
		ContentValues cv = new ContentValues();
		cv.put("EX_STREAM_ID", exStreamId);
		cv.put("SERIAL_NUMBER",serialNumber);
		return db.insert("EX_STREAM_SN", null, cv);
	}

	/**
	 * Convenience form with MULTI false, used for every screen that is the only one on its path.
	 */
	private long insertMenuItem(SQLiteDatabase db, long deviceId, int typeId, String path) {
		return insertMenuItem(db, deviceId, typeId, path, false);
	}	
	/**
	 * MULTI is written as 1 or 0, so the column must exist, as added by dbUpgrade5 on older
	 * databases.
	 */
	private long insertMenuItem(SQLiteDatabase db, long deviceId, int typeId, String path, boolean multi) {
		ContentValues cv = new ContentValues();
		cv.put("DEVICE_ID", deviceId);
		cv.put("MENU_ITEM_TYPE_ID", typeId);
		cv.put("PATH", path);	
		cv.put("MULTI", multi?1:0);	
		
		return db.insert("MENU_ITEM", null, cv);
	}

	/**
	 * startPositionUnity and lengthUnity go into the unit columns. The calls pass 0 and 0 where
	 * the mask has no unit field to read.
	 */
	private long insertDataPosition(SQLiteDatabase db, long measDataTypeId, long menuItemId, int startPosition, int length, 
			int startPositionUnity, int lengthUnity, boolean preferred){
		ContentValues cv = new ContentValues();
		cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
		cv.put("MENU_ITEM_ID", menuItemId);
		cv.put("START_POS", startPosition);
		cv.put("DATA_LENGTH", length);
		cv.put("START_POS_UNIT", startPositionUnity);
		cv.put("DATA_LENGTH_UNIT", lengthUnity);
		cv.put("PREFERRED", preferred?1:0);
		return db.insert("DATA_POSITION", null, cv);	
	}

	/**
	 * Adds one mask for a menu item in a language. Several rows for the same item and language are
	 * allowed.
	 */
	private long insertMenuItemLang(SQLiteDatabase db, long menuItemId,
			String lang, String mask) {
		
		ContentValues cv = new ContentValues();
		cv.put("MENU_ITEM_ID", menuItemId);
		cv.put("LANG", lang);	
		cv.put("MASK", mask);
		
		return db.insert("MENU_ITEM_LANG", null, cv);
	}

	private long insertWidgetType(SQLiteDatabase db, String type) {
		ContentValues cv = new ContentValues();
		cv.put("WIDGET_TYPE",type);		
		return db.insert("WIDGET_TYPE", null, cv);
	}

	private long insertWidget(SQLiteDatabase db, long typeId, String name) {
		ContentValues cv = new ContentValues();
		cv.put("WIDGET_TYPE_ID",typeId);	
		cv.put("TYPE", name);
		return db.insert("WIDGET", null, cv);
	}  
	/**
	 * Unlike onCreate's fixed layout ids, this lets AUTOINCREMENT choose the LAYOUT id, which
	 * lands above the largest id already used.
	 */
	private long insertLayout(SQLiteDatabase db, String name) {
		ContentValues cv = new ContentValues();
		cv.put("NAME",name);
		return db.insert("LAYOUT", null, cv);
	}  
	
	private long insertModel(SQLiteDatabase db, String name, String rxSerialNumber) {
		ContentValues cv = new ContentValues();
		cv.put("NAME",name);
		cv.put("RX_SERIAL",rxSerialNumber);
		return db.insert("MODEL", null, cv);
	}	
}
