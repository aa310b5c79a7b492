/*
 * Shared controller behind the telemetry display screens. It ties on-screen widgets (charts, text
 * boxes, gauges, a status bar, a stopwatch) to the sensor list held in communicator.devices. Each
 * widget's integer tag is stored in the connectedTag list of the sensors it shows, and that link
 * is saved per model and layout in the SQLite tables MODEL_EQUIP, MODEL_LAYOUT and
 * MODEL_LAYOUT_ATTRIBUTE. The expected order is: construct (reads preferences, restores the
 * bundle), init with the widgets, then start/stop with the activity. Model detection calls
 * createModel, which runs loadModelEquip before loadModelLayout. Triggers and widgets cache
 * positions in the device list, so any reorder must be followed by sortDevicesInModel or
 * invalidateDevices.
 */
package rc.balancer.androidbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds no widget state until init is called; the static tag arrays and the layouts map are shared
 * by every instance.
 */
public class CommonCode {
		private static final String TAG = "CommonCode";
		private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
		private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
		/**
		 * Context-menu item ids in [MENU_DEVICE_SENSOR_START, MENU_DEVICE_SENSOR_END) encode an
		 * index as START + index. For text boxes and gauges the index is a device index, and for
		 * chart axis menus it is an axis or chart index. changeWidgetDevice subtracts START to get
		 * it back, so 10003 means index 3.
		 */
		public static final int MENU_DEVICE_SENSOR_START = 10000;
		public static final int MENU_DEVICE_SENSOR_END = 19999;
		/**
		 * Unit choices use ids at or above this value. The offset from it is an index into
		 * Units.units, so 100002 selects Units.units.get(2). The range stays far above the
		 * device-menu range, so the two id kinds cannot collide.
		 */
		public static final int SUBMENU_UNIT_START = 100000;

		/**
		 * These values are the panel ids that initStatus registers on the status bar, and
		 * updatePanel/updateColor address panels by the same ids.
		 */
		public static final int STATUS_BLUETOOTH = 0;
		public static final int STATUS_RCDB = 1;
		public static final int STATUS_TELEMETRY = 2;
		public static final int STATUS_DEVICE = 3;
		public static final int STATUS_MODEL_NAME = 4;
		public static final int STATUS_STATE = 5;
		public static final int STATUS_VOLTAGE = 6;
		public static final int STATUS_ERROR = 7;
		
		/**
		 * Chosen in the constructor from the display_labels preference. Any value other than
		 * ex_name or senzor_ex_name falls back to DISPLAY_LABEL_TYPE_LABEL.
		 */
		public static final int DISPLAY_LABEL_TYPE_LABEL = 0;
		public static final int DISPLAY_LABEL_TYPE_EX = 1;
		public static final int DISPLAY_LABEL_TYPE_LABEL_EX = 2;

		/**
		 * Position i in each tag array is the tag given to widget i of that kind in init.
		 * getWidgetByTag searches these arrays to turn a stored WIDGET_ID back into a view.
		 */
		public static int[] chartsTags = { 
			DBHelper.WIDGET_CHART1,
			DBHelper.WIDGET_CHART2,
			DBHelper.WIDGET_CHART3,
			DBHelper.WIDGET_CHART4
			};
		public static int[] textBoxTags = {
			DBHelper.WIDGET_TEXT1,
			DBHelper.WIDGET_TEXT2,
			DBHelper.WIDGET_TEXT3,
			DBHelper.WIDGET_TEXT4,
			DBHelper.WIDGET_TEXT5,
			DBHelper.WIDGET_TEXT6,
			DBHelper.WIDGET_TEXT7,
			DBHelper.WIDGET_TEXT8,
			DBHelper.WIDGET_TEXT9,
			DBHelper.WIDGET_TEXT10,
			DBHelper.WIDGET_TEXT11,
			DBHelper.WIDGET_TEXT12,
			DBHelper.WIDGET_TEXT13,
			DBHelper.WIDGET_TEXT14,
			DBHelper.WIDGET_TEXT15,
			DBHelper.WIDGET_TEXT16,
			DBHelper.WIDGET_TEXT17,
			DBHelper.WIDGET_TEXT18,
			DBHelper.WIDGET_TEXT19,
			DBHelper.WIDGET_TEXT20,
			};

		public static int[] gaugeTags = {
			DBHelper.WIDGET_GAUGE1,
			DBHelper.WIDGET_GAUGE2,
			DBHelper.WIDGET_GAUGE3,
			DBHelper.WIDGET_GAUGE4,
			DBHelper.WIDGET_GAUGE5,
			DBHelper.WIDGET_GAUGE6,
			DBHelper.WIDGET_GAUGE7,
			DBHelper.WIDGET_GAUGE8,
			DBHelper.WIDGET_GAUGE9,
			DBHelper.WIDGET_GAUGE10,
			};

		public static Units units = new Units();

		// display layout resource -> layout id stored in the database
		private static SparseIntArray layouts = new SparseIntArray();

		static {
			layouts.put(R.layout.disp_default, DBHelper.LAYOUT_DEFAULT);
			layouts.put(R.layout.disp_larger, DBHelper.LAYOUT_LARGER);
			layouts.put(R.layout.disp_simple, DBHelper.LAYOUT_SIMPLE);
			layouts.put(R.layout.disp_simple6, DBHelper.LAYOUT_SIMPLE6);
			layouts.put(R.layout.disp_simple_chart, DBHelper.LAYOUT_SIMPLE_CHART);
			layouts.put(R.layout.disp_speed, DBHelper.LAYOUT_SPEED);
			// Map and user-defined layouts have no layout resource of their own, so the negative
			// keys -1 and -2 stand in for them as the layoutId passed to this class.
			layouts.put(-1, DBHelper.LAYOUT_MAP);
			layouts.put(-2, DBHelper.LAYOUT_USER_DEFINED);
		}
		
		private Activity context;
		public Communicator communicator;
		private StatusBar status;
		private DigitalChart[] charts;
		private DigitalText[] textBoxes;
		private Thermometer[] gauges;
		private DigitalDisplay jb;
		private DigitalStopwatch stopwatch;
		public String deviceName;
		public String devicePin;
		public String deviceAddress;
		private int layoutId;
		/**
		 * The widget and sensor that the last context menu or popup was opened for.
		 * changeWidgetDevice, deleteFromChart and the dialog callbacks act on these, so each of
		 * those callers must set selectedView first.
		 */
		private View selectedView;
		private DroidBoxSensor selectedDevice;

		/**
		 * Candidate ids returned by the Model lookups. selectModel uses the same list to turn a
		 * picked dialog position back into a value, so it must not change while that dialog is
		 * open.
		 */
		private ArrayList<Long> serialNr;
		public Model model;

		public SQLiteDatabase db;
		public Runnable bluettothDialog;
		public AudioManager amanager;

		/**
		 * String resources for firmware error messages, preceded by a 0 entry.
		 */
		private static final int[] FW_ERRORS = new int[] {
			0,
			R.string.fw_err_x01,
			R.string.fw_err_x02,
			R.string.fw_err_x03,
			R.string.fw_err_x04,
			R.string.fw_err_x05,
			R.string.fw_err_x06,
			R.string.fw_err_x07,
			R.string.fw_err_x08,
			R.string.fw_err_x09,
			R.string.fw_err_x0a,
			R.string.fw_err_x0b,
			R.string.fw_err_x0c,
			R.string.fw_err_x0d,
			R.string.fw_err_x0e,
			R.string.fw_err_x0f,
			R.string.fw_err_x10,
			R.string.fw_err_x11,
			R.string.fw_err_x12,
			R.string.fw_err_x13,
			R.string.fw_err_x14,
			R.string.fw_err_x15,
			R.string.fw_err_x16,
			R.string.fw_err_x17,
			R.string.fw_err_x18,
			R.string.fw_err_x19,
			R.string.fw_err_x1a,
			R.string.fw_err_x1b,
			R.string.fw_err_x1c,
			R.string.fw_err_x1d,
			R.string.fw_err_x1e,
			R.string.fw_err_x1f,
			R.string.fw_err_x20,
			R.string.fw_err_x21,
			R.string.fw_err_x22,
			R.string.fw_err_x23,
			R.string.fw_err_x24,
			R.string.fw_err_x25,
			R.string.fw_err_x26,
			R.string.fw_err_x27,
			R.string.fw_err_x28,
			R.string.fw_err_x29,
			R.string.fw_err_x2a,
			R.string.fw_err_x2b,
			R.string.fw_err_x2c,
			R.string.fw_err_x2d,
			R.string.fw_err_x2e,
			R.string.fw_err_x2f,
			R.string.fw_err_x30,
			R.string.fw_err_x31,
			R.string.fw_err_x32,
			R.string.fw_err_x33,
			R.string.fw_err_x34,
			R.string.fw_err_x35,
			R.string.fw_err_x36,
			R.string.fw_err_x37,
			R.string.fw_err_x38,
			R.string.fw_err_x39,
			R.string.fw_err_x40,
		};

		/**
		 * Kept as a field so that the click handler of selectFileDialog reads the same list the
		 * adapter shows.
		 */
		private ArrayList<String> fileList;
		/**
		 * modelFound is set once a model is created or loaded. modelFoundInProgress marks the time
		 * between a lookup hit and model creation. While either flag is true, rxFound,
		 * exSensorFound, exSensorIdentify and modelDetected skip their lookup.
		 */
		public boolean modelFound = false;
		public boolean modelFoundInProgress = false;
		
		OnFileSelectedListener onFileSelectedListener = null;
		OnPlayNumberFinishListener onPlayNumberFinishListener = null;
		OnSoundFinishListener onSoundFinishListener = null;
		OnBlouetoothPinListener onBlouetoothPinListener = null;
		AfterLoadModelListener afterLoadModelListener = null;
		
		private AudioTrack varioTrack = null;
		public long lastSaveTime = 0;
		/**
		 * Time in milliseconds of the last voltage toast; voltageUpdate uses it to show at most
		 * one toast per VOLTAGE_WARNNING_PERIOD.
		 */
		private long lastVoltageWarnning;
		protected double numberToPlay;
		protected String velicinaToPlay;
		protected String unitToPlay;
		protected int unitToPlayId;

		// nastaveni
		private SharedPreferences pref;
		/**
		 * Separate private preference file for device facts (firmware, hardware, last connect
		 * time), kept apart from the user settings in pref.
		 */
		private SharedPreferences localPref;
		private int chartSaveWidth;
		private int chartSaveHeight;
		private int chartDiscreteCurve;
		private boolean displayOppositeValue;
		private boolean showRcdbSensors;
		private boolean logRcdbSensors;
		private boolean disablePhoneSensors;
		private boolean showPhoneSensors;
		private boolean logPhoneSensors;
		private double batteryShutdownLevel;
		private double batteryWarrningLevel;
		private boolean batteryAutoProtection;
		private boolean parallelJetibox;
		private boolean debugMode;
		private boolean displayStopwatch;
		private int stopwatchInitialTime;
		private int stopwatchModuloTime;
		private int stopwatchMinimalTime;
		private int stopwatchMinimalModuloTime;
		private boolean stopwatchTimeFormat;
		private boolean stopwatchBeepInTheEnd;
		private int telemetryType;
		private boolean telemetryUseFile;
		public boolean droidBoxOff = false;
		/**
		 * Becomes true on the first addNewValue. Until then the save, share and save_selection
		 * menu items are never enabled by this class.
		 */
		private boolean saveEnabled = false;
		/**
		 * Updated by modelDetected. prepareOptionsMenu uses it to decide whether the Jetibox menu
		 * items are shown.
		 */
		private int transmitterType = DBHelper.TRANSMITTER_TYPE_JETI;
		/**
		 * Last MVAR2 status value written as a chart comment. It starts at -1, so the first status
		 * received always produces a comment.
		 */
		private int lastMVar2Status = -1;
		private boolean varioPlayUp;
		private boolean varioPlayDown;
		private int varioTriggerValType;
		private String varioTriggerOperator;
		private float varioTriggerVal;
		private int varioTriggerSensorId;
		private int varioTriggerSensorCmpId;
		private String btAddress;
		private int displayLabelType = 0;
		private boolean jetiInternal = false;
		private boolean unknownDevice = false;
		/**
		 * Height of a single status bar row, taken in init. The extra rows for unknown sensors add
		 * or remove multiples of this value.
		 */
		public int statusBarHeight;

		/**
		 * Device facts collected piece by piece by firmawareResolve; they are written out together
		 * only when the type 5 message arrives.
		 */
		private String rcdbHardware = "";
		private String rcdbFirmware = "";
		private String rcdbSerialNumber = "";
		private String rcdbFingerprint = "";
		private String rcdbCalibration = "";
		
		/**
		 * Reads all settings once, pushes the battery and debug options into the communicator, and
		 * restores model detection state from a saved bundle. Widgets are not touched here,
		 * because they arrive later through init.
		 */
		public CommonCode(Bundle savedInstanceState, Activity context, Communicator communicator, int layoutId, SQLiteDatabase db) {
			super();
			this.db = db;
			this.context = context;
			this.communicator = communicator;
			this.layoutId = layoutId;
			this.pref = PreferenceManager.getDefaultSharedPreferences(context);
			this.localPref = context.getSharedPreferences("main.preference", Context.MODE_PRIVATE);
			
			// Numeric settings are stored as strings, so each is parsed with a fallback. For
			// example, a save_chart_width of "abc" gives 800.
			this.chartSaveWidth = tryValueOfInteger(pref.getString("save_chart_width", "800"), 800);
			this.chartSaveHeight = tryValueOfInteger(pref.getString("save_chart_height", "600"), 600);
			this.chartDiscreteCurve = tryValueOfInteger(pref.getString("chart_discrete_curve", "5"), 5);
			this.displayOppositeValue = pref.getBoolean("display_opposite_value", false);
			this.showRcdbSensors = pref.getBoolean("show_rcdb_sensors", true);
			this.logRcdbSensors = pref.getBoolean("log_rcdb_sensors", true);
			this.disablePhoneSensors = pref.getBoolean("disable_phone_sensors", true);
			// When phone sensors are disabled, the show and log preferences are ignored and forced
			// off, so menus and logging never offer phone sensors.
			if (!this.disablePhoneSensors) {
				this.showPhoneSensors = pref.getBoolean("show_phone_sensors", false);
				this.logPhoneSensors = pref.getBoolean("log_phone_sensors", false);
			} else {
				this.showPhoneSensors = false;
				this.logPhoneSensors = false;
			}
			this.batteryShutdownLevel = tryValueOfDouble(pref.getString("battery_shutdown", "3.9"), 3.9);
			this.batteryWarrningLevel = tryValueOfDouble(pref.getString("battery_warning", "4.0"), 4.0);
			this.batteryAutoProtection = pref.getBoolean("battery_auto_protection", false);
			this.parallelJetibox = pref.getBoolean("parallel_jetibox", false);
			this.debugMode = pref.getBoolean("debug_mode", false);
			this.displayStopwatch= pref.getBoolean("display_stopwatch", false);
			this.stopwatchInitialTime = tryValueOfInteger(pref.getString("stopwatch_initial_time", "300"), 300);
			this.stopwatchModuloTime = tryValueOfInteger(pref.getString("stopwatch_modulo_time", "30"), 30);
			this.stopwatchMinimalTime = tryValueOfInteger(pref.getString("stopwatch_minimal_time", "30"), 30);
			this.stopwatchMinimalModuloTime = tryValueOfInteger(pref.getString("stopwatch_minimal_modulo_time", "5"), 5);
			this.stopwatchTimeFormat= pref.getBoolean("stopwatch_time_in_mmss", false);
			this.stopwatchBeepInTheEnd= pref.getBoolean("stopwatch_beep_in_the_end", true);

			String displayLabel = pref.getString("display_labels", "senzor_name");
			this.displayLabelType = displayLabel.equals("ex_name") ? DISPLAY_LABEL_TYPE_EX : 
								displayLabel.equals("senzor_ex_name") ? DISPLAY_LABEL_TYPE_LABEL_EX : 
									DISPLAY_LABEL_TYPE_LABEL;
		
			communicator.setBatteryAutoProtection(batteryAutoProtection);
			// User shutdown and warning levels are sent only with auto protection off; otherwise
			// the communicator keeps its own levels.
			if (!batteryAutoProtection) {
				communicator.setBatteryUserShutdownLevel(batteryShutdownLevel);
				communicator.setBatteryUserWarningLevel(batteryWarrningLevel);
			}
			communicator.setParallelJetibox(parallelJetibox);
			communicator.setDebugMode(debugMode);

			// Applies the log flags just read to the built-in sensors before any model is loaded.
			invalidateAutoDevices();
			
			// Reopens the PIN dialog using the current devicePin, deviceName and deviceAddress
			// fields, so those must be set before run is called.
			bluettothDialog = new Runnable() {
					public void run() {
						bluetoothSetting(String.format("%s %s", devicePin, deviceName), 0, deviceAddress);
						Log.d("ab",String.format("bluetooth settings from runnable: %s", deviceName));
					}
				};

			// Restores what saveInstanceState wrote. The serial list is rebuilt from the keys
			// serialNr-0 to serialNr-(n-1), and the Model is rebuilt only if one existed.
			if (savedInstanceState != null) {
				int count = savedInstanceState.getInt("serialNrSize");
				unknownDevice = savedInstanceState.getBoolean("unknownDevice");
				serialNr = new ArrayList<Long>();
				for (int i = 0; i < count; i++) {
					serialNr.add(savedInstanceState.getLong(String.format("serialNr-%d", i)));
				}
				modelFound = savedInstanceState.getBoolean("modelFound");
				if (savedInstanceState.getBoolean("modelInitialized")) {
					String modelName = savedInstanceState.getString("modelName");
					long modelId = savedInstanceState.getLong("modelId");
					long modelRxId = savedInstanceState.getLong("modelRxId");
					model = new Model(context, modelName, modelId, modelRxId);
				}
				droidBoxOff = savedInstanceState.getBoolean("droidBoxOff");
			}

			// Alarms is created last because it receives this object and the communicator fully
			// set up.
			this.alarms = new Alarms(savedInstanceState, context, communicator, this, db);
		}
	
