/*
 * Runs a step-by-step scan of a remote device's menu screens and maps what it sees onto rows of a
 * local SQLite catalogue of devices, menu items, data positions and ex-stream sensors. A caller
 * passes each captured screen text to checkStream, which runs the sensorScan state machine while
 * the state is STATE_SCAN and returns the next key move as a one-letter string, or an empty string
 * when nothing should be sent. Lookup helpers match the screen text against stored MENU_ITEM_LANG
 * masks with SQL LIKE and leave the matched device id, path and name in shared fields that later
 * states and callers read. Menu paths are strings of L, R, U and D moves; subtractPath and
 * reversePath turn the current path and a target path into the moves between them. Ex-stream
 * devices are resolved by serial number or name and their sensors reported through
 * OnAddDeviceListener, while unknown sensors are gathered per serial number and saved once their
 * positions look complete or a timer runs out.
 */
package rc.balancer.androidbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class Jeti {
	private static final String TAG = "Jeti";

	// CRC-8 lookup table used by computeExStreamCRC
	public static int[] crctable = new int[] {
		0x000, 0x007, 0x00e, 0x009, 0x01c, 0x01b, 0x012, 0x015,
		0x038, 0x03f, 0x036, 0x031, 0x024, 0x023, 0x02a, 0x02d,
		0x070, 0x077, 0x07e, 0x079, 0x06c, 0x06b, 0x062, 0x065,
		0x048, 0x04f, 0x046, 0x041, 0x054, 0x053, 0x05a, 0x05d,
		0x0e0, 0x0e7, 0x0ee, 0x0e9, 0x0fc, 0x0fb, 0x0f2, 0x0f5,
		0x0d8, 0x0df, 0x0d6, 0x0d1, 0x0c4, 0x0c3, 0x0ca, 0x0cd,
		0x090, 0x097, 0x09e, 0x099, 0x08c, 0x08b, 0x082, 0x085,
		0x0a8, 0x0af, 0x0a6, 0x0a1, 0x0b4, 0x0b3, 0x0ba, 0x0bd,
		0x0c7, 0x0c0, 0x0c9, 0x0ce, 0x0db, 0x0dc, 0x0d5, 0x0d2,
		0x0ff, 0x0f8, 0x0f1, 0x0f6, 0x0e3, 0x0e4, 0x0ed, 0x0ea,
		0x0b7, 0x0b0, 0x0b9, 0x0be, 0x0ab, 0x0ac, 0x0a5, 0x0a2,
		0x08f, 0x088, 0x081, 0x086, 0x093, 0x094, 0x09d, 0x09a,
		0x027, 0x020, 0x029, 0x02e, 0x03b, 0x03c, 0x035, 0x032,
		0x01f, 0x018, 0x011, 0x016, 0x003, 0x004, 0x00d, 0x00a,
		0x057, 0x050, 0x059, 0x05e, 0x04b, 0x04c, 0x045, 0x042,
		0x06f, 0x068, 0x061, 0x066, 0x073, 0x074, 0x07d, 0x07a,
		0x089, 0x08e, 0x087, 0x080, 0x095, 0x092, 0x09b, 0x09c,
		0x0b1, 0x0b6, 0x0bf, 0x0b8, 0x0ad, 0x0aa, 0x0a3, 0x0a4,
		0x0f9, 0x0fe, 0x0f7, 0x0f0, 0x0e5, 0x0e2, 0x0eb, 0x0ec,
		0x0c1, 0x0c6, 0x0cf, 0x0c8, 0x0dd, 0x0da, 0x0d3, 0x0d4,
		0x069, 0x06e, 0x067, 0x060, 0x075, 0x072, 0x07b, 0x07c,
		0x051, 0x056, 0x05f, 0x058, 0x04d, 0x04a, 0x043, 0x044,
		0x019, 0x01e, 0x017, 0x010, 0x005, 0x002, 0x00b, 0x00c,
		0x021, 0x026, 0x02f, 0x028, 0x03d, 0x03a, 0x033, 0x034,
		0x04e, 0x049, 0x040, 0x047, 0x052, 0x055, 0x05c, 0x05b,
		0x076, 0x071, 0x078, 0x07f, 0x06a, 0x06d, 0x064, 0x063,
		0x03e, 0x039, 0x030, 0x037, 0x022, 0x025, 0x02c, 0x02b,
		0x006, 0x001, 0x008, 0x00f, 0x01a, 0x01d, 0x014, 0x013,
		0x0ae, 0x0a9, 0x0a0, 0x0a7, 0x0b2, 0x0b5, 0x0bc, 0x0bb,
		0x096, 0x091, 0x098, 0x09f, 0x08a, 0x08d, 0x084, 0x083,
		0x0de, 0x0d9, 0x0d0, 0x0d7, 0x0c2, 0x0c5, 0x0cc, 0x0cb,
		0x0e6, 0x0e1, 0x0e8, 0x0ef, 0x0fa, 0x0fd, 0x0f4, 0x0f3
	};
	/**
	 * Device id of the last matched screen, set by getMenuItemType (0 when nothing matched) and by
	 * the sensor states of sensorScan.
	 */
	public int currentDeviceId;
	/**
	 * Set together with currentExDeviceName and currentExMaxPos by getExStreamId, which clears the
	 * id and name first.
	 */
	public int currentExDeviceId;
	public String currentExDeviceName;
	public int currentExMaxPos;
	public String currentDeviceName;
	public int currentMaxPos;
	/**
	 * Shared cursor used only by getPreferredDataType; every other query uses a local cursor and
	 * closes it before returning.
	 */
	private Cursor cursor;
	public SQLiteDatabase db;
	private Context context;
	/**
	 * True when the device chosen by getPreferredDataType has its EX_STREAM flag set to 1.
	 */
	public boolean currentIsEx;
	/**
	 * Number parsed from the screen by readRxId in SCAN_READ_ID.
	 */
	public long rxId;

	/**
	 * Optional; every callback in this class is guarded by a null check, so with no listener the
	 * scan still runs but reports nothing.
	 */
	OnAddDeviceListener onAddDeviceListener = null;

	/**
	 * Receives the results of the scan: unmatched screens, devices and data items found in the
	 * catalogue, ex-stream sensors, and unknown devices and sensors once they are written to the
	 * database.
	 */
	public interface OnAddDeviceListener {
		public void onUnknownScreen(String itemCaption);		
		public void onAddDevice(int deviceId, int quantityId, int dataTypeId, String deviceName, String unit, String unitTypeName, int defaultColor, String iconRes, 
				String nameRes, String shortcut, String unitRes, int startPos, int dataLength, int startPosUnit, int dataLengthUnit, boolean isPreferred, int timestamp, int expanderDevice);
		public void onDeviceScanned(int deviceId);
		public boolean onDeviceFound(int deviceId);
		public void onAddDeviceEx(int deviceId, int exId, int quantityId, int itemNr, int dataTypeId, String deviceName, String unit, String unitTypeName, int defaultColor,
				String iconRes, String shortcut, String nameRes, String quantityUnit, String unitRes, int serialNumber, int timestamp, boolean unknown);
		public void onDeviceUpdate(int exId, int startPos, int dataLength, int startPosUnit, int dataLengthUnit);
		public void onUnknownDeviceSaved(String name, int deviceId, int rxid); 
		public void onUnknownSensorSaved(int deviceId, int exDeviceId, int rxid, int itemnr);
		public void onUnknownDevicesFinish();
	}
	
	/**
	 * One entry per sensor position reported for an unknown ex-stream device: count is how many
	 * times that position has been reported, and saved is set only on slot 0 once the whole device
	 * has been written.
	 */
	public class UnknownDevice {
		String name;
		String unit;
		int count;
		boolean saved;
		public UnknownDevice(String name, String unit) {
			this.name = name;
			this.unit = unit;
			this.count = 0;
			this.saved = false;
		}
	}
	
	/**
	 * Row count of the last getDeviceType query; SCAN_EXPANDER_DEVICE_WAIT treats more than one
	 * match with a non-empty path as ambiguous.
	 */
	private int devicesFound;
	/**
	 * While non-zero, sensorScan only decrements it and returns an empty move, so each value is a
	 * delay measured in screen updates.
	 */
	private int deviceCheckCounter = 0;
	private int deviceCheckCounterMax = 0;

	/**
	 * Menu path of the last matched item, set by getMenuItemType and getDeviceType; a failed
	 * getMenuItemType clears it to an empty string.
	 */
	private String currentPath;
	/**
	 * Moves still to send in SCAN_READ_ID, consumed one character per call.
	 */
	private String oldPath = "";
	/**
	 * Path of the current device's menu item that carries the "txid" data, from getDeviceRxTxId.
	 */
	private String deviceRxTxIdPath;
	/**
	 * Set to 1 when an expander is found and raised by one per skipped entry; above 8
	 * SCAN_EXPANDER may finish.
	 */
	private int expanderDeviceNr = 0;
	/**
	 * Raised on every sensorScan call unless stopSafetyCounter is set; above
	 * SCAN_SAFETY_COUNTER_MAX the scan drops back to SCAN_NONE. Only setScanState and
	 * setWatchDogState reset it, not the direct assignments to scanState inside sensorScan.
	 */
	private int safetyCounter = 0;
	/**
	 * Ids appended when a sensor screen is resolved by getDeviceId; the same id can be appended
	 * again on a later resolution.
	 */
	public List<Integer> devices = new ArrayList<Integer>(); //ids of added devices  
	/**
	 * Keyed by ex-stream serial number; each value is an array of MAX_UNKNOWN_DEVICES slots where
	 * slot 0 holds the device name and slots from 1 the sensors by item number.
	 */
	public SparseArray<UnknownDevice[]> unknownDevices = new SparseArray<UnknownDevice[]>();
	/**
	 * Serial number to the device id inserted for that unknown device.
	 */
	public SparseIntArray unknownDeviceIds = new SparseIntArray();
	private String actualText = new String();
	private int timestamp;
	/**
	 * Starts at -1 so the first getMenuItemType call, which only filters by device for ids above
	 * 0, matches any device; 0 has the same effect later.
	 */
	private int usedDeviceId = -1;
	/**
	 * Once a main menu screen has been seen in SCAN_NONE, later calls keep taking the main-menu
	 * branch even if the screen no longer matches.
	 */
	private boolean prevTypeMain = false;
	private boolean wasInMainMenu = false;
	private String oldDevice = "";
	/**
	 * Escapes sent from SCAN_NONE without reaching a main menu; cleared when a main menu is seen.
	 */
	private int escapeCounter = 0;
	private boolean stopSafetyCounter = false;
	
	private boolean addDevices = true;
	/**
	 * -1 means no model is selected, so getPreferredDataType skips the MODEL_EQUIP query and uses
	 * the menu item catalogue directly.
	 */
	private int modelId = -1; 
	
	/**
	 * Time in milliseconds of the first unknown-sensor report, or -1 before any;
	 * unknownSensorScanTime is the time left of MAXIMAL_SCANNING_TIME.
	 */
	public long unknownSensorScanTimeStart = -1;
	public long unknownSensorScanTime = -1;
	
	/**
	 * Created with the no-argument constructor, so it posts run to the looper of the thread that
	 * constructs this object.
	 */
	Handler jetiHandler = new Handler(); 
	/**
	 * Timer tick for the unknown-sensor scan: while time remains it reposts itself every 1000 ms,
	 * and once time runs out it forces a save of every unknown device not yet saved and then calls
	 * onUnknownDevicesFinish instead of reposting.
	 */
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			long time = System.currentTimeMillis();
			UnknownDevice[] ud;
			
			// For example, with the scan started at 1000 ms and now at 291000 ms, 300000 - 290000
			// leaves 10000 ms; past 301000 ms the value goes negative and the save path runs.
			unknownSensorScanTime = MAXIMAL_SCANNING_TIME - (time - unknownSensorScanTimeStart);
			if (unknownSensorScanTime < 0) {
				for (int i = 0; i < unknownDevices.size(); i++)
				{
					ud = unknownDevices.valueAt(i);
					// Only slot 0 carries the saved flag, so devices with no slot 0 entry are
					// skipped here.
					if (ud[0] != null) {
						if (!ud[0].saved)
							checkUnknownDevices(unknownDevices.keyAt(i), -1, null, null);
					}
				}
				if (onAddDeviceListener != null)
					onAddDeviceListener.onUnknownDevicesFinish();
				return;
			}
			jetiHandler.postDelayed(run, 1000);
		}
	};

	public Jeti(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
	}	
	
	/**
	 * Stores the screen text and timestamp in fields that every lookup helper reads, then runs one
	 * scan step; in any state other than STATE_SCAN nothing happens and the move is an empty
	 * string.
	 */
	public String checkStream(String text, int timestamp) {
		String res = "";

		actualText = text;
		this.timestamp = timestamp;
		
		switch (state) {
		case Jeti.STATE_SCAN:
			res = sensorScan();				
			break;
		default:
			break;
		}
		return res;
	}
	
	public static final int STATE_NONE = 0;
	public static final int STATE_SCAN = 1;
	public static final int STATE_WATCH_DOG = 2;
	public static final int STATE_FINISH = 0x99;
	
	private int state = Jeti.STATE_NONE;
	
	/**
	 * Slot count of each unknownDevices array; checkUnknownDevices rejects positions at or above
	 * it.
	 */
	public static final int MAX_UNKNOWN_DEVICES = 30;
	/**
	 * Length of the current* per-sensor arrays.
	 */
	public static final int MAX_SENSORS = 20;
	/**
	 * Five minutes in milliseconds, the limit for collecting unknown sensors.
	 */
	public static final int MAXIMAL_SCANNING_TIME = 300000;
	
	/* scanState */
	public static final int SCAN_NONE = 0;
	/**
	 * Scan states; values after 9 are written as hex (0x10 follows 9), and setScanState logs them
	 * with %02x so the log shows the same digits as the source.
	 */
	public static final int SCAN_IS_IN_MAINMANU = 1;
	public static final int SCAN_GOTO_MAINMANU = 2;
	public static final int SCAN_MAINMANU_WAIT = 3;
	public static final int SCAN_READ_ID = 4;
	public static final int SCAN_FIND_MX = 5;
	public static final int SCAN_READ_MX_STATE = 6;
	public static final int SCAN_GOTO_MX = 7;
	public static final int SCAN_WAIT_FOR_MX_DEVICE = 8;
	public static final int SCAN_SETUP_DEVICE_WAIT = 9;
	public static final int SCAN_SETUP_DEVICE_WAIT_END = 0x10;
	public static final int SCAN_SETUP_DEVICE = 0x11;
	public static final int SCAN_SETUP_DEVICE_CHECK = 0x12;
	public static final int SCAN_EXPANDER = 0x13;
	public static final int SCAN_EXPANDER_NEXT_DEVICE = 0x14;
	public static final int SCAN_EXPANDER_GOTO_DEVICE = 0x15;
	public static final int SCAN_EXPANDER_DEVICE_ESC = 0x16;
	public static final int SCAN_EXPANDER_DEVICE_WAIT = 0x17;
	public static final int SCAN_EXPANDER_INIT_WAIT = 0x18;
	public static final int SCAN_EXPANDER_SETUP_DEVICE_WAIT = 0x19;
	public static final int SCAN_EXPANDER_SETUP_DEVICE_WAIT_END = 0x20;
	public static final int SCAN_EXPANDER_SETUP_DEVICE_CHECK = 0x21;
	public static final int SCAN_EXPANDER_MAIN_MANU_WAIT = 0x22;
	public static final int SCAN_EXPANDER_IS_IN_MAINMANU = 0x23;
	public static final int SCAN_EXPANDER_WAIT = 0x24;
	public static final int SCAN_IS_IN_MAINMANU_AFTER = 0x25;
	public static final int SCAN_IDENTIFY_DEVICE = 0x26;
	public static final int SCAN_EXPANDER_IDENTIFY_DEVICE = 0x27;
	public static final int SCAN_EXPANDER_IDENTIFY_END = 0x28;
	public static final int SCAN_WAIT = 0x96;
	public static final int SCAN_AFTER_WAIT = 0x97;
	public static final int SCAN_BEFORE_FINISH = 0x98;
	public static final int SCAN_FINISH = 0x99;
	public static final int SCAN_SAFETY_COUNTER_MAX = 100;
	
	/**
	 * Delays in screen updates loaded into deviceCheckCounter after a move: short for menu steps,
	 * longer for device screens, longest after an escape.
	 */
	public static final int CHECK_COUNTER_TX = 5;
	public static final int CHECK_COUNTER_MX = 10;
	public static final int CHECK_COUNTER_ESC = 40;
	
	private int scanState = Jeti.SCAN_NONE;
	
	/* watchDogState */
	public static final int WATCH_DOG_NONE = 0;
	public static final int WATCH_DOG_GOTO_FIRST = 1;
	public static final int WATCH_DOG_GOTO_LAST = 2;
	public static final int WATCH_DOG_WAIT = 3;
	public static final int WATCH_DOG_GOTO_NEXT = 4;
	
	private int watchDogState = Jeti.WATCH_DOG_NONE;

	/**
	 * One step of the scan state machine, called once per screen update. Each step reads
	 * actualText, may change scanState, and returns at most one move so the next call can re-read
	 * the screen after it. States with no case here (for example SCAN_IS_IN_MAINMANU, SCAN_GOTO_MX
	 * or SCAN_FIND_MX) return an empty move until something outside the switch changes scanState.
	 */
	public String sensorScan() { 
		String type;
		String res = "";

		if (!stopSafetyCounter)
			safetyCounter++;
		// A scan stuck in one place for more than 100 updates is restarted from SCAN_NONE, which
		// also zeroes the counter through setScanState.
		if (safetyCounter > SCAN_SAFETY_COUNTER_MAX) {
			setScanState(SCAN_NONE);
		}

		// Moves are only computed when the delay from the previous move has run out.
		if (deviceCheckCounter == 0) {
			switch (scanState) {
			case SCAN_NONE:
				// With usedDeviceId at -1 the lookup accepts a main menu of any device and records
				// that device in currentDeviceId.
				type = getMenuItemType(actualText, usedDeviceId);
				if (type.equals("Main") || prevTypeMain) {
					usedDeviceId = currentDeviceId;
					deviceRxTxIdPath = getDeviceRxTxId(currentDeviceId);
					// The moves from the current item to the txid item. For example, current "D"
					// and txid path "DR" share "D", so the result is "R".
					String temp = subtractPath(currentPath, deviceRxTxIdPath);
					res = temp;
					// An empty path means the screen already shows the txid item.
					if (res.equals(""))
						scanState = SCAN_IS_IN_MAINMANU;
					else
						res = res.substring(0, 1);
					
					if (showLogMessages)
						Log.d(TAG, String.format("SCAN_NONE is in main menu %s %s %s %s -%d- %s", res, temp, actualText, type, currentDeviceId, currentDeviceName));
					prevTypeMain = true;
					escapeCounter = 0;
					deviceCheckCounter = CHECK_COUNTER_TX;
				} else {
					scanState = SCAN_GOTO_MAINMANU;
					if (showLogMessages)
						Log.d(TAG, String.format("SCAN_NONE goto main menu %s %s -%d- %s", actualText, type, currentDeviceId, currentDeviceName));
					// A "Critical" item or a screen containing "^" gets an "L" and stays in
					// SCAN_NONE; any other screen gets an escape and waits CHECK_COUNTER_ESC
					// updates in SCAN_GOTO_MAINMANU.
					if (type.equals("Critical") || actualText.contains("^")) {
						 res = "L";
						 deviceCheckCounter = CHECK_COUNTER_TX;
						 scanState = SCAN_NONE;
					} else {
						 res = "E";
						 escapeCounter++;
						 deviceCheckCounter = CHECK_COUNTER_ESC;
					}
					// The third escape without reaching a main menu ends the scan.
					if (escapeCounter > 2)
						scanState = SCAN_FINISH;
				}
				break;
			// Same steering as SCAN_NONE, but once a main menu has been seen it keeps steering
			// toward the txid item even from screens that are not main menus, using the path of
			// whatever item matched.
			case SCAN_MAINMANU_WAIT:
				if (getMenuItemType(actualText, usedDeviceId).equals("Main")) {
					usedDeviceId = currentDeviceId;
					deviceRxTxIdPath = getDeviceRxTxId(currentDeviceId);
					String rp = subtractPath(currentPath, deviceRxTxIdPath); 
					if (rp.equals(""))
						scanState = SCAN_IS_IN_MAINMANU;
					else
						res = rp.substring(0, 1);
					wasInMainMenu = true;
					if (showLogMessages)
						Log.d("Jeti - main menu wait", String.format("SCAN_MAINMANU_WAIT1 %s %s DeviceId: %d", res, rp, currentDeviceId));
					deviceCheckCounter = CHECK_COUNTER_TX;
				} else {
					if (wasInMainMenu) {
						deviceRxTxIdPath = getDeviceRxTxId(currentDeviceId);
						String rp = subtractPath(currentPath, deviceRxTxIdPath);
						
						if (rp.equals(""))
							scanState = SCAN_IS_IN_MAINMANU;
						else
							res = rp.substring(0, 1);
						deviceCheckCounter = CHECK_COUNTER_TX;
						if (showLogMessages)
							Log.d("Jeti - main menu wait", String.format("SCAN_MAINMANU_WAIT2 Path: %s %s, DeviceId: %d, RxTxIdPath: %s ", res, rp, currentDeviceId, deviceRxTxIdPath));
					}
				}
				break;
			case SCAN_READ_ID:
				// The screen shows the txid item: parse the rx id and queue the way back as the
				// reversed txid path plus "RR". For example, path "DDR" gives "LUU" + "RR" =
				// "LUURR"; "L" is sent now and "UURR" is queued.
				if (isInDataType("txid")) {
					rxId = readRxId(currentDeviceId);
					oldPath = (reversePath(deviceRxTxIdPath)) + "RR";
					res = oldPath.substring(0, 1);
					oldPath = oldPath.substring(1);
					if (showLogMessages)
						Log.d("Jeti", String.format("SCAN_READ_ID Read rx Id: %d %s %s '%s' %d %s", rxId, res, oldPath, actualText, currentDeviceId, currentDeviceName));
				} else {
					// On other screens one queued move is sent per call, and an empty queue moves
					// on to SCAN_FIND_MX.
					if (oldPath.equals("")) {
						scanState = SCAN_FIND_MX;
					} else {
						res = oldPath.substring(0, 1);
						oldPath = oldPath.substring(1);
					}
					if (showLogMessages)
						Log.d("Jeti", String.format("SCAN_READ_ID consume path: %s %s '%s'", res, oldPath, actualText));
				}
				deviceCheckCounter = CHECK_COUNTER_TX;
				break;
			case SCAN_READ_MX_STATE:
				// Reads fixed columns of the screen: "Mx" at characters 3 and 4 and "v" at
				// character 19. The text must be at least 20 characters long here, or substring
				// throws.
				if (actualText.substring(3, 5).equals("Mx")) {
					if (actualText.substring(19, 20).equals("v")) {
						scanState = SCAN_GOTO_MX;
						res = "D";
						if (showLogMessages)
							Log.d("Jeti", "Mx is present -> goto mx menu");
					} else {
						setScanState(SCAN_NONE);
						// This sets the top-level state to 0x99, the same value as STATE_FINISH,
						// so checkStream stops calling sensorScan.
						state = SCAN_FINISH;
						if (showLogMessages)
							Log.d("Jeti", "Mx is not present");
					}
				}
				// Zero removes the device filter, so the next lookups match a screen of any
				// device.
				usedDeviceId = 0;
				break;
			case SCAN_WAIT_FOR_MX_DEVICE: {
				type = getDeviceType(usedDeviceId);
				Log.d(TAG,  String.format("SCAN_WAIT_FOR_MX_DEVICE %d - %d - type: %s; usedDeviceId: %d", deviceCheckCounter, safetyCounter, type, usedDeviceId));
				if (!type.equals("None")) {					
					if (type.equals("Expander")) {
						if (showLogMessages) {
							Log.d(TAG, String.format("Expander connected %s", actualText.substring(16, 18)));
						}
    					// Characters 16 and 17 reading "1}" mean the first expander entry is
    					// shown; otherwise "U" is sent to move up toward it.
    					if (actualText.substring(16, 18).equals("1}")) {
    						scanState = SCAN_EXPANDER_INIT_WAIT;

    					} else {
    						res = "U";
    					}
						expanderDeviceNr = 1;

						deviceCheckCounter = CHECK_COUNTER_TX;

						break;						
					}
					if (type.equals("Sensor")) {
						// A device already identified on an earlier call keeps its id. Otherwise
						// the id comes from the screen text and is recorded in devices when one is
						// found (-1 when nothing matched).
						if (usedDeviceId > 0)
							currentDeviceId = usedDeviceId;
						else {
							currentDeviceId = getDeviceId();
							usedDeviceId = currentDeviceId; 
							if (currentDeviceId > -1)
								devices.add(currentDeviceId);
						}
						if (showLogMessages)
							Log.d(TAG, String.format("Device connected %d - path %s - %s", currentDeviceId, currentPath, actualText));
						boolean deviceExistsAlready = false;
						if (onAddDeviceListener != null)
							deviceExistsAlready = onAddDeviceListener.onDeviceFound(currentDeviceId);
						// The listener reports whether this device was already handled, in which
						// case no setup moves are needed.
						if (deviceExistsAlready) { //if device scanned already
							scanState = SCAN_IDENTIFY_DEVICE;
							if (showLogMessages)
								Log.d(TAG, String.format("Jeti sensor already exists under id: %d", currentDeviceId));
							break;
						}
						// Target is the path of the device's preferred data item;
						// getPreferredDataType also reports the device's data items to the
						// listener on every call.
						res = subtractPath(currentPath, getPreferredDataType(currentDeviceId, actualText));
						Log.d(TAG, String.format("scan device current path: %s; path: %s - actual text: %s", currentPath, res, actualText));
						if (res.equals("")) {
							scanState = SCAN_IDENTIFY_DEVICE;
							if (showLogMessages)
								Log.d(TAG, "No setup need");
							break;
						}
						// Waits CHECK_COUNTER_MX updates after sending the first move; the state
						// stays the same, so the next step recomputes the remaining path.
						deviceCheckCounter = CHECK_COUNTER_MX;
						if (showLogMessages)
							Log.d(TAG, String.format("Need setup %s; current move: %s wait interval %d %s", res, res.substring(0, 1), deviceCheckCounterMax, actualText));
						res = res.substring(0, 1);
					}
				}
				break;
			}
			// getDeviceType(0) refreshes currentPath from the screen before it is compared with
			// the preferred path.
			case SCAN_SETUP_DEVICE_CHECK:
				type = getDeviceType(0);
				res = subtractPath(currentPath, getPreferredDataType(currentDeviceId, actualText));
				if (res.equals("")) {
					scanState = SCAN_IDENTIFY_DEVICE;
					if (showLogMessages)
						Log.d("Jeti", "Device setup checked OK");
					break;
				}
				if (showLogMessages)
					Log.d("Jeti", "Need setup after check counter " + Integer.toString(deviceCheckCounter));
				// The wait grows with the moves still needed: "DR" gives 2 * 10 + 2 = 22 updates
				// before SCAN_SETUP_DEVICE_WAIT.
				deviceCheckCounter = res.length() * 10 + 2;
				scanState = SCAN_SETUP_DEVICE_WAIT;
				if (showLogMessages)
					Log.d("Jeti", "Need setup after check " + res);
				break;
			case SCAN_EXPANDER:
				// The text must be at least 22 characters long for these fixed-column checks.
				// After more than 8 entries, "4}" at characters 16 and 17 ends the scan.
				if (expanderDeviceNr > 8 && (actualText.substring(16, 18).equals("4}"))) {
					scanState = SCAN_FINISH;
	        		if (showLogMessages)
						Log.d("Jeti Ex", "Finish");
	        		break;
				} else {
					// "..." at characters 19 to 21, or the same entry digit as the one last
					// visited, means this entry is done, so "D" moves to the next one.
					if (actualText.substring(19, 22).equals("...") || oldDevice.equals(actualText.substring(16, 17))) {
						expanderDeviceNr++;
						scanState = SCAN_EXPANDER_NEXT_DEVICE;
						res = "D";
						deviceCheckCounter = CHECK_COUNTER_MX;
						if (showLogMessages) {
							Log.d("Jeti Ex", "Expander next device " + Integer.toString(expanderDeviceNr) + " " + actualText.substring(16, 18));
						}
					} else {
						usedDeviceId = 0;
						scanState = SCAN_EXPANDER_GOTO_DEVICE;
						res = "R";
						deviceCheckCounter = CHECK_COUNTER_MX;
						// The digit at character 16 is remembered and parsed as
						// currentExpanderDevice. For example, '3' gives 3, and a character that is
						// not a digit falls back to 0.
						oldDevice = actualText.substring(16, 17);
						try {
							currentExpanderDevice = Integer.valueOf(oldDevice);
						} catch(NumberFormatException e) {
				             Log.d("Jeti Ex", "Expander goto device error" + actualText, e);
				             currentExpanderDevice = 0;
					    }
						if (showLogMessages)
							Log.d("Jeti Ex", "Expander goto device " + actualText + " " + Integer.toString(currentExpanderDevice));
					}
				}
				break;
			case SCAN_EXPANDER_DEVICE_WAIT: {
				if (showLogMessages)
					Log.d("Jeti Ex", "SCAN_EXPANDER_DEVICE_WAIT");
				type = getDeviceType(usedDeviceId);
				boolean deviceExistsAlready = false;
				if (type.equals("Sensor")) {
					if (showLogMessages)
						Log.d("Jeti Ex", String.format("Device connected %s, devices found: %d", currentPath, devicesFound));
					// A single matching device, or an item with no path, can be identified.
					// Otherwise the match is ambiguous and "U" is sent to move up.
					if (devicesFound == 1 || currentPath.equals("")) {
						if (usedDeviceId > 0)
							currentDeviceId = usedDeviceId;
						else {
							currentDeviceId = getDeviceId();
							usedDeviceId = currentDeviceId;
							if (currentDeviceId > -1)
								devices.add(currentDeviceId);
						}
						if (onAddDeviceListener != null)
							deviceExistsAlready = onAddDeviceListener.onDeviceFound(currentDeviceId);
						if (!deviceExistsAlready)
							res = subtractPath(currentPath, getPreferredDataType(currentDeviceId, actualText));
					} else
						res = "U";
					if (deviceExistsAlready) { //if device scanned already
						scanState = SCAN_EXPANDER_IDENTIFY_DEVICE;
						if (showLogMessages)
							Log.d("Jeti", String.format("Jeti sensor already exists under id: %d", currentDeviceId));
						break;
					}
					if (res.equals("")) {
						scanState = SCAN_EXPANDER_IDENTIFY_DEVICE;
						if (showLogMessages)
							Log.d("Jeti Ex", String.format("No setup needed - escape %s dedId: %d", res, currentDeviceId));
						break;
					}
					deviceCheckCounter = CHECK_COUNTER_MX;
					if (showLogMessages)
						Log.d("Jeti Ex", String.format("Device need setup (expander) -  %s %s; dedId: %d", res, res.substring(0, 1), currentDeviceId));
					res = res.substring(0, 1);
				}
				break;
			}
			case SCAN_EXPANDER_SETUP_DEVICE_CHECK:
				// Refreshes currentPath for the comparison; the returned type is not used.
				type = getDeviceType(0);
				if (showLogMessages)
					Log.d("Jeti Ex", "Device Id " + Integer.toString(currentDeviceId));
				res = subtractPath(currentPath, getPreferredDataType(currentDeviceId, actualText));
				if (res.equals("")) {
					scanState = SCAN_EXPANDER_IDENTIFY_DEVICE;
					if (showLogMessages)
						Log.d("Jeti Ex", "Device setup checked OK " + res);
				} else {
					// Same sizing as the main check: a 3-move path waits 32 updates.
					deviceCheckCounter = res.length() * 10 + 2;
					if (showLogMessages)
						Log.d("Jeti Ex", "Need setup after check counter " + Integer.toString(deviceCheckCounter));
					scanState = SCAN_EXPANDER_SETUP_DEVICE_WAIT;
					if (showLogMessages)
						Log.d("Jeti Ex", "Need setup after check " + res);
				}
				break;
			// The filter is 0, so a main menu of any device matches; "D" steps down from it.
			case SCAN_EXPANDER_MAIN_MANU_WAIT:
				type = getMenuItemType(actualText, 0);
				if (type.equals("Main")) {
					scanState = SCAN_EXPANDER_IS_IN_MAINMANU;
					res = "D";
					if (showLogMessages)
					  Log.d("Jeti Ex", "Main menu");					
				}
				break;
			case SCAN_EXPANDER_WAIT:
				// Holds the scan until the screen is identified as an expander item.
				if (getDeviceType(0).equals("Expander")) {
					scanState = SCAN_EXPANDER;
					deviceCheckCounter = CHECK_COUNTER_MX;
					if (showLogMessages)
						Log.d("Jeti Ex", "Expander");					
				}
				break;
			case SCAN_EXPANDER_IDENTIFY_END:
				scanState = SCAN_EXPANDER_DEVICE_ESC;
				if (showLogMessages)
					Log.d("Jeti Ex", "After identifying device");					
				res = "E";
				break;
			// Takes one extra update before SCAN_FINISH.
			case SCAN_BEFORE_FINISH:
				scanState = SCAN_FINISH;
				if (showLogMessages)
					Log.d("Jeti Ex", "Finish");					
				break;
			default:
				break;
			}
		} else {
			deviceCheckCounter--;
		}

		return res;
	}

	/**
	 * Returns the menu path of the device's preferred data item and sets currentDeviceName and
	 * currentIsEx. With a model selected, the first active MODEL_EQUIP row (preferred first)
	 * supplies these. Without a model or such a row, every data position of the device's items
	 * that match the screen text or are not multi-items is reported through onAddDevice. An empty
	 * string is returned when neither query gives a path.
	 */
	private String getPreferredDataType(int deviceId, String text) {
		String path = "";
		boolean activeFound = false;

		currentDeviceName = "";
		currentIsEx = false;
		Log.d(TAG, String.format("getPreferredDataType modelId %d", modelId));
		if (modelId > -1) {
			// Column indexes used below follow this order, for example 11 is E.ID and 12 is I.ID.
			String[] cmd = {"I.PATH", "D.NAME", "D.EX_STREAM", "P.PREFERRED", "T.UNIT_TYPE_NAME", "D.ID", "I.DEVICE_ID", "P.START_POS" , "P.DATA_LENGTH", "P.START_POS_UNIT" , "P.DATA_LENGTH_UNIT", "E.ID", "I.ID"};
			String[] arg = {Integer.toString(modelId), Integer.toString(deviceId)};
			cursor = db.query("MODEL_EQUIP as E" +
					" inner join DEVICE as D on D.ID=E.DEVICE_ID" +
					" inner join MEAS_DATA_TYPE as T on T.ID=E.MEAS_DATA_TYPE_ID" +
					" inner join DATA_POSITION as P on P.MEAS_DATA_TYPE_ID=T.ID" +
					" inner join MENU_ITEM as I on I.DEVICE_ID=D.ID and I.ID=P.MENU_ITEM_ID ", cmd, "E.MODEL_ID=? and E.DEVICE_ID=? and E.ACTIVE=1", arg, null, null, "E.PREFERRED desc, I.ID");
			if (cursor.moveToNext()) {//vezme aktivní záznam z MODEL_EQUIP v pøíslušném modelu a zaøízení
				path = cursor.getString(0);
				currentDeviceName = cursor.getString(1);				
				currentIsEx = cursor.getInt(2) == 1;
				if (showLogMessages)
					Log.d("Jeti", String.format("Device found active item path: %s, devicename: %s, modelId %d, pref: %s, unit: %s, deviceId: %s=%d=%s; rows: %d",
						path, currentDeviceName, modelId, cursor.getString(3), cursor.getString(4), cursor.getString(5), DBHelper.mui50ExId, cursor.getString(6), cursor.getCount())); 
				activeFound = true;
				// Reports the DEVICE row id (column 5) of the active equipment.
				if (onAddDeviceListener != null)
					onAddDeviceListener.onDeviceScanned(cursor.getInt(5));
				
				int menuItemId = cursor.getInt(12);
				// Steps back before the first row so the loop below also visits it; every row with
				// the same menu item id as the first row is reported through onDeviceUpdate.
				cursor.moveToPrevious();
				while(cursor.moveToNext()){ //check if there are more results for selected menu item id
					if (menuItemId == cursor.getInt(12) && onAddDeviceListener != null)
						onAddDeviceListener.onDeviceUpdate(cursor.getInt(11), cursor.getInt(7), cursor.getInt(8),cursor.getInt(9), cursor.getInt(10));
					if (showLogMessages)
						Log.d(TAG, String.format("Device found name: %s, datatype: %s; active item path: %s; id: %d; menuItemId: %d", 
							cursor.getString(1), cursor.getString(4), cursor.getString(0), cursor.getInt(11), cursor.getInt(12))); 
				}
			}
			cursor.close();
		}
		
		if (!activeFound) {
			// A single comma-separated string works as the column list because query joins the
			// array elements with commas; indexes below follow this order, for example 16 is
			// P.PREFERRED, 17 is I.ID and 18 is I.PATH.
			String[] cmd = {"P.START_POS, P.DATA_LENGTH, T.ID, Q.UNIT, T.RECORDABLE, Q.DEFAULT_COLOR, T.DEFAULT_CHANGE_COLOR, D.NAME, T.UNIT_TYPE_NAME, D.EX_STREAM, Q.SHORTCUT, Q.NAME_RES, Q.ICON_RES, Q.ID, P.START_POS_UNIT, P.DATA_LENGTH_UNIT, P.PREFERRED, I.ID, I.PATH, D.ID, Q.UNIT_RES, I.MULTI, L.MASK"};
			String[] arg = {Integer.toString(deviceId), text};
			// The screen text is the LIKE subject and the stored mask is the pattern, so masks can
			// use % and _ wildcards; items with MULTI=0 are included whatever the text.
			cursor = db.query("MENU_ITEM as I" +
					" inner join MENU_ITEM_LANG as L on L.MENU_ITEM_ID=I.ID" +
					" inner join DATA_POSITION as P on P.MENU_ITEM_ID=I.ID" +
					" inner join DEVICE as D on D.ID=I.DEVICE_ID" +
				    " inner join MEAS_DATA_TYPE as T on T.ID=P.MEAS_DATA_TYPE_ID" +
				    " left join QUANTITY as Q on Q.ID=T.QUANTITY_ID ", cmd, "D.ID=? and (? like L.MASK or I.MULTI=0)", arg, null, null, "P.PREFERRED desc, I.ID");
			int i = 0;
			int preferedItem = -1;
			Log.d("jeti", String.format("device %d items count: %d; text: %s", deviceId, cursor.getCount(), text));
			// Rows are ordered preferred first, so path ends as the path of the last preferred
			// row, and isPreferred is true for every row of that menu item.
			while (cursor.moveToNext()) { //first read prefered item in case of multimenu items (multiple results for a single menu item id)
				if (cursor.getInt(16) == 1) { //preffered item id
					preferedItem = cursor.getInt(17);
					path = cursor.getString(18); 
				}
				if (onAddDeviceListener != null)
					onAddDeviceListener.onAddDevice(cursor.getInt(19), cursor.getInt(13), cursor.getInt(2), cursor.getString(7), 
						cursor.getString(3), cursor.getString(8), cursor.getInt(5), cursor.getString(12), cursor.getString(11), cursor.getString(10), cursor.getString(20), 
						cursor.getInt(0), cursor.getInt(1), cursor.getInt(14), cursor.getInt(15), preferedItem == cursor.getInt(17) , timestamp, currentExpanderDevice);
				// Name and ex flag end up taken from the last row read.
				currentDeviceName = cursor.getString(7);
				currentIsEx = cursor.getInt(9) == 1;
				if (showLogMessages)
					Log.d(TAG, String.format("Device - pos: %d, len %d, unit %s, recordable %d, isEx: %d, pref: %d, itemId: %d; multi: %d; mask: %s", 
						cursor.getInt(0), cursor.getInt(1), cursor.getInt(3),
						cursor.getInt(4), cursor.getInt(9), cursor.getInt(16), cursor.getInt(17), cursor.getInt(21), cursor.getString(22))); 
				i++;
			}
			cursor.close();
		} 
			
		return path;
	}
	
	/**
	 * Id of the first device whose mask matches the current screen text, or -1 when none matches.
	 */
	private int getDeviceId() {
		int id = -1;
		String[] cmd = {"D.ID", "D.NAME"};
	    String[] arg = {actualText};
	    Cursor cursor = db.query("MENU_ITEM_LANG as L" +
			" inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
		    " inner join DEVICE as D on D.ID=I.DEVICE_ID ", cmd, "? like L.MASK", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	id = cursor.getInt(0);
	    	if (showLogMessages)
				Log.d(TAG, String.format("Scan: Device Id=%d Name: %s", id, cursor.getString(1)));
		}
	    cursor.close();
	    return id;
	}	
	
	/**
	 * Returns the DEVICE_TYPE of the first device whose mask matches the screen, filtered by
	 * deviceId only when it is above 0. It sets currentPath from that row and devicesFound to the
	 * full row count, and calls onUnknownScreen when there is no match, returning an empty string.
	 */
	private String getDeviceType(int deviceId) {
		String type = "";
		String[] cmd = {"T.DEVICE_TYPE, D.ID, I.PATH"};
		Cursor cursor;
        if (deviceId > 0) {
            String[] arg = {actualText, Integer.toString(deviceId)};
            cursor = db.query("MENU_ITEM_LANG as L" +
                    " inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
                    " inner join DEVICE as D on D.ID=I.DEVICE_ID" +
                    " inner join DEVICE_TYPE as T on T.ID=D.DEVICE_TYPE_ID ", cmd, "? like L.MASK and D.ID=?", arg, null, null, null);
        } else {
            String[] arg = {actualText};
            cursor = db.query("MENU_ITEM_LANG as L" +
                    " inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
                    " inner join DEVICE as D on D.ID=I.DEVICE_ID" +
                    " inner join DEVICE_TYPE as T on T.ID=D.DEVICE_TYPE_ID ", cmd, "? like L.MASK", arg, null, null, null);
        }
		if (cursor.moveToNext()) {
			type = cursor.getString(0);
			currentPath = cursor.getString(2);
			if (showLogMessages)
				Log.d(TAG, String.format("Scan: DEVICE_TYPE=%s, Device Id=%d, currentPath: %s", type, cursor.getInt(1), currentPath));
		}
		devicesFound = cursor.getCount();
		if (devicesFound == 0 && onAddDeviceListener != null)
			onAddDeviceListener.onUnknownScreen(actualText);
		cursor.close();
		return type;
	}
	
	/**
	 * Parses the rx id from the characters at the "rxid" data position of the device, with spaces
	 * removed. For example, position 5 and length 7 over "12 3456" give 123456. It returns 0 when
	 * the device has no such position; characters that are not digits make parseLong throw.
	 */
	private long readRxId(int deviceId) {
		long rx = 0;
		String[] cmd = {"D.START_POS, D.DATA_LENGTH"};
	    String[] arg = {"rxid", Integer.toString(deviceId)};
	    Cursor cursor = db.query("DATA_POSITION as D" +
					    	" inner join MEAS_DATA_TYPE as T on T.ID=D.MEAS_DATA_TYPE_ID" +
					    	" inner join MENU_ITEM as I on I.ID=D.MENU_ITEM_ID ", cmd, "T.UNIT_TYPE_NAME=? and I.DEVICE_ID=?", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	int pos = cursor.getInt(0);
	    	int len = cursor.getInt(1);
	    	rx = Long.parseLong(actualText.substring(pos, pos + len).replace(" ", ""));
	    	if (showLogMessages)
				Log.d(TAG, String.format("Pos: Pos=%d, Len=%d", pos, len));
		}
	    cursor.close();
	    return rx;
	}	
	
	// Returns the moves leading from path s1 back to the common prefix and then along s2
	private String subtractPath(String s1, String s2) {

		// Example: s1 "DDR" and s2 "DL" share "D" (pos 1); reversing "DR" gives "LU", and
		// appending "L" gives "LUL".
		int pos = 0;
		for (int i = 0; i < s1.length() && i < s2.length(); i++) {
			if (s1.charAt(i) != s2.charAt(i))
				break;
			pos++;
		}
		String s = reversePath(s1.substring(pos));
		s += s2.substring(pos);
		if (showLogMessages)
			Log.d(TAG, "subtractPath: " + s1 + " - " + s2 + " : " + s);
		return s;
	}
	
	// Reverses the order of moves and swaps L/R and U/D
	private String reversePath(String s) {
		// Example: "DRR" becomes "LLU"; characters other than L, R, U and D are dropped.
		String res = "";
		for (int i = s.length() - 1; i >= 0; i--)
			switch (s.charAt(i)) {
			case 'L':
				res += "R";
				break;
			case 'R':
				res += "L";
				break;
			case 'U':
				res += "D";
				break;
			case 'D':
				res += "U";
				break;
			default:
				break;
			}
		if (showLogMessages)
			Log.d(TAG + " reverse", s + " - " + res);
		return res;
	}

	/**
	 * Finds the menu item whose mask matches the text, filtered by device only for ids above 0,
	 * and copies its device id, path and device name into the shared fields. When nothing matches,
	 * those fields are reset to 0 or empty and onUnknownScreen is called, so callers see an empty
	 * type.
	 */
	private String getMenuItemType(String text, int deviceId) {
		String type = "";
		String[] cmd = {"I.PATH, T.TYPE, L.MASK, I.DEVICE_ID, D.NAME"};
		Cursor cursor;
        if (deviceId > 0) {
            String[] arg = {text, Integer.toString(deviceId)};
            cursor = db.query("MENU_ITEM_LANG as L" +
                    " inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
                    " inner join MENU_ITEM_TYPE as T on T.ID=I.MENU_ITEM_TYPE_ID" +
                    " inner join DEVICE as D on D.ID=I.DEVICE_ID ", cmd, "? like L.MASK and D.ID=?", arg, null, null, null);
		} else {
		    String[] arg = {text};
		    cursor = db.query("MENU_ITEM_LANG as L" +
				        " inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
				        " inner join MENU_ITEM_TYPE as T on T.ID=I.MENU_ITEM_TYPE_ID" +
						" inner join DEVICE as D on D.ID=I.DEVICE_ID ", cmd, "? like L.MASK", arg, null, null, null);
		}
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				currentDeviceId = cursor.getInt(3);
				currentPath = cursor.getString(0);
				currentDeviceName = cursor.getString(4);
				type = cursor.getString(1);
				if (showLogMessages)
					Log.d(TAG, String.format("Scan: PATH=%s, TYPE=%s, MASK=%s, Device Id=%d", currentPath, type, cursor.getString(2), currentDeviceId));
			}
		} else {
			if (onAddDeviceListener != null)			
				onAddDeviceListener.onUnknownScreen(text);
			currentDeviceId = 0;
			currentPath = "";
			currentDeviceName = "";
			type = "";
		}
		cursor.close();
		return type;
	}
	
	/**
	 * True when the screen matches a menu item that has a data position of the given unit type
	 * name.
	 */
	private boolean isInDataType(String dataType) {
		String type = "";
		String[] cmd = {"T.UNIT_TYPE_NAME"};
	    String[] arg = {actualText, dataType};
	    Cursor cursor = db.query("MENU_ITEM_LANG as L" +
		    				" inner join MENU_ITEM as I on I.ID=L.MENU_ITEM_ID" +
		    				" inner join DATA_POSITION as P on I.ID=P.MENU_ITEM_ID" +
		    				" inner join MEAS_DATA_TYPE as T on T.ID=P.MEAS_DATA_TYPE_ID ", cmd, "? like L.MASK and T.UNIT_TYPE_NAME=?", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	type = cursor.getString(0);
	    	if (showLogMessages)
				Log.d(TAG, String.format("Scan: UNIT_TYPE_NAME=%s", type));
		}
	    cursor.close();
	    return type.equals(dataType);
	}
	
	/**
	 * Path of the device's menu item that carries "txid" data, or an empty string when there is
	 * none.
	 */
	private String getDeviceRxTxId(int deviceId) {
		String path = "";
		String[] cmd = {"I.PATH"};
		String[] arg = {Integer.toString(deviceId), "txid"};
		Cursor cursor = db.query("MENU_ITEM as I" +
						" inner join DATA_POSITION as D on I.ID=D.MENU_ITEM_ID" +
						" inner join MEAS_DATA_TYPE as T on T.ID=D.MEAS_DATA_TYPE_ID", cmd, "I.DEVICE_ID=? and T.UNIT_TYPE_NAME=?", arg, null, null, null);
		if (cursor.moveToNext()) {
			path = cursor.getString(0);
			if (showLogMessages)
				Log.d(TAG, String.format("Scan: PATH=%s", path));
		}
		cursor.close();
		return path; 
	}
	
	/**
	 * Ex-stream id of the last successful serial, name or label lookup; findSerialNumber and
	 * getExDeviceId clear it to 0 first.
	 */
	private int exId;
	public int getExId() {
		return exId;
	}
	
	/**
	 * Device id stored for this serial number in EX_STREAM_SN, or 0 when the serial is not known;
	 * also sets exId and currentDeviceName on a match.
	 */
	public int findSerialNumber(int serialNumber) {
		int deviceId = 0;
		currentDeviceName = "";
		exId = 0;
		String[] cmd = {"E.DEVICE_ID, E.ID, D.NAME"};
	    String[] arg = {Integer.toString(serialNumber)};
	    Cursor cursor = db.query("EX_STREAM_SN as SN" +
						" inner join EX_STREAM as E on E.ID=SN.EX_STREAM_ID" +
						" inner join DEVICE as D on D.ID=E.DEVICE_ID ", cmd, "SN.SERIAL_NUMBER=?", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	deviceId = cursor.getInt(0);
	    	exId = cursor.getInt(1);
	    	currentDeviceName = cursor.getString(2);
			if (showLogMessages)
				Log.d(TAG, String.format("Ex stream device Id from serial number: %d", deviceId));
		}
	    cursor.close();
	    return deviceId;
	}
	
	public int getExDeviceId(String deviceName, int serialNumber) {
		int deviceId;
		currentDeviceName = "";
		exId = 0;
		// The serial number is tried first; only when it is unknown is the ex stream looked up by
		// name.
		deviceId = findSerialNumber(serialNumber);
		if (deviceId == 0) {
			String[] cmd = {"E.DEVICE_ID, E.ID, D.NAME"};
		    String[] arg = {deviceName};
		    Cursor cursor = db.query("EX_STREAM as E" +
								" inner join DEVICE as D on D.ID=E.DEVICE_ID " , cmd, "E.NAME=?", arg, null, null, null);
		    if (cursor.moveToNext()) {
		    	deviceId = cursor.getInt(0);
		    	exId = cursor.getInt(1);
		    	currentDeviceName = cursor.getString(2);
				if (showLogMessages)
					Log.d(TAG, String.format("Ex stream device Id: %d", deviceId));
			}
		    cursor.close();
		}
	    return deviceId;
	}
	
	/**
	 * Identifies a device from a sensor label only when exactly one ex-stream item text has that
	 * name; zero or several matches return -1 and leave exId and currentDeviceName unchanged.
	 */
	public int canExDeviceBeIdentified(String sensorLabel) {
		int deviceIdMX = -1;
		String[] cmd = {"E.DEVICE_ID, E.ID, D.NAME"};
	    String[] arg = {sensorLabel};
	    Cursor cursor = db.query("EX_STREAM_ITEM_TEXT as T" + 
							" inner join EX_STREAM_ITEM as I on I.ID=T.EX_STREAM_ITEM_ID" +
							" inner join EX_STREAM as E on E.ID=I.EX_STREAM_ID" +
							" inner join DEVICE as D on D.ID=E.DEVICE_ID ", cmd, "T.NAME=?", arg, null, null, null);
	    if (cursor.getCount() == 1) {
	    	cursor.moveToNext();
	    	deviceIdMX = cursor.getInt(0);
	    	exId = cursor.getInt(1);
	    	currentDeviceName = cursor.getString(2);
	    }
	    cursor.close();
	    return deviceIdMX;
	}
	
	/**
	 * Returns 0 when neither the serial number nor the name resolves to a device; otherwise
	 * returns the result of the id overload.
	 */
	public int loadDeviceSensors(String deviceName, int deviceSerialNumber) {
		int deviceId = getExDeviceId(deviceName, deviceSerialNumber);
		Log.d(TAG, String.format("loadDeviceSensors deviceName: %s; deviceSerialNumber: %d; deviceId: %d", deviceName, deviceSerialNumber, deviceId));
		// Local variable; the exId field keeps the value set by getExDeviceId.
		int exId = 0;
		if (deviceId > 0) {
			exId = loadDeviceSensors(deviceId, deviceSerialNumber);
		}
		return exId;
	}
	
	/**
	 * Reports each item of the device's ex streams, in ITEM_NR order, through onAddDeviceEx. For
	 * devices flagged UNKNOWN (column 17 equal to 1) the stored English item text and unit are
	 * used in place of the data type name and unit. Returns the ex-stream id of the last row, or
	 * -1 when there are no rows.
	 */
	public int loadDeviceSensors(int deviceId, int deviceSerialNumber) {//returns the last ex stream id
		String[] cmd = {"E.DEVICE_ID, E.ID, Q.ID, I.ITEM_NR, DT.ID, D.NAME, DT.UNIT, \t\t" +
				"DT.UNIT_TYPE_NAME, DT.DEFAULT_COLOR, Q.ICON_RES, Q.SHORTCUT, Q.NAME_RES, Q.UNIT, Q.UNIT_RES, " +
				"E.NAME as DEVICE_NAME,\t\tT.NAME as UNKNOWN_NAME, T.UNIT as UNKNOWN_NAME, D.UNKNOWN"};
	    String[] arg = {Integer.toString(deviceId)};
	    Cursor cursor = db.query("EX_STREAM as E" +
						" inner join DEVICE as D on D.ID=E.DEVICE_ID" +
						" left join EX_STREAM_ITEM as I on I.EX_STREAM_ID=E.ID" +
						" left join EX_STREAM_ITEM_TEXT as T on T.EX_STREAM_ITEM_ID=I.ID and T.LANG='en'" +
						" left join MEAS_DATA_TYPE as DT on DT.ID=I.MEAS_DATA_TYPE_ID" +
						" left join QUANTITY as Q on Q.ID=DT.QUANTITY_ID ", cmd, "E.DEVICE_ID=?", arg, null, null, "I.ITEM_NR");
	    int exId = -1;
	    String dataType;
	    String unit;
	    while (cursor.moveToNext()) {
	    	if (showLogMessages)
				Log.d("jeti", String.format("loadDeviceSensors DeviceId: %d; deviceName: %s; unitTypeName: %s, ex stream name: %s, ex stream unit: %s, sn: %d",
				cursor.getInt(0), cursor.getString(5), cursor.getString(7), cursor.getString(15), cursor.getString(16), deviceSerialNumber));
	    	if (onAddDeviceListener != null) {
	    		if (cursor.getInt(17) == 1) {
	    			dataType = cursor.getString(15);
	    			unit = cursor.getString(16);
	    		} else {
	    			dataType = cursor.getString(7);
	    			unit = cursor.getString(6);
	    		}
	    		onAddDeviceListener.onAddDeviceEx(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), unit, dataType, cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), deviceSerialNumber, timestamp, cursor.getInt(17) == 1 ? true : false);
	    	}
	    	exId = cursor.getInt(1);
		}
	    cursor.close();
	    return exId;
	}
	
	/**
	 * Fills the currentEx*, currentQuantityId, currentDefaultColor, currentNameRes, currentIconRes
	 * and currentShortcut[0] fields from the item at this position and returns its data type id,
	 * or 0 when no item is found. currentExUnitTypeName is cleared first; the others keep their
	 * old values on no match.
	 */
	public int getExUnitId(int exId, int exPosition) {
		int id = 0;
		currentExUnitTypeName = "";
		String[] cmd = {"T.ID, T.UNIT_TYPE_NAME, T.SHORTCUT, T.UNIT, T.QUANTITY_ID, Q.DEFAULT_COLOR, Q.NAME_RES, Q.SHORTCUT, Q.ICON_RES"};
	    String[] arg = {Integer.toString(exId), Integer.toString(exPosition)};
	    Cursor cursor = db.query("EX_STREAM_ITEM as E" +
				" inner join MEAS_DATA_TYPE as T on T.ID=E.MEAS_DATA_TYPE_ID" +
				" inner join QUANTITY as Q on Q.ID=T.QUANTITY_ID", cmd, "E.EX_STREAM_ID=? and E.ITEM_NR=?", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	id = cursor.getInt(0);
	    	currentExUnitTypeName = cursor.getString(1);
	    	currentShortcut[0] = cursor.getString(2);
	    	currentExUnit = cursor.getString(3);
	    	currentQuantityId = cursor.getInt(4);
	    	currentDefaultColor = cursor.getInt(5);
	    	currentNameRes = cursor.getString(6);
	    	// Written after column 2, so slot 0 ends with the quantity shortcut.
	    	currentShortcut[0] = cursor.getString(7);
	    	currentIconRes = cursor.getString(8);
		}
	    cursor.close();
	    return id;
	}
	
	/**
	 * True when the data type with this id has the given unit type name; also stores its shortcut
	 * in currentShortcut[0].
	 */
	public boolean compareDataType(int unitId, String dataType) {
		String type = "";
		String[] cmd = {"UNIT_TYPE_NAME, SHORTCUT"};
		String[] arg = {Integer.toString(unitId)};
		Cursor cursor = db.query("MEAS_DATA_TYPE", cmd, "ID=?", arg, null, null, null);
		if (cursor.moveToNext()) {
			type = cursor.getString(0);
			currentShortcut[0] = cursor.getString(1);
		}
		cursor.close();
		return type.equals(dataType);
	}
	
	/**
	 * Table-driven checksum over frame[1] to frame[cmpt - 1]; byte 0 is skipped. Each byte is
	 * masked to 0..255 and combined as crc = crctable[crc ^ data], so crc always stays a valid
	 * table index. When cmpt is 1 or less the loop does not run and the result is 0.
	 */
	public static int computeExStreamCRC(byte[] frame, int cmpt) {
		int crc = 0;
		int data;
		for (int i = 1; i < cmpt; i++) {
			data = frame[i] & 0xFF;
			crc = crctable[crc ^ data];
		}
		return crc;
	}
	
	/**
	 * Links a serial number to an ex stream so that later findSerialNumber and getExStreamId calls
	 * resolve it.
	 */
	public void saveExSerialNumber(int exId, int serialNumber) {
		ContentValues cv = new ContentValues();
		cv.put("EX_STREAM_ID", exId);
		cv.put("SERIAL_NUMBER", serialNumber);
		db.insert("EX_STREAM_SN", null, cv);
		if (showLogMessages)
			Log.d(TAG, String.format("Zápis SN: %d, device: %s", serialNumber, exId));		
	}
	
	/**
	 * Returns the ex-stream id for this serial number and sets the currentEx* fields, with
	 * currentExMaxPos taken as the highest ITEM_NR. The result is -1 when pos is outside
	 * 1..currentExMaxPos; for example, with a maximum of 6, position 7 gives -1.
	 */
	public int getExStreamId(int serialNumber, int pos) {
		int deviceId = 0;
		currentExDeviceId = 0;
		currentExDeviceName = "";
		
	    String[] arg = {Integer.toString(serialNumber)};
		String [] cmd = {"E.ID, E.DEVICE_ID, D.NAME, MAX(I.ITEM_NR) as POS"};
	    Cursor cursor = db.query("EX_STREAM_SN as S" +
	    					" inner join EX_STREAM as E on E.ID=S.EX_STREAM_ID" +
	    					" inner join EX_STREAM_ITEM as I on I.EX_STREAM_ID=E.ID" +
	    					" inner join DEVICE as D on D.ID=E.DEVICE_ID" , cmd, "S.SERIAL_NUMBER=?", arg, null, null, null);
	    if (cursor.moveToNext()) {
	    	deviceId = cursor.getInt(0);
	    	currentExDeviceId = cursor.getInt(1);
	    	currentExDeviceName = cursor.getString(2);
	    	currentExMaxPos = cursor.getInt(3);
		}
	    if (pos < 1 || pos > currentExMaxPos)
	    	deviceId = -1;
	    cursor.close();
	    return deviceId;
	}
	
	/**
	 * Records one report of an unknown ex-stream sensor (pos 0 is the device name) and decides
	 * whether to save the device. It keeps waiting while a filled slot follows a gap or a slot
	 * seen only once, or while no more than `last` slots have been seen twice, provided no slot
	 * has more than 10 reports and time is left. For example, slots 0 to 2 each seen twice give
	 * pocet 3 > last 2, so the device is saved. Returns the new device id when saved, otherwise 0.
	 */
	public int checkUnknownDevices(int serialNumber, int pos, String name,String unit) {
		int last;
		int pocet;
		int id = 0;
		boolean end;
		boolean mezera;
		boolean finishUncomplet;
		UnknownDevice[] ud;
		
		// Positions outside the array are logged and ignored, returning 0.
		if (pos >= Jeti.MAX_UNKNOWN_DEVICES) {
			Log.e(TAG, String.format("checkUnknownDevices wrong position - device name: %s, pos: %d", name, pos));
			return 0;
		}
		long time = System.currentTimeMillis();
		// The first report starts the 5-minute clock.
		unknownSensorScanTimeStart = (unknownSensorScanTimeStart == -1) ? time : unknownSensorScanTimeStart;
		unknownSensorScanTime = MAXIMAL_SCANNING_TIME - (time - unknownSensorScanTimeStart);
		
		pocet = 0;
		last = 0;
		mezera = false;
		end = false;
		finishUncomplet = false;
		ud = unknownDevices.get(serialNumber);
		// A negative position, as used by the timer, records nothing and skips the completeness
		// count.
		if (pos >= 0) {
			if (ud == null) {
				ud = new UnknownDevice[MAX_UNKNOWN_DEVICES];
				ud[pos] = new UnknownDevice(name, unit);
				ud[pos].count = 1;
				unknownDevices.append(serialNumber, ud);
			} else {
				// A slot keeps the name and unit from its first report; later reports only raise
				// its count.
				if (ud[pos] == null) 
					ud[pos] = new UnknownDevice(name, unit);
				ud[pos].count++; 
			}
			Log.d(TAG, String.format("checkUnknownDevices Device name: %s, pos: %d, count: %d", name, pos, ud[pos].count));
			// For example, slots 0, 1 and 3 each seen twice leave slot 2 empty, so mezera is set
			// at slot 3 and the scan keeps waiting.
			for (int i = 0; i < MAX_UNKNOWN_DEVICES; i++) 
				if (ud[i] != null) {
					last = i;
					if (end) {
						mezera = true;
						end = false;
					}
					if (ud[i].count > 1) 
						pocet++; 
					else 
						end = true;
					if (ud[i].count > 10)
						finishUncomplet = true;
				} else { 
					end = true;
				}
		}
		Log.d(TAG, String.format("checkUnknownDevices pocet: %d, last: %d, time: %d", pocet, last, unknownSensorScanTime));
		if ((mezera || pocet <= last) && !finishUncomplet && unknownSensorScanTime > 0) {
			// Removing before posting keeps a single pending tick, one second from the latest
			// report.
			jetiHandler.removeCallbacks(run);
			jetiHandler.postDelayed(run, 1000);
		} else {
			Log.d(TAG, String.format("checkUnknownDevices saving"));
			// With no report for slot 0, the device is saved under the name "Unknown".
			if (ud[0] == null)
				ud[0] = new UnknownDevice("Unknown", "");
			int deviceTypeId = DBHelper.getDeviceTypeId(db, ud[0].name);
			// An unmatched device type name falls back to the unknown type.
			if (deviceTypeId == -1)
				deviceTypeId = DBHelper.DEVICE_TYPE_UNKNOWN;
			id = (int) DBHelper.insertDevice(db, 3, ud[0].name, "1.0", deviceTypeId, true, true);
			unknownDeviceIds.append(serialNumber, id);
			long exDeviceId = DBHelper.insertExStream(db, id, ud[0].name);
			Log.d("jeti", String.format("checkUnknownDevices Name: %s, DeviceId: %d, exDeviceId: %d", ud[0].name, id, exDeviceId));
			long dataTypeId;
			String mainUnit = "";
			// Each recorded sensor slot becomes an ex-stream item whose item number is its slot
			// index, with English text from the reported name and unit.
			for (int i = 1; i < ud.length; i++)
				if (ud[i] != null) {
					dataTypeId = DBHelper.getMeasDataTypeId(db, ud[i].name, ud[i].unit);
					long exItemId = DBHelper.insertExStreamItem(db, exDeviceId, dataTypeId, i);
					DBHelper.insertExStreamItemText(db, exItemId, ud[i].name, ud[i].unit, "en");
					if (onAddDeviceListener != null) {
						onAddDeviceListener.onUnknownSensorSaved(id, (int) exDeviceId, serialNumber, i);
					}
					Log.d("jeti", String.format("checkUnknownDevices dataTypeId: %d, mainUnit: %s; ud %s %s %d", dataTypeId, mainUnit, ud[i].name, ud[i].unit, ud[i].count));
				}
			if (onAddDeviceListener != null)
				onAddDeviceListener.onUnknownDeviceSaved(ud[0].name, id, serialNumber);
			// Keeps the timer from saving this device again.
			ud[0].saved = true;
		}
		
		return id;
	}
	
	public int getScanState() {
		return scanState;
	}

	/**
	 * Unlike the direct assignments inside sensorScan, this also restarts the safety counter.
	 */
	public void setScanState(int scanState) {
		this.scanState = scanState;
		Log.d("Jeti", String.format("jeti setScanState: %02x", scanState));
		safetyCounter = 0;
	}

	public void setAddDevices(boolean addDevices) {
		this.addDevices = addDevices;
	}
	
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public int getWatchDogState() {
		return watchDogState;
	}

	public void setWatchDogState(int watchDogState) {
		this.watchDogState = watchDogState;
		safetyCounter = 0;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (showLogMessages)
			Log.d(TAG, "set state " + Integer.toString(state));
	}
	public int getDeviceCheckCounter() {
		return deviceCheckCounter;
	}

	/**
	 * Lets the caller impose a delay of this many screen updates before sensorScan computes its
	 * next move.
	 */
	public void setDeviceCheckCounter(int deviceCheckCounter) {
		this.deviceCheckCounter = deviceCheckCounter;
	}
	
	public boolean isStopSafetyCounter() {
		return stopSafetyCounter;
	}

	/**
	 * When true, sensorScan stops raising the safety counter, so the automatic restart never
	 * happens.
	 */
	public void setStopSafetyCounter(boolean stopSafetyCounter) {
		this.stopSafetyCounter = stopSafetyCounter;
	}
	
	public void setOnAddDeviceListener(OnAddDeviceListener lnListener) {
		onAddDeviceListener = lnListener;
	}
	
	/**
	 * Entry number read from the expander screen; passed as expanderDevice with every onAddDevice
	 * report.
	 */
	public int currentExpanderDevice = 0;
	public boolean[] currentItemActive = new boolean[Jeti.MAX_SENSORS];
	public int[] currentDataPos = new int[Jeti.MAX_SENSORS];
	public int[] currentDataLen = new int[Jeti.MAX_SENSORS];
	public int[] currentUnitPos = new int[Jeti.MAX_SENSORS];
	public int[] currentUnitLen = new int[Jeti.MAX_SENSORS];
	public int[] currentUnitId = new int[Jeti.MAX_SENSORS];
	public String[] currentUnit = new String[Jeti.MAX_SENSORS];
	public boolean[] currentRecordable = new boolean[Jeti.MAX_SENSORS];
	public int[] currentColor = new int[Jeti.MAX_SENSORS];
	public int[] currentChangeColor = new int[Jeti.MAX_SENSORS];
	public String[] currentUnitTypeName = new String[Jeti.MAX_SENSORS];
	public String currentExUnitTypeName = "";
	/**
	 * The code here writes only slot 0 of this array.
	 */
	public String[] currentShortcut = new String[Jeti.MAX_SENSORS];
	public String[] currentNameR = new String[Jeti.MAX_SENSORS];
	public String[] currentIconR = new String[Jeti.MAX_SENSORS];
	public String currentExUnit = "";
	public int currentQuantityId = 0;
	public int currentDefaultColor = 0;
	public int[] currentQuantity = new int[Jeti.MAX_SENSORS];
	public String currentNameRes = "";
	public String currentIconRes = "";
	/**
	 * Gates most debug logging; some Log calls, such as in setScanState, run regardless.
	 */
	public boolean showLogMessages = true;
}
