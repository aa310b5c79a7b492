/*
 * Turns raw telemetry packets into sensor readings and hands them to the Communicator. The first
 * call to progressUpdate runs loadSensors, which reads the sensor rows for DBHelper.hitecId from
 * SQLite and registers one device per row; later calls only decode. progressUpdate picks a decoder
 * by the byte at offset 2, scales the raw bytes and passes each value through updateSensor, which
 * finds the device by ID and position and forwards the value once that device is active. Current
 * and altitude are reported relative to baselines held in static fields, so every instance in the
 * process shares them.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Hitec
{
	public static final String TAG = "HITEC";
	/**
	 * Used only to turn unit type names into localized strings from the app resources.
	 */
	private Context context;
	private Communicator communicator;
	private SQLiteDatabase db;
	/**
	 * Gates the one-time call to loadSensors; it starts false and becomes true at the start of
	 * loading.
	 */
	private boolean sensorsLoaded;
	
	/**
	 * Byte indexes into a packet; one index means different things per packet type, e.g. 15 is
	 * temperature C in a 0x2B packet but GPS speed in a 0x2D packet.
	 */
	public static final int HITEC_PACKET_TYPE_1                 = 0x2B;
	public static final int HITEC_PACKET_TYPE_OFFSET            = 2;         
	public static final int HITEC_PACKET_URCV_OFFSET            = 3;         
	public static final int HITEC_PACKET_VOLTAGE_OFFSET         = 17;        
	public static final int HITEC_PACKET_TEMP_A_OFFSET          = 19;        
	public static final int HITEC_PACKET_TEMP_B_OFFSET          = 14;        
	public static final int HITEC_PACKET_TEMP_C_OFFSET          = 15;        
	public static final int HITEC_PACKET_TEMP_D_OFFSET          = 16;        
	public static final int HITEC_PACKET_GPS_SPEED_OFFSET       = 15;        
	public static final int HITEC_PACKET_GPS_ALTITUDE_OFFSET    = 17;        
	public static final int HITEC_PACKET_LATITUDE_OFFSET        = 5;         
	public static final int HITEC_PACKET_LONGITUDE_OFFSET       = 10;        
	public static final int HITEC_PACKET_REVOLUTION1_OFFSET     = 3;         
	public static final int HITEC_PACKET_REVOLUTION2_OFFSET     = 5;         
	public static final int HITEC_PACKET_CURRENT_OFFSET         = 19;        
	public static final int HITEC_PACKET_FUEL_OFFSET            = 20;        
	public static final int HITEC_PACKET_DISTANCE_OFFSET        = 12;        

	public static final int HITEC_PACKET_TYPE_2                 = 0x2D;         

	public static final int HITEC_PACKET_TYPE_3                 = 0x08;         
	public static final int HITEC_PACKET_SERVO_CURRENT_1_OFFSET = 3;            
	public static final int HITEC_PACKET_SERVO_CURRENT_2_OFFSET = 4;            
	public static final int HITEC_PACKET_SERVO_CURRENT_3_OFFSET = 5;            
	public static final int HITEC_PACKET_SERVO_CURRENT_4_OFFSET = 6;            
	public static final int HITEC_PACKET_TEMP_E_OFFSET          = 18;           
	public static final int HITEC_PACKET_AIR_SPEED_OFFSET       = 10;           
	public static final int HITEC_PACKET_ALTITUDE_OFFSET        = 13;           

	/**
	 * Lookup keys passed to updateSensor together with a _POS value. For every non-GPS sensor the
	 * ID's high byte is the packet type whose branch reports it and its low byte equals its _POS,
	 * e.g. 0x2B11 is sent from a 0x2B packet with position 17. All GPS values share HITEC_GPS_ID
	 * and differ only by position.
	 */
	public static final int HITEC_REVOLUTION1_ID       = 0x2B03; /*!< Revolution 1 ID */
	public static final int HITEC_REVOLUTION1_POS      = 3;          /*!< Revolution 1 vector position */
	                  
	public static final int HITEC_REVOLUTION2_ID       = 0x2B05; /*!< Revolution 2 ID */
	public static final int HITEC_REVOLUTION2_POS      = 5;          /*!< Revolution 2 vector position */
	                  
	public static final int HITEC_URCV_ID              = 0x2D04; /*!< Package voltage ID */
	public static final int HITEC_URCV_POS             = 4;          /*!< Package voltage vector position */
	                  
	public static final int HITEC_VOLTAGE_ID           = 0x2B11; /*!< Battery voltage ID */
	public static final int HITEC_VOLTAGE_POS          = 17;          /*!< Battery voltage vector position */
	                  
	public static final int HITEC_TEMP_A_ID            = 0x2D13; /*!< Temperature A ID */
	public static final int HITEC_TEMP_A_POS           = 19;          /*!< Temperature A vector position */
	                  
	public static final int HITEC_TEMP_B_ID            = 0x2D0E; /*!< Temperature B ID */
	public static final int HITEC_TEMP_B_POS           = 14;          /*!< Temperature B vector position */
	                  
	public static final int HITEC_TEMP_C_ID            = 0x2B0F; /*!< Temperature C ID */
	public static final int HITEC_TEMP_C_POS           = 15;          /*!< Temperature C vector position */
	                  
	public static final int HITEC_TEMP_D_ID            = 0x2B10; /*!< Temperature D ID */
	public static final int HITEC_TEMP_D_POS           = 16;          /*!< Temperature D vector position */
	                  
	public static final int HITEC_FUEL_ID              = 0x2D14; /*!< Fuel ID */
	public static final int HITEC_FUEL_POS             = 20;          /*!< Fuel vector position */
	                  
	public static final int HITEC_SERVO_CURRENT_1_ID   = 0x0803; /*!< Servo current 1 ID */
	public static final int HITEC_SERVO_CURRENT_1_POS  = 3;          /*!< Servo current 1 vector position */
	                  
	public static final int HITEC_SERVO_CURRENT_2_ID   = 0x0804; /*!< Servo current 2 ID */
	public static final int HITEC_SERVO_CURRENT_2_POS  = 4;         /*!< Servo current 2 vector position */
	                  
	public static final int HITEC_SERVO_CURRENT_3_ID   = 0x0805; /*!< Servo current 3 ID */
	public static final int HITEC_SERVO_CURRENT_3_POS  = 5;         /*!< Servo current 3 vector position */
	                  
	public static final int HITEC_SERVO_CURRENT_4_ID   = 0x0806; /*!< Servo current 4 ID */
	public static final int HITEC_SERVO_CURRENT_4_POS  = 6;         /*!< Servo current 4 vector position */
	                  
	public static final int HITEC_TEMP_E_ID            = 0x0812; /*!< Temperature E ID */
	public static final int HITEC_TEMP_E_POS           = 18;         /*!< Temperature E vector position */
	                  
	public static final int HITEC_AIR_SPEED_ID         = 0x080A; /*!< Air speed ID */
	public static final int HITEC_AIR_SPEED_POS        = 10;         /*!< Air speed vector position */
	                  
	public static final int HITEC_ALTITUDE_ID          = 0x080D; /*!< Altitude ID */
	public static final int HITEC_ALTITUDE_POS         = 13;         /*!< Altitude vector position */
	                  
	public static final int HITEC_GPS_ID               = 0x2D05; /*!< GPS ID */
	public static final int HITEC_GPS_TIME_POS         = 11;         /*!< GPS time vector position */
	public static final int HITEC_GPS_DATE_POS         = 7;         /*!< GPS date vector position */
	public static final int HITEC_DISTANCE_POS         = 12;         /*!< Distance vector position */
	public static final int HITEC_GPS_SAT_POS          = 14;         /*!< GPS satellite vector position */
	public static final int HITEC_GPS_SPEED_POS        = 15;         /*!< GPS speed vector position */
	public static final int HITEC_LATITUDE_POS         = 5;        /*!< GPS latitude vector position */
	public static final int HITEC_LONGITUDE_POS        = 10;         /*!< GPS longitude vector position */
	public static final int HITEC_GPS_ALTITUDE_POS     = 17;         /*!< GPS altitude vector position */

	public static final int HITEC_CURRENT_ID            = 0x2B12;          /*!< Current ID */
	public static final int HITEC_CURRENT_POS           = 18;             /*!< Current vector position */

	public static final int HITEC_PACKET_GPS_YEAR_OFFSET = 7;
	public static final int HITEC_PACKET_GPS_MONTH_OFFSET = 8;
	public static final int HITEC_PACKET_GPS_DAY_OFFSET = 9;
	public static final int HITEC_PACKET_GPS_HOUR_OFFSET = 10;
	public static final int HITEC_PACKET_GPS_MINUTE_OFFSET = 11;
	public static final int HITEC_PACKET_GPS_SECOND_OFFSET = 9;
	public static final int HITEC_PACKET_GPS_SAT_OFFSET = 14;
	
	/**
	 * Baselines for relative altitude and current, where 0 means not yet captured. Being static,
	 * they are shared by all instances, and this class never resets them.
	 */
	private static int startAltitude = 0;
	private static int startCurrent = 0;

	/**
	 * Only stores its dependencies; nothing is queried until the first packet reaches
	 * progressUpdate.
	 */
	public Hitec(Context context, Communicator communicator, SQLiteDatabase db)
	{
		this.context = context;
		this.communicator = communicator;
		this.db = db;
		sensorsLoaded = false;
	}
	
	/**
	 * Forwards one decoded value. initVal is the value the sensor shows when idle: until some
	 * other value arrives, the device stays inactive and readings are dropped. Once active, every
	 * value is passed on, including initVal.
	 */
	private void updateSensor(int sensorId, int exPos, double val, int rounding, int timestamp, double initVal, boolean delkaSirka, boolean vychodSever)
	{
		// No device for this ID and position means the value is silently discarded.
		DroidBoxSensor device = communicator.getDevice(sensorId, exPos);
		if(device != null)
		{
			// Activation latches: this method only ever sets active to true, so a sensor that has
			// reported once keeps reporting.
			if(val != initVal)
				device.active = true;
			
			if(device.active)
			{
				communicator.addValue(val, timestamp, device, delkaSirka, vychodSever);
				device.rounding = rounding;
			}
		}		
	}
	
	/**
	 * Builds one DroidBoxSensor per stream item of the device row DBHelper.hitecId, fills it from
	 * the joined tables and announces it to onNewDeviceListener.
	 */
	private void loadSensors()
	{
		// Set before the query runs, so loading is tried once even if the query fails.
		sensorsLoaded = true;
		
		// A single string holding every column; the cursor indexes below count positions in this
		// list, e.g. 2 Q.ID, 3 I.ITEM_NR, 4 DT.ID, 5 D.NAME, 6 DT.UNIT, 7 DT.UNIT_TYPE_NAME, 10
		// D.ID, 19 I.POSITION.
		String [] col = {
				"E.DEVICE_ID, E.ID, Q.ID, I.ITEM_NR, DT.ID, D.NAME, DT.UNIT, "
				+"\t\tDT.UNIT_TYPE_NAME, DT.DEFAULT_COLOR, Q.ICON_RES, D.ID, Q.SHORTCUT, Q.NAME_RES, Q.UNIT, Q.UNIT_RES, E.NAME as DEVICE_NAME,"
				+"\t\tT.NAME as UNKNOWN_NAME, T.UNIT as UNKNOWN_NAME, D.UNKNOWN, I.POSITION"
		};
		String [] arg = {Long.toString(DBHelper.hitecId)};
		
		// Left joins keep the stream rows even where an item has no English text, data type or
		// quantity; rows come back ordered by item position.
		Cursor cursor = db.query("EX_STREAM as E inner join DEVICE as D on D.ID=E.DEVICE_ID "
				+ "left join EX_STREAM_ITEM as I on I.EX_STREAM_ID=E.ID "
				+ "left join EX_STREAM_ITEM_TEXT as T on T.EX_STREAM_ITEM_ID=I.ID and T.LANG='en' "
				+ "left join MEAS_DATA_TYPE as DT on DT.ID=I.MEAS_DATA_TYPE_ID "
				+ "left join QUANTITY as Q on Q.ID=DT.QUANTITY_ID ", col, "E.DEVICE_ID=?", arg, null, null, "I.POSITION");		
		
		DroidBoxSensor device;
		while(cursor.moveToNext())
		{
			// Devices are keyed by item number and position, the same two values updateSensor
			// later hands to getDevice as an ID constant and a _POS constant.
			device = communicator.createNewDevice(cursor.getInt(3), cursor.getInt(19));
			Log.d(TAG, String.format("Load hitec sensors %s", cursor.getString(7)));
			device.unitTypeName = cursor.getString(7);
			device.deviceName = cursor.getString(5);
			device.deviceId = cursor.getInt(10);
			device.unit = cursor.getString(6);
			// The wanted display unit starts out equal to the native unit.
			device.wantedUnit = cursor.getString(6);
			device.isEx = true;
			device.temporary = false;
			device.defaultColor = cursor.getInt(8);
			device.unitId = cursor.getInt(4);
			device.quantityId = cursor.getInt(2);
			device.iconRes = cursor.getString(9);
			device.loadMeasDataTypeProperties(db);
			// Stays inactive until updateSensor sees a value other than that sensor's idle value.
			device.active = false;
			// Looks for a string resource named "dt_" plus the raw name; getIdentifier returns 0
			// when none exists, and then the raw name is kept.
			int unitTypeNameId = context.getResources().getIdentifier("dt_" + device.unitTypeName, "string", context.getPackageName());
			if(unitTypeNameId > 0)
				device.unitTypeName = context.getResources().getString(unitTypeNameId);
			device.loadAbilities(db);
			device.loadAttributes(db);
			if(communicator.onNewDeviceListener != null)
				communicator.onNewDeviceListener.onDeviceFound(device.iconRes, 0);
		}
		cursor.close();
	}
	
	/**
	 * Decodes one packet and reports its values with the given timestamp. Packets of an unknown
	 * type match no case and are ignored.
	 */
	public void progressUpdate(byte[] messEx, int timestamp)
	{
		// Sensors load on the first packet, even one that is then rejected as too short; the
		// detection listener gets -1.
		if(!sensorsLoaded)
		{
			loadSensors();
			if(communicator.onHitecDetectedListener != null)
				communicator.onHitecDetectedListener.onDetected(-1);
		}

		// Reads the type byte only when it exists; -1 matches no packet type.
		int packetType = messEx.length > HITEC_PACKET_TYPE_OFFSET ? messEx[HITEC_PACKET_TYPE_OFFSET] & 0xFF : -1;
		// The highest index any branch reads is 20, so the 22-byte minimum keeps all reads in
		// range.
		if(messEx.length < 22)
			Log.e(TAG, String.format("Wrong Hitec packet length: %d", messEx.length));
		else switch (packetType)
		{
			case HITEC_PACKET_TYPE_1:
				int re1 = messEx[HITEC_PACKET_REVOLUTION1_OFFSET] & 0xFF;
				int re2 = messEx[HITEC_PACKET_REVOLUTION1_OFFSET + 1] & 0xFF;
				// Only the first byte is used, times 10: raw 150 gives 1500.
				double rev = re1 * 10;
				updateSensor(HITEC_REVOLUTION1_ID, HITEC_REVOLUTION1_POS, rev, 0, timestamp, 0, false, false);
				re1 = messEx[HITEC_PACKET_REVOLUTION2_OFFSET] & 0xFF;
				re2 = messEx[HITEC_PACKET_REVOLUTION2_OFFSET + 1] & 0xFF;
				rev = re1 * 10;
				updateSensor(HITEC_REVOLUTION2_ID, HITEC_REVOLUTION2_POS, rev, 0, timestamp, 0, false, false);
				int tempC = messEx[HITEC_PACKET_TEMP_C_OFFSET] & 0xFF;
				// Temperatures are offset by 40, so raw 65 gives 25; passing -40 as idle keeps a
				// raw 0 from activating the sensor.
				updateSensor(HITEC_TEMP_C_ID, HITEC_TEMP_C_POS, tempC - 40, 0, timestamp, -40, false, false);
				int tempD = messEx[HITEC_PACKET_TEMP_D_OFFSET] & 0xFF;
				updateSensor(HITEC_TEMP_D_ID, HITEC_TEMP_D_POS, tempD - 40, 0, timestamp, -40, false, false);
				int timeGPS_h = messEx[HITEC_PACKET_GPS_HOUR_OFFSET] & 0xFF;
				int timeGPS_m = messEx[HITEC_PACKET_GPS_MINUTE_OFFSET] & 0xFF;
				int timeGPS_s = messEx[HITEC_PACKET_GPS_SECOND_OFFSET] & 0xFF;
				// Milliseconds since midnight: hour 1, minute 2, second 3 give 3600000 + 120000 +
				// 3000 = 3723000.
				double timeToSend = timeGPS_h*60*60*1000 + timeGPS_m*60*1000 + timeGPS_s*1000;
				updateSensor(HITEC_GPS_ID, HITEC_GPS_TIME_POS, timeToSend, 0, timestamp, 0, false, false);
				
				int dateGPS_y = 0xFF & messEx[HITEC_PACKET_GPS_YEAR_OFFSET];
				int dateGPS_m = ((0xFF & messEx[HITEC_PACKET_GPS_MONTH_OFFSET]) << 8);
				int dateGPS_d = ((0xFF & messEx[HITEC_PACKET_GPS_DAY_OFFSET]) << 16);
				// Packs year, month and day into one int, one byte each: 3, 2, 1 give 3 + 2*256 +
				// 1*65536 = 66051.
				int dateGPS = dateGPS_y | dateGPS_m | dateGPS_d; 
				
				updateSensor(HITEC_GPS_ID, HITEC_GPS_DATE_POS, dateGPS, 0, timestamp, 0, false, false);
				// Big-endian 16-bit value: bytes 0x01, 0x2C give 300.
				int distance = (messEx[HITEC_PACKET_DISTANCE_OFFSET] & 0xFF)*0x100 + (messEx[HITEC_PACKET_DISTANCE_OFFSET+1] & 0xFF);
				updateSensor(HITEC_GPS_ID, HITEC_DISTANCE_POS, distance, 0, timestamp, 0, false, false);
				int satellites = (messEx[HITEC_PACKET_GPS_SAT_OFFSET] & 0xFF);
				updateSensor(HITEC_GPS_ID, HITEC_GPS_SAT_POS, satellites, 0, timestamp, 0, false, false);
	    	    int x2, y2;

				// The first reading becomes the zero point; a raw 0 leaves the baseline unset, so
				// it is captured again on the next packet.
				if(startCurrent == 0)
				{
					x2 = messEx[HITEC_PACKET_CURRENT_OFFSET] & 0xFF;
					y2 = messEx[HITEC_PACKET_CURRENT_OFFSET + 1] & 0xFF;
					startCurrent = y2 << 8 | x2;
				}
				
				x2 = messEx[HITEC_PACKET_CURRENT_OFFSET] & 0xFF;
				y2 = messEx[HITEC_PACKET_CURRENT_OFFSET + 1] & 0xFF;

				// Current is little-endian, unlike most 16-bit fields here, which are big-endian.
				int current = y2 << 8 | x2;
				
				// A reading below the baseline lowers it, so the reported current never goes
				// negative.
				if(current < startCurrent)
					startCurrent = current;
				
				// Sixteenths above the baseline: baseline 160 and reading 480 give 20.0, shown
				// with one decimal.
				updateSensor(HITEC_CURRENT_ID, HITEC_CURRENT_POS, ((current-startCurrent)/16.0), 1, timestamp, 0, false, false);
				
				x2 = messEx[HITEC_PACKET_VOLTAGE_OFFSET] & 0xFF;
				y2 = messEx[HITEC_PACKET_VOLTAGE_OFFSET + 1] & 0xFF;

				int oneCelVoltage = y2 << 8 | x2;
				// Tenths plus 0.2 for any nonzero reading: raw 120 gives 12.2; raw 0 stays 0.0.
				double voltage = oneCelVoltage / 10.0 + (oneCelVoltage > 0 ? 0.2 : 0.0);

				updateSensor(HITEC_VOLTAGE_ID, HITEC_VOLTAGE_POS, voltage, 2, timestamp, 0, false, false);
				break;
			// Packet type 0x2D carries receiver voltage, temperatures A and B, GPS speed,
			// altitude, coordinates and fuel.
			case HITEC_PACKET_TYPE_2:
				int urx1 = messEx[HITEC_PACKET_URCV_OFFSET] & 0xFF;
				int urx2 = messEx[HITEC_PACKET_URCV_OFFSET + 1] & 0xFF;
				int urcv = urx1 * 256 + urx2;
				// Float division then widened to double: raw 143 gives about 5.005.
				updateSensor(HITEC_URCV_ID, HITEC_URCV_POS, urcv / 28.5714f, 2, timestamp, 0, false, false);
				int tempA = messEx[HITEC_PACKET_TEMP_A_OFFSET] & 0xFF;
				updateSensor(HITEC_TEMP_A_ID, HITEC_TEMP_A_POS, tempA - 40, 0, timestamp, -40, false, false);
				int tempB = messEx[HITEC_PACKET_TEMP_B_OFFSET] & 0xFF;
				updateSensor(HITEC_TEMP_B_ID, HITEC_TEMP_B_POS, tempB - 40, 0, timestamp, -40, false, false);
				int speed = (messEx[HITEC_PACKET_GPS_SPEED_OFFSET] & 0xFF) * 256 + (messEx[HITEC_PACKET_GPS_SPEED_OFFSET + 1] & 0xFF);
				// Raw speed is multiplied by 3.6: raw 10 gives 36.0.
				updateSensor(HITEC_GPS_ID, HITEC_GPS_SPEED_POS, speed * 3.6, 0, timestamp, 0, false, false);
				int altitude = (messEx[HITEC_PACKET_GPS_ALTITUDE_OFFSET] & 0xFF) * 256 + (messEx[HITEC_PACKET_GPS_ALTITUDE_OFFSET + 1] & 0xFF);
				updateSensor(HITEC_GPS_ID, HITEC_GPS_ALTITUDE_POS, altitude, 0, timestamp, 0, false, false);
				// Coordinates are packed as degrees << 16 + minutes * 1000 + fractional part
				int latitude;
				int x, y, z, m;
				x = messEx[HITEC_PACKET_LATITUDE_OFFSET] & 0xFF;
				y = messEx[HITEC_PACKET_LATITUDE_OFFSET + 1] & 0xFF;
				z = messEx[HITEC_PACKET_LATITUDE_OFFSET + 2] & 0xFF;
				m = messEx[HITEC_PACKET_LATITUDE_OFFSET + 3] & 0xFF;
				// For example, bytes 0x1F 0x40 give 8000 / 10 = 800, and bytes 0x13 0x30 give
				// 4912, split into 49 and 12; the result is 49 << 16 + 12 * 1000 + 800 = 3224064.
				y = (x * 256 + y) / 10;
				x = z * 256 + m;
				m = x % 100;
				z = x / 100;
				latitude = (z << 16) + m * 1000 + y;
				updateSensor(HITEC_GPS_ID, HITEC_LATITUDE_POS, latitude, 0, timestamp, 0, false, false);
				int longitude;
				x = messEx[HITEC_PACKET_LONGITUDE_OFFSET] & 0xFF;
				y = messEx[HITEC_PACKET_LONGITUDE_OFFSET + 1] & 0xFF;
				z = messEx[HITEC_PACKET_LONGITUDE_OFFSET + 2] & 0xFF;
				m = messEx[HITEC_PACKET_LONGITUDE_OFFSET + 3] & 0xFF;
				y = (x * 256 + y) / 10;
				x = z * 256 + m;
				m = x % 100;
				z = x / 100;
				longitude = (z << 16) + m * 1000 + y;
				// Longitude is decoded like latitude but passes true for delkaSirka.
				updateSensor(HITEC_GPS_ID, HITEC_LONGITUDE_POS, longitude, 0, timestamp, 0, true, false);
				int fuel = messEx[HITEC_PACKET_FUEL_OFFSET] & 0xFF;
				// Each fuel step is 25: raw 4 gives 100.
				updateSensor(HITEC_FUEL_ID, HITEC_FUEL_POS, fuel * 25, 0, timestamp, 0, false, false);
				break;
				
			// Packet type 0x08 carries temperature E, four servo currents, air speed and relative
			// altitude.
			case HITEC_PACKET_TYPE_3:
				int tempE = messEx[HITEC_PACKET_TEMP_E_OFFSET] & 0xFF;
				updateSensor(HITEC_TEMP_E_ID, HITEC_TEMP_E_POS, tempE - 40, 0, timestamp, -40, false, false);
				int servoCurrent1 = messEx[HITEC_PACKET_SERVO_CURRENT_1_OFFSET] & 0xFF;
				// Tenths: raw 25 gives 2.5, shown with one decimal.
				updateSensor(HITEC_SERVO_CURRENT_1_ID, HITEC_SERVO_CURRENT_1_POS, servoCurrent1 / 10.0f, 1, timestamp, 0.0, false, false);
				int servoCurrent2 = messEx[HITEC_PACKET_SERVO_CURRENT_2_OFFSET] & 0xFF;
				updateSensor(HITEC_SERVO_CURRENT_2_ID, HITEC_SERVO_CURRENT_2_POS, servoCurrent2 / 10.0f, 1, timestamp, 0.0, false, false);
				int servoCurrent3 = messEx[HITEC_PACKET_SERVO_CURRENT_3_OFFSET] & 0xFF;
				updateSensor(HITEC_SERVO_CURRENT_3_ID, HITEC_SERVO_CURRENT_3_POS, servoCurrent3 / 10.0f, 1, timestamp, 0.0, false, false);
				int servoCurrent4 = messEx[HITEC_PACKET_SERVO_CURRENT_4_OFFSET] & 0xFF;
				updateSensor(HITEC_SERVO_CURRENT_4_ID, HITEC_SERVO_CURRENT_4_POS, servoCurrent4 / 10.0f, 1, timestamp, 0.0, false, false);
				
                double ash1 = messEx[HITEC_PACKET_AIR_SPEED_OFFSET] & 0xFF;
                double ash2 = messEx[HITEC_PACKET_AIR_SPEED_OFFSET+1] & 0xFF;
				double as = ash1*256+ash2;
				// The big-endian raw value is divided by 3.6: raw 360 gives 100.0.
				updateSensor(HITEC_AIR_SPEED_ID, HITEC_AIR_SPEED_POS, as/3.6, 0, timestamp, 0.0, false, false);
				
                int alh1 = messEx[HITEC_PACKET_ALTITUDE_OFFSET] & 0xFF;
                int alh2 = messEx[HITEC_PACKET_ALTITUDE_OFFSET+1] & 0xFF;
                int alt = alh1*256+alh2;
				// The first nonzero altitude becomes the zero point; while raw altitude is 0 the
				// baseline stays unset.
				if(startAltitude == 0)
				{
					startAltitude = alt;
				}
				// Reported in tenths above the baseline: baseline 1000 and raw 1250 give 25.0. The
				// idle value here is the raw altitude itself, so activation needs the relative
				// value to differ from the raw one.
				updateSensor(HITEC_ALTITUDE_ID, HITEC_ALTITUDE_POS, (alt-startAltitude)/10.0f, 1, timestamp, alt, false, false);
				
				break;
		}
	}
}