		/**
		 * Writes the keys the constructor reads back. When serialNr is null, serialNrSize is
		 * absent, and the constructor then reads a count of 0.
		 */
		public void saveInstanceState(Bundle outState) {
			if (serialNr != null) {
				outState.putInt("serialNrSize", serialNr.size());
				for (int i = 0; i < serialNr.size(); i++) {
					outState.putLong(String.format("serialNr-%d", i), serialNr.get(i));
				}
			}
			outState.putBoolean("unknownDevice", unknownDevice);
			outState.putBoolean("modelFound", modelFound);
			outState.putBoolean("modelInitialized", model != null);
			if (model != null) {
				outState.putString("modelName", model.getName());
				outState.putLong("modelId", model.getId());
				outState.putLong("modelRxId", model.getRxId());
			}
			outState.putBoolean("droidBoxOff", droidBoxOff);
		}

		/**
		 * Must run before any method that touches widgets. Each array must be at least as long as
		 * its MAX_* constant, although entries may be null for layouts that lack that widget.
		 */
		public void init(StatusBar status, DigitalChart[] charts, DigitalText[] textBoxes, Thermometer[] gauges, DigitalDisplay jb, DigitalStopwatch stopwatch) {
			this.status = status;
			this.charts = charts;
			this.textBoxes = textBoxes;
			this.gauges = gauges;
			this.jb = jb;
			this.stopwatch = stopwatch;
			// The status bar's initial height is taken as the height of one row for the later grow
			// and shrink steps.
			if (this.status != null) {
				this.statusBarHeight = this.status.getLayoutParams().height;
			}
			
			// The counts must match the lengths of chartsTags, textBoxTags and gaugeTags. Each
			// passed array must be at least that long, though entries may be null.
			for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
				if (charts[i] != null) {
					charts[i].setTag(chartsTags[i]);
					// The preference is in seconds; for example 5 becomes 5000 ms.
					charts[i].setContinuousInterval(this.chartDiscreteCurve * 1000);
					charts[i].setDisplayOppositeValue(this.displayOppositeValue);
					charts[i].disableFontResize();
					context.registerForContextMenu(charts[i]);
				}
			}

			for (int i = 0; i < Constants.MAX_TEXT_ELEMENTS; i++) {
				if (textBoxes[i] != null) {
					textBoxes[i].setTag(textBoxTags[i]);
					textBoxes[i].setOnSoundClick(soundListener);
					context.registerForContextMenu(textBoxes[i]);
				}
			}
			
			for (int i = 0; i < Constants.MAX_GAUGE_ELEMENTS; i++) {
				if (gauges[i] != null) {
					gauges[i].setTag(gaugeTags[i]);
					context.registerForContextMenu(gauges[i]);
					gauges[i].setHandPosition(0, 0);
				}
			}
			
			// Clears every sound report, because no text box has its sound switched on yet after a
			// fresh init.
			for (int i = 0; i < communicator.devices.size(); i++) {
				communicator.devices.get(i).reportActive = false;
			}

