/*
 * Holds the app's shared constant values in static fields: storage directory names, battery and
 * cell voltage thresholds, timing intervals, audio tone, sample-rate and buffer sizes, display
 * element limits, menu layout ids, firmware file extensions and versions, address ranges and a
 * table of 0/1 sequences. The class has no methods, so any behaviour built on these values lives
 * in the code that reads them. A group of non-final static fields also serves as mutable state
 * shared across the whole process.
 */
package rc.balancer.androidbox;

import java.io.File;

public class Constants {

    public static final String mainDir = "rcdroidbox";
    /**
     * Both paths are relative and built from mainDir with the platform separator, so on Android
     * backupDir is "rcdroidbox/backup" and markerDir is "rcdroidbox/marker". Changing mainDir
     * moves both of them.
     */
    public static final String backupDir = mainDir + File.separator + "backup";
    public static final String markerDir = mainDir + File.separator + "marker";

    public static final double BATTERY_COEFF = 0.018369140625;

    /**
     * The shutdown level sits below the warning level (3.3 < 3.4) and equals BATTERY_CELL_SHUTDOWN
     * further down.
     */
    public static final double MINIMAL_VOLTAGE_SHUTDOWN = 3.3;
    public static final double MINIMAL_VOLTAGE_WARNNING = 3.4;
    public static final double MAXIMAL_VOLTAGE = 12.0;

    public static final int BLUETOOTH_START = 0;
    public static final int DISCRETE_TIME = 3000;
    public static final int TIME_BROKEN_INTERVAL = 40000;

    public static final int VARIO_STEP = 20;
    public static final int VARIO_TONE_FREQ = 440;
    public static final int VARIO_TONE_FREQ_DOWN = 380;
    public static final int VARIO_BUFFER_SIZE = 4000;
    public static final int VARIO_SAMPLE_RATE = 8000;
    public static final int VARIO_VOLUME_DOWN = 3630;

    public static final int ALARM_BUFFER_SIZE = 16000;
    public static final int TIME_BETWEEN_ALARMS = 5000;
    public static final int VOICE_BUFFER_SIZE = 512000;

    public static final int MAX_TEXT_ELEMENTS = 20;
    public static final int MAX_GAUGE_ELEMENTS = 10;
    public static final int MAX_CHART_ELEMENTS = 4;

    /**
     * MENI_ITEM_LAYOUT_DEF and MENI_ITEM_LAYOUT_DEFAULT share the value 256. The built-in layouts
     * run consecutively from 256 to 261, while the user layout is 512.
     */
    public static final int MENI_ITEM_LAYOUT_DEF = 256;
    public static final int MENI_ITEM_LAYOUT_DEFAULT = 256;
    public static final int MENI_ITEM_LAYOUT_LARGER = 257;
    public static final int MENI_ITEM_LAYOUT_SIMPLE = 258;
    public static final int MENI_ITEM_LAYOUT_SIMPLE6 = 259;
    public static final int MENI_ITEM_LAYOUT_SIMPLE_CHART = 260;
    public static final int MENI_ITEM_LAYOUT_SPEED = 261;
    public static final int MENI_ITEM_LAYOUT_USER = 512;

    /**
     * Written in hex, 0x4000 equals 16384.
     */
    public static final int MORSE_STEP = 0x4000;
    public static final int MORSE_SAMPLE_RATE = 8000;
    public static final int MORSE_TONE_FREQ = 1760;
    public static final int MORSE_TONE_FREQ_HI = 2088;

    public static final double BATTERY_CELL = 3.60;

    public static final double BATTERY_VOLTAGE_DROP = 0.42;
    public static final double BATTERY_WARNING_SHUTDOWN_DIFF = 0.3;
    public static final double BATTERY_CELL_WARNING = 3.5;
    public static final double BATTERY_CELL_SHUTDOWN = 3.3;

    /**
     * The three thresholds rise in steps of 4.2: 4.6, 8.8, 13.0.
     */
    public static final double BATTERY_CELL_1 = 4.6;
    public static final double BATTERY_CELL_2 = 8.8;
    public static final double BATTERY_CELL_3 = 13.0;

    /**
     * Evaluates to 2 * 60 * 1000 = 120000.
     */
    public static final int VOLTAGE_WARNNING_PERIOD = 2 * 60 * 1000;

    public static final String FIRMWARE_JETI_EXT = "jti";
    public static final String FIRMWARE_FRSKY_EXT = "fsk";
    public static final String FIRMWARE_HITEC_EXT = "htc";
    public static final String FIRMWARE_MZK_EXT = "mzk";
    public static final String FIRMWARE_MULTIPLEX_EXT = "mpx";
    public static final String FIRMWARE_NONE_EXT = "";

