package rc.balancer.androidbox;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Builds the local menu tables. Each menu item belongs to one device id and has a short path of R
 * and D characters, a number, and one or more display lines per language. Numeric values from the
 * device are drawn onto those display lines through data positions.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The static ids key menu rows to device and value types. They must be filled in before
     * importMenuData runs. Any id still unset keeps the Java default of 0, so its rows would all
     * be stored under 0.
     */
    public static long absAltitudeId;
    public static long alam01Id;
    public static long altitudeId;
    public static long ant1Id;
    public static long ant2Id;
    public static long azimutId;
    public static long becCurrentId;
    public static long becVoltageId;
    public static long capacityId;
    public static long courseId;
    public static long currentId;
    public static long dataVarioId;
    public static long dateId;
    public static long distanceId;
    public static long expander4ExId;
    public static long expander8ExId;
    public static long gpsExId;
    public static long hoursId;
    public static long impulsId;
    public static long maxbecExId;
    public static long mezonId;
    public static long mrpmAcExId;
    public static long mrpmExId;
    public static long mspeedExId;
    public static long mt125ExId;
    public static long mt300ExId;
    public static long mu3ExId;
    public static long mu3Id;
    public static long mui150ExId;
    public static long mui200ExId;
    public static long mui30ExId;
    public static long mui50ExId;
    public static long mui75ExId;
    public static long muiId;
    public static long muliIdEx;
    public static long newValueId;
    public static long noneId;
    public static long powerId;
    public static long pressureId;
    public static long revolutionId;
    public static long rxExId;
    public static long rxId;
    public static long rxidId;
    public static long satellitesId;
    public static long speedId;
    public static long tempAId;
    public static long tempBId;
    public static long tempId;
    public static long throttlePWMId;
    public static long timeId;
    public static long tripId;
    public static long txId;
    public static long txVoltId;
    public static long txVoltMaxId;
    public static long txVoltMinId;
    public static long txidId;
    public static long varioExId;
    public static long varioId;
    public static long voltage1Id;
    public static long voltage2Id;
    public static long voltage3Id;
    public static long voltage4Id;
    public static long voltage5Id;
    public static long voltage6Id;
    public static long voltageAId;
    public static long voltageBId;
    public static long voltageCId;
    public static long voltageId;
    public static long voltageLowCellNrId;
    public static long voltageMinId;
    public static long voltageOutputId;

    /**
     * Fills the menu tables through the given open database in one fixed sequence. Every
     * insertMenuItem result is kept in menuParentId, and the language and data-position calls that
     * follow attach to it. Moving a call below the next insertMenuItem therefore attaches it to
     * the wrong item.
     */
    public void importMenuData(SQLiteDatabase db) {
        long menuParentId;

        Log.d("DBHelper", String.format("importMenuData"));

        // Duplex Rx
        menuParentId=insertMenuItem(db, rxId, 1, "");
        // Every display string is exactly 32 characters, which is two 16-character halves. Keep
        // that length when editing text, because data positions index straight into it.
        insertMenuItemLang(db, menuParentId, "en", "Receiver Type   Duplex R__     ~");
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
        // Data positions count from 0 across the whole 32-character line. Offsets of 16 and above
        // land in the second half. Here the three voltages start at 16, 21 and 26, each 4
        // characters wide, inside the underscores of "________________".
        insertDataPosition(db, txVoltMinId, menuParentId, 16, 4, 0, 0, false);
        insertDataPosition(db, txVoltId, menuParentId, 21, 4, 0, 0, false);
        insertDataPosition(db, txVoltMaxId, menuParentId, 26, 4, 0, 0, false);

        menuParentId=insertMenuItem(db, txId, 3, "DDDD");
        insertMenuItemLang(db, menuParentId, "en", "RX Signal Level  Ant1:__Ant2:___");
        insertMenuItemLang(db, menuParentId, "cz", "UrovenSignalu RX Ant1:__Ant2:___");
        // Offset plus width must stay inside the underscores of the label. For example, "Ant1:"
        // ends at index 21, so ant1 starts at 22 and takes 2 characters, and "Ant2:" ends at 28,
        // so ant2 starts at 29.
        insertDataPosition(db, ant1Id, menuParentId, 22, 2, 0, 0, true);
        insertDataPosition(db, ant2Id, menuParentId, 29, 2, 0, 0, false);

        menuParentId=insertMenuItem(db, txId, 3, "DR");                                      //info
        // The language codes "??" and "*" also appear, next to "en", "cz" and "fr". A row may
        // carry only one of these general codes and no language-specific text.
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
        // The same value id can be placed more than once on one item. Here vario data and altitude
        // share a single line at different offsets: 27 and 0.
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

        // Several items for the same device use an empty path and the extra true argument. They
        // share the same path, so what tells them apart is only their insertion order and the id
        // each call returns.
        menuParentId=insertMenuItem(db, muiId, 3, "", true);
        insertMenuItemLang(db, menuParentId, "??", "  SENSOR MUI    _______V______A_");
        insertMenuItemLang(db, menuParentId, "??", " SENSOR MUI ___________V______A_");
        insertDataPosition(db, voltageId, menuParentId, 18, 5, 23, 1, false);
        insertDataPosition(db, currentId, menuParentId, 26, 4, 30, 1, true);
        // The two label variants differ only in where the sensor name ends. The data offsets (18
        // and 26) fall past both name lengths, so both variants can use the same data positions.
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
        insertDataPosition(db, timeId, menuParentId, 20, 8, 0, 0, false);

        menuParentId=insertMenuItem(db, mui30ExId, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MUI 30_________________");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MUI 30_________________");
        insertMenuItemLang(db, menuParentId, "en", " SENSOR MUI 30 _________________");
        insertMenuItemLang(db, menuParentId, "fr", " SENSEUR MUI 30_________________");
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


        menuParentId = insertMenuItem(db, muliIdEx, 3, "");
        insertMenuItemLang(db, menuParentId, "cz", "  MULi____clan____Ulow=_________");
        insertMenuItemLang(db, menuParentId, "en", "  MULi____cell_   Ulow=_________");
        insertMenuItemLang(db, menuParentId, "fr", "MULi  0 element___Ubas=_________");
        // Two values share this line: Ulow is 4 characters at offset 24, and the cell number is 1
        // character at offset 31, the last index of the 32-character string.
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
        insertMenuItemLang(db, menuParentId, "??", "ALAM01          Alt.:___________");
        insertDataPosition(db, altitudeId, menuParentId, 25, 6, 0, 0, true);
        insertDataPosition(db, newValueId, menuParentId, 31, 1, 0, 0, false);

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

        // These rows add more items under rxId after the rxExId block. Items are grouped by their
        // id argument, not by where they sit in this method.
        menuParentId=insertMenuItem(db, rxId, 3, "DD");
        insertMenuItemLang(db, menuParentId, "??", "Umin/Uact/Umax_~________________");
        menuParentId=insertMenuItem(db, rxId, 3, "DDD");                  //Signal Level
        insertMenuItemLang(db, menuParentId, "cz", "UrovenSignalu RX________________");
        insertMenuItemLang(db, menuParentId, "en", "Signal Level RX ________________");

        //-----mrpm
        menuParentId = insertMenuItem(db, mrpmExId, 3, "");
        insertMenuItemLang(db, menuParentId, "en", "  SENSOR MRPM   ________________");
        insertMenuItemLang(db, menuParentId, "cz", "  SENSOR MRPM   ________________");
        insertMenuItemLang(db, menuParentId, "fr", "  SENSEUR MRPM  ________________");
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
        insertDataPosition(db, tempAId, menuParentId, 20, 3, 30, 2, true);
        insertDataPosition(db, tempBId, menuParentId, 27, 3, 30, 2, true);

        menuParentId = insertMenuItem(db, mt125ExId, 1, "D");
        insertMenuItemLang(db, menuParentId, "en", "  *MT125 MENU*    ACTUAL VAL.  ~");
        insertMenuItemLang(db, menuParentId, "cz", "  *MT-125 MENU*   AKT. HODNOTY ~");
        insertMenuItemLang(db, menuParentId, "fr", "  *MENU MT-125*    VALEUR ACT. ~");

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
        // Label lines marked "*" carry no language-specific text. Their data offsets (11, 20, 27)
        // must keep matching the "h=", "T=" and "v=" slots.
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
        insertDataPosition(db, dateId, menuParentId, 8, 8, 0, 0, false);
        insertDataPosition(db, hoursId, menuParentId, 24, 8, 0, 0, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDDD");
        insertMenuItemLang(db, menuParentId, "en", "  GPS Status      Sat=____U=____");
        insertMenuItemLang(db, menuParentId, "cz", "  Stav GPS        Sat=____U=____");
        insertMenuItemLang(db, menuParentId, "fr", "  Etat GPS        Sat=____U=____");
        insertDataPosition(db, satellitesId, menuParentId, 22, 3, 0, 0, false);
        insertDataPosition(db, voltageId, menuParentId, 28, 3, 31, 1, false);

        menuParentId = insertMenuItem(db, gpsExId, 3, "DDDDDDDD");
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
        // The mezon item gets two display lines under the same code. The data offsets 16 to 30
        // land in the second line's underscore runs.
        menuParentId = insertMenuItem(db, mezonId, 3, "");
        insertMenuItemLang(db, menuParentId, "*", "MEZON __________________________");
        insertMenuItemLang(db, menuParentId, "*", "B___%  ______rpm_____ ____ _____");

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
        insertDataPosition(db, throttlePWMId, menuParentId, 16, 5, 21, 2, false);


        // Logs the MENU_ITEM row count after the import, as a check on how many items were
        // written.
        Log.d("DBHelper", String.format("importMenuData %s", getValue(db, "MENU_ITEM", "count(*)", "", null)));
    }
}
