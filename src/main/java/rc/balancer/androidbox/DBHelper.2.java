package rc.balancer.androidbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the "androidbox" database and copies row ids from its lookup tables into static fields, so
 * other code can use fields instead of querying by name. The fields are shared by all instances
 * and hold the Java default of 0 until the first DBHelper has been constructed.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Compile-time constant, so callers inline the value 3; changing it needs every user
     * recompiled.
     */
    public static final int Y_AXIS_TYPE_USER_DEF = 3;

    /** Quantities, used to group data types */
    public static int qNoneId;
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
     * Per instance, so every new DBHelper starts false and runs loadId again, overwriting the
     * shared statics with freshly read ids.
     */
    private boolean loaded = false;

    public DBHelper(Context context) {
        // Version 47 is compared with the version stored in the file; a higher number makes
        // SQLiteOpenHelper run its upgrade path on the next open.
        super(context, "androidbox", null, 47);
        Log.d("db", "create");
        // Opening here runs any database create or upgrade before the ids are read, and blocks the
        // constructing thread until that finishes.
        SQLiteDatabase db = this.getWritableDatabase();
        // Always true for a fresh instance, since loaded is only set at the end of loadId.
        if (!loaded) loadId(db);
    }

    /**
     * Resolves each name to its row id and stores it in a static field. The order is quantities,
     * data types, devices, then stream types. Each lookup stands on its own, so lines within a
     * group may be reordered. The names must match the stored rows exactly, including case, spaces
     * and punctuation.
     */
    private void loadId(SQLiteDatabase db) {
        // The start and end timestamps in the "time" log give the load duration in milliseconds,
        // e.g. 1200 and 1350 mean 150 ms.
        Log.d("time", String.format("start time : %d", System.currentTimeMillis()));
        /** Load quantity */
        qAltitudeId = getQuantityId(db, "altitude");
        qVarioId = getQuantityId(db, "vario");
        qPressureId = getQuantityId(db, "pressure");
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
        // The stored name is "new_value", not the field's "New".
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
        txidId = getDataTypeId(db, "txid");
        altitudeId = getDataTypeId(db, "altitude");
        absAltitudeId = getDataTypeId(db, "abs_altitude");
        faiAltitudeId = getDataTypeId(db, "fai_altitude");
        gpsAltitudeId = getDataTypeId(db, "gps_altitude");
        // The data type "vario" goes into dataVarioId because varioId is used for the device of
        // the same name.
        dataVarioId = getDataTypeId(db, "vario");
        pressureId = getDataTypeId(db, "pressure");
        // The field names are short forms of the stored names, e.g. "temperature" to tempId and
        // "temperature_a" to tempAId.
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
        speedMaxId = getDataTypeId(db, "speed_min");
        speedMinId = getDataTypeId(db, "speed_max");
        courseId = getDataTypeId(db, "course");
        courseRelativeId = getDataTypeId(db, "course_relative");
        // Only the stored name is shown here; this is the data type id for "voltage_low_cell".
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
        // These stored names put the subject after "voltage_", e.g. "voltage_bat" and
        // "voltage_pump", while the fields put it first.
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
        txId = getDeviceId(db, "DUPLEX Tx");
        // The " Ex" and plain variants are separate rows with separate ids.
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
        // noneId takes this device row, so code comparing against noneId compares device ids.
        noneId = getDeviceId(db, "Waiting for Mx");
        mu3Id = getDeviceId(db, "MU-3");
        mu3ExId = getDeviceId(db, "MU-3 Ex");
        mt125ExId = getDeviceId(db, "MT300 Ex");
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
        phoneExStreamId = getExStreamId(db, "Phone");
        // Stored as "LOLO5+" in the stream lookup, but as "LOLO5" in the device lookup above.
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
        // The stream names are hyphenated, "MT-300" and "MT-125".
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
}