    /**
     * Index order matters to any code that looks extensions up by position: index 0 is
     * FIRMWARE_NONE_EXT, and indexes 1 to 5 follow in the order the constants are declared above.
     */
    public static final String[] FIRMWARE_EXT = { FIRMWARE_NONE_EXT, FIRMWARE_JETI_EXT, FIRMWARE_FRSKY_EXT, FIRMWARE_HITEC_EXT, FIRMWARE_MZK_EXT, FIRMWARE_MULTIPLEX_EXT };

    /**
     * Each firmware family has a current and a minimal version stored as doubles. For the FRSKY
     * pair both values are 1.11.
     */
    public static final double JETI_FIRMWARE_VERSION = 2.16;
    public static final double JETI_MINIMAL_FIRMWARE_VERSION = 2.1;
    public static final double FRSKY_FIRMWARE_VERSION = 1.11;
    public static final double FRSKY_MINIMAL_FIRMWARE_VERSION = 1.11;
    public static final double HITEC_FIRMWARE_VERSION = 2.12;
    public static final double HITEC_MINIMAL_FIRMWARE_VERSION = 1.11;

    /**
     * 0x1000A is 65546.
     */
    public static final int FILE_FORMAT_NR = 0x1000A;

    /**
     * These fields are public, static and not final, so any code in the process can read and
     * overwrite them. They start at 0 or empty strings until assigned.
     */
    public static long rcdbLastTime = 0;
    public static String rcdbLastBluetooth = "";

    public static String rcdbSerialNumber = "" ;
    public static String rcdbFirmware  = "";
    public static String rcdbHardware = "";
    public static String rcdbFingerprint = "";
    public static String rcdbCalibration = "";
    public static String rcdbHw = "";

    static final public int ERROR_PARALLEL_JETIBOX = 59;

    // address ranges, each pair is { first, last }
    static public final long[][] MAC_ADDRESS=
            {
                    { 27485854882L, 27485854889L },
                    { 27485854838L, 27485854839L },
                    { 27486190719L, 27486190773L },
                    { 27486191235L, 27486191264L },
                    { 27486191438L, 27486191605L },
                    { 27486300599L, 27486300629L },
                    { 27486300628L, 27486300628L },
                    { 27486300688L, 27486300744L },
                    { 27486301069L, 27486301089L },
                    { 27486301150L, 27486301151L },
                    { 27486301225L, 27486301303L },
                    { 27486301395L, 27486301437L },
                    { 27486301446L, 27486301446L },
                    { 27486301450L, 27486301450L },
                    { 27486302417L, 27486302627L },
                    { 27486302477L, 27486302496L },
                    { 27486303243L, 27486303243L },
                    { 27486303281L, 27486304876L },
                    { 27486306641L, 27486306641L },
                    { 27486307457L, 27486307457L },
                    { 27487491486L, 27487491507L },
                    { 27487491940L, 27487492044L },
                    { 27487493106L, 27487493526L },
                    { 27487494889L, 27487495337L },
                    { 27487496064L, 27487496808L },
                    { 27487595757L, 27487596377L },
                    { 27488072665L, 27488072708L },
                    { 27488073173L, 27488073296L },
                    { 27487979374L, 27487979799L },
                    { 27488070346L, 27488070346L },
                    { 27487980007L, 27487980018L },
                    { 27488073707L, 27488074023L },
                    { 27488074107L, 27488074107L },
            };

    /**
     * Jagged table of 36 rows, each a sequence of 0s and 1s between one and five entries long. The
     * first 26 rows have one to four entries and the last 10 have exactly five.
     */
    public final static int[][] MORSE = {
            { 0, 1 },
            { 1, 0, 0, 0 },
            { 1, 0, 1, 0 },
            { 1, 0, 0 },
            { 0 },
            { 0, 0, 1, 0 },
            { 1, 1, 0 },
            { 0, 0, 0, 0 },
            { 0, 0 },
            { 0, 1, 1, 1 },
            { 1, 0, 1 },
            { 0, 1, 0, 0 },
            { 1, 1 },
            { 1, 0 },
            { 1, 1, 1 },
            { 0, 1, 1, 0 },
            { 1, 1, 0, 1 },
            { 0, 1, 0 },
            { 0, 0, 0 },
            { 1 },
            { 0, 0, 1 },
            { 0, 0, 0, 1 },
            { 0, 1, 1 },
            { 1, 0, 0, 1 },
            { 1, 0, 1, 1 },
            { 1, 1, 0, 0 },
            { 1, 1, 1, 1, 1 },
            { 0, 1, 1, 1, 1 },
            { 0, 0, 1, 1, 1 },
            { 0, 0, 0, 1, 1 },
            { 0, 0, 0, 0, 1 },
            { 0, 0, 0, 0, 0 },
            { 1, 0, 0, 0, 0 },
            { 1, 1, 0, 0, 0 },
            { 1, 1, 1, 0, 0 },
            { 1, 1, 1, 1, 0 }, };
}
