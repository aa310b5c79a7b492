/*
 * Shows live telemetry in a full-screen activity built from a layout resource or a user layout
 * file. onCreate reads preferences and intent extras, opens the database, and creates the
 * Communicator and the CommonCode instance. It then calls changeLayout and connects the
 * Communicator callbacks, most of which are forwarded to cc. changeLayout can run again from the
 * menu; each time it binds the chart, text and gauge arrays to the new views and restores which
 * devices feed which widgets. Lifecycle methods start the accelerometer, restore and free chart
 * bitmaps, and stop cc and the Communicator; doWork starts telemetry only while the screen is on.
 */
package rc.balancer.androidbox;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class AndroidBoxDisplay extends BTConnectActivity implements View.OnClickListener, SensorEventListener {
	public static final int FILE_FORMAT_NR = 0x10006;
	public final int MAX_MEMORY_LIMIT = 0xffff;
	
	    
	private static final String TAG = "display";
	
	
	/**
	 * Filled once in the static block below, keyed by the four arrow button view ids;
	 * SparseIntArray stores int keys without boxing them to Integer.
	 */
	private static SparseIntArray jetikeys;
	
	private CommonCode cc;
    
	private DigitalDisplay jb = null;
	/**
	 * Slots stay null when the current layout has no view with the matching name, so every loop
	 * over these arrays checks for null before use.
	 */
	private DigitalChart [] charts = new DigitalChart[Constants.MAX_CHART_ELEMENTS];
	private DigitalText [] textBoxes = new DigitalText[Constants.MAX_TEXT_ELEMENTS];
	private Thermometer [] gauges = new Thermometer[Constants.MAX_GAUGE_ELEMENTS];

    
	private String displayScheme;
	private int axisFontSize;
	
	private SensorManager  mSensorManager;
	private Sensor mSensor;
	/**
	 * Holds the stopwatch time carried across a layout change; -1 means no value has been captured
	 * yet.
	 */
	private int stopwatchValue;
	private boolean stopwatchStarted;
	
    private DisplayMetrics metrics;
	private int ChartTime = 0;
	
	private int resumeCounter = 0;
	private boolean resumed = false;
	
	private List<Float> data = new ArrayList<Float>();
	
	
	private boolean  playUp = false;
	private boolean  playDown = false;
	
	private String jetiboxSize;
	private boolean propagateJetiAlarms = false;
	private SharedPreferences pref; 
	private Vibrator vibrator = null;
	private AudioManager am;
	
	private BluetoothDevice device = null;
	private BluetoothAdapter btAdapter = null;
	private List<View> viewContainer = new ArrayList<View>();
	
	private int connectedIndex;
	private boolean onlyJetibox;
	private int statusIndex;
	private int nameIndex;
	
	private int statusBarHeight;
	public boolean jetiboxEnabled;
	
	
	private String 	btAddress;
	private StatusBar status;
	private int layout;
	
	private ColorScheme.Scheme scheme;
	private ColorScheme.LayoutScheme layoutScheme;
	
	private int useAudioStream;
	private ImageButton menu;
    private DigitalStopwatch stopwatch;
	private int  telemetryType;
	public boolean timerRunning;
	public boolean escaped;
	
	
	private Communicator communicator;
	
	private VarioThread vt;
	private Sensor myLightSensor;
	private SensorManager mySensorManager;
	private JetiboxButton jetiBtn;
	private String userDefinedLayout;
	
	private boolean logCommunication;
	private boolean useErrorLog;
	private boolean telemetryUseOnlyExStream;
	private boolean telemetryScanUseJetibox;
	
	/**
	 * Last values passed to onConnectionStatusChanged, replayed to cc at the end of changeLayout
	 * so a newly built layout shows the current connection state.
	 */
	protected int connectionStatus;
	protected int connectionTestNr;
	private boolean useAvailable;
	
    private boolean disablePhoneSensors;
    private boolean telemetryUseFile;
    private boolean demo;
	
    
	static {
		jetikeys =  new SparseIntArray();
		jetikeys.put(R.id.btn_up,    0xd0);
	    jetikeys.put(R.id.btn_down,  0xb0);
	    jetikeys.put(R.id.btn_left,  0x70);
	    jetikeys.put(R.id.btn_right, 0xe0);
    }
	
	/**
	 * Links one widget tag to a device; deviceId is a position in communicator.devices, not a
	 * sensor serial number.
	 */
	private class Item {
		private int widgetId;
		private int deviceId;
		
		public Item(int widgetId, int deviceId) {
			this.widgetId = widgetId;
			this.deviceId = deviceId;
		}
	}
	
	/**
	 * Snapshot of widget-to-device links. saveWidgetSetings fills it before a layout swap and
	 * loadWidgetSettings replays it afterwards; each save clears it first.
	 */
	private ArrayList<Item> layoutSettings = new ArrayList<Item>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before any content view is set, and that only happens
        // later, inside changeLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 			// hide status bar
		
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String colorScheme = pref.getString("color_scheme", "Gray"); 
		String layoutColorScheme = pref.getString("layout_color_scheme", "Black"); 
		jetiboxSize  = pref.getString("jetibox_size", "Medium");
		displayScheme = pref.getString("display_scheme", "default"); 
		
		String tt = pref.getString("telemetry_type", "jeti");
		
		telemetryType = CommonCode.getTelemetryType(tt);
		logCommunication = pref.getBoolean("telemetry_log_to_file", false);
		useErrorLog = pref.getBoolean("use_error_log", true);
		telemetryUseOnlyExStream = pref.getBoolean("jeti_use_only_exstream", false);
		telemetryScanUseJetibox = pref.getBoolean("scan_use_jetibox", true);
		useAvailable = pref.getBoolean("use_available", true);
		userDefinedLayout = pref.getString("user_defined_scheme", "1 1T 1T\n 8 G");
		disablePhoneSensors = pref.getBoolean("disable_phone_sensors", true);
		
		useAudioStream = CommonCode.getAudioStream(pref.getString("stream_for_play", "notification"));
		stopwatchValue = -1;
		
		setVolumeControlStream(useAudioStream);
		
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		
		playDown = pref.getBoolean("play_down", false); 
		playUp = pref.getBoolean("play_up", true); 
		// The preference is stored as a string, so it is parsed here; resizeChartAxis writes it
		// back in the same string form.
		axisFontSize = Integer.valueOf(pref.getString("axis_font_size", "10")); 

		propagateJetiAlarms = pref.getBoolean("propagate_jeti_alarms", false); 
		
		scheme = new ColorScheme().getScheme(colorScheme);
		
		layoutScheme = new ColorScheme().getLayoutScheme(layoutColorScheme);
		
		// The starting intent must carry extras; the address, jetibox-only, file and demo flags
		// all come from them.
		Bundle b = getIntent().getExtras();
		btAddress = b.getString("address"); 
		onlyJetibox = b.getBoolean("only_jetibox"); 
		telemetryUseFile = b.getBoolean("use_file"); 
		demo = b.getBoolean("demo"); 
		// Sets the flag inherited from BTConnectActivity: Bluetooth is used only when neither file
		// playback nor demo mode was requested.
		useBluetooth = ! telemetryUseFile && ! demo;


		btAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// A remote device is looked up only when there is an adapter and a non-empty address;
		// otherwise device stays null and the Communicator is built with null.
		if (btAddress != null && btAdapter != null && ! btAddress.equals(""))
			device = btAdapter.getRemoteDevice(btAddress);

		// One writable database is opened here and shared by the Communicator and cc.
		SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
		
		communicator = new Communicator(savedInstanceState, this, device, db);
		
		
		// The accelerometer is looked up only when phone sensors are enabled; otherwise
		// mSensorManager stays null, which onStop checks before unregistering.
		if (!disablePhoneSensors) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		
		
		// Known scheme names map to built-in layouts. Any other name gives -1, which changeLayout
		// reads as a user layout file named by displayScheme; for example "glider.layout" loads
		// the file glider.layout from the layouts directory.
		if (displayScheme.equals("default")) 						// used in do layout
			layout  =  R.layout.disp_default;
		else if (displayScheme.equals("values_only"))
				layout =  R.layout.disp_simple;
		else if (displayScheme.equals("values_only6"))
				layout =  R.layout.disp_simple6;
		else if (displayScheme.equals("chart_only"))
				layout =  R.layout.disp_simple_chart;
		else if (displayScheme.equals("larger"))
				layout =  R.layout.disp_larger;

		else if (displayScheme.equals("speed"))
				layout =  R.layout.disp_speed;
		else if (displayScheme.equals("jetibox"))
				layout =  R.layout.jetibox;
		else
			layout = -1;

		// Jetibox-only mode overrides the chosen scheme and stops the Communicator's scan.
		if (onlyJetibox) {
			layout  =  R.layout.jetibox;
			communicator.stopScaning();
		}
		
		
		
		Log.d(TAG, String.format("Layout: %s - %d" , displayScheme, layout));
		
		// cc must exist before changeLayout runs, because changeLayout calls cc.stopTextBoxes,
		// cc.init and cc.initStatus.
		cc = new CommonCode(savedInstanceState, this, communicator, layout, db);
		
		changeLayout(savedInstanceState, layout);
		
		
		cc.setBluetoothAddress(btAddress);
		
		// The fifth argument is true when only the ex stream is used or when scanning must not use
		// the jetibox; with both preferences at their defaults (false, true) it is false.
		cc.setCommunication(telemetryType, telemetryUseFile, logCommunication, useErrorLog, 
				telemetryUseOnlyExStream || ! telemetryScanUseJetibox, 0, useAvailable, demo);
        
		cc.setVarioSettings(playDown, playUp);
		// In file mode the user is asked to pick the telemetry file at once.
		if (telemetryUseFile) {
			cc.selectFileDialog();
		}
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    
	    // After a restart the enabled state comes from the bundle; otherwise it stays false until
	    // a scan finishes or is cancelled.
	    if (savedInstanceState != null) {
	    	jetiboxEnabled = savedInstanceState.getBoolean("jetiboxEnabled");
	    }
	    
		// Each callback updates the screen or forwards to cc. status is checked because a layout
		// need not contain a status bar.
		communicator.onUpdateListener = new Communicator.OnUpdateListener() {
			@Override
			public void onUpdate(String mess) {
				if (status != null)
					status.updatePanel(CommonCode.STATUS_STATE, mess);
			}

			@Override
			public void onUpdate(double voltage, int temperature, int errors, boolean voltageWarning) {
				cc.voltageUpdate (voltage, temperature, errors, voltageWarning);
			}

			@Override
			public void onConnectionStatusChanged(int status, int testNr) {
				connectionStatus = status;
				connectionTestNr = testNr;
				cc.connectionStatusChanged(status, testNr);
			}

			@Override
			public void onError(int[] errors) {
				cc.createErrorDialog(errors);
			}

			@Override
			public void onFirmware(String text, int type) {
				cc.firmawareResolve(text, type);
			}

			@Override
			public void onBluetoothSetting(String text, int type) {
				cc.bluetoothSetting(text, type, btAddress);
			}

			// Every chart present in the current layout receives the same blackout mark.
			@Override
			public void onBlackout(int time, int value) {
				for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
					if (charts[i] != null)
						charts[i].addBlackout(time, value);
				}
				Log.d("chart", String.format("chart add blackout at time: %d; value: %d", time, value));				
			} 

			@Override
			public void onSystemEvent(int type, int value) {
				cc.systemEvent(type, value);
			}

			@Override
			public void onUnknownDeviceSaved(String deviceName, int deviceId, int serialNumber, boolean allDevices) {
				cc.unknownDeviceSaved(deviceName, deviceId, serialNumber, allDevices);
			}

			@Override
			public void onThreadLoopCounter(int counter) {
				if (status != null)
					status.updatePanel(CommonCode.STATUS_ERROR, String.format("%d", counter));
			}
			
			@Override
			public void onUnknownDeviceDetected(String sensorName, int serialNumber) {
				cc.unknownDeviceDetected (sensorName, serialNumber);
			}

			@Override
			public void onSkynavModeDetected() {
				cc.skynavModeDetected();				
			}
			
			@Override
			public void onUnknownItem(int pos, int serialNumber, DroidBoxSensor device) {
				cc.unknownItem(pos, serialNumber, device);				
			}
		};		
		
		// jb may be null when the layout has no jetibox view, so text updates are then dropped.
		communicator.onChangeJetiboxListener = new Communicator.OnChangeJetiboxListener() {
			@Override
			public void onChangeJetibox(String text) {
				if (jb != null)
					jb.setText(text);
			}
		};
		
		
		communicator.onNewDeviceListener = new Communicator.OnNewDeviceListener() {
			@Override
			public void onDeviceFound(String icon, int serialNumber) {
				cc.addSensorToStatus(icon, serialNumber);
			}
		};

		// Jeti alarms reach cc only when the propagate_jeti_alarms preference is on; triggered
		// alarms are always forwarded.
		communicator.onAlarmListener = new Communicator.OnAlarmListener() {

			@Override
			public void onJetiAlarm(String alarm) {
				if (propagateJetiAlarms)
					cc.alarms.generateJetiAlarm(alarm);
			}

			@Override
			public void onAlarmTrigger (boolean alarm, DroidBoxSensor device, String unit) {
				cc.alarms.alarm(alarm, device, unit);
			}

			@Override
			public void onAlarmReset(DroidBoxSensor device) {}
		};		
	
		// These listeners are final fields set by their initializers when the object is
		// constructed, so they are already non-null when onCreate runs.
		communicator.setOnAddValueListener(addValueListener);
		communicator.setOnRxFound(rxFoundListener);
		communicator.setOnScanFinish(scanFinishListener);
		communicator.setOnExSensorFound(exSensorFoundListener);
		communicator.setOnHitecDetected(hitecDetectedListener);
		communicator.setOnFrskyDetected(frskyDetectedListener);
		communicator.setOnTelemetryDetected(telemetryDetectedListener);
		
		cc.setOnBlouetoothPin(bluetootPinListener);
	}

	
	/**
	 * Swaps the content view and rebinds all widget arrays, carrying over the running stopwatch,
	 * three status panel texts and the device-to-widget links. onCreate passes its bundle; menu
	 * actions pass null, which marks a fresh switch and triggers the link restore.
	 */
	private void changeLayout(Bundle savedInstanceState, int layoutId) {
		cc.stopTextBoxes();
		
		Log.d(TAG, String.format("stopwatch: %d", stopwatchValue));
		stopwatchStarted = false;
		
		// A running stopwatch is read and reset here and restarted from the same value once the
		// new view exists; for example, a value of 95 captured here is passed to start(95) below.
		if (stopwatch != null && stopwatch.isStarted()) {
			stopwatchValue = stopwatch.getValue(); 	
			stopwatchStarted = true;
			stopwatch.reset(); 	
		}
		
		Log.d(TAG, String.format("stopwatch: %d", stopwatchValue));

		layout = layoutId;

		String statusPanel1 = "";
		String statusPanel2 = "---";
		String statusPanel3 = "...";
		
		// The Bluetooth, model name and state panels are carried over to the new status bar.
		// Without an old bar they start as "", "---" and "...".
		if (status != null) {
			statusPanel1 = status.getPanelText(CommonCode.STATUS_BLUETOOTH);
			statusPanel2 = status.getPanelText(CommonCode.STATUS_MODEL_NAME);
			statusPanel3 = status.getPanelText(CommonCode.STATUS_STATE);
		}
		
		// Bitmaps of the old charts are released before their views are replaced.
		for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
			if (charts[i] != null)
				charts[i].recycleBitmaps();

		// Must run before tags are cleared and the arrays are reassigned, because it reads the old
		// widgets and each device's connectedTag.
		saveWidgetSetings();
		
		// On a fresh switch all device tags are cleared, so links come back only from a saved
		// model layout or the snapshot; on a restore they are kept.
		if (savedInstanceState == null) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				communicator.devices.get(i).connectedTag.clear();
			}
		}
		
		// Built-in layouts have positive resource ids; -1 takes the user layout file branch.
		if (layoutId > 0) {
			setContentView(layoutId);
			
			// The on-screen menu button is shown only on API 14+, when the device has a back key
			// but no permanent menu key.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				menu = (ImageButton) findViewById(R.id.menu);
				
				ViewConfiguration vc = ViewConfiguration.get(this);
				boolean hasMenuKey = vc.hasPermanentMenuKey();
				boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
				
				if (menu != null && ! hasMenuKey && hasBackKey) {
					menu.setVisibility(View.VISIBLE);
					menu.setOnClickListener(this);
				}
			}
			
			jb = (DigitalDisplay) findViewById(R.id.jetibox);
			
			// Views are found by name through getIdentifier, which returns 0 for an unknown name,
			// leaving that slot null. Names here start at 1 (i = 0 gives "chart1"), while the
			// generated layout branch below uses keys starting at 0 ("chart0").
			for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
				int id = getResources().getIdentifier(String.format("chart%d", i + 1), "id", getPackageName());
				charts[i] = null;
				if (id > 0) {
					charts[i] = (DigitalChart) findViewById(id);
				}
			}
			for (int i = 0; i < Constants.MAX_TEXT_ELEMENTS; i++) {
				int id = getResources().getIdentifier(String.format("data%d", i + 1), "id", getPackageName());
				textBoxes[i] = null;				
				if (id > 0) {
					textBoxes[i] = (DigitalText) findViewById(id);
					if (textBoxes[i] != null)
						textBoxes[i].setOnClickListener(this);
				}
			}
			for (int i = 0; i < Constants.MAX_GAUGE_ELEMENTS; i++) {
				int id = getResources().getIdentifier(String.format("gauge%d", i + 1), "id", getPackageName());
				gauges[i] = null;				
				if (id > 0) {
					gauges[i] = (Thermometer) findViewById(id);
				}
			}
			status = (StatusBar) findViewById(R.id.status);
			jetiBtn = (JetiboxButton) findViewById(R.id.jetibox_button);
			stopwatch = (DigitalStopwatch) findViewById(R.id.stopwatch);
		}
		else {
			// The file path is external storage, then Constants.mainDir, then "layouts", then
			// displayScheme.
			String userLayoutDir = Environment.getExternalStorageDirectory().toString() + File.separator +  Constants.mainDir + File.separator +  "layouts";
			
			setContentView(LayoutGenerator.generate(FileRoutines.getFileContent(userLayoutDir +  File.separator +  displayScheme), this));

			for (int i = 0; i < Constants.MAX_TEXT_ELEMENTS; i++) {
				textBoxes[i] = (DigitalText) LayoutGenerator.elements.get(String.format("data%d", i));
				if (textBoxes[i] != null)
					textBoxes[i].setOnClickListener(this);
			}
			for (int i = 0; i < Constants.MAX_GAUGE_ELEMENTS; i++) {
				gauges[i] = (Thermometer) LayoutGenerator.elements.get(String.format("gauge%d", i));
			}
			for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
				charts[i] = (DigitalChart) LayoutGenerator.elements.get(String.format("chart%d", i));
			
			status = (StatusBar) LayoutGenerator.elements.get("status");
			stopwatch = (DigitalStopwatch) LayoutGenerator.elements.get("stopwatch");

		}
		
		// Charts from either branch get the saved axis font size and this activity as click
		// listener.
		for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
			if (charts[i] != null) {
				charts[i].setAxisFontSize(axisFontSize);
				charts[i].setOnClickListener(this);
			}
		
		// cc receives the layout id and the fresh arrays before links are restored below.
		cc.setLayoutId(layoutId);
		cc.init(status, charts, textBoxes, gauges, jb, stopwatch);


		if (stopwatch != null && stopwatchStarted)
			stopwatch.start(stopwatchValue);
		
		for (int i = 0; i < textBoxes.length; i++)
			ColorScheme.changeScheme(layoutScheme, textBoxes[i]);

		for (int i = 0; i < charts.length; i++)
			ColorScheme.changeScheme(layoutScheme, charts[i]);

		// On a fresh switch a layout saved for this model and layout id takes precedence;
		// otherwise the snapshot taken by saveWidgetSetings is replayed.
		if (savedInstanceState == null) {
			if (cc.modelFound) {
				if (cc.isLayoutSaved((int) cc.model.getId(), layoutId)) {
					cc.loadModelLayout (cc.model.getId(), layoutId);
				}
				else {
					loadWidgetSettings();
				}
			} else {
				loadWidgetSettings();
			}
		}

		// A button change sends a two-byte packet whose second byte is the button bits with the
		// low four bits set, e.g. buttons 0x70 gives 0x7f. The click sound and 100 ms vibration
		// happen only on a press, when up is false.
		if (jetiBtn != null){
			jetiBtn.setOnButtonClick(new JetiboxButton.OnButtonClickListener() {
				@Override
				public void onButtonClick(int buttons, int time) {
				}
			});
			jetiBtn.setOnButtonChange(new JetiboxButton.OnButtonChangeListener() {
				@Override
				public void onButtonChange(int buttons, int oldButtons, boolean up) {
					byte [] buff = { 1, (byte) (buttons | 0xf) };
					communicator.sendPacket(Communicator.CMD_JETIBOX_KEY, 2, buff);
					if (! up) {
						am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
						vibrator.vibrate(100);
					}
					Log.d ("key", String.format("button change: key: %d, oldkey: %d", buttons, oldButtons));
				}
			});
		}

		// Jetibox colours, text and size are set only when not restoring from a bundle.
		if (savedInstanceState == null) {
			if (jb != null) {
				jb.setDensity(metrics.density);
				jb.setBackgroundColor(scheme.backgroundColor);
				jb.setLightColor(scheme.lightColor);
				jb.setDotOnColor(scheme.dotOnColor); 
				jb.setDotOffColor(scheme.dotOffColor);
		        
				
				jb.setBackgroundColor(scheme.backgroundColor);
				jb.setLightColor(scheme.lightColor);
				jb.setDotOnColor(scheme.dotOnColor); 
				jb.setDotOffColor(scheme.dotOffColor);

				// NFD splits accented letters into a base letter plus combining marks, and the
				// regex removes the marks, so "é" becomes "e" before the text is shown.
				String text = getResources().getText(R.string.connecting).toString();
				String t = Normalizer.normalize(text, Normalizer.Form.NFD);
				text = t.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
				jb.setText(text);
				// Outside jetibox-only mode the display is enabled only after a scan has finished
				// or been cancelled.
				if (! onlyJetibox)
					jb.setEnabled(jetiboxEnabled);
			}

			int h;
			
			// Height in dp by size: Large 120, Medium 90, any other value 60; it is multiplied by
			// density, so Medium at density 2.0 gives 180 px.
			if (jetiboxSize.equals("Large")) {
				h = 120;
			}
			else if (jetiboxSize.equals("Medium")) {
				h = 90;
			}
			else {
				h = 60;
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (h * metrics.density));
			
			
			if (jb != null) 
				jb.setLayoutParams(params);

			cc.initStatus(statusPanel1, statusPanel2, statusPanel3);
			
		}
        	
		for (int i = 0; i < charts.length; i++)
			if (charts[i] != null) {
				charts[i].setDensity(metrics.density);
			}

		// The jetibox view is hidden on every layout except the jetibox layout.
		if (jb != null) {
			if (layoutId != R.layout.jetibox)
				jb.setVisibility(View.GONE);
		
			// Each move is sent as a two-byte packet {1, move} followed by a click sound.
			jb.setOnMoveListener(new DigitalDisplay.OnMoveListener() {
				@Override
				public void onMove(byte move) {
					byte [] buff = { 1, move };
					
					communicator.sendPacket(Communicator.CMD_JETIBOX_KEY, 2, buff);
					am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
				}
			});
		}
		// Replays the last known connection state so the new widgets show it at once.
		cc.connectionStatusChanged(connectionStatus, connectionTestNr);
	}

	
	/**
	 * For a present view, one Item is added for each device whose connectedTag contains widgetId,
	 * so one widget can yield several Items. The Integer tag is unboxed for ==, so values are
	 * compared, not references.
	 */
	private void saveWidgetItem(View view, int widgetId) {
		DroidBoxSensor d;
		
		if (view != null) {
			for (int i = 0; i < communicator.devices.size(); i++) {
				d = communicator.devices.get(i);
				
				for (Integer tag: d.connectedTag) {
					if (tag == widgetId) {
						layoutSettings.add(new Item(widgetId, i));
						Log.d ("save", String.format("device name %s, unit %s", d.name, d.unitTypeName));
					}
				}
			}
		}
	}
	
	/**
	 * Text boxes, gauges and charts are scanned in that order; tag arrays in CommonCode are
	 * indexed like the widget arrays.
	 */
	private void saveWidgetSetings() {
		layoutSettings.clear();
		
		for (int i = 0; i < Constants.MAX_TEXT_ELEMENTS; i++)
			saveWidgetItem(textBoxes[i], CommonCode.textBoxTags[i]);
		
		for (int i = 0; i < Constants.MAX_GAUGE_ELEMENTS; i++)
			saveWidgetItem(gauges[i], CommonCode.gaugeTags[i]);
		
		for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
			saveWidgetItem(charts[i], CommonCode.chartsTags[i]);
	}
	
	
	/**
	 * deviceId is a list index, so this relies on communicator.devices keeping the same order
	 * between save and load; get throws if the index is past the end of the list.
	 */
	private void loadWidgetItem(int widgetId, int deviceId) {
		View view = cc.getWidgetByTag (widgetId);
		DroidBoxSensor device =	communicator.devices.get(deviceId);
		
		if (view != null && device != null) {
			cc.connectView(deviceId, view);
		}
	}

	private void loadWidgetSettings() {
		for (Item item : layoutSettings) {
			loadWidgetItem (item.widgetId, item.deviceId);
		}		
	}
	
	
	
	/**
	 * The listener registered here is removed again in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (!disablePhoneSensors) {
			if (mSensor != null) {
				mSensorManager.registerListener (this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
			else {
				Log.d(TAG, "accelerometer not found");
			}
		}
	}

	/**
	 * Reloads the chart bitmaps released in onStop.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		Log.d(TAG, String.format("AndroidBox Display onResume: %b", CommonCode.ScreenReceiver.wasScreenOn));
		
		for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
			if (charts[i] != null)
				charts[i].loadBitmaps();

		cc.onResume();

	}

	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, String.format("AndroidBox Display onPause: %b", CommonCode.ScreenReceiver.wasScreenOn));
		
		cc.pause();
	}
	
	
	/**
	 * Charts release bitmaps, the accelerometer listener is removed, then cc and the Communicator
	 * are stopped in that order.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "AndroidBox Display onStop");
		for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++)
			if (charts[i] != null)
				charts[i].recycleBitmaps();
		
		if (mSensorManager != null)
			mSensorManager.unregisterListener (this);
		
		cc.stop();
		
		communicator.stop();
	}



	/**
	 * Telemetry starts only when the screen is on; with the screen off, doWork just logs.
	 */
	@Override
	protected void doWork() {
		super.doWork();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    boolean isScreenOn = pm.isScreenOn();
	    

	    Log.d(TAG, String.format("AndroidBox Display doWork isScreenOn: %b", isScreenOn));

	    if (isScreenOn)
	    	startTelemetry();		
	}
	
	
	/**
	 * Nothing starts while cc.droidBoxOff is set; in file mode only cc starts, since the
	 * Communicator is not needed.
	 */
	private void startTelemetry() {
		Log.d(TAG, String.format("AndroidBox Display startTelemetry: %b", CommonCode.ScreenReceiver.wasScreenOn));
		
	    if (! cc.droidBoxOff) {
	    	cc.start();
	    	if (! telemetryUseFile)
	    		communicator.start();
	    }

	}
	
	
	/**
	 * jetiboxEnabled saved here is read back in onCreate.
	 */
	@Override
	protected void  onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, String.format("AndroidBox Display onSaveInstanceState: %b", CommonCode.ScreenReceiver.wasScreenOn));
		
		outState.putBoolean("jetiboxEnabled", jetiboxEnabled);
		communicator.saveInstanceState(outState);
		cc.saveInstanceState(outState);
	}

	
	
	
	@Override
	public void  onAccuracyChanged (Sensor sensor, int accuracy) {
		
	}
	  
	/**
	 * Events are forwarded only when phone sensors are enabled.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (! disablePhoneSensors)
			cc.sensorChanged(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		cc.createOptionsMenu(menu);
		return true;
	}

	
	/**
	 * Every findItem call expects the menu that cc built to contain that id. In jetibox-only mode
	 * saving, sharing, layout and chart items are hidden; select_other_file appears only in file
	 * mode.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		cc.prepareOptionsMenu (menu);
		if (jb != null)
			menu.findItem(R.id.show_jeti).setTitle((jb.getVisibility() == View.VISIBLE) ? R.string.hide_jeti : R.string.show_jeti);
		
		// no markers for telemetry display
		menu.findItem(R.id.center_to_plane).setVisible(false);
		menu.findItem(R.id.delete_markers).setVisible(false); 
		menu.findItem(R.id.delete_selected_marker).setVisible(false); 
		menu.findItem(R.id.save_model_as).setEnabled(cc.model != null); 
		if (onlyJetibox) {
			menu.findItem(R.id.save).setVisible(false);
			menu.findItem(R.id.save_model_as).setVisible(false);
			menu.findItem(R.id.save_selection).setVisible(false);
			menu.findItem(R.id.share).setVisible(false);
			menu.findItem(R.id.add_comment).setVisible(false);
			menu.findItem(R.id.show_jeti).setVisible(false);
			menu.findItem(R.id.chart_prop).setVisible(false);
			menu.findItem(R.id.select_other_file).setVisible(false);
			menu.findItem(R.id.change_layout).setVisible(false);
		}
		
		if (! telemetryUseFile)
			menu.findItem(R.id.select_other_file).setVisible(false);
		
		// Only one of separate_charts and mix_charts is shown, chosen by the first chart's current
		// state.
		if (charts[0] != null) {
			if (charts[0].isSeparated()) {
				menu.findItem(R.id.separate_charts).setVisible(false);
				menu.findItem(R.id.mix_charts).setVisible(true);
			}
			else {
				menu.findItem(R.id.separate_charts).setVisible(true);
				menu.findItem(R.id.mix_charts).setVisible(false);
			}
		}		
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	/**
	 * cc handles the item first. Otherwise built-in layout ids switch layouts, the next 100 ids
	 * after MENI_ITEM_LAYOUT_USER load a user file named after the item title, and the rest change
	 * charts or jetibox state.
	 */
	@SuppressLint("NewApi") 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = cc.optionsItemSelected (item);
		
		if (! result) {
			if (item.getItemId() >= Constants.MENI_ITEM_LAYOUT_DEF && item.getItemId() < Constants.MENI_ITEM_LAYOUT_USER) {
			switch (item.getItemId()) {
				case Constants.MENI_ITEM_LAYOUT_DEFAULT     :
					changeLayout (null, R.layout.disp_default);
					return true;
				case Constants.MENI_ITEM_LAYOUT_LARGER  :
					changeLayout (null, R.layout.disp_larger);  
					return true;
				case Constants.MENI_ITEM_LAYOUT_SIMPLE  :
					changeLayout (null, R.layout.disp_simple);  
					return true;
				case Constants.MENI_ITEM_LAYOUT_SIMPLE6  :
					changeLayout (null, R.layout.disp_simple6);  
					return true;
				case Constants.MENI_ITEM_LAYOUT_SIMPLE_CHART  :
					changeLayout (null, R.layout.disp_simple_chart);
					return true;
				case Constants.MENI_ITEM_LAYOUT_SPEED  :
					changeLayout (null, R.layout.disp_speed);
					return true;
				default: 
				
				break;
				}
			}
			else if (item.getItemId() >= Constants.MENI_ITEM_LAYOUT_USER && item.getItemId() < Constants.MENI_ITEM_LAYOUT_USER + 100) {
				// A title of "glider" sets displayScheme to "glider.layout", which changeLayout
				// with -1 loads from the layouts directory.
				displayScheme = item.getTitle().toString() + ".layout";
				changeLayout (null, -1);
			}
			else {
				switch (item.getItemId()) {
					
					case R.id.label_size_up :
						for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
							resizeChartAxis(charts[i], 1);
						}
						return true;
	
					case R.id.label_size_down :
						for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
							resizeChartAxis(charts[i], -1);
						}
						return true;
	
					// The escape is sent only when the jetibox exists, is enabled and its text
					// contains no "^".
					case R.id.return_to_tx:
						if (jb != null && jetiboxEnabled && ! jb.getText().contains("^"))
							cc.sendJetiEscape();
						return true;
						
					case R.id.separate_charts:
						for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
							if (charts[i] != null)
								charts[i].setSeparated(true);
						}
						break;
						
					case R.id.mix_charts:
						for (int i = 0; i < Constants.MAX_CHART_ELEMENTS; i++) {
							if (charts[i] != null)
								charts[i].setSeparated(false);
						}
						break;
				}
			}
		}
		
		// On API 11+ the menu is rebuilt so the separate and mix items match the new chart state;
		// items that return early above skip this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			invalidateOptionsMenu(); 
		
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Each call saves its chart's new size, so after the loops in onOptionsItemSelected the stored
	 * preference is the size of the last non-null chart.
	 */
	private void resizeChartAxis(DigitalChart chart, int size) {
		if (chart != null) {
			int fontSize = chart.fontResize(size);
			
			pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("axis_font_size", Integer.toString(fontSize));
			editor.commit();
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.connect_sensor);
		
		cc.createWidgetContextMenu (menu, v, menuInfo);
	}
	
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		cc.changeWidgetDevice(item.getItemId());
		return true;
	}
	
	
	/**
	 * Text boxes and charts open their own menus; the menu ImageButton registered in changeLayout
	 * opens the options menu.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof DigitalText) {
			cc.showTextMenu (v);
		}
		if (v instanceof DigitalChart) {
			cc.showChartMenu (v);
		}
		if (v instanceof ImageButton) {
			openOptionsMenu();
		}
	}

	
	/**
	 * Back shows the exit dialog except in jetibox-only mode, where it goes to the superclass.
	 * Volume keys change the notification stream with the system volume UI and are reported as
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;

		
	    if (keyCode == KeyEvent.KEYCODE_BACK && ! onlyJetibox) {
	    	cc.showExitDialog();
	    }
	    else {
	    	switch (keyCode) {
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	    		am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	    		break;
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	    		am.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	    		break;
	    	default: 
	    		result = super.onKeyDown(keyCode, event);
	    	}
	    }
		
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    return super.onKeyUp(keyCode, event);
	}

	
	
	private void saveModel(String name) {
		Toast.makeText(getApplicationContext(), name, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Cancelling the Bluetooth PIN closes this activity.
	 */
	public final CommonCode.OnBlouetoothPinListener bluetootPinListener = new CommonCode.OnBlouetoothPinListener() {
		@Override
		public void onPinCancel() {
			finish();
		}
	};
	
	public final Communicator.OnAddValueListener addValueListener = new Communicator.OnAddValueListener() {
		@Override
		public void onNewValue(DroidBoxSensor device, Double value, int timestamp) {
			cc.addNewValue(device, value, timestamp);
		}
	};
	
	/**
	 * The int computed by cc is returned to the Communicator.
	 */
	public final Communicator.OnRxFoundListener rxFoundListener = new Communicator.OnRxFoundListener() {
		@Override
		public int onFound(long mess) {
			return cc.rxFound (mess);
		}
	};

	/**
	 * A finished or cancelled scan enables the jetibox. On finish, the found devices are also
	 * saved to the current model when one exists.
	 */
	public final Communicator.OnScanFinishListener scanFinishListener = new Communicator.OnScanFinishListener() {
		@Override
		public void onScanFinish(List<DroidBoxSensor> devices, boolean modelFound) {
			Log.d("ab", "scan finished");
			
			if (jb != null)
				jb.setEnabled(true);
			jetiboxEnabled = true;
			Log.d(TAG, String.format("Scan finish model found: %b", modelFound));
			
			if (cc.model != null) {
				cc.model.saveSettings(devices);
			}
		}

		@Override
		public void onScanCancel() {
			Log.d(TAG, "scan canceled");
			if (jb != null)
				jb.setEnabled(true);
			jetiboxEnabled = true;
		}
		
		@Override
		public void onLog(String mess) {
		}
	};

	
	/**
	 * In jetibox-only mode both callbacks return false without consulting cc.
	 */
	public final Communicator.OnExSensorFoundListener exSensorFoundListener = new Communicator.OnExSensorFoundListener() {
		@Override
		public boolean onFound(int sensorSerialNr) {
			Log.d(TAG, String.format("ex sensor found : %d", sensorSerialNr));
			return ! onlyJetibox ? cc.exSensorFound (sensorSerialNr) : false; 
		}

		@Override
		public boolean onIdentify (int sensorSerialNr) {
			return onlyJetibox ? false : cc.exSensorIdentify (sensorSerialNr); 
		}
	};

	/**
	 * Reports the transmitter type to cc and always returns false; the frsky listener below does
	 * the same.
	 */
	public final Communicator.OnHitecDetectedListener hitecDetectedListener = new Communicator.OnHitecDetectedListener() {
		@Override
		public boolean onDetected (int sensorSerialNr) {
			cc.modelDetected(DBHelper.TRANSMITTER_TYPE_HITEC);
			return false;
		}
	};
	
	
	public final Communicator.OnFrskyDetectedListener frskyDetectedListener	= new Communicator.OnFrskyDetectedListener() {
		@Override
		public boolean onDetected (int sensorSerialNr) {
			cc.modelDetected(DBHelper.TRANSMITTER_TYPE_FRSKY);
			return false;
		}
	};
	
	/**
	 * Forwards the detected telemetry type to cc and always returns false.
	 */
	public final Communicator.OnTelemetryDetected telemetryDetectedListener = new Communicator.OnTelemetryDetected() {
			@Override
			public boolean onDetected (int telemetryType) {
	    		cc.telemetryDetected(telemetryType);
	    		return false;
	    	}
	};
	
	
	
	
}
