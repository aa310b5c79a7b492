package rc.balancer.androidbox;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses SQLiteOpenHelper and holds the string and integer codes for data types, quantities,
 * widgets, abilities, attributes, devices and layouts. Each group is a separate code space, so
 * equal values in different groups are unrelated.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. A higher number
	 * triggers onUpgrade on the next open, and a lower one triggers onDowngrade. Raise it only
	 * together with the schema change it stands for, and never lower it.
	 */
	private static final int DATABASE_VERSION = 47;
	
	/**
	 * This is the file name SQLiteOpenHelper opens or creates in the app's database directory.
	 * Renaming it makes the helper start a new, empty database rather than use the existing one.
	 */
	public static final String DATABASE_NAME = "androidbox";

	
	/**
	 * Data type codes are plain lowercase strings, so a lookup matches only when the spelling is
	 * exact. Several of them, such as "voltage", "current" and "time", are also used as quantity
	 * codes below. Equal text in the two groups is therefore no proof that a value is a data type.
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
	/**
	 * The temperature data types use the full word "temperature", while QUANTITY_TEMP below is
	 * "temp". Do not compare a data type code against that quantity string and expect a match.
	 */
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
	/**
	 * The constant name is spelled BATERY, but its string value is "phone_battery". Anything keyed
	 * on the string must use the value, not the constant name.
	 */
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
	 * Quantity codes group data types that share a unit or kind of value. QUANTITY_UNKNOWN and
	 * DATA_TYPE_UNKNOWN hold the same string "unknown".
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
	/**
	 * "none" is a separate code from "unknown" and is not interchangeable with it.
	 */
	public static final String QUANTITY_NONE = "none";
	public static final String QUANTITY_FLOW = "flow";
	public static final String QUANTITY_VOLUME = "volume";
	public static final String QUANTITY_LOGIC_INPUT = "logic_input";
	
	/**
	 * Transmitter types are small integers starting at 0. Keep existing numbers when adding a new
	 * type.
	 */
	public static final int TRANSMITTER_TYPE_JETI = 0;
	public static final int TRANSMITTER_TYPE_HITEC = 1;
	public static final int TRANSMITTER_TYPE_FRSKY = 2;
	
	/**
	 * Widget ids are not contiguous and are not ordered by name. Text widgets use 1-5, 11-15,
	 * 23-25 and 32-38, charts use 6, 7, 39 and 40, and gauges use 8-10 and 16-22. 26-31 are
	 * unused. A new widget needs an id that no other constant here already uses, because the kind
	 * cannot be inferred from a numeric range.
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
	 * CHART2 is declared before CHART1, but the ids still follow the names: CHART1 is 6 and CHART2
	 * is 7.
	 */
	public static final int WIDGET_CHART2 = 7;
	public static final int WIDGET_CHART1 = 6;
	public static final int WIDGET_CHART3 = 39;
	public static final int WIDGET_CHART4 = 40;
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
	 * Ability codes are uppercase strings, and some contain spaces, for example "SOUND REPORT".
	 * Keep the exact spelling, including the spaces, wherever they are compared or stored.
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
	 * Attribute ids skip 6. Reusing 6 for a new attribute would not collide with any constant
	 * shown here.
	 */
	public static final int ATTRIBUTE_UNIT = 1;
	public static final int ATTRIBUTE_COLOR = 2;
	public static final int ATTRIBUTE_Y_AXIS_TYPE = 3;
	public static final int ATTRIBUTE_Y_AXIS_MIN = 4;
	public static final int ATTRIBUTE_Y_AXIS_MAX = 5;
	public static final int ATTRIBUTE_VALUE_TYPE = 7;
	public static final int ATTRIBUTE_REPORT_TENTHS = 8;
	
	/**
	 * Widget type is the kind of widget (text, chart or gauge). It is separate from the per-widget
	 * ids above: WIDGET_TYPE_TEXT and WIDGET_TEXT1 are both 1 but mean different things.
	 */
	public static final int WIDGET_TYPE_TEXT = 1;
	public static final int WIDGET_TYPE_CHART = 2;
	public static final int WIDGET_TYPE_GAUGE= 3;
	
	/**
	 * Y-axis types start at 0, and 0 (smart) is the value an all-zero field maps to.
	 */
	public static final int Y_AXIS_TYPE_SMART = 0;
	public static final int Y_AXIS_TYPE_AUTO = 1;
	public static final int Y_AXIS_TYPE_PREDEFINED = 2;
	
	/**
	 * Value types start at 0, with absolute as 0. The two relative modes zero the value at the
	 * start or at the minimum, matching the names of the ABILITY_RELATIV_* codes.
	 */
	public static final int VALUE_TYPE_ABSOLUTE = 0;
	public static final int VALUE_TYPE_RELATIVE_ZERO_START = 1;
	public static final int VALUE_TYPE_RELATIVE_ZERO_MIN = 2;

	/**
	 * QUANTITY_ATTRIBUTE_VALUE_TYPE and ATTRIBUTE_VALUE_TYPE are both 7. The remaining ids in the
	 * two groups do not line up: for example, 5 is Y_AXIS_MAX for attributes but Y_AXIS_MIN for
	 * quantity attributes.
	 */
	public static final int QUANTITY_ATTRIBUTE_ROUNDING = 1;
	public static final int QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE = 2;
	public static final int QUANTITY_ATTRIBUTE_GAUGE_MAX = 3;
	public static final int QUANTITY_ATTRIBUTE_GAUGE_MIN = 4;
	public static final int QUANTITY_ATTRIBUTE_Y_AXIS_MIN = 5;
	public static final int QUANTITY_ATTRIBUTE_Y_AXIS_MAX = 6;
	public static final int QUANTITY_ATTRIBUTE_VALUE_TYPE = 7;
	
	/**
	 * Device names are matched as exact strings, including case, spaces and hyphens. For example,
	 * "MUI-50 Ex" and "MUI" are different names, and "MEZON" is a separate entry from the numbered
	 * MEZON models.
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
	 * Device types are declared out of numeric order. ALTITUDE is 0, VOLTAGE 1, CURRENT 2 and
	 * TEMPERATURE 3, and the ids run without gaps up to FRSKY at 13. A new type should take 14 or
	 * higher.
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
	/**
	 * RCDroidBox, Hitec and FrSky each have both a device name above and a device type here. The
	 * type number and the name are separate values.
	 */
	public static final int DEVICE_TYPE_RCDROIDBOX = 10;
	public static final int DEVICE_TYPE_UNKNOWN = 11;
	public static final int DEVICE_TYPE_HITEC = 12;
	public static final int DEVICE_TYPE_FRSKY = 13;
	
	/**
	 * Built-in layouts use 1-10. USER_DEFINED (224) and MAP (240) sit far above that range, so new
	 * built-in layouts can take 11 onward without reaching them.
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

}
