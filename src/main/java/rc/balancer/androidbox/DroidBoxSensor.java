/*
 * Holds one measured channel of a device: its identifiers, the current reading with rate of change
 * and min and max, a growing history of readings with times, and configuration loaded from SQLite.
 * That configuration covers abilities, numeric attributes, equipment and per-layout attributes,
 * alarms and triggers. The load methods use quantityId, unitId and modelEquipId as query keys, so
 * those must be set before prepareSensor or the individual loaders run. Readings enter through
 * addValue or updateValue, and the getters apply the configured value type offset and a unit
 * conversion through Units. The sensor and its nested Alarm, Trigger and LayoutAttribute records
 * are Parcelable, and each writer and reader must handle the same fields in the same order.
 */
package rc.balancer.androidbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DroidBoxSensor implements Parcelable {
    private static final String TAG = "DroidBoxSensor";
    /**
     * Length of the queue array created for each sensor; the parcel carries the array with its own
     * length, so a received sensor keeps the sender's size.
     */
    public static final int QUEUE_MAX = 5;
    /**
     * Both the starting capacity of values and times and the step by which addValue grows them, so
     * capacity goes 1000, 2000, 3000 as readings accumulate.
     */
    public static final int INITIAL_VALUE_SIZE = 1000;

    public int expanderPos;
    public String deviceName = "";
    public List<Integer> connectedTag = new ArrayList<>();
    public int lastUsedValueIndex = -1;

    /**
     * maxDif stays -1 until loadAttributes finds the maximal-difference attribute for the quantity
     * or the unit.
     */
    int deviceId, unitId, quantityId, maxDif = -1;
    long modelEquipId;

    /**
     * value starts as NaN, so the first updateValue stores NaN into lastValue; min and max start
     * at opposite extremes so the first real reading replaces both.
     */
    double value=Double.NaN, lastValue, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    private double change = 0.0;
    private long timestamp;
    public long lastTimestamp;
    long amount;
    public int valueCounter = 0;
    /**
     * values and times are parallel arrays: slot i holds a reading and its time, and only indices
     * below valueCounter are filled, the rest being zero.
     */
    public double[] values = new double[INITIAL_VALUE_SIZE];
    public int[] times = new int[INITIAL_VALUE_SIZE];

    int serialNumber, exId, exPosition;
    public boolean temporary = true;
    String name = "", unit = "", unitTypeName = "", sentName = "", unitTypeNameRes = "";
    boolean delkaSirka, vychodSever, loadedFromDB, active, unknown, isEx, scanned, automatic, status;
    protected boolean reportActive = false;
    boolean shouldBeSaved, newValue = false;
    boolean automaticSensor = false;
    int pos = 0, len = 0, unitPos = 0, unitLen = 0;
    boolean recordable = false;
    int defaultColor = 0, defaultChangeColor = 0;
    int chartNr = -1;
    boolean hasChangeChart = false;
    float[] queue = new float[QUEUE_MAX];
    int queuePos = 0,dataCount=0;
    int sensorType = 0;
    String iconRes = null, shortcut = "", quantityNameRes = "", unitRes = "", wantedUnit = "";
    private DBHelper dbHelper;
    protected String reportUnit;
    protected int reportWidgetId;
    long validityTime = 5000L;

    public ArrayList<String> abilities = new ArrayList<>();
    /**
     * Numeric attributes keyed by attribute id, filled by loadAttributes from quantity rows and
     * then from measurement-data-type rows.
     */
    public SparseIntArray attributes = new SparseIntArray();
    private ArrayList<Alarm> alarms = new ArrayList<>();
    public ArrayList<Trigger> triggers = new ArrayList<>();
    /**
     * Entries are keyed by the triple of layout id, widget id and attribute id; lookups scan the
     * list in order.
     */
    private ArrayList<LayoutAttribute> layoutAttributes = new ArrayList<>();
    /**
     * Equipment attribute strings keyed by attribute id and loaded for modelEquipId; they override
     * the color, the unit and the value type chosen elsewhere.
     */
    private SparseArray<String> equipAttributes = new SparseArray<>();
    int rounding = 0, valueType;
    boolean visible=true;



    /**
     * Constructors set only identifiers; every configuration field keeps its declared default
     * until prepareSensor and the other loaders run.
     */
    public DroidBoxSensor(int exId) {
        this.exId = exId;
        deviceName="";
    }

    public DroidBoxSensor(int serialNumber, int expansionPortNumber) {
        this.serialNumber = serialNumber;
        this.exPosition = expansionPortNumber;
        deviceName="";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a missing or reordered read
     * shifts every later field. The list fields are already empty from their initializers when
     * this body runs, so the reads below append into fresh lists.
     */
    private DroidBoxSensor(Parcel in) {
        expanderPos = in.readInt();
        deviceName = in.readString();
        lastUsedValueIndex = in.readInt();
        deviceId = in.readInt();
        unitId = in.readInt();
        quantityId = in.readInt();
        maxDif = in.readInt();
        modelEquipId = in.readLong();

        value = in.readDouble();
        lastValue = in.readDouble();
        timestamp = in.readLong();
        lastTimestamp = in.readLong();
        change = in.readDouble();
        min = in.readDouble();
        max = in.readDouble();
        amount = in.readLong();
        exId = in.readInt();
        exPosition = in.readInt();
        serialNumber = in.readInt();
        name = in.readString();
        unit = in.readString();
        unitTypeName = in.readString();
        Log.d(TAG,String.format("load from parcel device: %s; unit: %s ",deviceName,unitTypeName));
        unitTypeNameRes = in.readString();
        sentName = in.readString();
        newValue= in.readByte()==1;
        pos = in.readInt();
        len = in.readInt();
        unitPos = in.readInt();
        unitLen = in.readInt();
        recordable = in.readByte()==1;
        defaultColor = in.readInt();
        defaultChangeColor = in.readInt();
        chartNr = in.readInt();
        hasChangeChart = in.readByte()==1;
        queue = in.createFloatArray();
        queuePos = in.readInt();
        dataCount = in.readInt();
        sensorType = in.readInt();
        iconRes = in.readString();
        shortcut = in.readString();
        quantityNameRes = in.readString();
        delkaSirka = in.readByte()==1;
        vychodSever = in.readByte()==1;
        loadedFromDB = in.readByte()==1;
        active = in.readByte()==1;
        isEx = in.readByte()==1;
        scanned = in.readByte()==1;
        wantedUnit = in.readString();
        unitRes = in.readString();
        rounding = in.readInt();
        valueType = in.readInt();
        automatic = in.readByte()==1;
        automaticSensor = in.readByte()==1;
        visible = in.readByte()==1;
        status = in.readByte()==1;
        reportActive = in.readByte()==1;
        reportUnit = in.readString();
        reportWidgetId = in.readInt();
        validityTime = in.readLong();
        valueCounter = in.readInt();
        // readDoubleArray and readIntArray need an array of exactly the written length, so the
        // size written ahead of each array is used to allocate it; the whole capacity travels, not
        // just valueCounter entries.
        int size = in.readInt();
        values = new double[size];
        in.readDoubleArray(values);
        size = in.readInt();
        times = new int[size];
        in.readIntArray(times);
        in.readList(connectedTag, Integer.class.getClassLoader());
        for (int i = 0; i < connectedTag.size(); i++) {
            Log.d(TAG,String.format("connected view load from parcel device: %s; unit: %s view: %d",deviceName,unitTypeName,connectedTag.get(i)));

        }

        // Each count is followed by that many records, read straight through their Parcel
        // constructors.
        in.readStringList(abilities);
        int count = in.readInt();
        int i;
        for (i = 0; i < count; i++) {
            alarms.add(new Alarm(in));
        }
        count = in.readInt();
        for (i = 0; i < count; i++) {
            triggers.add(new Trigger(in));
        }
        count = in.readInt();
        for (i = 0; i < count; i++) {
            layoutAttributes.add(new LayoutAttribute(in));
        }
        // append is valid here because writeToParcel emits keys through keyAt, which walks a
        // SparseArray in ascending key order.
        count = in.readInt();
        for (i = 0; i < count; i++) {
            int key = in.readInt();
            String value = in.readString();
            equipAttributes.append(key, value);
        }
    }

    /**
     * Sets identifiers only; the loaded abilities, attributes, alarms and triggers keep their old
     * contents until the load methods run again.
     */
    public void updateSensorIds(int deviceId, int quantityId, int unitId, int exId,
                                String deviceName, String unitTypeName, String unit) {
        this.deviceId = deviceId;
        this.quantityId = quantityId;
        this.unitId = unitId;
        this.exId = exId;
        this.deviceName = deviceName;
        this.unitTypeName = unitTypeName;
        this.unit = unit;
    }

    public void updateSensorNames(String name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    /**
     * Appends to the history and then updates the current value. When the arrays are full they
     * grow by INITIAL_VALUE_SIZE: at valueCounter 1000 with length 1000, both become length 2000
     * and the reading goes to index 1000.
     */
    public void addValue(double value,int time) {
        // pridani hodnoty do pole nactenych hodnot
        if (valueCounter >= values.length) {
            Log.d(TAG,String.format("increase sensor size to %d",values.length + INITIAL_VALUE_SIZE));
            values = Arrays.copyOf(values, values.length + INITIAL_VALUE_SIZE);
            times = Arrays.copyOf(times, times.length + INITIAL_VALUE_SIZE);
        }
        times[valueCounter] = time;
        values[valueCounter] = value;
        valueCounter++;
        updateValue(value);
    }

    /**
     * Shifts the current reading and time into lastValue and lastTimestamp, then computes change
     * as units per second. Example: 10 at some time, then 16 two thousand milliseconds later,
     * gives (16 - 10) / 2.0 = 3.0. On the first call lastTimestamp is 0, and when two calls fall
     * in the same millisecond the difference is not positive, so in both cases change keeps its
     * previous value.
     */
    public void updateValue(double value) {
        // update current value
        lastValue = this.value;
        lastTimestamp = timestamp;
        this.value = value;
        timestamp = System.currentTimeMillis();
        if ((lastTimestamp != 0)&&(timestamp - lastTimestamp>0)) change = (this.value - lastValue) / ((timestamp - lastTimestamp)/1000.0);
        amount += change;
        // NaN compares false both ways, so a NaN reading never changes min or max.
        if (this.value > max) max = this.value;
        if (this.value < min) min = this.value;
    }

    /**
     * Applies the same value type offset as getValue, but to the previous reading; the offset uses
     * the current min and the first stored history value.
     */
    public double getLastValue() {
        double value = lastValue;
        switch(valueType) {
            case DBHelper.VALUE_TYPE_RELATIVE_ZERO_START:
                // value since start
                if (valueCounter > 0) value-=values[0];
                break;
            case DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN:
                value -= min;
                break;
        }
        return value;
    }

    public double getChange() {
        return change;
    }

    /**
     * Shifts the reading by the value type. With relative zero start and history 20, 21, 23.5 it
     * returns 3.5; with relative zero min and min 18 it returns 5.5; any other type returns the
     * reading unchanged. With relative zero start and an empty history no offset applies.
     */
    public double getValue() {
        double value = this.value;
        switch(valueType) {
            case DBHelper.VALUE_TYPE_RELATIVE_ZERO_START:
                // value since start
                if (valueCounter > 0) value-=values[0];
                break;
            case DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN:
                value -= min;
                break;
        }
        return value;
    }

    /**
     * Converts the offset reading into the given unit through Units only when the unit name
     * differs from this sensor's.
     */
    public double getValue(String unit) {
        double value = getValue();
        if (!this.unit.equals(unit))
            value = Units.convert(this.unit, unit, value);
        return value;
    }

    /**
     * The target unit is the layout or widget override from getUnitLayout, falling back to
     * wantedUnit.
     */
    public double getValue(int layoutId, int widgetId) {
        double value = getValue();
        // The case where the value represents no significant
        // unit - return the original value
        if (this.unit != null && this.wantedUnit != null && !this.unit.equals(this.getUnitLayout(layoutId, widgetId)))
            value = Units.convert(this.unit, this.getUnitLayout(layoutId, widgetId), value);
        return value;
    }

    /**
     * Unlike getValue, charts receive the raw reading without the value type offset, converted to
     * the layout unit only when it differs.
     */
    public double getValueForChart(int layoutId, int widgetId) {
        return this.unit.equals(this.getUnitLayout(layoutId, widgetId)) ? this.value : Units.convert(this.unit, this.getUnitLayout(layoutId, widgetId), this.value);
    }

    /**
     * Raw reading without the value type offset, converted to the explicitly given unit when it
     * differs.
     */
    public double getValueForChart(int layoutId, int widgetId, String unit) {
        return this.unit.equals(unit) ? this.value : Units.convert(this.unit, unit, this.value);
    }

    /**
     * Reads history entry i, which holds a recorded reading only below valueCounter. Passing phone
     * as true skips the value type offset, and the result is converted to wantedUnit when the
     * units differ.
     */
    public double getItemValue(int i, boolean phone) {
        double value = this.values[i];
        if (!phone) {
            switch (this.valueType) {
                case DBHelper.VALUE_TYPE_RELATIVE_ZERO_START:
                    // value since start
                    if (valueCounter > 0) value -= this.values[0];
                    break;
                case DBHelper.VALUE_TYPE_RELATIVE_ZERO_MIN:
                    value -= min;
                    break;
            }
        }
        if (!this.unit.equals(this.wantedUnit))
            value = Units.convert(this.unit, this.wantedUnit, value);
        return value;
    }

    /**
     * The equipment color attribute replaces defaultColor only when it parses as an int; a
     * non-numeric string is ignored.
     */
    public int getColor() {
        int color = this.defaultColor;
        String c = this.equipAttributes.get(DBHelper.ATTRIBUTE_COLOR);
        if (c != null) {
            try {
                color = Integer.parseInt(c);
            } catch (NumberFormatException e) {}
        }
        return color;
    }

    /**
     * The equipment unit attribute wins over wantedUnit; prepareSensor stores this result back
     * into wantedUnit.
     */
    public String getUnit2() {
        String u = this.wantedUnit;
        String un = this.equipAttributes.get(DBHelper.ATTRIBUTE_UNIT);
        if (un != null) u = un;
        return u;
    }

    /**
     * The override for the given layout and widget wins over wantedUnit; a null from the lookup
     * means there is no override.
     */
    public String getUnitLayout(int layoutId, int widgetId) {
        String u = this.wantedUnit;
        String un = this.getLayoutAttribute(DBHelper.ATTRIBUTE_UNIT, layoutId, widgetId);
        if (un != null) u = un;
        return u;
    }

    /**
     * Loads configuration for the current ids. loadAttributes must run before loadEquipAttributes
     * because the value type falls back to the attribute map, and wantedUnit is set last because
     * getUnit2 reads the freshly loaded equipment attributes. connectedTag is emptied on each
     * call.
     */
    public void prepareSensor(SQLiteDatabase db) {
        connectedTag.clear();
        loadAbilities(db);
        loadAttributes(db);
        loadAlarms(db);
        loadTriggers(db);
        loadLayoutAttributes(db);
        loadEquipAttributes(db);
        wantedUnit = getUnit2();
    }

    /**
     * Reads the unit, unit type name and default color for unitId by column index; if no row
     * matches, those fields keep their values. prepareSensor does not call it.
     */
    public void loadMeasDataTypeProperties(SQLiteDatabase db) {
        String[] col = {
                "DT.ID",
                "DT.UNIT",
                "DT.UNIT_TYPE_NAME",
                "DT.DEFAULT_COLOR"};
        String[] arg = {Integer.toString(this.unitId)};
        Cursor cursor = db.query("MEAS_DATA_TYPE as DT",
                col,
                "DT.ID=?", arg,
                null, null, "");
        if (cursor.moveToNext()) {
            this.defaultColor = cursor.getInt(3);
            this.unitTypeName = cursor.getString(2);
            this.unitTypeNameRes = this.unitTypeName;
            this.unit = cursor.getString(1);
        }
        cursor.close();
    }

    /**
     * Replaces abilities with the names linked to quantityId; recordable is true only if one of
     * them is exactly LOG.
     */
    public void loadAbilities(SQLiteDatabase db) {
        this.abilities.clear();
        String[] col = {
                "A.NAME"};
        String[] arg = {Integer.toString(this.quantityId)};
        Cursor cursor = db.query("QUANTITY_ABILITY as QA inner join ABILITY as A on A.ID=QA.ABILITY_ID ",
                col,
                "QA.QUANTITY_ID=?", arg,
                null, null, null);
        while (cursor.moveToNext())
            this.abilities.add(cursor.getString(0));
        this.recordable = this.hasAbility("LOG");
        cursor.close();
    }

    /**
     * Rebuilds the attribute map from two queries. The measurement-data-type rows come second and
     * SparseIntArray.put replaces existing keys, so a unit-level value wins over a quantity-level
     * one for the same attribute: quantity rounding 1 and then unit rounding 2 leaves rounding at
     * 2. maxDif and rounding are not reset first, so they keep earlier values when neither query
     * supplies them.
     */
    public void loadAttributes(SQLiteDatabase db) {
        this.attributes.clear();
        String[] col = {
                "A.ATTRIBUTE",
                "QA.VALUE"};
        String[] arg = {Integer.toString(this.quantityId)};
        Cursor cursor = db.query("QUANTITY_ATTRIBUTE as QA inner join ATTRIBUTE as A on A.ID=QA.ATTRIBUTE_ID ",
                col,
                "QA.QUANTITY_ID=?", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            this.attributes.put(cursor.getInt(0), cursor.getInt(1));
            if (cursor.getInt(0) == DBHelper.QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE) this.maxDif = cursor.getInt(1);
            if (cursor.getInt(0) == DBHelper.QUANTITY_ATTRIBUTE_ROUNDING) this.rounding = cursor.getInt(1);
        }
        cursor.close();
        String[] col1 = {
                "A.ATTRIBUTE",
                "MA.VALUE"};
        String[] arg1 = {Integer.toString(this.unitId)};
        cursor = db.query("MEAS_DATA_TYPE_ATTRIBUTE as MA inner join ATTRIBUTE as A on A.ID=MA.ATTRIBUTE_ID ",
                col1,
                "MA.MEAS_DATA_TYPE_ID=?", arg1,
                null, null, null);
        while (cursor.moveToNext()) {
            this.attributes.put(cursor.getInt(0), cursor.getInt(1));
            if (cursor.getInt(0) == DBHelper.QUANTITY_ATTRIBUTE_MAXIMAL_DIFFERENCE) this.maxDif = cursor.getInt(1);
            if (cursor.getInt(0) == DBHelper.QUANTITY_ATTRIBUTE_ROUNDING) this.rounding = cursor.getInt(1);
        }
        cursor.close();
    }

    /**
     * Loads the equipment attributes for modelEquipId, then resolves valueType in three steps: the
     * equipment value type attribute if it is numeric, otherwise the quantity or unit value type
     * attribute, otherwise absolute.
     */
    public void loadEquipAttributes(SQLiteDatabase db) {
        this.equipAttributes.clear();
        String[] col = {
                "ATTRIBUTE",
                "VALUE"};
        String[] arg = {Long.toString(this.modelEquipId)};
        Cursor cursor = db.query("MODEL_EQUIP_ATTRIBUTE",
                col,
                "MODEL_EQUIP_ID=?", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            this.equipAttributes.put(cursor.getInt(0), cursor.getString(1));
        }
        cursor.close();
        this.valueType = this.getEquipAttributeInt(DBHelper.ATTRIBUTE_VALUE_TYPE, this.getAttribute(DBHelper.QUANTITY_ATTRIBUTE_VALUE_TYPE, DBHelper.VALUE_TYPE_ABSOLUTE));
    }

    /**
     * Checks the key with indexOfKey, so a missing attribute yields defaultValue.
     */
    public String getEquipAttribute(int attribute, String defaultValue) {
        return this.equipAttributes.indexOfKey(attribute) >= 0 ? this.equipAttributes.get(attribute) : defaultValue;
    }

    /**
     * Returns defaultValue when the attribute is missing or its text does not parse as an int; for
     * example "12" gives 12 and "abc" gives defaultValue.
     */
    public int getEquipAttributeInt(int attribute, int defaultValue) {
        if (this.equipAttributes.indexOfKey(attribute)<0) Log.d(TAG, String.format("attribute not found"));
        else {
            Log.d(TAG, String.format("attribute: %d, value: %s",
                    attribute, this.equipAttributes.get(attribute)));
            try {
                defaultValue = Integer.parseInt(this.equipAttributes.get(attribute));
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Loads the per-layout and per-widget attributes for this equipment; the constructor call
     * reorders the columns into layout id, widget id, attribute, value.
     */
    public void loadLayoutAttributes(SQLiteDatabase db) {
        this.layoutAttributes.clear();
        String[] col = {
                "A.ATTRIBUTE",
                "A.VALUE",
                "L.LAYOUT_ID",
                "L.WIDGET_ID"};
        String[] arg = {Long.toString(this.modelEquipId)};
        Cursor cursor = db.query("MODEL_LAYOUT_ATTRIBUTE as A inner join MODEL_LAYOUT as L on L.ID=A.MODEL_LAYOUT_ID ",
                col,
                "L.MODEL_EQUIP_ID=?", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            this.layoutAttributes.add(new LayoutAttribute(cursor.getInt(2), cursor.getInt(3), cursor.getInt(0), cursor.getString(1)));
            Log.d("sensor",String.format("load layout attr - layoutId: %d; widgetId: %d; attribute: %d; value: %s, equipId: %d",
                    cursor.getInt(2), cursor.getInt(3), cursor.getInt(0), cursor.getString(1), modelEquipId));
        }
        cursor.close();
    }

    /**
     * The first entry matching all three keys wins; null means no override.
     */
    public String getLayoutAttribute(int attribute, int layoutId, int widgetId) {
        for (int i = 0; i < this.layoutAttributes.size(); i++) {
            LayoutAttribute attr = this.layoutAttributes.get(i);
            if (attr.attribute == attribute && attr.layoutId == layoutId && attr.widgetId == widgetId)
                return attr.value;
        }
        return null;
    }

    /**
     * Updates every matching entry in memory, or appends a new one if none matched; the method
     * does not touch the database.
     */
    public void setLayoutAttribute(int attribute, int layoutId, int widgetId, String value) {
        boolean found = false;
        for (int i = 0; i < this.layoutAttributes.size(); i++) {
            LayoutAttribute attr = this.layoutAttributes.get(i);
            if (attr.attribute == attribute && attr.layoutId == layoutId && attr.widgetId == widgetId) {
                attr.value = value;
                found = true;
            }
        }
        if (!found) this.layoutAttributes.add(new LayoutAttribute(layoutId, widgetId, attribute, value));
    }

    /**
     * Loads the enabled alarms owned by modelEquipId. With the left joins, a missing trigger or
     * reset reads its id column as 0, so addTrigger and addReset run only for a positive id. The
     * alarm flag is true when the alarm TYPE column is 0, and each comparison type is true only
     * for the string value.
     */
    public void loadAlarms(SQLiteDatabase db) {
        this.alarms.clear();
        String[] col = {
                "A.TYPE as ALARM_TYPE",
                "T.SRC_MODEL_EQUIP_ID",
                "T.CMP_MODEL_EQUIP_ID",
                "T.OPERATOR",
                "T.TYPE",
                "T.VALUE",
                "A.TRIGGER_ID",
                "R.SRC_MODEL_EQUIP_ID",
                "R.CMP_MODEL_EQUIP_ID",
                "R.OPERATOR",
                "R.TYPE",
                "R.VALUE",
                "A.RESET_ID"};
        String[] arg = {Long.toString(this.modelEquipId)};
        Cursor cursor = db.query("ALARM as A left join TRIGGER as T on T.ID=A.TRIGGER_ID left join TRIGGER as R on R.ID=A.RESET_ID ",
                col,
                "A.MODEL_EQUIP_ID=? and A.ENABLED=1", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            Alarm a = new Alarm(cursor.getInt(0) == 0);
            if (cursor.getInt(6) > 0)
                a.addTrigger(cursor.getInt(1), cursor.getInt(2), cursor.getString(4).equals("value"), cursor.getDouble(5), cursor.getString(3));
            if (cursor.getInt(12) > 0)
                a.addReset(cursor.getInt(7), cursor.getInt(8), cursor.getString(10).equals("value"), cursor.getDouble(11), cursor.getString(9));
            this.alarms.add(a);
        }
        cursor.close();
    }

    /**
     * Collects the conditions whose source equipment is this sensor, while equipId is taken from
     * the owning alarm's MODEL_EQUIP_ID. The first query adds trigger conditions with triggerType
     * true and autoReset true when AUTO_RESET equals 1. The second query adds reset conditions
     * with triggerType false and autoReset false, and both queries reuse the same column list and
     * argument.
     */
    public void loadTriggers(SQLiteDatabase db) {
        this.triggers.clear();
        String[] col = {
                "A.MODEL_EQUIP_ID",
                "T.CMP_MODEL_EQUIP_ID",
                "T.OPERATOR",
                "T.TYPE",
                "T.VALUE",
                "A.TYPE as ALARM_TYPE",
                "A.ID",
                "A.AUTO_RESET"};
        String[] arg = {Long.toString(this.modelEquipId)};
        Cursor cursor = db.query("TRIGGER as T inner join ALARM as A on A.TRIGGER_ID=T.ID ",
                col,
                "T.SRC_MODEL_EQUIP_ID=? and A.ENABLED=1", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            this.triggers.add(new Trigger(true, cursor.getInt(0), cursor.getInt(1), cursor.getString(3).equals("value"), cursor.getDouble(4), cursor.getString(2), cursor.getInt(5) == 0, cursor.getInt(6), (cursor.getInt(7) == 1)));
        }
        cursor.close();
        cursor = db.query("TRIGGER as T inner join ALARM as A on A.RESET_ID=T.ID ",
                col,
                "T.SRC_MODEL_EQUIP_ID=? and A.ENABLED=1", arg,
                null, null, null);
        while (cursor.moveToNext()) {
            this.triggers.add(new Trigger(false,cursor.getInt(0), cursor.getInt(1), cursor.getString(3).equals("value"), cursor.getDouble(4), cursor.getString(2), cursor.getInt(5) == 0, cursor.getInt(6), false));
        }
        cursor.close();
    }

    /**
     * Exact, case-sensitive match through List.indexOf.
     */
    public boolean hasAbility(String ability) {
        return this.abilities.indexOf(ability) > -1;
    }

    /**
     * Removes only the first occurrence; a missing ability is ignored.
     */
    public void deleteAbility(String ability) {
        int index = this.abilities.indexOf(ability);
        if (index > -1) this.abilities.remove(index);
    }

    /**
     * indexOfKey separates a stored 0 from an absent key, because SparseIntArray.get reports 0 for
     * both.
     */
    public int getAttribute(int attribute, int defaultValue) {
        return this.attributes.indexOfKey(attribute) >= 0 ? this.attributes.get(attribute) : defaultValue;
    }

    public boolean hasAttribute(int attribute) {
        return this.attributes.indexOfKey(attribute) >= 0;
    }


    /**
     * Returns the configured rounding unless the report tenths equipment attribute holds a number
     * other than 1, in which case it returns 0; a missing or non-numeric attribute counts as 1.
     */
    public int getReportRounding() {
        Log.d(TAG,String.format("attribute: %d, rounding: %d",getEquipAttributeInt(DBHelper.ATTRIBUTE_REPORT_TENTHS, 1),this.rounding));
        return getEquipAttributeInt(DBHelper.ATTRIBUTE_REPORT_TENTHS, 1) == 1 ? this.rounding : 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads, so a new field has to go at the
     * same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.d(TAG,String.format("write to parcel device: %s; unit: %s",deviceName,unitTypeName));
        dest.writeInt(expanderPos);
        dest.writeString(deviceName);
        dest.writeInt(lastUsedValueIndex);
        dest.writeInt(deviceId);
        dest.writeInt(unitId);
        dest.writeInt(quantityId);
        dest.writeInt(maxDif);
        dest.writeLong(modelEquipId);
        dest.writeDouble(value);
        dest.writeDouble(lastValue);
        dest.writeLong(timestamp);
        dest.writeLong(lastTimestamp);
        dest.writeDouble(change);
        dest.writeDouble(min);
        dest.writeDouble(max);
        dest.writeLong(amount);
        dest.writeInt(exId);
        dest.writeInt(exPosition);
        dest.writeInt(serialNumber);
        dest.writeString(name);
        dest.writeString(unit);
        dest.writeString(unitTypeName);
        dest.writeString(unitTypeNameRes);
        dest.writeString(sentName);
        dest.writeByte((byte)(newValue ? 1 : 0));
        dest.writeInt(pos);
        dest.writeInt(len);
        dest.writeInt(unitPos);
        dest.writeInt(unitLen);
        dest.writeByte((byte)(recordable ? 1 : 0));
        dest.writeInt(defaultColor);
        dest.writeInt(defaultChangeColor);
        dest.writeInt(chartNr);
        dest.writeByte((byte)(hasChangeChart ? 1 : 0));
        dest.writeFloatArray(queue);
        dest.writeInt(queuePos);
        dest.writeInt(dataCount);
        dest.writeInt(sensorType);
        dest.writeString(iconRes);
        dest.writeString(shortcut);
        dest.writeString(quantityNameRes);
        dest.writeByte((byte)(delkaSirka ? 1 : 0));
        dest.writeByte((byte)(vychodSever ? 1 : 0));
        dest.writeByte((byte)(loadedFromDB ? 1 : 0));
        dest.writeByte((byte)(active ? 1 : 0));
        dest.writeByte((byte)(isEx ? 1 : 0));
        dest.writeByte((byte)(scanned ? 1 : 0));
        dest.writeString(wantedUnit);
        dest.writeString(unitRes);
        dest.writeInt(rounding);
        dest.writeInt(valueType);
        dest.writeByte((byte)(automatic ? 1 : 0));
        dest.writeByte((byte)(automaticSensor ? 1 : 0));
        dest.writeByte((byte)(visible ? 1 : 0));
        dest.writeByte((byte)(status ? 1 : 0));
        dest.writeByte((byte)(reportActive ? 1 : 0));
        dest.writeString(reportUnit);
        dest.writeInt(reportWidgetId);
        dest.writeLong(validityTime);
        dest.writeInt(valueCounter);
        // Each length is written before its array because the reader allocates from it before
        // calling readDoubleArray or readIntArray.
        dest.writeInt(values.length);
        dest.writeDoubleArray(values);
        dest.writeInt(times.length);
        dest.writeIntArray(times);
        // connectedTag goes through writeList and comes back through readList with the Integer
        // class loader.
        dest.writeList(connectedTag);
        dest.writeStringList(abilities);
        // nested objects are written without class name, the parcel constructor reads them directly
        dest.writeInt(alarms.size());
        int i;
        for (i = 0; i < alarms.size(); i++) {
            alarms.get(i).writeToParcel(dest, 0);
        }
        dest.writeInt(triggers.size());
        for (i = 0; i < triggers.size(); i++) {
            triggers.get(i).writeToParcel(dest, 0);
        }
        dest.writeInt(layoutAttributes.size());
        for (i = 0; i < layoutAttributes.size(); i++) {
            layoutAttributes.get(i).writeToParcel(dest, 0);
        }
        // Equipment attributes are flattened to a count followed by key and value pairs in index
        // order.
        dest.writeInt(equipAttributes.size());
        for (i = 0; i < equipAttributes.size(); i++) {
            dest.writeInt(equipAttributes.keyAt(i));
            dest.writeString(equipAttributes.valueAt(i));
        }
    }

    /**
     * Lets Android rebuild a sensor through the private Parcel constructor.
     */
    public static final Creator<DroidBoxSensor> CREATOR = new Creator<DroidBoxSensor>() {
        public DroidBoxSensor createFromParcel(Parcel in) {
            return new DroidBoxSensor(in);
        }

        public DroidBoxSensor[] newArray(int size) {
            return new DroidBoxSensor[size];
        }
    };

    // Alarms class: holds info about sensor alarms
    private class Alarm implements Parcelable{

        /**
         * Fields stay zero or null for any part whose addTrigger or addReset was never called, and
         * those defaults are parceled as they are.
         */
        public boolean alarmType;

        public int triggerEquipId;
        public int triggerCmpEquipId;
        public boolean triggerType;
        public double triggerValue;
        public String triggerOperator;
        public int resetEquipId;
        public int resetCmpEquipId;
        public boolean resetType;
        public double resetValue;
        public String resetOperator;

        public Alarm(boolean type){
            this.alarmType = type;
        }

        /**
         * Reads in the same order as writeToParcel below; Alarm has no CREATOR, so only the outer
         * Parcel constructor builds alarms from a parcel.
         */
        public Alarm(Parcel in) {
            alarmType = in.readByte()==1;
            triggerEquipId = in.readInt();
            triggerCmpEquipId = in.readInt();
            triggerType = in.readByte()==1;
            triggerValue = in.readDouble();
            triggerOperator = in.readString();
            resetEquipId = in.readInt();
            resetCmpEquipId = in.readInt();
            resetType = in.readByte()==1;
            resetValue = in.readDouble();
            resetOperator = in.readString();
        }

        public void addTrigger(int equipId, int cmpEquipId, boolean type, double value, String operator){
            this.triggerEquipId = equipId;
            this.triggerCmpEquipId = cmpEquipId;
            this.triggerType = type;
            this.triggerValue = value;
            this.triggerOperator = operator;
        }

        public void addReset(int equipId, int cmpEquipId, boolean type, double value, String operator){
            this.resetEquipId = equipId;
            this.resetCmpEquipId = cmpEquipId;
            this.resetType = type;
            this.resetValue = value;
            this.resetOperator = operator;
       }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte)(alarmType ? 1 : 0));
            dest.writeInt(triggerEquipId);
            dest.writeInt(triggerCmpEquipId);
            dest.writeByte((byte)(triggerType ? 1 : 0));
            dest.writeDouble(triggerValue);
            dest.writeString(triggerOperator);
            dest.writeInt(resetEquipId);
            dest.writeInt(resetCmpEquipId);
            dest.writeByte((byte)(resetType ? 1 : 0));
            dest.writeDouble(resetValue);
            dest.writeString(resetOperator);
        }
    }

    /**
     * One trigger or reset condition linked to an alarm, plus runtime fields; triggerType is true
     * for a trigger and false for a reset, and valueType is true when the database type column is
     * the string value.
     */
    public static class Trigger implements Parcelable{
        public boolean triggerType;
        public int equipId;
        public int cmpEquipId;
        public boolean valueType;
        public double value;
        public String operator;
        public int alarmDeviceIndex;
        public int cmpDeviceIndex;
        public boolean alarm;
        public int alarmId;
        public long lastTime;
        public boolean active;
        public boolean autoReset;
        public int mainDeviceIndex;
        public int mainTriggerIndex;
        public int lastModuloValue;

        /**
         * Runtime state starts fresh: active is true, lastTime and lastModuloValue are 0 and the
         * main indexes are -1, while alarmDeviceIndex and cmpDeviceIndex stay 0.
         */
        public Trigger(boolean type, int equipId, int cmpEquipId, boolean valueType, double value, String operator, boolean alarm, int alarmId, boolean autoReset){
            this.triggerType = type;
            this.equipId = equipId;
            this.cmpEquipId = cmpEquipId;
            this.valueType = valueType;
            this.value = value;
            this.operator = operator;
            this.alarm = alarm;
            this.alarmId = alarmId;
            this.autoReset = autoReset;
            this.lastTime = 0;
            this.active = true;
            this.mainTriggerIndex = -1;
            this.mainDeviceIndex = -1;
            this.lastModuloValue = 0;
        }

        /**
         * Reads the sixteen fields in the order writeToParcel writes them; Trigger has no CREATOR,
         * so only the outer sensor constructor uses this.
         */
        public Trigger(Parcel in) {
            triggerType = in.readByte()==1;
            equipId = in.readInt();
            cmpEquipId = in.readInt();
            valueType = in.readByte()==1;
            value = in.readDouble();
            operator = in.readString();
            alarmDeviceIndex = in.readInt();
            cmpDeviceIndex = in.readInt();
            alarm = in.readByte()==1;
            alarmId = in.readInt();
            lastTime = in.readLong();
            active = in.readByte()==1;
            autoReset = in.readByte()==1;
            mainDeviceIndex = in.readInt();
            mainTriggerIndex = in.readInt();
            lastModuloValue = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte)(triggerType ? 1 : 0));
            dest.writeInt(equipId);
            dest.writeInt(cmpEquipId);
            dest.writeByte((byte)(valueType ? 1 : 0));
            dest.writeDouble(value);
            dest.writeString(operator);
            dest.writeInt(alarmDeviceIndex);
            dest.writeInt(cmpDeviceIndex);
            dest.writeByte((byte)(alarm ? 1 : 0));
            dest.writeInt(alarmId);
            dest.writeLong(lastTime);
            dest.writeByte((byte)(active ? 1 : 0));
            dest.writeByte((byte)(autoReset ? 1 : 0));
            dest.writeInt(mainDeviceIndex);
            dest.writeInt(mainTriggerIndex);
            dest.writeInt(lastModuloValue);
        }
    }

    /**
     * The constructor takes its arguments as layout id, widget id, attribute, value, which differs
     * from the column order loadLayoutAttributes queries.
     */
    private static class LayoutAttribute implements Parcelable{
        public int layoutId;
        public int widgetId;
        public int attribute;
        public String value;

        public LayoutAttribute(int layoutId, int widgetId, int attribute, String value) {
            this.layoutId = layoutId;
            this.widgetId = widgetId;
            this.attribute = attribute;
            this.value = value;
        }

        /**
         * Reads the four fields in the order writeToParcel writes them.
         */
        public LayoutAttribute(Parcel in) {
            layoutId = in.readInt();
            widgetId = in.readInt();
            attribute = in.readInt();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(layoutId);
            dest.writeInt(widgetId);
            dest.writeInt(attribute);
            dest.writeString(value);
        }
    }
}
