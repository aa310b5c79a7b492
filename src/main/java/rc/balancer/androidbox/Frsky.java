/*
 * Decodes FrSky telemetry from two packet types and pushes the readings into sensors owned by the
 * Communicator. The first packet triggers a read of the FrSky device's sensor rows from SQLite,
 * creating a sensor for each row. After that, progressUpdate sends receiver packets straight to
 * updateSensor and feeds hub packets byte by byte through a small framing state machine. Each
 * complete three-byte hub frame goes to decodeData, which turns a data id and a 16-bit value into
 * a scaled reading. Values split across frames are kept in fields between calls, so the integer
 * frame must arrive before the fraction or hemisphere frame that publishes it.
 */
package rc.balancer.androidbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Frsky {

	private static final int FRSKY_HUB_LENGTH_OFFSET = 0;
	private static final int FRSKY_HUB_DATA_TYPE_OFFSET = 0;
	/**
	 * Hub packets carry their byte count at index 0 and their stream bytes from index 2. Inside
	 * hubBuffer the same value 2 is the index of the high value byte, with the low byte just
	 * before it.
	 */
	private static final int FRSKY_HUB_DATA_OFFSET = 2;
	private final int FRSKY_PACKET_TYPE_RX = 10;
	private final int FRSKY_PACKET_TYPE_HUB = 11;
	public static final int FRSKY_RSSI_OFFSET = 2;
	public static final int FRSKY_RSSI_ID = 0xFE02;

	public static final int FRSKY_URCV_1_ID = 0xFE00;
	public static final int FRSKY_URCV_1_OFFSET = 0;
	public static final int FRSKY_URCV_2_ID = 0xFE01;
	public static final int FRSKY_URCV_2_OFFSET = 1;

	public static final int FRSKY_FUEL_ID = 0xFD04;
	
	// other
	public static final String TAG = "FRSKY";
	
	public static final int FRSKY_GPS_ID = 0xFD11;
	public static final int FRSKY_TEMP_A_ID = 0xFD02;
	public static final int FRSKY_TEMP_B_ID = 0xFD05;
	public static final int FRSKY_ALTITUDE_ID = 0xFD10;


	public static final int FRSKY_VOLTAGE_1_ID = 0xFD06;
	public static final int FRSKY_VOLTAGE_2_ID = 0xFD07;
	public static final int FRSKY_VOLTAGE_3_ID = 0xFD08;
	public static final int FRSKY_VOLTAGE_4_ID = 0xFD09;
	public static final int FRSKY_VOLTAGE_5_ID = 0xFD0A;
	public static final int FRSKY_VOLTAGE_6_ID = 0xFD0B;
	
	public static final int FRSKY_VOLTAGE_ID = 0xFD3A;
	
	public static final int FRSKY_DATE_MONTH_ID = 0xFD15;
	public static final int FRSKY_YEAR_ID = 0xFD16;
	public static final int FRSKY_HOUR_MINUTE_ID = 0xFD17;
	public static final int FRSKY_SECOND_ID = 0xFD18;

	public static final int FRSKY_REVOLUTION_ID = 0xFD03;
	
	// acc
	public static final int FRSKY_ACC_X_ID = 0xFD24;
	public static final int FRSKY_ACC_Y_ID = 0xFD25;
	public static final int FRSKY_ACC_Z_ID = 0xFD26;
	
	// current
	public static final int FRSKY_CURRENT_ID = 0xFD28;
	private static int startCurrent = 0;
	private static int startAltitude = 0;
	
	// Positions
	public static final int FRSKY_FUEL_NR = 4;
	
	public static final int FRSKY_TEMP_A_NR = 2;
	public static final int FRSKY_TEMP_B_NR = 5;
	public static final int FRSKY_ALTITUDE_NR = 16;
	public static final int FRSKY_ALTITUDE_AFTER_DOT_NR = 33; 

	public static final int FRSKY_VOLTAGE_CELL_NR = 6;
	public static final int FRSKY_VOLTAGE_NR = 58;
	public static final int FRSKY_VOLTAGE_AFTER_DOT_NR = 59;

	public static final int FRSKY_REVOLUTION_NR = 3;
	
	public static final int FRSKY_ACC_X_NR = 36;
	public static final int FRSKY_ACC_Y_NR = 37;
	public static final int FRSKY_ACC_Z_NR = 38;
	
	public static final int FRSKY_CURRENT_NR = 40;

	public static final int FRSKY_DATE_MONTH_NR = 21;
	public static final int FRSKY_YEAR_NR = 22;
	public static final int FRSKY_HOUR_MINUTE_NR = 23;
	public static final int FRSKY_SECOND_NR = 24;
	
	// GPS data
	public static final int FRSKY_GPS_ALTITUDE_NR = 1;
	public static final int FRSKY_GPS_ALTITUDE_AFTER_DOT_NR = 9;
	public static final int FRSKY_LATITUDE_NR = 19;
	public static final int FRSKY_LATITUDE_AFTER_DOT_NR = 27;
	public static final int FRSKY_LATITUDE_NS_NR = 35;
	public static final int FRSKY_LONGITUDE_NR = 18;
	public static final int FRSKY_LONGITUDE_AFTER_DOT_NR = 26;
	public static final int FRSKY_LONGITUDE_EW_NR = 34;
	public static final int FRSKY_COURSE_NR = 20;
	public static final int FRSKY_COURSE_AFTER_DOT_NR = 28;
	public static final int FRSKY_GPS_SPEED_NR = 17;
	public static final int FRSKY_GPS_SPEED_AFTER_DOT_NR = 25;
	
	public static final int FRSKY_ALTITUDE_POS = 16;
	public static final int FRSKY_GPS_ALTITUDE_POS = 4;
	public static final int FRSKY_LATITUDE_POS = 17;
	public static final int FRSKY_LONGITUDE_POS = 16;
	public static final int FRSKY_COURSE_POS = 18;
	public static final int FRSKY_GPS_SPEED_POS = 15;
	private SQLiteDatabase db;
	private Context context;
	private Communicator communicator;
	private boolean sensorsLoaded;
	private double gpsAltitude;
	private double altitude;
	private double gpsLat;
	private double gpsLong;
	private double gpsCourse;
	private double gpsSpeed;
	private double voltage;
	/**
	 * Holds one hub frame: data id at index 0, then the low and high value bytes.
	 * hubBufferPossition counts the bytes stored so far, from 0 to 3.
	 */
	private byte[] hubBuffer = new byte[3];
	private int hubBufferPossition = 0;
	private boolean hubBufferStarted = false;
	/**
	 * Set by a 0x5D byte, so the next stored byte is XORed with 0x60 first.
	 */
	private boolean hubEscaped = false;
	/**
	 * gpsLatDot and gpsLongDot record that a fraction frame has packed the coordinate, so the
	 * hemisphere frame publishes only a complete value.
	 */
	private boolean gpsLatDot = false;
	private boolean gpsLongDot = false;




	/**
	 * Looks up the sensor for an id and data position; a null lookup drops the value. A sensor
	 * becomes active the first time val differs from initValue, which every caller gives as 0.
	 * Leading zero readings are therefore dropped, but once the sensor is active every value,
	 * zeros included, is forwarded with its rounding.
	 */
	private void updateSensor(int sensorId, int dataPos, double val, int round, int timeStamp, double initValue, boolean latitude, boolean northOrEast){
		DroidBoxSensor sensor = communicator.getDevice(sensorId, dataPos);
		if(sensor!=null){
			if(val!=initValue){
				sensor.active = true;
			}
			if(sensor.active){
				communicator.addValue(val, timeStamp, sensor, latitude, northOrEast);
				sensor.rounding = round;
			}
		}
	}
	
	public Frsky(Context context, Communicator communicator, final SQLiteDatabase db){
		this.context = context;
		this.communicator = communicator;
		this.db = db;
		// Sensors are loaded by the first progressUpdate, not here.
		sensorsLoaded = false;
	}
	
	/**
	 * Creates one sensor per stream item row of the FrSky device, ordered by item position. The
	 * flag is set first, so later packets never run the query again.
	 */
	private void loadSensors(){
		sensorsLoaded = true;
		// Load frsky sensors
		String[] cols = new String[] {
			"E.DEVICE_ID, E.ID, Q.ID, I.ITEM_NR, DT.ID, D.NAME, DT.UNIT, "+
			"\t\tDT.UNIT_TYPE_NAME, DT.DEFAULT_COLOR, Q.ICON_RES, D.ID, Q.SHORTCUT, Q.NAME_RES, Q.UNIT, Q.UNIT_RES, E.NAME as DEVICE_NAME,"+
			"\t\tT.NAME as UNKNOWN_NAME, T.UNIT as UNKNOWN_NAME, D.UNKNOWN, I.POSITION"
		};
		String where = "E.DEVICE_ID=?";
		String[] whereArgs = new String[]{Long.toString(DBHelper.frskyId)};
		String orderBy = "I.POSITION";
		// The column list is a single comma-joined string, so cursor indexes follow its order: 2
		// Q.ID, 3 I.ITEM_NR, 4 DT.ID, 5 D.NAME, 6 DT.UNIT, 7 DT.UNIT_TYPE_NAME, 8
		// DT.DEFAULT_COLOR, 9 Q.ICON_RES, 10 D.ID, 19 I.POSITION.
		Cursor c = db.query("EX_STREAM as E"+
						" inner join DEVICE as D on D.ID=E.DEVICE_ID"+
						" left join EX_STREAM_ITEM as I on I.EX_STREAM_ID=E.ID"+
						" left join EX_STREAM_ITEM_TEXT as T on T.EX_STREAM_ITEM_ID=I.ID and T.LANG='en'"+
						" left join MEAS_DATA_TYPE as DT on DT.ID=I.MEAS_DATA_TYPE_ID"+
						" left join QUANTITY as Q on Q.ID=DT.QUANTITY_ID "						
				, cols, where, whereArgs, null, null, orderBy);
		Log.d("FRSKY", String.format("Load frsky sensors %d ex-id: %d", DBHelper.frskyId, DBHelper.frskyExId));
		while(c.moveToNext()){
			DroidBoxSensor sensor;
			Log.d("FRSKY", String.format("Load frsky sensors %s - %s", c.getString(5), c.getString(7)));
			sensor = communicator.createNewDevice(c.getInt(3), c.getInt(19));
			sensor.unitTypeName = c.getString(7);
			sensor.deviceName = c.getString(5);
			sensor.deviceId = c.getInt(10);
			sensor.unit =  c.getString(6);
			sensor.wantedUnit = c.getString(6);
			sensor.isEx = true;
			sensor.temporary = false;
			sensor.defaultColor = c.getInt(8);
			sensor.unitId=  c.getInt(4);
			sensor.quantityId= c.getInt(2);
			sensor.iconRes= c.getString(9);
			sensor.loadMeasDataTypeProperties(db);
			// Starts inactive, so updateSensor forwards nothing until a non-zero reading arrives.
			sensor.active = false;
			// getIdentifier returns 0 when no matching "dt_" string resource exists; the raw type
			// name from the database is then kept.
			int resId = context.getResources().getIdentifier("dt_" + sensor.unitTypeName, "string", context.getPackageName());
			if (resId > 0) {
				sensor.unitTypeName = context.getResources().getString(resId);
			}
			sensor.loadAbilities(db);
			sensor.loadAttributes(db);
			if (communicator.onNewDeviceListener != null){
				communicator.onNewDeviceListener.onDeviceFound(sensor.iconRes, 0);
			}
		}
		c.close();
	}

    /**
     * Dispatches on packet type and ignores types other than 10 and 11. The first call of any type
     * loads the sensors and notifies the detection listener with -1.
     */
    public void progressUpdate(int tp, byte[] messEx, int timeStamp){
    	int i;
    	if(!sensorsLoaded){
    		loadSensors();
    		if (communicator.onFrskyDetectedListener != null){
	    		communicator.onFrskyDetectedListener.onDetected(-1);
	    	}
    	}
    	switch (tp) {
    	case FRSKY_PACKET_TYPE_RX:
    		// Receiver bytes are read unsigned and scaled to 0..3.3 V, e.g. raw 128 gives
    		// 3.3/255*128 ≈ 1.656 V. RSSI maps 0..255 to 0..99.6, e.g. raw 128 gives 50.0.
    		updateSensor(FRSKY_URCV_1_ID, 1, (3.3/255.0)*(messEx[FRSKY_URCV_1_OFFSET] &0x00FF), 1, timeStamp, 0, false, false);
    		updateSensor(FRSKY_URCV_2_ID, 2, (3.3/255.0)*(messEx[FRSKY_URCV_2_OFFSET] &0x00FF), 1, timeStamp, 0, false, false);
    		updateSensor(FRSKY_RSSI_ID, 3, (messEx[FRSKY_RSSI_OFFSET] &0x00FF)/256.0*100.0, 0, timeStamp, 0, false, false);
    		break;
    	case FRSKY_PACKET_TYPE_HUB:
			// The count byte is signed, so a negative count runs no iterations. The count is also
			// capped at the bytes actually present after offset 2.
			int length = Math.min(messEx[FRSKY_HUB_LENGTH_OFFSET], messEx.length - FRSKY_HUB_DATA_OFFSET);
			int byteRet;
    		for(i = 0; i < length; i++){
    			byteRet = (messEx[i + FRSKY_HUB_DATA_OFFSET] & 0x00FF);
    			if(hubBufferStarted){
    				// 0x5E marks a frame boundary. After three stored bytes it completes a frame
    				// and, since hubBufferStarted stays true, also starts the next one. At
    				// position 0, decodeData does nothing.
    				if(byteRet == 0x005E && (hubBufferPossition == 3 || hubBufferPossition == 0)){
    					decodeData(timeStamp);
    				}else if(byteRet == 0x005D){
    					// 0x5E and 0x5D in the data come as 0x5D and the byte XOR 0x60
    					hubEscaped = true;
    				}else{
    					// A fourth data byte before a 0x5E stops framing until the next 0x5E
    					// restarts it.
    					if(hubBufferPossition < hubBuffer.length){
    						hubBuffer[hubBufferPossition++] = (byte) (hubEscaped ? byteRet ^ 0x60 : byteRet);
    						hubEscaped = false;
    					}else{
    						// Wrong packet length, reset
    						Log.e(TAG, String.format("Wrong FrSky HUB packet length: %d", hubBufferPossition));
    						hubBufferStarted = false;
    						hubBufferPossition = 0;
    					}
    				}
    			}else {
    				// Bytes are discarded until the first 0x5E arrives.
    				if(byteRet == 0x005E){
	    				hubBufferStarted = true;
	    				hubBufferPossition = 0;
	    			}
    			}    			
    		}
    		break;
    	}
    }
    
    /**
     * Decode FrSky data
     * @param timeStamp 
     */
    private void decodeData(int timeStamp){
    	// Only a full frame is decoded. The position is reset afterwards, so the next frame fills
    	// from index 0.
    	if(hubBufferPossition == 3){
			int dataId = hubBuffer[FRSKY_HUB_DATA_TYPE_OFFSET] & 0x00FF;
    		int loValue = hubBuffer[FRSKY_HUB_DATA_OFFSET - 1] & 0x00FF;
    		int hiValue = hubBuffer[FRSKY_HUB_DATA_OFFSET] & 0x00FF;
    		
    		// unsigned 16-bit value and its signed interpretation
    		int longData = loValue | (hiValue<<8 );
    		int finalData = longData;
    		// Values with bit 15 set become negative, e.g. 0xFFFE (65534) gives (65536-65534)*-1 =
    		// -2. finalData feeds temperatures, altitude and acceleration; longData feeds the
    		// unsigned readings.
    		if( (longData & 0x8000) == 0x8000) {
    			finalData = (65536-longData)*(-1);
    		}    		
    		int a,b;
    		switch (dataId) {
			case FRSKY_TEMP_A_NR:
				updateSensor(FRSKY_TEMP_A_ID, 5, finalData, 0, timeStamp, 0, false, false);
				break;
			case FRSKY_TEMP_B_NR:
				updateSensor(FRSKY_TEMP_B_ID, 6, finalData, 0, timeStamp, 0, false, false);
				break;
			case FRSKY_REVOLUTION_NR:
				// The raw value is multiplied by 60, e.g. 50 gives 3000.
				updateSensor(FRSKY_REVOLUTION_ID, 26, longData * 60, 0, timeStamp, 0, false, false);
				break;
			case FRSKY_FUEL_NR:
				updateSensor(FRSKY_FUEL_ID, 7, longData, 0, timeStamp, 0, false, false);
				break;

			// GPS			
			case FRSKY_LONGITUDE_NR:
				gpsLong = longData;
				break;
			case FRSKY_LONGITUDE_AFTER_DOT_NR:
				// degrees in the upper 16 bits, minutes * 1000 in the lower part
				gpsLongDot = true;
				a = (int) (gpsLong / 100);
				// The integer part splits into hundreds and last two digits. E.g. gpsLong 1423
				// with fraction 5000 gives a = 14, b = 23*1000 + 500 = 23500, packed as
				// (14<<16)+23500.
				b = (int) (gpsLong % 100) * 1000 + (longData / 10);
				gpsLong = (a<<16)+b;
				break;
			case FRSKY_LONGITUDE_EW_NR:
				if(gpsLong>0.0d && gpsLongDot){
					// Published only after a fraction frame and only for a positive value. The
					// value passed as northOrEast is true only when the hemisphere value is 0. The
					// state is cleared either way.
					updateSensor(FRSKY_GPS_ID, FRSKY_LONGITUDE_POS, gpsLong, 0, timeStamp, 0, true, longData==0);
				}
				// Reset long data	
				gpsLong = 0.0d;
				gpsLongDot = false;
				break;

			case FRSKY_LATITUDE_NR:
				gpsLat = longData;
				break;
			case FRSKY_LATITUDE_AFTER_DOT_NR:
				// degrees in the upper 16 bits, minutes * 1000 in the lower part
				gpsLatDot = true;
				a = (int) (gpsLat / 100);
				// Same packing as longitude, e.g. 4916 with fraction 5000 gives a = 49, b = 16500.
				b = (int) (gpsLat % 100) * 1000 + (longData / 10);
				gpsLat = (a<<16)+b;
				break;
			case FRSKY_LATITUDE_NS_NR:
				if(gpsLat>0.0d && gpsLatDot){
					updateSensor(FRSKY_GPS_ID, FRSKY_LATITUDE_POS, gpsLat, 0, timeStamp, 0, false, longData==0);
				}
				gpsLat = 0.0d;
				gpsLatDot = false;
				break;
				
			case FRSKY_GPS_ALTITUDE_NR:
				gpsAltitude = longData;
				break;
			case FRSKY_GPS_ALTITUDE_AFTER_DOT_NR:
				// Tenths are added to the stored integer part, e.g. 150 and 5 give 150.5.
				gpsAltitude += (longData/10.0f);
				updateSensor(FRSKY_GPS_ID, FRSKY_GPS_ALTITUDE_POS, gpsAltitude, 2, timeStamp, 0, false, false);				
				break;

			case FRSKY_COURSE_NR:
				gpsCourse = longData;
				break;
			case FRSKY_COURSE_AFTER_DOT_NR:
				// Hundredths, e.g. 123 and 45 give 123.45.
				gpsCourse += (longData/100.0f);
				updateSensor(FRSKY_GPS_ID, FRSKY_COURSE_POS, gpsCourse, 1, timeStamp, 0, false, false);
				break;
				
			case FRSKY_GPS_SPEED_NR:
				gpsSpeed = longData;
				break;
			case FRSKY_GPS_SPEED_AFTER_DOT_NR:
				// 1/256
				gpsSpeed += (longData/256.0f);
				updateSensor(FRSKY_GPS_ID, FRSKY_GPS_SPEED_POS, gpsSpeed, 2, timeStamp, 0, false, false);
				break;

			case FRSKY_ALTITUDE_NR:
				altitude = finalData;
				break;
			case FRSKY_ALTITUDE_AFTER_DOT_NR:
				// Hundredths are added to the signed integer part, e.g. 12 and 34 give 12.34.
				altitude+=(longData/100.0f);
				updateSensor(FRSKY_ALTITUDE_ID, 14, altitude, 2, timeStamp, 0, false, false);
				break;
			case FRSKY_VOLTAGE_CELL_NR:
				// Cell N voltage			
				// cell number (from 0) in the upper nibble of the first byte, then 12 bits big-endian
				int cellNr = loValue >> 4;
				a = ((loValue & 0x0F) << 8) | hiValue; 
				updateSensor(FRSKY_VOLTAGE_1_ID+cellNr, 8+cellNr, (a / 2100.0) * 4.2, 3, timeStamp, 0, false, false);
				break;
			case FRSKY_CURRENT_NR:
				// Tenths, e.g. 125 gives 12.5.
				updateSensor(FRSKY_CURRENT_ID, 25, longData/10.0f, 1, timeStamp, 0, false, false);
				break;
			case FRSKY_ACC_X_NR:
				// Thousandths of the signed value, e.g. -500 gives -0.5.
				updateSensor(FRSKY_ACC_X_ID, 21, finalData/1000.0f, 3, timeStamp, 0, false, false);
				break;
			case FRSKY_ACC_Y_NR:
				updateSensor(FRSKY_ACC_Y_ID, 22, finalData/1000.0f, 3, timeStamp, 0, false, false);
				break;
			case FRSKY_ACC_Z_NR:
				updateSensor(FRSKY_ACC_Z_ID, 23, finalData/1000.0f, 3, timeStamp, 0, false, false);
				break;
				
			case FRSKY_VOLTAGE_AFTER_DOT_NR:
				Log.d("FRSKY", String.format("frsky voltage: %f %d", voltage, longData));
				// Adds longData/65536 to the integer part from the earlier id-58 frame, e.g. 12
				// and 32768 give 12.5.
				updateSensor(FRSKY_VOLTAGE_ID, 24, voltage+(longData/65536.0f), 2, timeStamp, 0, false, false);
				break;
			case FRSKY_VOLTAGE_NR:
				voltage = longData;
				break;
			}
    		hubBufferPossition=0;
    	}
    }
}