			// The stopwatch is configured only when the preference enables it; otherwise it is
			// hidden with GONE so it takes no space.
			if (stopwatch != null) {
				if (this.displayStopwatch) {
					stopwatch.reset();
					stopwatch.setOnSound(stopwatchListener);
					stopwatch.setOnStart(stopwatchStartListener);
					stopwatch.setup(this.stopwatchInitialTime, this.stopwatchModuloTime, this.stopwatchMinimalTime, this.stopwatchMinimalModuloTime, this.stopwatchBeepInTheEnd);
					stopwatch.setShowWholeTime(this.stopwatchTimeFormat);
				} else {
					stopwatch.setVisibility(View.GONE);
				}
			}
		}
		
		public void partialStart() {
			alarms.partialStart();
		}
			
		/**
		 * Pair each call with stop, which unregisters the receivers registered here. Unregistering
		 * a receiver that was never registered makes Android throw.
		 */
		public void start() {
			Log.d(TAG, "start");
			partialStart();
			if (!disablePhoneSensors) {
				// Registering a null receiver for the sticky battery broadcast returns the last
				// battery intent right away, so the level is known before the first change
				// arrives.
				Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

				Log.d(TAG, String.format("phone battery level: %d", level));
				communicator.addBatteryLevel(level);
			}
			IntentFilter filter = new IntentFilter();
		    filter.addAction(Intent.ACTION_SCREEN_ON);
		    filter.addAction(Intent.ACTION_SCREEN_OFF);
		    mReceiver = new ScreenReceiver();
	        context.registerReceiver(mReceiver, filter);			
	        if (!disablePhoneSensors) {
		        batInfoReceiver = new BateryReceiver();
		        context.registerReceiver(batInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	        }
		}
	  
		public void onResume() {
			alarms.onResume();
		}
	  
		public void partialPause() {
			stopTextBoxes();
			alarms.partialPause();
			if (stopwatch != null) {
				stopwatch.stopTimer();
			}
		}
		
		public void pause() {
			alarms.pause();
		}

		/**
		 * Undoes start: pauses the timers, then unregisters the screen receiver and, if it was
		 * registered, the battery receiver.
		 */
		public void stop() {
			Log.d(TAG, "pause");
			partialPause();
	        if (mReceiver != null) {
	            context.unregisterReceiver(mReceiver);
	        }
	        if (!disablePhoneSensors && batInfoReceiver != null) {
	        	context.unregisterReceiver(batInfoReceiver);
	        }
		}

		/**
		 * Stops each text box timer; safe to call before init because a null array is skipped.
		 */
		public void stopTextBoxes() {
			Log.d(TAG, "stop");
			if (textBoxes != null) {
				for (int i = 0; i < textBoxes.length; i++) {
					if (textBoxes[i] != null) {
						textBoxes[i].stopTimer();
					}
				}
			}
		}
	
		/**
		 * Rebuilds the status bar. Panels are added in STATUS_* order, followed by one icon panel
		 * for each sensor that has an icon.
		 */
		public void initStatus(String text1, String text2, String text3) {
			if (status != null) {
				status.clearPanels();
				status.addPanel(STATUS_BLUETOOTH, "Bluetooth", 15, Color.WHITE, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_RCDB, "RCDB", 10, Color.WHITE, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_TELEMETRY, "TLM", 10, Color.WHITE, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_DEVICE, "", 0, Color.WHITE, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_MODEL_NAME, text2, 20, Color.LTGRAY, StatusBar.STATUSBAR_ALIGN_LEFT, 0);
				status.addPanel(STATUS_STATE, text3, 30, Color.LTGRAY, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_VOLTAGE, "", 5, Color.RED, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				status.addPanel(STATUS_ERROR, "", 5, Color.RED, StatusBar.STATUSBAR_ALIGN_CENTER, 0);
				for (DroidBoxSensor device : communicator.devices) {
					addSensorToStatus(device.iconRes, 0);
				}
				
				status.addSpecialText(context.getResources().getText(R.string.scanning_unknown).toString());
			}
		}

		/**
		 * An icon panel uses the drawable's resource id as its panel id, and getIdentifier returns
		 * 0 when no drawable has that name. A nonzero serial number also removes that sensor's
		 * unknown-sensor row.
		 */
		public void addSensorToStatus(String icon, int serialNumber) {
			if (icon != null) {
				if (status != null) {
					int id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
					status.addPanel(id, "-", 3, Color.GRAY, StatusBar.STATUSBAR_ALIGN_CENTER, id);
				}
			}
			
			if (serialNumber != 0) {
				deleteLineFromStatusBar(serialNumber);
			}
		}
		
		/**
		 * Shrinks the bar by one row while other rows remain, and resets it to the base height
		 * when the last row goes. With base h, one unknown row gives 3h and two give 4h; deleting
		 * one returns to 3h, and deleting the last returns to h.
		 */
		private void deleteLineFromStatusBar(int serialNumber) {
			Log.d(TAG, String.format("unknownDeviceSaved delete line sn: %d name: %s", serialNumber, deviceName));
			if (status.deleteLine(serialNumber)) {
				ViewGroup.LayoutParams params = status.getLayoutParams();
				if (status.getLineCount() > 0) {
					params.height -= statusBarHeight;
				} else {
					params.height = statusBarHeight;
				}
				status.setLayoutParams(params);
			}
		}

		/**
		 * Merges the model's stored equipment into communicator.devices. Existing sensors that
		 * match a row get its equipment id and active flag; rows with no match become new
		 * DroidBoxSensor entries. Cursor columns are read by position, so the order of col must
		 * not change.
		 */
		public void loadModelEquip(long modelId) {
			String[] col = new String[] {
					"E.DEVICE_ID",
					"E.MEAS_DATA_TYPE_ID",
					"E.SERIAL_NR",
					"E.EXPANDER_POS",
					"I.ITEM_NR",
					"Q.UNIT", // 5
					"T.UNIT_TYPE_NAME",
					"D.NAME",
					"T.DEFAULT_COLOR",
					"Q.ICON_RES",
					"Q.ID", // 10
					"Q.NAME_RES",
					"EX.ID",
					"T.RECORDABLE",
					"T.SHORTCUT",
					"E.ID", // 15
					"Q.UNIT",
					"Q.UNIT_RES",
					"E.DATA_POS",
					"E.DATA_LEN",
					"E.UNIT_POS", // 20
					"E.UNIT_LEN",
					"E.ACTIVE",
					"E.IS_EX",
					"E.NAME as SENT_NAME",
					"I.POSITION"
			};
			String[] arg = new String[] {Long.toString(modelId)};
			// Every join is a left join, so a row with no data type or quantity still appears, and
			// the missing columns read as 0 or null.
			Cursor cursor = db.query(
					"MODEL_EQUIP as E "
					+ "left join EX_STREAM as S on S.DEVICE_ID=E.DEVICE_ID "
					+ "left join DEVICE as D on D.ID=E.DEVICE_ID "
					+ "left join EX_STREAM as EX on EX.DEVICE_ID=E.DEVICE_ID "
					+ "left join EX_STREAM_ITEM as I on I.EX_STREAM_ID=EX.ID and I.MEAS_DATA_TYPE_ID=E.MEAS_DATA_TYPE_ID "
					+ "left join MEAS_DATA_TYPE as T on T.ID=E.MEAS_DATA_TYPE_ID "
					+ "left join QUANTITY as Q on Q.ID=T.QUANTITY_ID ", col, "E.MODEL_ID=?", arg, null, null, null);
			while (cursor.moveToNext()) {
				int deviceId = cursor.getInt(0);
				int quantityId = cursor.getInt(10);
				int unitId = cursor.getInt(1);
				int exId = cursor.getInt(12);
				String deviceName = cursor.getString(7);
				Log.d("model", String.format("load equipments - dev: %d, equipId: %d, Type: %d, SerialNr: %x, Expander: %d, ExId: %d, unit_type_name: %s", 
						cursor.getInt(0),
						cursor.getInt(15),
						cursor.getInt(1), 
						cursor.getInt(2), 
						cursor.getInt(3),
						exId, 
						cursor.getString(6))
						);
				String unit = cursor.getString(5);
				boolean sensorExists = false; 
				for (int i = 0; i < communicator.devices.size(); i++) {
					DroidBoxSensor d = communicator.devices.get(i);
					boolean frsky = false;
					boolean hitec = false;
					// Matching rules: an ex sensor matches on its nonzero serial number and
					// exPosition equal to ITEM_NR. A sensor with serial 0 matches on device, data
					// type and expander position.
					boolean ex = d.serialNumber == cursor.getInt(2) && d.serialNumber != 0 && d.exPosition == cursor.getInt(4);
					boolean neex = d.serialNumber == cursor.getInt(2) && d.serialNumber == 0 && d.deviceId == deviceId && d.unitId == unitId && d.expanderPos == cursor.getInt(3);
					if (d.deviceName != null) {
						// FrSky and Hitec sensors compare exPosition with I.POSITION and
						// serialNumber with ITEM_NR.
						frsky = d.deviceName.equals("FrSky") && cursor.getString(7).equals("FrSky") && d.exPosition == cursor.getInt(25) && d.serialNumber == cursor.getInt(4);
						hitec = d.deviceName.equals("Hitec") && cursor.getString(7).equals("Hitec") && d.exPosition == cursor.getInt(25) && d.serialNumber == cursor.getInt(4);
					}
					Log.d("model", String.format("load equipments frsky - sn: %d-%d, exPos: %d-%d", d.serialNumber, cursor.getInt(2), d.exPosition, cursor.getInt(4)));
					// The loop does not stop at the first match, so one row can update several
					// existing sensors.
					if (ex || neex || frsky || hitec) {
						sensorExists = true;
						d.modelEquipId = cursor.getInt(15);
						d.active = cursor.getInt(22) == 1;
						d.shouldBeSaved = false;
						d.prepareSensor(db);
						if (d.deviceName != null) {
							// When logging of RCDroidBox or phone sensors is off, the LOG and
							// CHART abilities are removed, so those sensors drop out of logs and
							// out of the add-to-chart list.
							if ((d.deviceName.equals("RCDroidBox") && !logRcdbSensors) || (d.deviceName.equals("Phone") && !logPhoneSensors)) {
								d.deleteAbility("LOG");
								d.deleteAbility("CHART");
							}
						}
					}
				}
				// No existing sensor matched, so a new sensor is built from the stored row. It is
				// marked as already saved (shouldBeSaved false) and as loaded from the database.
				if (!sensorExists) {
					DroidBoxSensor d = new DroidBoxSensor(cursor.getInt(2), cursor.getInt(4));
					d.temporary = false;
					d.deviceId = deviceId;
					d.quantityId = quantityId;
					d.shouldBeSaved = false;
					d.unitId = unitId;
					d.exId = exId;
					d.deviceName = deviceName;
					d.unitTypeNameRes = cursor.getString(6);
					d.sentName = cursor.getString(24);
					// The display name comes from the string resource named "dt_" plus the data
					// type name. If no such resource exists, unitTypeName keeps the sensor's
					// default.
					int unitTypeNameId = context.getResources().getIdentifier("dt_" + cursor.getString(6), "string", context.getPackageName());
					if (unitTypeNameId > 0) {
						d.unitTypeName = context.getResources().getString(unitTypeNameId);
					} 
					d.unit = unit;
					d.name = d.unitTypeName;
					d.defaultColor = cursor.getInt(8);
					d.modelEquipId = cursor.getInt(15);
					d.expanderPos = cursor.getInt(3);
					d.iconRes = cursor.getString(9);
					d.pos = cursor.getInt(18);
					d.len = cursor.getInt(19);
					d.unitPos = cursor.getInt(20);
					d.unitLen = cursor.getInt(21);
					d.recordable = cursor.getInt(13) == 1;
					d.isEx = d.serialNumber != 0;
					d.active = cursor.getInt(22) == 1;
					// Ex sensors count as scanned at once, because they are known by serial
					// number; others wait for a scan.
					d.scanned = d.isEx;

					Log.d("model", String.format("load equipments - name: %s; equipId: %d; unit_type_name: %s, unit: %s; ex serial nr: %x", 
							deviceName,
							cursor.getInt(15),
							d.unitTypeName, 
							unit, 
							cursor.getInt(2))
							);
					Log.d("model", String.format("load equipments - dataPos: %d; dataLen: %d; unitPos: %d; unitLen: %d; rec: %b, active: %b", 
							d.pos,
							d.len, 
							d.unitPos,
							d.unitLen,
							d.recordable,
							d.active 
							)
							);
					d.shortcut = cursor.getString(14);
					d.wantedUnit = cursor.getString(16);
					d.unitRes = cursor.getString(17);
					d.loadedFromDB = true;
					d.prepareSensor(db);
					communicator.devices.add(d);
					// Only active or ex sensors get a status bar icon, so inactive stored sensors
					// stay hidden.
					if (d.active || d.isEx) {
						addSensorToStatus(cursor.getString(9), 0);
					}
				}
			}
			cursor.close();
			// The device list changed, so the flags on the built-in sensors and the trigger
			// indexes are refreshed.
			invalidateAutoDevices();
			invalidateDevices();
		}
		
		public void invalidateAutoDevices() {
			communicator.inputVoltage.recordable = this.logRcdbSensors;
			communicator.droidboxStatus.recordable = this.logRcdbSensors;
			communicator.droidboxTemp.recordable = this.logRcdbSensors;
			communicator.accelerationX.recordable = this.logPhoneSensors;
			communicator.phoneBattery.recordable = this.logPhoneSensors;
			// Phone battery readings stay valid for 60000 ms, longer than the broadcast interval.
			communicator.phoneBattery.validityTime = 60000L;
		}

		/**
		 * Alarm triggers store equipment ids, and this turns them into current positions in
		 * communicator.devices. If several devices match, the last one wins. If none match, the
		 * old index is kept, so this must be rerun after any add, remove or sort.
		 */
		public void invalidateDevices() {
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor dev = communicator.devices.get(i);
				for (int j = 0; j < dev.triggers.size(); j++) {
					DroidBoxSensor.Trigger t = dev.triggers.get(j);
					for (int k = 0; k < communicator.devices.size(); k++) {
						DroidBoxSensor d = communicator.devices.get(k);
						if (t.equipId == d.modelEquipId) {
							t.alarmDeviceIndex = k;
						}
						if (t.cmpEquipId == d.modelEquipId) {
							t.cmpDeviceIndex = k;
						}
					}
					// A secondary trigger (triggerType false) is linked to the main trigger with
					// the same alarmId, by storing that trigger's device index and its index in
					// the device's trigger list.
					if (!t.triggerType) {
						for (int k = 0; k < communicator.devices.size(); k++) {
							DroidBoxSensor d = communicator.devices.get(k);
							for (int l = 0; l < d.triggers.size(); l++) {
								DroidBoxSensor.Trigger tr = d.triggers.get(l);
								if (tr.triggerType && tr.alarmId == t.alarmId) {
									t.mainDeviceIndex = k;
									t.mainTriggerIndex = l;
									Log.d("alarm", String.format("alarm invalidate main device: %s %s, index %d; trigger index: %d", d.deviceName, d.unitTypeName, k, l));
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Same index resolution as invalidateDevices, but for the single vario trigger held by
		 * alarms.
		 */
		public void invalidateVarioTrigger() {
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				if (alarms.varioTrigger.equipId == d.modelEquipId) {
					alarms.varioTrigger.alarmDeviceIndex = i;
				}
				if (alarms.varioTrigger.cmpEquipId == d.modelEquipId) {
					alarms.varioTrigger.cmpDeviceIndex = i;
				}
			}
		}

		/**
		 * Stores one widget-to-sensor link. addItem forces a new row, because a chart widget can
		 * show several sensors under the same WIDGET_ID.
		 */
		public void saveModelLayoutItem(long modelId, int layoutId, DroidBoxSensor device, int viewId, boolean addItem, int position, int yAxis) {
			if (device.automaticSensor) {
				return;
			}
			// A sensor without an equipment row (id 0) first has the model settings saved, before
			// its modelEquipId is written into the layout row.
			if (device.modelEquipId == 0) {
				model.saveSettings(communicator.devices);
			}

			// SparseIntArray.get returns 0 for a layout resource it does not know, so such layouts
			// are stored under LAYOUT_ID 0.
			int l = layouts.get(layoutId);
			String[] col = new String[] {"ID"};
			String[] arg = new String[] {Long.toString(modelId), Long.toString(l), Integer.toString(viewId)};
			Cursor cursor = db.query("MODEL_LAYOUT", col, "MODEL_ID=? and LAYOUT_ID=? and WIDGET_ID=?", arg, null, null, null);
	        ContentValues cv = new ContentValues();  
	        cv.put("MODEL_ID", modelId);
	        cv.put("MODEL_EQUIP_ID", device.modelEquipId);
	        cv.put("LAYOUT_ID", l);
	        cv.put("WIDGET_ID", viewId);
	        cv.put("POSITION", position);
	        cv.put("YAXIS", yAxis);
			Log.d(TAG, String.format("save model layout - model id %d, model equip: %d, layout id: %d, widget id: %d", 
					modelId, device.modelEquipId, l, viewId));
			// When replacing an existing link, the row's attributes (such as the chosen unit) are
			// deleted, because they belonged to the previous sensor.
			if (!cursor.moveToNext() || addItem) {
				db.insert("MODEL_LAYOUT", null, cv);
			} else {
				db.update("MODEL_LAYOUT", cv, "MODEL_ID=? and LAYOUT_ID=? and WIDGET_ID=?", arg);
				String[] delArg = new String[] {cursor.getString(0)};
				db.delete("MODEL_LAYOUT_ATTRIBUTE", "MODEL_LAYOUT_ID=?", delArg);
			}
			cursor.close();
		}

		/**
		 * Removes the layout row that joins this widget to the given equipment id; other sensors
		 * on the same chart keep their rows.
		 */
		public void deleteModelLayoutItem(long modelId, int layoutId, int modelEquipId, int viewId) {
			if (modelEquipId == 0) {
				model.saveSettings(communicator.devices);
			}

			// Dumps the whole MODEL_LAYOUT table to the log before the delete.
			String[] col = new String[] {"*"};
			Cursor cursor = db.query("MODEL_LAYOUT", col, "", null, null, null, null);
			while (cursor.moveToNext()) {
				Log.d("model", String.format("delete model layout- Id: %d, ModelId: %d; ViewId: %d, LayoutId: %d, EquipId: %d, position: %d", 
						cursor.getInt(0),
						cursor.getInt(1),
						cursor.getInt(2),
						cursor.getInt(3),
						cursor.getInt(4),
						cursor.getInt(5)
						));
			}
			cursor.close();
			String[] arg = new String[] {Long.toString(modelId), Long.toString(layouts.get(layoutId)), Integer.toString(viewId), Integer.toString(modelEquipId)};
			int rows = db.delete("MODEL_LAYOUT", "MODEL_ID=? and LAYOUT_ID=? and WIDGET_ID=? and MODEL_EQUIP_ID=?", arg);
			Log.d("model", String.format("delete model item. Id: %d, LayoutId: %d, EquipId: %d, ViewId: %d, deleted rows: %d", modelId, layouts.get(layoutId), modelEquipId, viewId, rows));
		}
		
		/**
		 * Rewrites the layout from memory: all rows for this model and layout are deleted, and one
		 * row is inserted per positive tag in each sensor's connectedTag. POSITION and YAXIS are
		 * not written here.
		 */
		public void saveModelLayout(long modelId, int layoutId) {
			int l = layouts.get(layoutId);
			
			String[] arg = new String[] {Long.toString(modelId), Integer.toString(l)};
			db.delete("MODEL_LAYOUT", "MODEL_ID=? and LAYOUT_ID=?", arg);
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				Log.d(TAG, String.format("save layout device: %s - connects: %d", d.unitTypeName, d.connectedTag.size()));
				if (d.connectedTag.size() > 0) {
					for (int j = 0; j < d.connectedTag.size(); j++) {
						if (d.connectedTag.get(j) > 0) {
					        ContentValues cv = new ContentValues();  
					        cv.put("MODEL_ID", modelId);
					        cv.put("MODEL_EQUIP_ID", d.modelEquipId);
					        cv.put("LAYOUT_ID", l);
					        cv.put("WIDGET_ID", d.connectedTag.get(j));
					        db.insert("MODEL_LAYOUT", null, cv);
					        Log.d(TAG, String.format("save layout modelid: %d, equipid: %d, layoutid: %d, widgetid: %d", modelId, d.modelEquipId, l, d.connectedTag.get(j)));
						}
					}
				}
			}
		}
		
		/**
		 * Rebuilds the widget links for a model and layout. Call it after loadModelEquip, since
		 * rows are matched to sensors by modelEquipId.
		 */
		public void loadModelLayout(long modelId, int layoutId) {
			Log.d("layout", String.format("modelid: %d,  layoutid: %d %d", modelId, layoutId, layouts.size()));
			int l = layouts.get(layoutId);
			Log.d("layout", String.format("l: %d", l));
			String[] col = new String[] {"MODEL_EQUIP_ID", "WIDGET_ID", "POSITION", "YAXIS"};
			String[] arg = new String[] {Long.toString(modelId), Long.toString(l)};
			// Grouping by equipment and widget merges duplicate rows, and ordering by POSITION
			// re-adds chart lines in their saved order.
			Cursor cursor = db.query("MODEL_LAYOUT", col, "MODEL_ID=? and LAYOUT_ID=?", arg, "MODEL_EQUIP_ID, WIDGET_ID", null, "POSITION");
			// Charts are emptied first; otherwise connectView would add a second line for each
			// sensor on every reload.
			for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
				if (charts[i] != null) {
					charts[i].deleteAllCharts();
				}
			}
			while (cursor.moveToNext()) {
				int equipId = cursor.getInt(0);
				for (int i = 0; i < communicator.devices.size(); i++) {
					DroidBoxSensor d2 = communicator.devices.get(i);
					if (d2.modelEquipId == equipId) {
						View widget = getWidgetByTag(cursor.getInt(1));
						if (widget != null) {
							connectView(i, widget);
							if (widget instanceof DigitalChart) {
								DigitalChart chart = (DigitalChart) widget;
								// Axis choices live in preferences rather than the database, keyed
								// by the unmapped layoutId, and -1 means no choice was saved for
								// that axis.
								int yAxis = getYAxisIntoPreferences(modelId, layoutId, cursor.getInt(1), 0);
								if (yAxis > -1) {
									chart.changeYAxis(yAxis, 0, true);
								}
								yAxis = getYAxisIntoPreferences(modelId, layoutId, cursor.getInt(1), 1);
								if (yAxis > -1) {
									chart.changeYAxis(yAxis, 1, true);
								}
							}
						}
					}
				}
			}
			cursor.close();
		}
		
		/**
		 * True when at least one layout row exists for this model and layout. changeWidgetDevice
		 * uses this to choose between saving one item and saving the whole layout.
		 */
		public boolean isLayoutSaved(int modelId, int layoutId) {
			int l = layouts.get(layoutId);
			String[] col = new String[] {"ID"};
			String[] arg = new String[] {Long.toString(modelId), Long.toString(l)};
			Cursor cursor = db.query("MODEL_LAYOUT", col, "MODEL_ID=? and LAYOUT_ID=?", arg, "MODEL_EQUIP_ID, WIDGET_ID", null, null);
			boolean res = cursor.getCount() > 0;
			cursor.close();
			return res;
		}

		/**
		 * With deleteAllModels true, only this model's layout rows are deleted; with false, every
		 * layout row is deleted. In both cases a fixed MODEL row and one MODEL_EQUIP row for it
		 * are then inserted.
		 */
		public void clearModelSetings(long modelId, boolean deleteAllModels) {
			if (deleteAllModels) {
				String[] arg = new String[] {Long.toString(modelId)};
				db.delete("MODEL_LAYOUT", "MODEL_ID=?", arg);
			} else {
				db.delete("MODEL_LAYOUT", "", null);
			}
			ContentValues cv = new ContentValues();
			cv.put("RX_SERIAL" , "88888 88888");
			cv.put("NAME" , "Testovac\u00ed");
			long id = db.insert("MODEL", null, cv);
			cv.clear();
			cv.put("MODEL_ID" , id);
			cv.put("DEVICE_ID" , 1);
			cv.put("MEAS_DATA_TYPE_ID" , 1);
			cv.put("SERIAL_NR" , 1427220566);
			cv.put("EXPANDER_POS" , 0);
			db.insert("MODEL_EQUIP", null, cv);
		}

		/**
		 * Binds sensor deviceIndex to a widget and sets the widget up for that sensor. Text boxes
		 * and gauges show one sensor, so their tag is first removed from every other sensor; a
		 * chart keeps its other lines.
		 */
		public void connectView(int deviceIndex, View view) {
			DroidBoxSensor device = communicator.devices.get(deviceIndex);
			int l = layouts.get(layoutId);
			if (device != null) {
				if (view instanceof DigitalText || view instanceof Thermometer) {
					clearViewFromDevice(view);
				}
				// The tag is added even if this sensor already holds it, so calling this twice on
				// the same chart gives the sensor two entries.
				device.connectedTag.add((Integer)view.getTag());
				if (view instanceof DigitalText) {
					DigitalText dt = (DigitalText)view;
					dt.setGeo(device.hasAbility("MAP"));
					dt.setTime(device.hasAbility("TIME"));
					dt.setDate(device.hasAbility("DATE"));
					dt.setUseMin(device.hasAbility("MIN"));
					dt.setUseMax(device.hasAbility("MAX"));
					dt.setUseAvg(device.hasAbility("AVG"));
					dt.setUseReport(device.hasAbility("SOUND REPORT"));
					dt.setVelicina(device.unitTypeNameRes,  device.unitTypeName, device.sentName);
					dt.setDeviceIndex(deviceIndex);
					dt.setNS(device.vychodSever);
					dt.setWE(device.delkaSirka);
					dt.setSoundOn(false);
					// Unit and starting value come from the sensor's per-layout, per-widget
					// setting, keyed by the mapped layout id and the widget tag.
					dt.setUnit(device.getUnitLayout(l, (Integer)view.getTag()));
				    dt.setValue(device.getValue(l, (Integer)view.getTag()));
				    dt.setRounding(device.rounding);
				    dt.setValidityTime(device.validityTime);
				    dt.clearMinMax();
				}
				if (view instanceof DigitalChart) {
					DigitalChart chart = (DigitalChart)view;
					String unit = device.getUnitLayout(l, (Integer)view.getTag());
					String yAxisLabel = "";
					// Example with device "Box", sent name "Temp" and unit "°C": EX gives "Box -
					// Temp [°C]" and LABEL_EX gives "Box - <type>(Temp) [°C]". Without a sent
					// name, or with LABEL, the data type name is used.
					if (device.sentName != null && !device.sentName.equals("")  && displayLabelType != DISPLAY_LABEL_TYPE_LABEL) {
						switch (displayLabelType) {
							case DISPLAY_LABEL_TYPE_EX:
								yAxisLabel = String.format("%s - %s [%s]", device.deviceName, device.sentName, unit);
								break;
							case DISPLAY_LABEL_TYPE_LABEL_EX:
								yAxisLabel = String.format("%s - %s(%s) [%s]", device.deviceName, device.unitTypeName, device.sentName, unit);
								break;
						}
					} else {
						yAxisLabel = String.format("%s - %s [%s]", device.deviceName, device.unitTypeName, unit);
					}
					// The axis type defaults to smart, and the min and max default to the quantity
					// attributes, or 0 when those are absent.
					int yAxisType = device.getEquipAttributeInt(DBHelper.ATTRIBUTE_Y_AXIS_TYPE, DBHelper.Y_AXIS_TYPE_SMART);
					int yAxisMin = device.getAttribute(DBHelper.QUANTITY_ATTRIBUTE_Y_AXIS_MIN, 0);
					int yAxisMax = device.getAttribute(DBHelper.QUANTITY_ATTRIBUTE_Y_AXIS_MAX, 0);
					
					// A user axis takes its minimum and maximum from the equipment attributes, and
					// falls back to the quantity defaults.
					switch (yAxisType) {
						case DBHelper.Y_AXIS_TYPE_USER_DEF:
							yAxisMin = device.getEquipAttributeInt(DBHelper.ATTRIBUTE_Y_AXIS_MIN, yAxisMin);
							yAxisMax = device.getEquipAttributeInt(DBHelper.ATTRIBUTE_Y_AXIS_MAX, yAxisMax);
							break;
					}
					
					device.chartNr = chart.addChart(yAxisLabel, unit, device.getColor(), (float) device.getValue(l, (Integer)view.getTag()), device.rounding, device, deviceIndex, yAxisMin, yAxisMax, device.modelEquipId, true, 1, yAxisType, device.valueType, true);
				}
				if (view instanceof Thermometer) {
					Thermometer gauge = (Thermometer)view;
					// The gauge face is chosen by quantity, and the range defaults to 0..100 when
					// the quantity has no gauge attributes.
					int gaugeType = getGaugeType(device.quantityId); 
					Log.d(TAG, String.format("gauge width %d", gauge.getWidth()));
					double value = device.getValue(l, (Integer)view.getTag());
					gauge.setMinMaxDegrees(
							device.getAttribute(DBHelper.QUANTITY_ATTRIBUTE_GAUGE_MIN, 0), 
							device.getAttribute(DBHelper.QUANTITY_ATTRIBUTE_GAUGE_MAX, 100));
					gauge.setIndicatorType(gaugeType);
					// Speed gauges always work in km/h and convert from the sensor's raw value, so
					// the gauge ignores the widget's chosen unit.
					if (device.quantityId == DBHelper.qSpeedId) {
						value = Units.convert(device.unit, "km/h", device.value);
					}
					gauge.setHandPosition((float) value, device.amount);
				}
			}
		}

		/**
		 * Maps a quantity id to a gauge face; any quantity not listed gets the default face.
		 */
		private int getGaugeType(int quantityId) {
			return quantityId == DBHelper.qAltitudeId ? Thermometer.INDICATOR_TYPE_ALTIMETER :
				quantityId == DBHelper.qVarioId ? Thermometer.INDICATOR_TYPE_VARIO :
					quantityId == DBHelper.qRevolutionId ? Thermometer.INDICATOR_TYPE_REVCOUNTER :
						quantityId == DBHelper.qCourseId ? Thermometer.INDICATOR_TYPE_HEADING :
							quantityId == DBHelper.qAccelerationId ? Thermometer.INDICATOR_TYPE_ATTITUDE :
								quantityId == DBHelper.qSpeedId ? Thermometer.INDICATOR_TYPE_AIRSPEED :
									quantityId == DBHelper.qCapacityId ? Thermometer.INDICATOR_TYPE_FUEL :
										quantityId == DBHelper.qTempId ? Thermometer.INDICATOR_TYPE_TEMP :
											quantityId == DBHelper.qVoltageId ? Thermometer.INDICATOR_TYPE_VOLTAGE : Thermometer.INDICATOR_TYPE_DEFAULT;
		}

		/**
		 * Detaches a widget from every sensor by removing its tag from each connectedTag list. The
		 * Integer tag is unboxed, so values are compared, not references.
		 */
		public void clearViewFromDevice(View selectedView) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				for (int j = 0; j < d.connectedTag.size(); j++) {
					if (d.connectedTag.get(j) == ((Integer)selectedView.getTag())) {
						d.connectedTag.remove(j);
					}
				}
			}
		}


		/**
		 * Tags are looked up in the order text boxes, gauges, charts. Assumes the three arrays
		 * from init hold MAX_TEXT_ELEMENTS, MAX_GAUGE_ELEMENTS and MAX_CHART_ELEMENTS entries.
		 */
		public View getWidgetByTag(int widgetId) {
			for (int i = 0; i < Constants.MAX_TEXT_ELEMENTS; i++) {
				if (widgetId == textBoxTags[i]) {
					return textBoxes[i];
				} 
			}
			for (int i = 0; i < Constants.MAX_GAUGE_ELEMENTS; i++) {
				if (widgetId == gaugeTags[i]) {
					return gauges[i];
				} 
			}
			for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
				if (widgetId == chartsTags[i]) {
					return charts[i];
				} 
			}
			return null;
		} 
		
		/**
		 * Returns the first sensor with this equipment id, or null if none has it.
		 */
		public DroidBoxSensor getSensor(int modelEquipId) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				if (d.modelEquipId == modelEquipId) {
					return d;
				}
			}
			return null;
		} 

		/**
		 * Called for each new sample. It pushes the value to every widget linked to the sensor,
		 * then lets the alarms check the vario. It also sets saveEnabled, which is what turns on
		 * the save menu items.
		 */
		public void addNewValue(DroidBoxSensor device, double value, int timestamp) {
			int l = layouts.get(layoutId);
			saveEnabled = true;
			// For the MVAR2 status item (exPosition 11), a status change is written as a comment
			// on the first chart. The text comes from the string resource "mvar2_" plus the
			// status, so status 3 reads "mvar2_3".
			if (device.deviceName.equals("MVAR2") && device.exPosition == 11) {
				int status = (int) value;
				if (status != lastMVar2Status && charts[0] != null) {
					lastMVar2Status = status;
					int id = context.getResources().getIdentifier("mvar2_" + String.valueOf(status), "string", context.getPackageName());
					charts[0].setComment(timestamp, context.getResources().getString(id), false);
				}
			}
			for (int i = 0; i < device.connectedTag.size(); i++) {
				View v = getWidgetByTag(device.connectedTag.get(i));
				if (v instanceof DigitalChart) {
					DigitalChart dc = (DigitalChart)v;
					dc.addItem(device.chartNr, device.getValueForChart(l, (Integer)v.getTag()), timestamp, true);
					dc.changeChartRounding(device.chartNr, device.rounding);
				} 
				if (v instanceof DigitalText) {
					DigitalText dt = (DigitalText)v;
				    dt.setRounding(device.rounding);
				    dt.setNS(device.vychodSever);
					dt.setWE(device.delkaSirka);
					// A text box shows the value in its own current unit, which the user may have
					// changed through showTextMenu.
					dt.setValue(device.getValue(dt.getUnit()));
				}
				if (v instanceof Thermometer) {
					Thermometer dt = (Thermometer)v;
					double val = device.getValue(l, (Integer)v.getTag());
					if (device.quantityId == DBHelper.qSpeedId) {
						val = Units.convert(device.unit, "km/h", device.value);
					}
					Log.d(TAG, String.format("Thermometer value %s %f = %f %s", device.unitTypeName, device.getValue(l, (Integer)v.getTag()), val, device.unit));
					dt.setHandPosition((float) val, device.amount);
					
				}
			}
			// Alarms see the raw value passed in, not any converted one.
			alarms.varioUpdate(device, value); 
		}
		
		public boolean isModelEquipPresent(int modelEquipId) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				if (communicator.devices.get(i).modelEquipId == modelEquipId) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Shows the model name, then loads equipment before layout, because layout rows refer to
		 * equipment ids that must already be in the device list. The listener is called after
		 * both.
		 */
		protected void loadModelData() {
			if (status != null) {
				status.updatePanel(STATUS_MODEL_NAME, model.getName());
			}
			loadModelEquip(model.getId());
			loadModelLayout(model.getId(), layoutId);
			if (afterLoadModelListener != null) {
				afterLoadModelListener.afterLoad(model.getId());
			}
		}
		
		/**
		 * Sorts the device list for display, then repairs every cached device index (chart lines,
		 * text boxes and alarm triggers), since positions have moved.
		 */
		protected void sortDevicesInModel() {
			for (DroidBoxSensor d : communicator.devices) {
				Log.d(TAG, String.format("create model before sort - d: %s %s %d", d.deviceName, d.unitTypeName, d.exPosition));
			}

			Collections.sort(communicator.devices, new Comparator<DroidBoxSensor>() {
				/** Case-blind order of two names; a missing name sorts after every name. */
				private int compareNames(String n1, String n2) {
					if (n1 == null || n2 == null) {
						return (n1 == null ? 1 : 0) - (n2 == null ? 1 : 0);
					}
					return n1.compareToIgnoreCase(n2);
				}

				public int compare(DroidBoxSensor d1, DroidBoxSensor d2) {
					Log.d(TAG, String.format("create model sort - d1: %s %s %d d2: %s %s", d1.deviceName, d1.unitTypeName, d1.exPosition, d2.deviceName, d2.unitTypeName));
					int res = compareNames(d1.deviceName, d2.deviceName);
					if (res == 0) {
						// With equal device names, sensors with exPosition 0 are ordered by data
						// type name; the others by exPosition, so positions 2 and 5 give -3 and 2
						// comes first.
						res = (d1.exPosition == 0) ? compareNames(d1.unitTypeName, d2.unitTypeName) : d1.exPosition - d2.exPosition;
					} else {
						// When the device names differ, RCDroidBox sensors are pushed after the
						// other device's sensors.
						if (d1.deviceName != null && d1.deviceName.equals("RCDroidBox")) {
							res = 1; 
						} else if (d2.deviceName != null && d2.deviceName.equals("RCDroidBox")) {
							res = -1; 
						}
					}
					return res;
				}
			});

			for (DroidBoxSensor d : communicator.devices) {
				Log.d(TAG, String.format("create model after sort - d: %s %s %d", d.deviceName, d.unitTypeName, d.exPosition));
			}

			// Chart lines and text boxes keep device indexes, so each one that points at a moved
			// sensor is updated to the sensor's new position i.
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				for (int j = 0; j < d.connectedTag.size(); j++) {
					int widgetId = d.connectedTag.get(j);
					View v = getWidgetByTag(widgetId);
					if (v != null) {
						if (v instanceof DigitalChart) {
							DigitalChart dc = (DigitalChart)v;
							for (int k = 0; k < dc.charts.size(); k++) {
								DigitalChart.Chart chart = dc.charts.get(k);
								if (chart.device == d) {
									chart.deviceIndex = i;
								}
							}
						}
						if (v instanceof DigitalText) {
							DigitalText dt = (DigitalText)v;
							dt.setDeviceIndex(i);
						}
					}
				}
			}
			invalidateDevices();
		}
		
		/**
		 * Creates or loads the model for the given id. modelFound is set first, so detection
		 * callbacks arriving meanwhile do nothing. It returns the model id for an existing model,
		 * or -1 for a new one, which onNewModel finishes later.
		 */
		protected int createModel(long serialNr, boolean isSerial, int transmitterType) {
			modelFound = true;
			modelFoundInProgress = false;
			Log.d("model", String.format("create new model"));
			sortDevicesInModel();
			model = new Model(context, serialNr, isSerial, transmitterType);
			model.setOnNewModelDialogFinished(onNewModel);
			int i;
			// Loading adds stored sensors to the list, so the list is sorted again before the
			// alarms are prepared with the final indexes.
			if (!model.isNewModel()) {
				loadModelData();
				sortDevicesInModel();
				alarms.prepareModel(model.getId());
				i = (int) model.getId();
			} else {
				i = -1;
			}
			return i;
		}

		/**
		 * Only the first receiver report creates a model; later calls return -1 without doing
		 * anything.
		 */
		public int rxFound(long mess) {
			Log.d("model", String.format("rx found; rx serial nr %d %b", mess, modelFound));
			int id = -1;
			if (!modelFound) {
				id = createModel(mess, true, DBHelper.TRANSMITTER_TYPE_JETI);
			}
			return id;
		}

		/**
		 * Lets the user pick among several stored models. The entries are the MODEL names looked
		 * up by the values in serialNr, and picking one creates the model and resumes scanning.
		 */
		private void selectModel(int transmitterType) {
			ArrayList<String> items = new ArrayList<String>();
			// Every type except Jeti gets an "add model" entry at position 0; that entry calls
			// createModel with -1.
			if (transmitterType != DBHelper.TRANSMITTER_TYPE_JETI) {
				items.add(context.getResources().getString(R.string.add_model));
			}
			for (int i = 0; i <serialNr.size(); i++) {
				Log.d(TAG, String.format("found SN %x %d trans", serialNr.get(i), i));
				items.add(getModelName(serialNr.get(i)));
			}
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, items);
			adapter.notifyDataSetChanged();
		
			alertDialogBuilder.setTitle(R.string.select_connected_model);
			alertDialogBuilder.setCancelable(false);
		
			alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// For any transmitter type but Jeti, the list starts with an extra "add model"
					// item, so the other positions are shifted by one.
					switch (transmitterType) {
						default:
							// the first item creates a new model
							createModel(which == 0 ? -1L : serialNr.get(which - 1), false, transmitterType);
							break;
						case DBHelper.TRANSMITTER_TYPE_JETI: 
							createModel(serialNr.get(which), false, transmitterType);
							break;
					}
					// When the connection uses only the ex stream there is no scan to resume.
					if (!communicator.isUseOnlyExStream()) {
						communicator.continueScaning(Jeti.SCAN_GOTO_MAINMANU);
					}
				}
			});
		
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	
		/**
		 * Finishes a new model once the naming dialog closes. Scanning resumes, the current
		 * sensors and layout are saved under the model, and then it is reloaded so every sensor
		 * gets its stored ids.
		 */
		public final Model.OnNewModelDialogFinished onNewModel = new Model.OnNewModelDialogFinished() {
			public void onFinish(String name, boolean addToModel) {
				if (!communicator.isUseOnlyExStream()) {
					communicator.continueScaning(Jeti.SCAN_AFTER_WAIT);
				}
				if (status != null) {
					status.updatePanel(STATUS_MODEL_NAME, name);
				}
				// When the user chooses to add to an existing model, that model's stored equipment
				// is merged in first, so it is saved together with the new sensors.
				if (addToModel) {
					loadModelEquip(model.getId());
				}
				model.saveSettings(communicator.devices);
				saveModelLayout(model.getId(), layoutId);
				loadModelData();
				Log.d("model", "model created");
			}

			// A cancelled naming dialog still saves the sensors and reloads the model, but the
			// layout is not saved.
			@Override
			public void onCancel() {
				if (!communicator.isUseOnlyExStream()) {
					communicator.continueScaning(Jeti.SCAN_AFTER_WAIT);
				}
				model.saveSettings(communicator.devices);
				loadModelData();
				Log.d("model", "create model cancel");
			}
		}; 
		

		/**
		 * Returns the model's name, or an empty string when no MODEL row has this id.
		 */
		private String getModelName(Long id) {
			String[] col = new String[] { "NAME"};
			String[] arg = new String[] {Long.toString(id)};
			Cursor cursor = db.query("MODEL", col, "ID=?", arg, null, null, null);
			String res = "";
			if (cursor.moveToNext()) {
				res = cursor.getString(0);
			}
			cursor.close();
			return res;
		}
		
		/**
		 * Finds stored models that contain this ex sensor. With exactly one, that model is
		 * created; with several, scanning stops and the user chooses; with none, nothing happens.
		 * It returns true only when the single match loaded an existing model.
		 */
		public boolean exSensorFound(int sensorSerialNr) {
			boolean res = false;
			if (!modelFound && !modelFoundInProgress) {
				Log.d(TAG, String.format("found ex sensor Id %x", sensorSerialNr));
				serialNr = Model.getModelBySensorSerialNr(db, context, sensorSerialNr);
				if (serialNr.size() > 0) {
					modelFoundInProgress = true;
					Log.d("model", String.format("found model by sensor Id %x, model serial nr %s, serialNr count: %d", sensorSerialNr, serialNr.get(0), serialNr.size()));
					// Scanning must stop before the dialog opens; the dialog's click handler
					// resumes it.
					if (serialNr.size() > 1) {
						Log.d(TAG, String.format("before stopScaning"));
						communicator.stopScaning();
						selectModel(DBHelper.TRANSMITTER_TYPE_JETI);
					} else {
						Log.d(TAG, String.format("createModel exSensorFound"));
						if (createModel(serialNr.get(0), false, DBHelper.TRANSMITTER_TYPE_JETI) > -1) {
							res = true;
						} else {
							res = false;
						}
					}
				}
			}
			Log.d("model", String.format("found ex sensor serial nr %x", sensorSerialNr));
			return res;
		}

		/**
		 * Like exSensorFound, but when no model is known and only the ex stream is used, a new
		 * model is created from -1. After that, the sensors are saved whenever at most one
		 * candidate was found and a model exists.
		 */
		public boolean exSensorIdentify(int sensorSerialNr) {
			boolean res = false;
			if (!modelFound && !modelFoundInProgress) {
				Log.d("model", String.format("found sensor identify Id %x", sensorSerialNr));
				serialNr = Model.getModelBySensorSerialNr(db, context, sensorSerialNr);
				if (serialNr.size() == 0 && communicator.isUseOnlyExStream()) {
					Log.d("model", String.format("found ex sensor identify create model serial nr %x", sensorSerialNr));
					if (createModel(-1, false, DBHelper.TRANSMITTER_TYPE_JETI) > -1) {
						res = true;
					} else {
						res = false;
					}
				}
				if ((serialNr.size() < 2) && model != null) {
					model.saveSettings(communicator.devices);
				}
			}
			Log.d("model", String.format("found ex sensor identify serial nr %x", sensorSerialNr));
			return res;
		}
		
		/**
		 * Only Jeti, FrSky and Hitec are stored. For any other type tt stays empty and both the
		 * preference and the communicator mode are left unchanged.
		 */
		public void telemetryDetected(int telemetryType) {
			String tt = "";
			switch (telemetryType) {
				case Communicator.MODE_JETI:
					tt = "jeti";
					break;
				case Communicator.MODE_FRSKY:
					tt = "frsky";
					break;
				case Communicator.MODE_HITEC:
					tt = "hitec";
					break;
			}
			Log.d(TAG, String.format("change telemetry type to: %s", tt));
			if (!tt.isEmpty()) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("telemetry_type", tt);
				editor.commit(); 
				this.telemetryType = telemetryType;
				communicator.setTelemetryMode(telemetryType);
			}
		}

		/**
		 * Stores the transmitter type even when a model is already known, because the menu depends
		 * on it. With no stored model for the type, a new one is created; with one or more, the
		 * user picks from a list.
		 */
		public boolean modelDetected(int transType) {
			boolean res = false;
			this.transmitterType = transType;
			if (!modelFound && !modelFoundInProgress) {
				serialNr = Model.getModelByTransmitterType(db, transType);
				if (serialNr.size() == 0) {
					if (createModel(-1, false, transType) > -1) {
						res = true;
					} else {
						res = false;
					}
				} else {
					selectModel(transType);
				}
			}
			return res;
		}

		
		/**
		 * Removes line chartId from the selected chart. The equipment id is read before
		 * deleteChart, because afterwards the index refers to another line.
		 */
		public void deleteFromChart(int chartId, int widgetId) {
			long modelEquipId = ((DigitalChart)selectedView).getModelEquipId(chartId);
			
			((DigitalChart)selectedView).deleteChart(chartId);
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor device = communicator.devices.get(i);
				if (device.chartNr == chartId) {
					for (int j = 0; j < device.connectedTag.size(); j++) {
						if (device.connectedTag.get(j) == (Integer)selectedView.getTag()) {
							device.connectedTag.remove(j);
						}
					}
					device.chartNr = -1;
				}
				if (device.chartNr > chartId) {
					device.chartNr--;
				}
			}
			if (model != null) {
				deleteModelLayoutItem(model.getId(), layoutId, (int) modelEquipId, widgetId);
			}
		}
	
		/**
		 * Switches a text box to the unit Units.units[itemId - SUBMENU_UNIT_START]. The running
		 * sum is converted from the old unit to the new one before reset, and the choice is stored
		 * as the ATTRIBUTE_UNIT of the layout row.
		 */
		public void changeWidgetUnit(int itemId, View v, DroidBoxSensor device) {
			int widgetId = (Integer)v.getTag();
			String label = Units.units.get(itemId - SUBMENU_UNIT_START).label;
			String unitFrom = ((DigitalText) v).getUnit();
			((DigitalText) v).setSum(Units.convert(unitFrom, label, ((DigitalText) v).getSum()));
			((DigitalText) v).setUnit(label);
			((DigitalText) v).reset();
			if (model != null) {
				saveModelLayoutAttribute(model.getId(), layoutId, widgetId, (int) device.modelEquipId, DBHelper.ATTRIBUTE_UNIT, label);
			}
		}
		
		/**
		 * Handles a device-menu id for selectedView. On a chart whose last button was an axis or
		 * remove button, the id is an axis or line index and the method returns early. Otherwise
		 * it is a device index: the device is linked to the widget and the link is saved.
		 */
		public void changeWidgetDevice(int itemId) {
			int widgetId = (Integer)selectedView.getTag();
			if (itemId >= MENU_DEVICE_SENSOR_START && itemId < MENU_DEVICE_SENSOR_END) {
				int id = itemId - MENU_DEVICE_SENSOR_START;
				if (selectedView instanceof DigitalChart) {
					Log.d("cc", String.format("type: %d", ((DigitalChart)selectedView).getContextMenuSelected()));
					switch (((DigitalChart)selectedView).getContextMenuSelected()) {
					case DigitalChart.BUTTON_LEFT_AXIS:
						((DigitalChart)selectedView).changeYAxis(id, 0, true);
						if (model != null) {
							saveYAxisIntoPreferences(model.getId(), layoutId, widgetId, 0, id);
						}
						return;
					case DigitalChart.BUTTON_RIGHT_AXIS:
						((DigitalChart)selectedView).changeYAxis(id, 1, true);
						if (model != null) {
							saveYAxisIntoPreferences(model.getId(), layoutId, widgetId, 1, id);
						}
						return;
					case DigitalChart.BUTTON_REMOVE:
						deleteFromChart(id, widgetId);
						return;
					}
				}

				// From here on, id is taken as an index into communicator.devices; a chart reaches
				// this point only with its add button, whose case is not in the switch above.
				DroidBoxSensor device = communicator.devices.get(id);
				// Sound reports of sensors that are still linked to this text box are switched
				// off, since the box is about to show another sensor.
				if (selectedView instanceof DigitalText) {
					for (int i = 0; i < communicator.devices.size(); i++) {
						DroidBoxSensor d = communicator.devices.get(i);
						for (int j = 0; j < d.connectedTag.size(); j++) {
							if (widgetId == d.connectedTag.get(j)) {
								d.reportActive = false;
								((DigitalText) getWidgetByTag(widgetId)).setSoundOn(false);
								Log.d(TAG, String.format("reportActive = false for widgetId: %d", widgetId));
							}
						}
					}
				}

				connectView(id, selectedView);
				int pos = 0;
				int yAxisIndex = -1;
				
				// Finds the line of this sensor on the chart, so its position and axis are saved
				// with the link; the last matching line wins.
				if (selectedView instanceof DigitalChart) {
					for (int i = 0; i < ((DigitalChart)selectedView).getChartCount(); i++) {
						if (((DigitalChart)selectedView).getModelEquipId(i) == device.modelEquipId) {
							pos = i;
							yAxisIndex = ((DigitalChart)selectedView).getYAxisIndex(i);
						}
					}
				}
				if (model != null) {
					// If no layout rows exist yet for this model, the whole in-memory layout is
					// written instead of a single row.
					if (this.isLayoutSaved((int) model.getId(), layoutId)) {
						this.saveModelLayoutItem(model.getId(), layoutId, device, widgetId, selectedView instanceof DigitalChart, pos, yAxisIndex);
						Log.d(TAG, String.format("save model layout - device %d, view id: %d", id, widgetId));
					} else {
						this.saveModelLayout(model.getId(), layoutId);
						Log.d(TAG, String.format("save whole model layout"));
					}
				}
			}
			// Unit ids need a text box and a known selectedDevice; other widgets ignore them.
			if ((itemId >= SUBMENU_UNIT_START) && (selectedView instanceof DigitalText) && (selectedDevice != null)) {
				changeWidgetUnit(itemId, selectedView, selectedDevice);
			}
		}
		
		/**
		 * Axis choices go to the default preferences under a key such as
		 * "MODEL_5_LAYOUT_<layoutId>_WIDGET_<tag>_AXIS_0", where axis 0 is left and 1 is right.
		 */
		private void saveYAxisIntoPreferences(long modelId, int layoutId, int widgetId, int yAxisNr, int index) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(String.format("MODEL_%d_LAYOUT_%d_WIDGET_%s_AXIS_%d", modelId, layoutId, widgetId, yAxisNr), index);
			editor.commit();
		}
		
		private int getYAxisIntoPreferences(long modelId, int layoutId, int widgetId, int yAxisNr) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt(String.format("MODEL_%d_LAYOUT_%d_WIDGET_%s_AXIS_%d", modelId, layoutId, widgetId, yAxisNr), -1);
		}
		
		/**
		 * Inserts or updates one attribute of the layout row that links this widget and equipment.
		 * Nothing is written when that row does not exist yet.
		 */
		private void saveModelLayoutAttribute(long modelId, int layoutId, int widgetId, int modelEquipId, int attribute, String text) {
			int modelLayoutId = 0;
			int l = layouts.get(layoutId);
			String[] col1 = new String[] {"ID"};
			String[] arg1 = new String[] {Long.toString(modelId), Long.toString(l), Integer.toString(widgetId), Integer.toString(modelEquipId)};
			Cursor cursor = db.query("MODEL_LAYOUT", col1, "MODEL_ID=? and LAYOUT_ID=? and WIDGET_ID=? and MODEL_EQUIP_ID=?", arg1, null, null, null);
			if (cursor.moveToNext()) {
				modelLayoutId = cursor.getInt(0);
			}
			cursor.close();
			
			if (modelLayoutId > 0) {
				String[] col = new String[] {"ID"};
				String[] arg = new String[] {Integer.toString(modelLayoutId), Integer.toString(attribute)};
				cursor = db.query("MODEL_LAYOUT_ATTRIBUTE", col, "MODEL_LAYOUT_ID=? and ATTRIBUTE=?", arg, null, null, null);
		        ContentValues cv = new ContentValues();  
		        cv.put("MODEL_LAYOUT_ID", modelLayoutId);
		        cv.put("ATTRIBUTE", attribute);
		        cv.put("VALUE", text);
				Log.d("save", String.format("save model layout attribute - model id %d, layout id: %d, widget id: %d, attribute: %d", 
						modelId, l, widgetId, attribute));
				if (cursor.getCount() == 0) {
					db.insert("MODEL_LAYOUT_ATTRIBUTE", null, cv);
				} else {
					db.update("MODEL_LAYOUT_ATTRIBUTE", cv, "MODEL_LAYOUT_ID=? and ATTRIBUTE=?", arg);
				}
				cursor.close();
			}
		}
		
		/**
		 * Returns the first sensor whose connectedTag holds this view's tag, or null when nothing
		 * is linked to the view.
		 */
		public DroidBoxSensor getDroidBoxSensorForView(View v) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				for (int j = 0; j < d.connectedTag.size(); j++) {
					if (d.connectedTag.get(j) == ((Integer)v.getTag())) {
						return d;
					}
				}
			}
			return null;
		}
		
		/**
		 * Builds the context menu for a widget. Text boxes and gauges list the eligible sensors;
		 * charts list axes. It records selectedView for changeWidgetDevice and clears
		 * selectedDevice.
		 */
		public void createWidgetContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			selectedView = v;
			selectedDevice = null;
			
			if (!(v instanceof DigitalChart)) {
				for (int i = 0; i < communicator.devices.size(); i++) {
					DroidBoxSensor d = communicator.devices.get(i);
					// A sensor is listed when it is active and scanned (or ex), has a device name,
					// is not the base item of an ex stream, passes the RCDroidBox and phone
					// visibility settings, and has DISPLAY for a text box or GAUGE for a gauge.
					// Phone sensors are also hidden during file playback.
					if (((d.active && d.scanned) || (d.isEx && d.active)) && d.deviceName != null && !d.deviceName.equals("") && ((d.exId == 0) || (d.exPosition > 0)) 
							&& (!d.deviceName.equals("RCDroidBox") || this.showRcdbSensors)
							&& (!d.deviceName.equals("Phone") || this.showPhoneSensors) 
							&& (!d.deviceName.equals("Phone") || !telemetryUseFile) 
							&& ((v instanceof DigitalText && d.hasAbility("DISPLAY")) || (v instanceof Thermometer && d.hasAbility("GAUGE")))) {
						if (d.sentName != null && !d.sentName.equals("")  && displayLabelType != DISPLAY_LABEL_TYPE_LABEL) {
							switch (displayLabelType) {
								case DISPLAY_LABEL_TYPE_EX:
									menu.add(0, MENU_DEVICE_SENSOR_START + i, i, String.format("%s - %s [%s]", d.deviceName, d.sentName, d.getUnit2()));
									break;
								case DISPLAY_LABEL_TYPE_LABEL_EX:
									menu.add(0, MENU_DEVICE_SENSOR_START + i, i, String.format("%s - %s (%s) [%s]", d.deviceName, d.unitTypeName, d.sentName, d.getUnit2()));
									break;
							}
						} else {
							menu.add(0, MENU_DEVICE_SENSOR_START + i, i, String.format("%s - %s [%s]", d.deviceName, d.unitTypeName, d.getUnit2()));
						}
					}
					Log.d("popup", String.format("%d %s - %s [%s] %d %d %d %d %d %d active: %b, scanned: %b, ability: %b", i, d.deviceName, d.unitTypeName, d.unit, d.expanderPos, d.exPosition, d.exId, d.serialNumber, d.pos, d.len, d.active, d.scanned, d.hasAbility("DISPLAY")));

				}
				// A disabled blank entry keeps the menu from being empty when no sensor qualifies.
				if (menu.size() == 0) {
					menu.add("").setEnabled(false);
				}
				return;
			}
			Log.d("cc", String.format("type: %d", ((DigitalChart)selectedView).getContextMenuSelected()));
			// Only the axis buttons produce a menu here; other chart buttons go through
			// showChartMenu.
			switch (((DigitalChart)v).getContextMenuSelected()) {
				case DigitalChart.BUTTON_LEFT_AXIS:
					menu.setHeaderTitle(R.string.select_yaxis_unit);
					createYAxisContextMenu(menu, v, menuInfo);
					break;
				case DigitalChart.BUTTON_RIGHT_AXIS:
					menu.setHeaderTitle(R.string.select_yaxis_unit);
					createYAxisContextMenu(menu, v, menuInfo);
					break;
			}
		}
	
		/**
		 * Lists the chart's lines with ids START + line index, the same scheme deleteFromChart
		 * expects.
		 */
		private void createRevokeContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			for (int i = 0; i < ((DigitalChart)v).getChartCount(); i++) {
				menu.add(0, MENU_DEVICE_SENSOR_START + i, i, ((DigitalChart)v).getChartName(i));
			}
		}

		/**
		 * Item ids are START + axis index, which changeWidgetDevice passes to changeYAxis for the
		 * axis button pressed.
		 */
		private void createYAxisContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			for (int i = 0; i < ((DigitalChart)v).getAxisCount(); i++) {
				menu.add(0, MENU_DEVICE_SENSOR_START + i, i, ((DigitalChart)v).getAxisName(i));
			}
		}

		/**
		 * Searches from the end, so the most recently added sensor with this serial number and
		 * quantity wins; returns -1 when none matches.
		 */
		public int findQuantity(int deviceSerialNumber, int quantityId) {
			int res = -1;
			for (int i = communicator.devices.size() - 1; i >= 0 ; i--) {
				DroidBoxSensor d = communicator.devices.get(i);
				if (d.quantityId == quantityId && d.serialNumber == deviceSerialNumber) {
					res = i; 
					break;
				}
			}
			return res;
		}
		
		/**
		 * The high 16 bits hold degrees and the low 16 bits thousandths of a minute, and the
		 * result is in millionths of a degree. Example: degrees 50 and 30000 give 50,000,000 +
		 * 500,000 = 50,500,000.
		 */
		public int jetiGeoToGoogleGeo(int value) {
			int stupne = value >> 16;
			float minuty = (value & 0xFFFF) / 1000f;
			return 1000000 * stupne + (int)(1000000f * minuty / 60f);
		}
		
		/**
		 * Converts a packed coordinate to signed decimal degrees, with negativ flipping the sign.
		 */
		public double jetiGeoToGoogleLatLng(int value, boolean negativ, boolean jatayaGeo) {
			int stupne; 
			double minuty;
			// In this packing, bits 20-27 hold degrees, bits 14-19 whole minutes, and the low 14
			// bits ten-thousandths of a minute. Example: 14 degrees, 25 minutes and 5000 give 14 +
			// 25.5/60 = 14.425.
			if (jatayaGeo) {
				stupne = (0x0FF00000 & value) >> 20; 
				minuty = (0x000FFFFF & value) >> 14; 
				minuty += ((double) (0x00003FFF & value)) / 10000; 
			} else {
				// Otherwise the high 16 bits are degrees and the low 16 bits thousandths of a
				// minute: 49 and 12345 give 49 + 12.345/60 = 49.20575.
				stupne = value >> 16;
				minuty = ((double) (value & 0xFFFF)) / 1000; 
			}
			Log.d(TAG, String.format("jetiGeoToGoogleLatLng val: %d; geo: %f; minuty: %f", value, (stupne + minuty / 60) * (negativ ? -1 : 1), minuty));
			return (stupne + minuty / 60) * (negativ ? -1 : 1);
		}
		
		// nastaveni
		public void setCommunication(int telemetryType, boolean telemetryUseFile, boolean logCommunication, boolean useErrorLog, boolean telemetryUseOnlyExStream, int continuousInterval, boolean useAvailable, boolean demo) {
			this.telemetryType = telemetryType;
			this.telemetryUseFile = telemetryUseFile;
			communicator.setTelemetryMode(telemetryType); 
			communicator.setTelemetryDataSource(telemetryUseFile ? 1 : 0);
			communicator.setLogCommunication(logCommunication);
			communicator.setUseErrorLog(useErrorLog);
			// Demo mode always forces ex-stream-only operation, whatever the setting.
			communicator.setUseOnlyExStream(telemetryUseOnlyExStream || demo);
			communicator.setContinuousInterval(continuousInterval);
			communicator.setUseAvailable(useAvailable);
		}

		public void setBluetoothAddress(String address) {
			this.btAddress = address;
		}
		
		public void setVarioSettings(boolean varioPlayUp, boolean varioPlayDown) {
			this.varioPlayUp= varioPlayUp;
			this.varioPlayDown = varioPlayDown;
		}


		/**
		 * Gives the name that selectFileDialog uses to filter recorded files; unknown modes give
		 * "none".
		 */
		public static String getTelemetryTypeFileName(int telemetryMode) {
			String res;
			switch (telemetryMode) {
				case Communicator.MODE_JETI:
					res = "jeti";
					break;
				case Communicator.MODE_FRSKY:
					res = "frsky";
					break;
				case Communicator.MODE_HITEC:
					res = "hitec";
					break;
				default:
					res = "none";
					break;
				
			}
			return res;
		}
		
		/**
		 * Colours the three connection panels: 1 Bluetooth green, 2 Bluetooth and RCDB green, 3
		 * Bluetooth yellow (connecting), 4 all green, 5 telemetry reset, 6 RCDB and telemetry
		 * reset, anything else Bluetooth red with the rest reset.
		 */
		public void connectionStatusChanged(int state, int testNr) {
			if (status != null) {
				switch (state) {
					case 1:
						status.updateBackgroundColor(STATUS_BLUETOOTH, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_BLUETOOTH, Color.BLACK);
						status.updateBackgroundColor(STATUS_RCDB, Color.BLACK);
						status.updateColor(STATUS_RCDB, Color.WHITE);
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.BLACK);
						status.updateColor(STATUS_TELEMETRY, Color.WHITE);
						Log.d("cc", "Chamnge status bluetooth connected");
						break;
					case 2:
						status.updateBackgroundColor(STATUS_BLUETOOTH, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_BLUETOOTH, Color.BLACK);
						status.updateBackgroundColor(STATUS_RCDB, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_RCDB, Color.BLACK);
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.BLACK);
						status.updateColor(STATUS_TELEMETRY, Color.WHITE);
						Log.d("cc", "Chamnge status connected to droidbox");
						// The connect time is stored only for a live source, the same 0 data
						// source that setCommunication selects when no file is used.
						if (Communicator.telemetryDataSource == 0) {
							SharedPreferences.Editor editor = localPref.edit();
							Constants.rcdbLastTime = System.currentTimeMillis();
							editor.putLong("rcdb_lasttime", Constants.rcdbLastTime);
							editor.commit();
						}
						break;
					case 3:
						status.updateBackgroundColor(STATUS_BLUETOOTH, Color.YELLOW);
						status.updateColor(STATUS_BLUETOOTH, Color.BLACK);
						status.updateBackgroundColor(STATUS_RCDB, Color.BLACK);
						status.updateColor(STATUS_RCDB, Color.WHITE);
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.BLACK);
						status.updateColor(STATUS_TELEMETRY, Color.WHITE);
						Log.d("cc", "Chamnge status connecting");
						break;
					case 4:
						status.updateBackgroundColor(STATUS_BLUETOOTH, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_BLUETOOTH, Color.BLACK);
						status.updateBackgroundColor(STATUS_RCDB, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_RCDB, Color.BLACK);
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.argb(255, 0 , 170, 0));
						status.updateColor(STATUS_TELEMETRY, Color.BLACK);
						Log.d("cc", "Chamnge status connected to telemetry");
						break;
					case 6:
						status.updateBackgroundColor(STATUS_RCDB, Color.BLACK);
						status.updateColor(STATUS_RCDB, Color.WHITE);
						Log.d("cc", "Chamnge status droidbox lost");
						// falls through: the telemetry is reset as well
					case 5:
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.BLACK);
						status.updateColor(STATUS_TELEMETRY, Color.WHITE);
						Log.d("cc", "Chamnge status telemetry lost");
						break;
					default:
						status.updateBackgroundColor(STATUS_BLUETOOTH, Color.argb(255, 170 , 0, 0));
						status.updateColor(STATUS_BLUETOOTH, Color.WHITE);
						status.updateBackgroundColor(STATUS_RCDB, Color.BLACK);
						status.updateColor(STATUS_RCDB, Color.WHITE);
						status.updateBackgroundColor(STATUS_TELEMETRY, Color.BLACK);
						status.updateColor(STATUS_TELEMETRY, Color.WHITE);
						break;
				}
			}
		}

		public int getLayoutId() {
			return layoutId;
		}

		public void setLayoutId(int layoutId) {
			this.layoutId = layoutId;
		}

		/**
		 * Shows recorded telemetry files for the current telemetry type. Picking one restarts the
		 * communicator from that file; cancelling closes the activity.
		 */
		public void selectFileDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			fileList = new ArrayList<String>();
			// The external storage folder is used when it exists; otherwise the folder inside the
			// app's private files is used.
			String path = Environment.getExternalStorageDirectory().toString()+File.separator+Constants.mainDir+File.separator;
			if (!new File(path).isDirectory()) {
				path = context.getFilesDir().getPath()+File.separator+Constants.mainDir+File.separator;
			}
			Log.d(TAG, String.format("directory: %s", path));
			FileRoutines.getFileNamesFromDir(path, "dat", getTelemetryTypeFileName(telemetryType), fileList);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, fileList);
			builder.setTitle(R.string.select_telemetry_file);
			builder.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							communicator.restartWithFile(fileList.get(which), CommonCode.this);
							if (onFileSelectedListener != null) {
								onFileSelectedListener.onFileSelected(fileList.get(which));
							}
						}
			});
			Dialog dialog = builder.create();
			dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
				public void onCancel(android.content.DialogInterface dialog) {
			        context.finish();
				}
			});
			dialog.show();
		}

		public void createErrorDialog(int[] errors) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.fw_err_title);
			String text = "";
			boolean parallelJetibox = false;
			// Codes are read from the last to the first and joined with dashes. The parallel-Jetibox
			// code replaces the whole message with its hint.
			for (int i = errors.length; i > 0; i--) {
				if (errors[i - 1] == Constants.ERROR_PARALLEL_JETIBOX) {
					parallelJetibox = true;
				}
				if (errors[i - 1] > 0) {
					text += (text.isEmpty() ? "" : "-") + String.valueOf(errors[i - 1]); 
				}
			}
			String message;
			if (parallelJetibox) {
				message = context.getResources().getString(R.string.fw_error_jetibox);
			} else {
				message = String.format(context.getResources().getString(R.string.fw_error), text);
			}
			builder.setMessage(message);
			// OK resets the device and saves a backup chart using axes 0 and 1 before the activity
			// closes.
			builder.setCancelable(true).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
						communicator.sendPacket(Communicator.CMD_RESET);
						saveCurrentChart("backup", Constants.backupDir, 0, 1, false);
			        	context.finish();
			        }
			});
			builder.show();
			
		}

		public void sendJetiEscape() {
			communicator.sendPacket(Communicator.CMD_JETI_ESCAPE, 2, new byte[] {0x20, (byte) 0xD0});
		}
	
		/**
		 * Appends one line (timestamp, space, text, CRLF) to the file. File errors are only
		 * printed, so callers never see a failure.
		 */
		public static void writeError(String fileName, String text) {
			Log.e("communicator", text);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				LEDataOutputStream eos = new LEDataOutputStream(new FileOutputStream(new File(fileName), true));
				eos.writeChars(sdf.format(new Date()));
				eos.writeChars(" ");
				eos.writeChars(text);
				eos.writeChars("\r\n");
				eos.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * Writes to error.log in the main folder on external storage.
		 */
		public static void writeError(String text) {
			String path = Environment.getExternalStorageDirectory().toString()+File.separator+Constants.mainDir+File.separator;
			String fileName = path + "error.log";
			writeError(fileName, text);
		}
	
		/**
		 * Fills attributes with the equipment's stored ATTRIBUTE/VALUE pairs. It is cleared first,
		 * so an equipment id without rows leaves it empty.
		 */
		public static void loadAttributes(SQLiteDatabase db, SparseArray<String> attributes, int equipId) {
			attributes.clear();
			String[] col = new String[] {
					"ATTRIBUTE",
					"VALUE"
			}; 
			String[] arg = new String[] {Long.toString(equipId)};
			Cursor cursor = db.query("MODEL_EQUIP_ATTRIBUTE", col, "MODEL_EQUIP_ID=?", arg, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					attributes.append(cursor.getInt(0), cursor.getString(1));
					Log.d("attr", String.format("load attribute - model equip: %d, attribute: %d, value: %s", equipId, cursor.getInt(0), cursor.getString(1)));
				}
			}
			cursor.close();
		}

		/**
		 * True when the quantity is linked to an ability with this exact name.
		 */
		public static boolean hasAbility(SQLiteDatabase db, int quantityId, String abilityName) {
			String[] col = new String[] {
					"A.NAME"
			}; 
			String[] arg = new String[] {Integer.toString(quantityId), abilityName};
			Cursor cursor = db.query("QUANTITY_ABILITY as QA inner join ABILITY as A on A.ID=QA.ABILITY_ID ", col, "QA.QUANTITY_ID=? and A.NAME=?", arg, null, null, null);
			boolean ret = false;
			if (cursor.moveToNext()) {
				ret = true;
			}
			cursor.close();
			return ret;
		}

		/**
		 * Reads the column attr from the data type of an equipment row. It returns defaultValue
		 * only when no such row exists; a null column value comes back as null.
		 */
		public static String getDataType(SQLiteDatabase db, int modelEquipId, String attr, String defaultValue) {
			String[] col = new String[] {
					attr
			}; 
			String[] arg = new String[] {Long.toString(modelEquipId)};
			Cursor cursor = db.query("MODEL_EQUIP as e inner join MEAS_DATA_TYPE as dt on dt.ID=e.MEAS_DATA_TYPE_ID", col, "e.ID=?", arg, null, null, null);
			String res = defaultValue;
			if (cursor.moveToNext()) {
				res = cursor.getString(0);
			}
			cursor.close();
			return res;
		}

		/**
		 * Falls back to defaultValue when the stored text is not a whole number; for example "12"
		 * gives 12 and "1.5" gives the default.
		 */
		public static int getDataTypeInt(SQLiteDatabase db, int modelEquipId, String attr, int defaultValue) {
			String ret = getDataType(db, modelEquipId, attr, Integer.toString(defaultValue));
			try {
				defaultValue = Integer.parseInt(ret);
			} catch(NumberFormatException e) {
			
			}
			return defaultValue;
		}

		/**
		 * Handles device information replies by type: 1 hardware, 2 firmware, 4 serial number, 13
		 * calibration, 5 fingerprint. Type 5 writes all collected values at once, so it must
		 * arrive after the others to store them complete.
		 */
		public void firmawareResolve(String text, int type) {
			switch (type) {
				case 1:
					if (Communicator.telemetryDataSource == 0) {
						if (text.length() > 3) {
							this.rcdbHardware = text.substring(4);
							// The first four characters are skipped. The three characters after
							// the first dash name the hardware, and the rest marks internal:
							// "ABCD1.2-jtii" gives hardware "1.2-jtii", type "jti" and internal
							// "i".
							int pos = text.indexOf("-");
							String hw_type = text.substring(pos + 1, pos + 4);
							String internal = text.substring(pos + 4).toLowerCase();
							// An internal Jeti unit switches to ex-stream-only mode and saves that
							// choice to preferences.
							if (hw_type.equals("jti") && internal.equals("i")) {
								communicator.setUseOnlyExStream(true);
								communicator.clearIdentSensors();
								jetiInternal = true;
								status.updatePanel(STATUS_STATE, "...");
								SharedPreferences.Editor editor = pref.edit();
								editor.putBoolean("jeti_use_only_exstream", true);
								editor.commit();
							}
							Log.d("CommonCode", String.format("cli cmd HW: %d, text: %s, hw-type: %s, internal: %s", type, this.rcdbHardware, hw_type, internal));
						}
					}
					break;
				case 2:
					Log.d(TAG, String.format("cli cmd: %d, text: %s", type, text));
					double fwVersion = 0;
					try {
						try {
							// The version is the text between position 4 and the first dash, so
							// "ABCD2.05-htc" gives 2.05. If it does not parse, fwVersion stays 0
							// and is treated as older than any minimum.
							fwVersion = Double.parseDouble(text.substring(4, text.indexOf("-")));
						} catch(NumberFormatException e) {
							
						}
						// Without a dash, the substring call above throws
						// StringIndexOutOfBoundsException; the outer catch then skips the version
						// check and the commit.
						String tt = text.substring(text.indexOf("-") + 1).toLowerCase(); 
						this.rcdbFirmware = text.substring(4).toLowerCase();
						
						SharedPreferences.Editor editor = localPref.edit();
						Log.d(TAG, String.format("cli cmd: %d, version: %f, text: %s, tt: %s", type, fwVersion, text, tt));
						double fwMin = Constants.JETI_MINIMAL_FIRMWARE_VERSION;
						double fwAct = Constants.JETI_FIRMWARE_VERSION;
						if (tt.equals("htc")) {
							fwMin = Constants.HITEC_MINIMAL_FIRMWARE_VERSION;
							fwAct = Constants.HITEC_FIRMWARE_VERSION;
						} else if (tt.equals("fsk")) {
							fwMin = Constants.FRSKY_MINIMAL_FIRMWARE_VERSION;
							fwAct = Constants.FRSKY_FIRMWARE_VERSION;
						}
						// Below the minimum version the bootloader flag is set, communication
						// stops, and closing the dialog exits the activity. Below the current
						// version there is only a toast. Neither applies during file playback.
						if (fwVersion < fwMin && Communicator.telemetryDataSource == 0) {
							this.enableBootloader(editor, tt);
							communicator.stopScaning();
							communicator.stop();
							new AlertDialog.Builder(context)
							.setCancelable(false)
							.setTitle(R.string.firmware_minimal_error_title)
							.setMessage(R.string.firmware_minimal_error)
							.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									handler.postDelayed(startRun, 500);
								}
							})
							.create().show();
						} else if (fwVersion < fwAct && Communicator.telemetryDataSource == 0) {
							Log.d("ab", String.format("new fw version available"));
							this.enableBootloader(editor, tt);
							Toast.makeText(context, context.getResources().getString(R.string.new_firmware_available), Toast.LENGTH_LONG).show();
						} else {
							Log.d("ab", String.format("firmware up to date"));
						}
						editor.commit();
					} catch(StringIndexOutOfBoundsException e) {
						
					}
				
					break;
				// Keeps the text after the first four characters as the serial number.
				case 4:
					if (Communicator.telemetryDataSource == 0) {
						if (text.length() > 3) {
							this.rcdbSerialNumber = text.substring(4);
						}
					}
					break;
				case 13:
					if (Communicator.telemetryDataSource == 0) {
						this.rcdbCalibration = text;
					}
					break;
				// Stores all device facts in localPref and copies them into the Constants fields,
				// which other screens read.
				case 5:
					if (Communicator.telemetryDataSource == 0) {
						this.rcdbFingerprint = text;
						SharedPreferences.Editor editor = localPref.edit();
						editor.putString("rcdb_firmware", this.rcdbFirmware);
						editor.putString("rcdb_hardware", this.rcdbHardware);
						editor.putString("rcdb_serial_number", this.rcdbSerialNumber);
						editor.putString("rcdb_calibration", this.rcdbCalibration);
						editor.putString("rcdb_fingerprint", this.rcdbFingerprint);
						editor.putString("rcdb_last_bluetooth", this.btAddress);
						editor.commit();
						Constants.rcdbFirmware = this.rcdbFirmware;
						Constants.rcdbHardware = this.rcdbHardware;
						Constants.rcdbSerialNumber = this.rcdbSerialNumber;
						Constants.rcdbCalibration = this.rcdbCalibration;
						Constants.rcdbFingerprint = this.rcdbFingerprint;
						Constants.rcdbLastBluetooth = this.btAddress;
					}
					break;
			}
		}

		/**
		 * Used by the firmware dialog to close the activity 500 ms after its button is pressed.
		 */
		Handler handler = new Handler();
		private Runnable startRun = new Runnable() {
			public void run() {
				context.finish();
			}
		};

		/**
		 * Only puts values into the caller's editor; the caller's commit makes them permanent.
		 */
		private void enableBootloader(SharedPreferences.Editor editor, String tt) {
			if (Communicator.telemetryDataSource == 0) {
				editor.putBoolean("bootloader", true);
				editor.putString("bootloader_tt", tt);
			}
		}

		/**
		 * text is the PIN and name separated by the first space, so "1234 Box" gives PIN "1234"
		 * and name "Box". The setup dialog opens only when the PIN equals "1111".
		 */
		public void bluetoothSetting(String text, int type, String address) {
			if (!text.isEmpty()) {
				deviceName = text.substring(text.indexOf(" ") + 1);
				devicePin = text.substring(0, text.indexOf(" "));
			} else {
				deviceName = "";
				devicePin = "";
			}
			this.deviceAddress = address;
			Log.d("ab", String.format("bluetooth settings - name: %s", deviceName));
			if (devicePin.equals("1111")) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.pin_dlg, null);
				final EditText pin = (EditText) promptsView.findViewById(R.id.device_pin);
				final EditText name = (EditText) promptsView.findViewById(R.id.device_name);
				CheckBox showPin = (CheckBox) promptsView.findViewById(R.id.show_pin);
				
				pin.setTransformationMethod(showPin.isChecked() ? null : PasswordTransformationMethod.getInstance());
				showPin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pin.setTransformationMethod(((CheckBox) v).isChecked() ? null : PasswordTransformationMethod.getInstance());
					}
				});
				name.setText(deviceName);
				pin.setText(devicePin);
				AlertDialog dlg = new AlertDialog.Builder(context)
					.setCancelable(true)
					.setTitle(R.string.pin_setup_title)
					.setView(promptsView)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if (onBlouetoothPinListener != null) {
								onBlouetoothPinListener.onPinCancel();
							}
						}
					})
					.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							int dlg = 0;
							devicePin = pin.getText().toString();
							// The new PIN is rejected when it is still "1111" or shorter than four
							// characters. An empty name is checked last, so its error wins when
							// both fail.
							if (devicePin.equals("1111") || devicePin.length() < 4) {
								dlg = 1;
							}
							deviceName = name.getText().toString();
							if (deviceName.length() == 0) {
								dlg = 2;
							}
							// After an error, OK runs bluettothDialog, which calls this method
							// again with the fields as they are now.
							if (dlg > 0) {
								new AlertDialog.Builder(context)
								.setTitle(dlg == 1 ? R.string.pin_error : R.string.name_error)
							    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							    		Log.d("ab",String.format("bluetooth neutral button"));
							        	bluettothDialog.run();
							        }
								})
								.show();
							} else {
								// Valid input is sent to the device as a CLI command ("bt s <pin>
								// <name>") and saved as the Bluetooth name.
								communicator.sendPacket(Communicator.CMD_CLI, String.format("%s %s %s", "bt s", devicePin, deviceName) , 11);
								saveDeviceName(deviceName, deviceAddress, context);
							}
						}
					}).create();
				dlg.show();
			}
		}
		
		/**
		 * Type 1 marks the box as off and shows the shutdown message at index value of
		 * system_shutdown_messages, so value must be a valid index in that array.
		 */
		public void systemEvent(int type, int value) {
			switch (type) {
				case 1:
					droidBoxOff = true;
					String[] events = context.getResources().getStringArray(R.array.system_shutdown_messages);
					Dialog dlg = new AlertDialog.Builder(context)
						.setMessage(events[value])
						.setTitle(R.string.system_shutdown_title)
						.setNeutralButton(R.string.ok, null)
						.create();
					dlg.setCanceledOnTouchOutside(true);
					dlg.show();
					break;
			}
		}

		/**
		 * With allDevices true, the unknown-sensor marker is cleared and the model is saved and
		 * reloaded, or created when none exists. Otherwise only that sensor's status row is
		 * removed.
		 */
		public void unknownDeviceSaved(String deviceName, int deviceId, int serialNumber, boolean allDevices) {
			if (allDevices) {
				Toast.makeText(context, String.format(context.getResources().getString(R.string.unknown_sensor_saved), deviceName), Toast.LENGTH_LONG).show();
				status.updateBackgroundColor(STATUS_DEVICE, Color.BLACK);
				status.updateColor(STATUS_DEVICE, Color.WHITE);
				status.updatePanel(STATUS_DEVICE, "");
				status.updateWidth(STATUS_DEVICE, 0);
				unknownDevice = false;
				if (model != null) {
					model.saveSettings(communicator.devices);
					saveModelLayout(model.getId(), layoutId);
					loadModelData();
				} else {
					createModel(serialNumber, false, DBHelper.TRANSMITTER_TYPE_JETI);
				}
			} else {
				deleteLineFromStatusBar(serialNumber);
			}
		}

		/**
		 * Shows a yellow "S" panel of width 6. unknownDeviceSaved resets it, and showExitDialog
		 * warns while it is set.
		 */
		public void unknownDeviceDetected(String sensorName, int serialNumber) {
			Toast.makeText(context, String.format(context.getResources().getString(R.string.unknown_sensor_detected), sensorName), Toast.LENGTH_LONG).show();
			unknownDevice = true;
			status.updateBackgroundColor(STATUS_DEVICE, Color.YELLOW);
			status.updateColor(STATUS_DEVICE, Color.BLACK);
			status.updatePanel(STATUS_DEVICE, "S");
			status.updateWidth(STATUS_DEVICE, 6);
		}

		/**
		 * Yes and "yes temporary" both call disableSkynavMode, with false and true; No closes the
		 * activity.
		 */
		public void skynavModeDetected() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder
				.setTitle(R.string.skynav_mode)
				.setMessage(R.string.skynav_mode_switch)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						communicator.disableSkynavMode(false);
					}
				})
				.setNeutralButton(R.string.yes_temporary, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						communicator.disableSkynavMode(true);
					}
				})
				.setNegativeButton(R.string.no_quit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						context.finish();
					}
				})
				;
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

		/**
		 * Draws scan progress for an unknown sensor as a status row keyed by its serial number.
		 * Cells 1-30 each stand for an item position, and cell 0 holds the name.
		 */
		public void unknownItem(int pos, int serialNumber, DroidBoxSensor device) {
			if (status != null) {
				int index = status.getLine(serialNumber);
				// A start time of -1 resets the shown time to 0; the elapsed scan time is shown
				// only once the start time is positive.
				if (communicator.jeti.unknownSensorScanTimeStart == -1) {
					status.setTime(0);
				}
				if (index == -1) {
					Log.d(TAG, String.format("unknown sensor %d item %d for status bar height: %d", serialNumber, pos, statusBarHeight));
					index = status.addLine(serialNumber, status.getHeight());
					status.addLinePanel(serialNumber, 0, "Unknown", 10, Color.WHITE, StatusBar.STATUSBAR_ALIGN_LEFT);
					for (int i = 0; i < 30; i++) {
						status.addLinePanel(serialNumber, i + 1, " ",  1, Color.WHITE, StatusBar.STATUSBAR_ALIGN_CENTER);
						status.updateBackgroundColor(index, i + 1, 0xaa000000);
					}
					status.updateBackgroundColor(index, pos, 0xaa000000);
					status.updatePanel(index, pos, String.valueOf(pos));
					ViewGroup.LayoutParams params = status.getLayoutParams();
					int height = params.height;
					// The first extra row grows the bar by two row heights and later rows by one.
					// This matches deleteLineFromStatusBar, which resets to one row when the last
					// extra row is removed.
					params.height = height + statusBarHeight * (status.getLineCount() == 1 ? 2 : 1);
					status.setLayoutParams(params);
				} else {
					status.updatePanel(index, pos, String.valueOf(pos));
					// Cells of visible sensors turn orange; cells whose unknown item was seen more
					// than once turn green, overriding the orange.
					status.updateColors(index, pos, Color.WHITE, device != null && device.visible ? 0xffff6600 : 0xaa000000);
					Jeti.UnknownDevice[] ud = communicator.jeti.unknownDevices.get(serialNumber);
					if (ud != null && ud[pos] != null && ud[pos].count > 1) {
						status.updateColors(index, pos, 0xff000000, 0xff00ff00);
					}
					if (device != null) {
						status.updatePanel(index, 0, device.deviceName);
					}
				}
				if (communicator.jeti.unknownSensorScanTimeStart > 0) {
					status.setTime(communicator.jeti.unknownSensorScanTime);
				}
			}
		}

		/**
		 * Turns a stored telemetry name into a type number: hitec 3, frsky 2, mzk 4, multiplex 5,
		 * and 1 for anything else, including "jeti".
		 */
		static public int getTelemetryType(String tt) {
			int type;
			if (tt.equals("hitec")) {
				type = 3;
			} else if (tt.equals("frsky")) {
				type = 2;
			} else if (tt.equals("mzk")) {
				type = 4;
			} else if (tt.equals("multiplex")) {
				type = 5;
			} else {
				type = 1;
			}
			return type;
		}
		
		/**
		 * The reverse mapping to a three-letter extension; any number not listed, including 1,
		 * gives "jti".
		 */
		static public String getTelemetryTypeExtension(int telemetryType) {
			String type = "jti";
			switch (telemetryType) {
				case 2:
					type = "fsk";
					break;
				case 3:
					type = "htc";
					break;
				case 4:
					type = "mzk";
					break;
				case 5:
					type = "mpx";
					break;
			}
			return type;
		}

		/**
		 * Maps a preference string to an audio stream; unknown strings use the voice call stream.
		 */
		static public int getAudioStream(String as) {
			return as.equals("alarm") ? AudioManager.STREAM_ALARM : 
				as.equals("notification") ? AudioManager.STREAM_NOTIFICATION : 
					as.equals("music") ? AudioManager.STREAM_MUSIC : 
						as.equals("dtmf") ? AudioManager.STREAM_DTMF : 
							as.equals("ring") ? AudioManager.STREAM_RING : 
								as.equals("system") ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL;
		}

		/**
		 * Builds path/dir/prefix + time ("yyyy-MM-dd HH-mm-ss", if asked) + "." + ext on external
		 * storage, creating the folder if needed. It returns null when external storage is not
		 * mounted, so callers must handle null.
		 */
		public static String getNewFileName(String prefix, String ext, String dir, boolean useDateFormat) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
			
			Date date = new Date();
			
			String state = Environment.getExternalStorageState();
			String path = Environment.getExternalStorageDirectory().toString()+File.separator+dir+File.separator;
			
			String fileName = null;
			if(Environment.MEDIA_MOUNTED.equals(state)) {
			    File file =  new File(path);
			    if(!file.exists()) {
			    	file.mkdirs();
			    }
			    fileName = path + prefix + (useDateFormat ? dateFormat.format(date) : "") + "." + ext;
			}
			return fileName;
		}
		
		public static String getNewFileName(String prefix, String ext, String dir) {
			return getNewFileName(prefix, ext, dir, true);
		}

		/**
		 * Writes the current recording as XML or as a log file, to a new time-stamped name in the
		 * main folder.
		 */
		public void saveForFlightMonitor(boolean xml) {
			String fileName = getNewFileName("log", xml ? "xml" : "log", Constants.mainDir);
			if (xml) {
				SaveFormats.saveToXml(fileName, communicator);
			} else {
				SaveFormats.saveToLog(fileName, communicator);
			}
		}

		/**
		 * The voltage panel is always updated, but a warning toast appears at most once per
		 * VOLTAGE_WARNNING_PERIOD. At or below MINIMAL_VOLTAGE_WARNNING the low-voltage text is
		 * used.
		 */
		public void voltageUpdate(double voltage, int temperature, int errors, boolean voltageWarning) {
			if (status != null) {
				status.updatePanel(STATUS_VOLTAGE, String.format("%.2f", voltage));
			}
			if (voltageWarning) {
				if (System.currentTimeMillis() - lastVoltageWarnning > Constants.VOLTAGE_WARNNING_PERIOD) {
					lastVoltageWarnning = System.currentTimeMillis();
					int res = R.string.voltage_warning;
					if (voltage <= Constants.MINIMAL_VOLTAGE_WARNNING) {
						res = R.string.voltage_low_warning;
					}
					Toast.makeText(context, res, Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Asks for a name and copies the current model under it; the status bar then shows the new
		 * name.
		 */
		public void saveModelAs() {
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.save_model_as, null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setView(promptsView);

			final EditText userInput = (EditText) promptsView.findViewById(R.id.model_name);

			// set dialog message
			alertDialogBuilder
					.setTitle(R.string.save_model_as)
					.setPositiveButton(R.string.save,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								String name = userInput.getText().toString();
								copyModel(model.getId(), model.getRxId(), name);
								if (status != null) {
									status.updatePanel(STATUS_MODEL_NAME, name);
								}
							}
						})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// cancel
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			Log.d("model", "after model prompt");
		}

		/**
		 * Inserts a new MODEL row with the source receiver serial and switches the current model
		 * to it. Each sensor gets a new MODEL_EQUIP row, and its modelEquipId is replaced with the
		 * new row id. Only then are settings and layout saved, so they refer to the copy.
		 */
		protected void copyModel(long srcModelId, long srcModelRxId, String modelName) {
			if (model != null) {
				ContentValues cv = new ContentValues();
				cv.put("NAME" , modelName);
				cv.put("RX_SERIAL" , srcModelRxId);
				long id = db.insert("MODEL", null, cv);
				model.setId(id);
				
				for (int i = 0; i < communicator.devices.size(); i++) {
					DroidBoxSensor d = communicator.devices.get(i);
					cv.clear();
					cv.put("MODEL_ID", id);
			        cv.put("DEVICE_ID", d.deviceId);
			        cv.put("MEAS_DATA_TYPE_ID", d.unitId);
			        cv.put("SERIAL_NR", d.serialNumber);
			        cv.put("EXPANDER_POS", d.expanderPos);
			        cv.put("DATA_POS", d.pos);
			        cv.put("DATA_LEN", d.len);
			        cv.put("UNIT_POS", d.unitPos);
			        cv.put("UNIT_LEN", d.unitLen);
			        d.modelEquipId = db.insert("MODEL_EQUIP", null, cv);
				}
				model.saveSettings(communicator.devices);
				saveModelLayout(id, layoutId);
			}
		}

		/**
		 * Turns charts[0]'s left and right axis device indexes into positions among CHART-capable
		 * devices. Example: devices [A chart, B none, C chart] with left index 2 give 1. An index
		 * of -1 stays -1.
		 */
		public String saveCurrentChart(String name, String dir, boolean selection) {
			int l = -1;
			int r = -1;
			if (charts[0] != null) {
				l = charts[0].getLeftAxisChart();
				r = charts[0].getRightAxisChart();
				int li = -1;
				for (int i = 0; i < communicator.devices.size(); i++) {
					if (communicator.devices.get(i).hasAbility("CHART")) {
						li++;
					}
					if (i == l) {
						l = li;
					}
					if (i == r) {
						r = li;
					}
				}
			}
			return saveCurrentChart(name, dir, l, r, selection);
		}
		
		/**
		 * Uses the given chart's axis lines directly, without the remapping done above.
		 */
		public String saveCurrentChart(DigitalChart chart, String name, String dir, boolean selection) {
			int l = -1;
			int r = -1;
			if (chart != null) {
				l = chart.getLeftAxisChart();
				r = chart.getRightAxisChart();
			}
			return saveCurrentChart(name, dir, l, r, selection);
		}
		
		/**
		 * Saves the recording to a new .all file, limited to charts[0]'s selected time span when
		 * selection is true. It returns the file name, or null when storage is unavailable, in
		 * which case nothing is written.
		 */
		public String saveCurrentChart(String name, String dir, int leftAxis, int rightAxis, boolean selection) {
			String fileName = getNewFileName(name, "all", dir);
			if (fileName != null) {
				if (selection && charts[0] != null) {
					communicator.saveToFile(fileName, leftAxis, rightAxis, charts[0].getSelectionStartTime(), charts[0].getSelectionEndTime());
				} else {
					communicator.saveToFile(fileName, leftAxis, rightAxis);
				}
			}
			return fileName;
		}
		
		/**
		 * Stores "RCDB_<name>-" plus the characters at positions 12-13 and 15-16 of the address,
		 * which in the colon-separated 17-character form are its last two octets. The address must
		 * be at least 17 characters long.
		 */
		public static void saveDeviceName(String deviceName, String deviceAddress, Context context) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			String name = String.format("RCDB_%s-%s%s", deviceName, deviceAddress.substring(12, 14), deviceAddress.substring(15, 17));
			editor.putString("BT_NAME", name);
			editor.commit();
			Log.d("cc", String.format("save device name: %s", name));
		}

		/**
		 * Renders the first chart to a new PNG; -1 for width and height is passed on to
		 * saveToBitmap unchanged.
		 */
		private void saveCurrentPicture(int width, int height) {
			String fileName = getNewFileName("pic", "png", Constants.mainDir);
			if (charts[0] != null) {
				charts[0].saveToBitmap(fileName, width, height);
			}
		}

		/**
		 * Opens a mail chooser with the file attached; email may list several addresses separated
		 * by commas. A toast is shown when no mail app can take the intent.
		 */
		public void sendMail(String fileName, String email) {
			final Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, email.split(","));
			i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_subject));
			i.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s", context.getResources().getString(R.string.email_body), fileName));
			File f = new File(fileName);
			Uri uri = Uri.fromFile(f);
			i.putExtra(Intent.EXTRA_STREAM, uri);
			try {
				context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.send_email)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(context, context.getResources().getString(R.string.no_clients), Toast.LENGTH_SHORT).show();
			}
	
		}

		/**
		 * The chart is saved only when Send is pressed, so the attachment includes data up to that
		 * moment.
		 */
		public void sendMailDialog(boolean selection) {
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.email_address, null);

			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			dlg.setTitle(R.string.send_email_title);
			
			dlg.setView(promptsView);

			final EditText email = (EditText) promptsView.findViewById(R.id.email);
			dlg.setCancelable(true);
			dlg.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String fileName = saveCurrentChart("log", Constants.mainDir, selection);
					if (fileName != null) {
						sendMail(fileName, email.getText().toString());
					}
				}
			});
			AlertDialog alertDialog = dlg.create();
			alertDialog.show();
		}

		/**
		 * Inflates the display menu and fills the layout submenu. Built-in schemes get ids
		 * MENI_ITEM_LAYOUT_DEF + i, and user layout files from the layouts folder get
		 * MENI_ITEM_LAYOUT_USER + i.
		 */
		public void createOptionsMenu(Menu menu) {
			context.getMenuInflater().inflate(R.menu.display_menu, menu);
			
			if (saveEnabled) {
				menu.findItem(R.id.save).setEnabled(true);
				menu.findItem(R.id.share).setEnabled(true);
				menu.findItem(R.id.save_selection).setEnabled(true);
			}

			SubMenu mi = menu.findItem(R.id.change_layout).getSubMenu();
			if (mi != null) {
				mi.clear();
				String[] schemes = context.getResources().getStringArray(R.array.display_scheme_array);
				for (int i = 0; i < schemes.length; i++) {
					mi.add(0, Constants.MENI_ITEM_LAYOUT_DEF + i, Constants.MENI_ITEM_LAYOUT_DEF + i, schemes[i]);
				}
				ArrayList<String> layouts = new ArrayList<String>();

				FileRoutines.getFileNamesFromDir(
						Environment.getExternalStorageDirectory().toString()+File.separator+Constants.mainDir+File.separator+"layouts", 
						"layout", 
						layouts);
				
				for (int i = 0; i < layouts.size(); i++) {
					mi.add(0, Constants.MENI_ITEM_LAYOUT_USER + i, Constants.MENI_ITEM_LAYOUT_USER + i, layouts.get(i));
				}
			}
		}

		/**
		 * Runs before each menu display; it only enables items, so items enabled once stay
		 * enabled.
		 */
		public void prepareOptionsMenu(Menu menu) {
			if (saveEnabled) {
				menu.findItem(R.id.save).setEnabled(true);
				menu.findItem(R.id.share).setEnabled(true);
				menu.findItem(R.id.save_selection).setEnabled(true);
			}
			if (transmitterType == DBHelper.TRANSMITTER_TYPE_JETI) {
				menu.findItem(R.id.show_jeti).setEnabled(true);
				menu.findItem(R.id.show_jeti).setVisible(true);
				menu.findItem(R.id.return_to_tx).setEnabled(true);
				menu.findItem(R.id.return_to_tx).setVisible(true);
			}
			// The Jetibox items are shown only with a Jeti transmitter, Jeti telemetry and a device
			// that is not internal. This check runs last, so it overrides the one above.
			if (transmitterType != DBHelper.TRANSMITTER_TYPE_JETI || telemetryType != Communicator.MODE_JETI || this.jetiInternal) {
				menu.findItem(R.id.show_jeti).setEnabled(false);
				menu.findItem(R.id.show_jeti).setVisible(false);
				menu.findItem(R.id.return_to_tx).setEnabled(false);
				menu.findItem(R.id.return_to_tx).setVisible(false);
			}
		}

		/**
		 * Edits the recording's general comment held by the communicator.
		 */
		public void commentDialog() {
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.add_comment, null);

			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			dlg.setTitle(R.string.comment_title);
			
			dlg.setView(promptsView);

			final EditText comment = (EditText) promptsView.findViewById(R.id.comment);
			comment.setText(communicator.getComment());
			dlg.setCancelable(true);
			dlg.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					communicator.setComment(comment.getText().toString());
				}
			});
			AlertDialog alertDialog = dlg.create();
			alertDialog.show();
		}

		/**
		 * Edits the comment at one time on a chart. The key returned by the chart is passed to the
		 * communicator, so both store the same comment.
		 */
		public void commentDialog(final DigitalChart chart, final int time, String text) {
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.add_comment, null);

			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			dlg.setTitle(R.string.comment_title);
			dlg.setView(promptsView);

			final EditText comment = (EditText) promptsView.findViewById(R.id.comment);
			comment.setText(text == null ? "" : text);
			dlg.setCancelable(true);
			dlg.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String text = comment.getText().toString();
					int key = chart.setComment(time, text, true);
					communicator.setComment(key, text);
				}
			});
			AlertDialog alertDialog = dlg.create();
			alertDialog.show();
		}

		/**
		 * Returns true for items handled fully here. The two selection saves return false, leaving
		 * the item unconsumed for the caller.
		 */
		public boolean optionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.save_to_csv:
					String fileName = getNewFileName("log", "csv", Constants.mainDir);
					SaveFormats.saveToCsv(fileName, communicator, -1, -1);
					return true;
				case R.id.select_other_file:
					selectFileDialog();
					return true;
				case R.id.save_as_picture:
					saveCurrentPicture(chartSaveWidth, chartSaveHeight);
					return true;
				case R.id.save_chart_selection:
					saveCurrentChart("log", Constants.mainDir, true);
					return false;
				case R.id.save_selection_to_csv:
					fileName = getNewFileName("log", "csv", Constants.mainDir);
					if (charts[0] != null) {
						SaveFormats.saveToCsv(fileName, communicator, charts[0].getSelectionStartTime(), charts[0].getSelectionEndTime());
					} else {
						SaveFormats.saveToCsv(fileName, communicator, -1, -1);
					}
					return false;
				case R.id.save_flight_monitor_xml:
					saveForFlightMonitor(true);
					return true;
				case R.id.save_flight_monitor:
					saveForFlightMonitor(false);
					return true;
				case R.id.send_mail:
					sendMailDialog(false);
					return true;
				case R.id.share:
					fileName = saveCurrentChart("log", Constants.mainDir, false);
					SaveFormats.share(context, fileName, "application/all");
					return true;
				case R.id.save_picture_part:
					saveCurrentPicture(-1, -1);
					return true;
				case R.id.save_model_as:
					if (model != null) {
						saveModelAs();
					}
					return true;
				case R.id.add_comment:
					commentDialog();
					return true;
				case R.id.save_chart:
					saveCurrentChart("log", Constants.mainDir, false);
					return true;
				case R.id.show_jeti:
					if (jb != null) {
						jb.setVisibility(jb.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
					return true;
				default:
					return false;
			}
		}

		public void sensorChanged(SensorEvent event) {
			communicator.addSensorValues(event.values);
		}
		
		/**
		 * Parses an integer, returning defaultValue on a format error; for example "x" gives the
		 * default and "42" gives 42.
		 */
		static public int tryValueOfInteger(String value, int defaultValue) {
			int res;
			try {
				res = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				res = defaultValue;
			}
			return res;
		}

		/**
		 * Parses a double, returning defaultValue on a format error; for example "3.9" gives 3.9.
		 */
		static public double tryValueOfDouble(String value, double defaultValue) {
			double res;
			try {
				res = Double.valueOf(value);
			} catch (NumberFormatException e) {
				res = defaultValue;
			}
			return res;
		}

		public void setSelectedView(View v) {
			selectedView = v;
		}

		/**
		 * Dispatches on the chart button last pressed: add opens the sensor list, remove opens the
		 * line list, and comment opens the comment editor for the selected time.
		 */
		public void showChartMenu(View v) {
			selectedView = v; 
			switch (((DigitalChart)v).getContextMenuSelected()) {
				case DigitalChart.BUTTON_ADD:
					addSensorToChart();
					break;
				case DigitalChart.BUTTON_REMOVE:
					removeSensorFromChart();
					break;
				case DigitalChart.BUTTON_COMMENT:
					int time = ((DigitalChart)v).getSelectedTime();
					String text = ((DigitalChart)v).getComment(time);
					commentDialog((DigitalChart)v, time, text);
					break;
			}
		}

		/**
		 * Chart buttons stay disabled while the dialog is open and are enabled again on a pick or
		 * a cancel; touching outside counts as a cancel. The picked position is the line index
		 * that deleteFromChart expects.
		 */
		private void removeSensorFromChart() {
			((DigitalChart)selectedView).setButtonsDisabled(true);
			final ArrayList<String> minusItems = new ArrayList<String>();
			for (int i = 0; i < ((DigitalChart)selectedView).getChartCount(); i++) {
				minusItems.add(((DigitalChart)selectedView).getChartName(i));
			}
			Dialog dlg = new AlertDialog.Builder(context)
					.setTitle(R.string.remove_chart)
			        .setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_item, minusItems), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	((DigitalChart)selectedView).setButtonsDisabled(false);
			    			int widgetId = (Integer)selectedView.getTag();
			    			setSelectedView(selectedView);
			    			deleteFromChart(which, widgetId);
			            }
			        })
			        .setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
			            	((DigitalChart)selectedView).setButtonsDisabled(false);
						}
					})
					.create();
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
		}

		/**
		 * Lists chart-capable sensors for the chart, disabling those it already shows. dev maps
		 * each list position to the device index, because the filter skips devices.
		 */
		private void addSensorToChart() {
			((DigitalChart)selectedView).setButtonsDisabled(true);
			final ArrayList<MenuItemAdapter.MenuItem> items = new ArrayList<MenuItemAdapter.MenuItem>();
			final SparseIntArray dev = new SparseIntArray();
			for (int i = 0; i < communicator.devices.size(); i++) {
				DroidBoxSensor d = communicator.devices.get(i);
				Log.d(TAG, String.format("popup %d %s - %s [%s] %d %d %d %d %d %d : %b %b", i, d.deviceName, d.unitTypeName, d.unit, d.expanderPos, d.exPosition, d.exId, d.serialNumber, d.pos, d.len, d.active, d.isEx));
				if (d.active && (d.scanned || d.isEx) && d.deviceName != null && !d.deviceName.equals("") && ((d.exId == 0) || (d.exPosition > 0)) 
						&& (!d.deviceName.equals("RCDroidBox") || this.showRcdbSensors)
						&& (!d.deviceName.equals("Phone") || this.showPhoneSensors) 
						&& (!d.deviceName.equals("Phone") || !telemetryUseFile) 
						&& selectedView instanceof DigitalChart && d.hasAbility("CHART")) {
					if (d.sentName != null && !d.sentName.equals("")  && displayLabelType != DISPLAY_LABEL_TYPE_LABEL) {
						switch (displayLabelType) {
							case DISPLAY_LABEL_TYPE_EX:
								items.add(new MenuItemAdapter.MenuItem(String.format("%s - %s [%s]", d.deviceName, d.sentName, d.getUnit2()), !((DigitalChart)selectedView).containsDroidBoxSensor(i), i));
								break;
							case DISPLAY_LABEL_TYPE_LABEL_EX:
								items.add(new MenuItemAdapter.MenuItem(String.format("%s - %s (%s) [%s]", d.deviceName, d.unitTypeName, d.sentName, d.getUnit2()), !((DigitalChart)selectedView).containsDroidBoxSensor(i), i));
								break;
						}
					} else {
						items.add(new MenuItemAdapter.MenuItem(String.format("%s - %s [%s]", d.deviceName, d.unitTypeName, d.getUnit2()), !((DigitalChart)selectedView).containsDroidBoxSensor(i), i));
					}
					dev.append(items.size() - 1, i);
					Log.d("popup", String.format("%d %s - %s [%s] %d %d %d %d %d %d", i, d.deviceName, d.unitTypeName, d.unit, d.expanderPos, d.exPosition, d.exId, d.serialNumber, d.pos, d.len));
				}
			}

			int color = context.getResources().getColor(R.color.menuitem); 
			int disColor = context.getResources().getColor(R.color.menuitem_disabled); 
			Dialog dlg = new AlertDialog.Builder(context)
					.setTitle(R.string.add_to_chart)
					.setAdapter(new MenuItemAdapter(context, R.layout.dialog_item, items, color, disColor), new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
        	            	((DigitalChart)selectedView).setButtonsDisabled(false);
        	            	// The choice goes through changeWidgetDevice with START + device
        	            	// index. With the add button active, the switch there matches no case,
        	            	// so the sensor is linked.
        	            	if (items.get(which).isEnabled()) {
        	            		setSelectedView(selectedView);
        	            		changeWidgetDevice(MENU_DEVICE_SENSOR_START + dev.get(which));
        	            		Log.d("popup", String.format("popup selected item %d", dev.get(which)));
        	            	}
			            }
			        })
			        .setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
			            	((DigitalChart)selectedView).setButtonsDisabled(false);
						}
					})
					.create();
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
		}

		/**
		 * Options for a text box that has a sensor: unit choices among units sharing its main unit
		 * (the current one disabled), reset min/max, disconnect, change sensor, and a sound
		 * toggle. Fixed actions use indexes 0-3; unit entries use SUBMENU_UNIT_START + unit index.
		 */
		public void showTextMenu(View v) {
			selectedView = v; 
	        final ArrayList<MenuItemAdapter.MenuItem> items = new ArrayList<MenuItemAdapter.MenuItem>();
	        DroidBoxSensor d = getDroidBoxSensorForView(v);
	        
	        if (d != null) {
		        String currentUnit = ((DigitalText)v).getUnit();
		        Units.Unit u = Units.get(currentUnit);
		        if (u != null) {
		        	// A unit without a main unit is its own main unit, so the list starts with the
		        	// base unit followed by every unit derived from it.
		        	Units.Unit mainUnit = u.mainUnit == null ? u : u.mainUnit;
					items.add(new MenuItemAdapter.MenuItem(String.format("%s %s", context.getResources().getString(R.string.change_unit), mainUnit.label), !currentUnit.equals(mainUnit.label), SUBMENU_UNIT_START + Units.indexOf(mainUnit.label)));
		        	for (int k = 0; k < Units.units.size(); k++) {
		        		Units.Unit x = Units.units.get(k);
	    				Log.d("unit", String.format("itemid: %d; key: '%s'; mainUnit: %s", k, x.label, mainUnit.label));
		        		if (x.mainUnit != null) {
		    				Log.d("unit", String.format("itemid: %d; key: %s; mainUnit: %s - %s", k, x.label, mainUnit.label, x.mainUnit.label));
		        			if (x.mainUnit.equals(mainUnit)) {
								items.add(new MenuItemAdapter.MenuItem(String.format("%s %s", context.getResources().getString(R.string.change_unit), x.label), !currentUnit.equals(x.label), SUBMENU_UNIT_START + k));
		        			}
		        		}
		        	}
		        }
				items.add(new MenuItemAdapter.MenuItem(context.getResources().getString(R.string.reset_min_max), d.hasAbility("MIN") || d.hasAbility("MAX"), 0));
				items.add(new MenuItemAdapter.MenuItem(context.getResources().getString(R.string.disconnect_sensor), true, 1));
				items.add(new MenuItemAdapter.MenuItem(context.getResources().getString(R.string.change_sensor), true, 2));
				if (d.hasAbility("SOUND REPORT")) {
					items.add(new MenuItemAdapter.MenuItem(context.getResources().getString(((DigitalText)v).isSoundOn() ? R.string.sound_off : R.string.sound_on), true, 3));
				}
		        int color = context.getResources().getColor(R.color.menuitem); 
		        int disColor = context.getResources().getColor(R.color.menuitem_disabled); 
				final Dialog dlg = new AlertDialog.Builder(context)
						.setTitle(R.string.text_options)
				        .setAdapter(new MenuItemAdapter(context, R.layout.dialog_item, items, color, disColor), new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
	        	            	if (items.get(which).isEnabled()) {
	        	            		int index = items.get(which).getIndex();
	        	            		// The sensor is looked up again when an item is clicked, since
	        	            		// the link may have changed while the dialog was open.
	        	            		DroidBoxSensor d = getDroidBoxSensorForView(selectedView);
									Log.d("Display", String.format("select from menu item: %d; index: %d", which, index));
	    							switch (index) {
	    								case 0:
	    				            		((DigitalText)selectedView).reset();
	    									break;
	    								case 1:
	    							        // Disconnect removes only the first matching tag and
	    							        // then clears the text box.
	    							        for (int i = 0; i < d.connectedTag.size(); i++) {
	    							        	if (d.connectedTag.get(i) == ((Integer)selectedView.getTag())) {
	    							        		d.connectedTag.remove(i);
	    							        		break;
	    							        	}
	    							        }
	    				            		((DigitalText)selectedView).resetAll();
	    									break;
	    								case 2:
	    									context.openContextMenu(selectedView);
	    									break;
	    								case 3:
	    									((DigitalText) selectedView).setSoundOn(!((DigitalText) selectedView).isSoundOn());
	    									break;
	    								default:
	    									changeWidgetUnit(index, selectedView, d);
	    									break;
	    							}
	        	            	}
				            }
				        }).create();
				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
	        }
		}

		/**
		 * Returns the stored key and secret, or null unless both are present.
		 */
		private String[] getKeys() {
			String[] ret = null;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String key = prefs.getString(ACCESS_KEY_NAME, null);
			String secret = prefs.getString(ACCESS_SECRET_NAME, null);
			if (key != null && secret != null) {
				ret = new String[2];
				ret[0] = key;
				ret[1] = secret;
			}
			return ret;
		}
		
		private void storeKeys(String key, String secret) {
			// Save the access key for later
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(ACCESS_KEY_NAME, key);
			edit.putString(ACCESS_SECRET_NAME, secret);
			edit.commit();
		}
		
		/**
		 * Clears every entry in the default preferences, not only the two key entries.
		 */
		private void clearKeys() {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			edit.clear();
			edit.commit();
		}

	  /**
	   * Called when a text box's sound toggle changes. An index outside the device list is
	   * ignored; otherwise the report unit and widget are set on that sensor before the alarms are
	   * notified.
	   */
	  public final DigitalText.OnSoundClickListener soundListener = new DigitalText.OnSoundClickListener() {
		public void onSoundClick(boolean soundOn, int deviceIndex, String unitLabel, int widgetId) {
			if (deviceIndex > -1 && deviceIndex < communicator.devices.size()) {
				Log.d(TAG, String.format("sound on: %d %b widgetId: %d; unit: %s", deviceIndex, soundOn, widgetId, unitLabel));
				DroidBoxSensor d = communicator.devices.get(deviceIndex);
				d.reportActive = soundOn;
				d.reportUnit = unitLabel;
				d.reportWidgetId = widgetId;
				alarms.soundClick();
			}
		}
	  };

		/**
		 * wasScreenOn is static, so all instances share the last screen state received.
		 */
		static public class ScreenReceiver extends BroadcastReceiver {
		    public static boolean wasScreenOn = true;

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String strAction= intent.getAction();
	

	            if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
		            wasScreenOn = false;
	            } else if (strAction.equals(Intent.ACTION_SCREEN_ON)) {
		            wasScreenOn = true;
	            }
		        Log.d(TAG, String.format("action: %s", strAction));
		    }
		}

		public void setOnFileSelected(OnFileSelectedListener listener) {
			onFileSelectedListener = listener;
		}
		
		public interface OnFileSelectedListener {
			void onFileSelected(String fileName);
		}

		public void setOnPlayNumberFinish(OnPlayNumberFinishListener listener) {
			this.onPlayNumberFinishListener = listener;
		}
		
		public interface OnPlayNumberFinishListener {
			void onPlayNumberFinish();
		}

		public void setOnSoundFinish(OnSoundFinishListener listener) {
			this.onSoundFinishListener = listener;
		}
		
		public interface OnSoundFinishListener {
			void onSoundFinish();
		}

		public void setOnBlouetoothPin(OnBlouetoothPinListener listener) {
			this.onBlouetoothPinListener = listener;
		}
		
		public interface OnBlouetoothPinListener {
			void onPinCancel();
		}
		
		public void setAfterLoadModel(AfterLoadModelListener listener) {
			this.afterLoadModelListener = listener;
		}
		
		public interface AfterLoadModelListener {
			void afterLoad(long modelId);
		}

		public final DigitalStopwatch.OnStartListener stopwatchStartListener = new DigitalStopwatch.OnStartListener() {

			public void onStart() {
				alarms.generateMorse("I");
			}

		};

		public final DigitalStopwatch.OnSoundListener stopwatchListener = new DigitalStopwatch.OnSoundListener() {
			
			public void onSound(int value) {
				// With the end beep on, values under the minimal time play short Morse signals,
				// "T" at zero and "E" otherwise; all other values play the spoken countdown.
				if (stopwatchBeepInTheEnd && value < stopwatchMinimalTime) {
					alarms.generateMorse(value == 0 ? "T" : "E");
				} else {
					alarms.playCountdown(value);
				}
			}
		};

		BroadcastReceiver mReceiver;

		private BroadcastReceiver batInfoReceiver;

		public Alarms alarms;

		public class BateryReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without a level is treated as 0 here, while start uses -1 for its
				// first reading.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				
				Log.d(TAG, String.format("broadcast phone battery level: %d", level));
				communicator.addBatteryLevel(level);
			}
		}

		/**
		 * Confirms quitting, with a stronger message while an unknown sensor is unsaved. Yes saves
		 * the model settings and closes the activity.
		 */
		public void showExitDialog() {
			Dialog dlg = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.quit)
				.setMessage(unknownDevice ? R.string.really_quit_unknown_device : R.string.really_quit)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A backup is written only during a live session, when the last save is
						// over 60 s old and the connection has lasted over 10 s.
						if (!telemetryUseFile 
								&& (System.currentTimeMillis() - lastSaveTime > 60000)
								&& (System.currentTimeMillis() - communicator.connectTime > 10000)) {
							saveCurrentChart("backup", Constants.backupDir, 0, 1, false);
						}
						if (model != null) {
							model.saveSettings(communicator.devices);
						}
						context.finish();
					}

				}).setNegativeButton(R.string.no, null).create();
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
		}
}
